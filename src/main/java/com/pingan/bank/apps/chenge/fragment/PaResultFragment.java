/*
 * Shows the outcome of one transaction on a screen built wholly in code. onCreate takes a PaResult
 * from the arguments under "pa_result_data" and throws when there is none. onCreateView stacks a
 * status icon, a status line, a failure reason and a row of spacer and action buttons.
 * onActivityCreated then gives the two action buttons the inherited button backgrounds. Confirm
 * goes through onBackPressed, which cancels pending requests and finishes the host activity, while
 * the cancel button, hidden here, passes the result to the host through callBack.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pingan.bank.apps.chenge.CallBack;
import com.pingan.bank.apps.chenge.model.PaResult;
import com.pingan.bank.apps.chenge.util.DisplayUtil;
import com.pingan.bank.apps.chenge.util.TextUtil;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.android.volley.VolleyLog;

import java.io.IOException;
import java.io.InputStream;

/***
 * 内部显示结果的界面
 */
public class PaResultFragment extends BaseFragment {

    /**
     * Set only in onCreate; once onCreate returns without throwing it is non-null, which the view
     * building and the cancel handler rely on.
     */
    PaResult paResult;
    private Button confirmButton;
    private Button cancelButton;
    private Bundle arguments;

    /**
     * Public and empty, so the system can re-create the fragment; the result must arrive through
     * the arguments bundle.
     */
    public PaResultFragment() {
    }

    /**
     * A null bundle leaves the arguments unset, so the fragment throws in onCreate; callers must
     * put a PaResult under "pa_result_data".
     */
    public static PaResultFragment getInstance(Bundle args) {
        PaResultFragment fragment = new PaResultFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeping the host as callBack lets the cancel button reach it; a host that does not
        // implement CallBack fails here with ClassCastException.
        super.callBack = (CallBack) activity;
        super.onAttach(activity);
    }

    /**
     * 返回时取消正在发送的请求并关闭界面
     */
    @Override
    public void onBackPressed() {
        // An exception from either call is only logged, so a failure while cancelling also skips
        // finish() and leaves the screen open.
        try {
            PAVolley.cancelPendingRequests(null);//停止正在发送的请求
            getActivity().finish();
        } catch (Exception e) {
            VolleyLog.e("Back Error: %s", e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // A value of another Serializable type under this key fails the cast with
        // ClassCastException rather than reaching the null check.
        if (arguments != null && arguments.containsKey("pa_result_data")) {
            paResult = (PaResult) arguments.getSerializable("pa_result_data");
        }

        if (paResult == null) {
            throw (new IllegalArgumentException("PaResult is NULL!!!"));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * 显示的视图
         */
        rootView = new LinearLayout(getActivity());

        LinearLayout paRLayout = new LinearLayout(getActivity());
        paRLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        paRLayout.setLayoutParams(rlp);

        ImageView icon = new ImageView(getActivity());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setAdjustViewBounds(true);
        try {
            // Status "01", in any letter case, picks the success image; "02", any other value and
            // a null status all pick the failed image, since equalsIgnoreCase(null) is false.
            InputStream is = "01".equalsIgnoreCase(paResult.getStatus()) ?
                            getResources().getAssets().open("images/icon_result_suc.png") :
                            getResources().getAssets().open("images/icon_result_failed.png");
            Drawable d = Drawable.createFromStream(is, "src");
            // The stream is closed once decoded; if opening the asset throws IOException, the
            // catch leaves the column without an icon and the text still shows.
            is.close();
            icon.setImageDrawable(d);
            // The icon spans the width at a fixed height of 50 dp converted to pixels, and
            // FIT_CENTER with adjusted bounds keeps its proportions.
            paRLayout.addView(icon, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getActivity(), 50)));
        } catch (IOException e) {
            // 图标加载失败时不显示图标
        }

        /**
         * 交易状态
         */
        final TextView textstatus = new TextView(getActivity());
        textstatus.setText("交易状态: " + paResult.getStatusText());
        TextUtil.setTextSize(textstatus, 16);
        textstatus.setEllipsize(TextUtils.TruncateAt.END);
        textstatus.setSingleLine(true);
        textstatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking toggles the line: while collapsed the count is 1, so
                // setSingleLine(false) expands it; once expanded, text wrapping to two or more
                // lines collapses back, while text fitting one line stays expanded.
                textstatus.setSingleLine(textstatus.getLineCount() > 1);
            }
        });
        textstatus.setGravity(Gravity.CENTER);
        paRLayout.addView(textstatus, rlp);

        /**
         * 失败原因
         */
        TextView failText = new TextView(getActivity());
        // Only status "02" shows the reason; for "01" or anything else the view is GONE and takes
        // no space, though its text is still set.
        if ("02".equalsIgnoreCase(paResult.getStatus())) {
            failText.setVisibility(View.VISIBLE);
        } else {
            failText.setVisibility(View.GONE);
        }

        failText.setText("失败原因: " + paResult.getMsg());
        failText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        TextUtil.setTextSize(failText, 16);
        failText.setGravity(Gravity.CENTER);
        paRLayout.addView(failText, rlp);
        /**
         * 客服提示
         */
        TextView advice = new TextView(getActivity());
        advice.setText("如有其他疑问请拨打示例网客服电话 4000-000-000咨询。");
        advice.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        TextUtil.setTextSize(advice, 16);
        advice.setGravity(Gravity.CENTER);

        /**
         * 按钮
         */
        //----Add the button Layout----
        LinearLayout buttonLayout = new LinearLayout(getActivity());
        ViewGroup.LayoutParams btnLayout = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(btnLayout);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        /**
         * 完成
         */
        confirmButton = new Button(getActivity());
        confirmButton.setText("完成");
        confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
        confirmButton.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes a button take a share of leftover width; both action buttons
        // use this one params object.
        LinearLayout.LayoutParams btnLp1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        confirmButton.setLayoutParams(btnLp1);
        /**
         * 取消
         */
        cancelButton = new Button(getActivity());
        cancelButton.setText("取消");
        cancelButton.setTextColor(Color.parseColor("#FFFFFF"));
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setLayoutParams(btnLp1);
        cancelButton.setVisibility(View.GONE);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result goes back in a fresh bundle under the same key it arrived with.
                Bundle bundle = new Bundle();
                bundle.putSerializable("pa_result_data", paResult);
                callBack.processBundle(bundle);
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Spaces
        LinearLayout.LayoutParams sLP = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f);
        Button space1 = new Button(getActivity());
        space1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        space1.setLayoutParams(sLP);

        Button space2 = new Button(getActivity());
        space2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        space2.setLayoutParams(sLP);

        //加入
        buttonLayout.addView(space1);
        // With weights 0.2, 1, 1 and 0.2, the GONE cancel button drops out of the sum, so confirm
        // gets 1/1.4, about 71% of the row; with cancel shown the total is 2.4 and each action
        // button gets about 42%.
        buttonLayout.addView(cancelButton);
        buttonLayout.addView(confirmButton);
        buttonLayout.addView(space2);
        confirmButton.setTypeface(Typeface.DEFAULT_BOLD);
        cancelButton.setTypeface(Typeface.DEFAULT_BOLD);

        //加入到根背景中
        paRLayout.addView(buttonLayout);
        paRLayout.setGravity(Gravity.CENTER);
        ((LinearLayout) rootView).setGravity(Gravity.CENTER);
        ((LinearLayout) rootView).addView(paRLayout);
        return rootView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onCreateView has run by now, so the buttons normally exist; the null checks cover a
        // fragment whose view was never built.
        super.onActivityCreated(savedInstanceState);
        if (confirmButton != null) {
            confirmButton.setTextColor(Color.WHITE);
            // setBackground exists from API 16; older devices use setBackgroundDrawable instead,
            // hence the NewApi suppression.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                confirmButton.setBackground(primaryButtonBackground);
            } else {
                confirmButton.setBackgroundDrawable(primaryButtonBackground);
            }
        }

        if (cancelButton != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                cancelButton.setBackground(secondaryButtonBackground);
            } else {
                cancelButton.setBackgroundDrawable(secondaryButtonBackground);
            }
        }
    }
}
