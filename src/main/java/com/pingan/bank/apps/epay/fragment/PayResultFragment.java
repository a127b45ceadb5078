/*
 * Shows the outcome of a payment as a screen built entirely in code: a success or failure icon, a
 * status line, an optional failure reason and a row of buttons. onCreate reads the serialized
 * PayResult from the "pay_result_data" argument and throws if it is missing, so onCreateView can
 * use it freely. onCreateView creates the buttons and stores them in fields, and
 * onActivityCreated, which runs after it, applies the background and secondaryBackground drawables
 * to them. Leaving through the cancel button or the back key cancels pending default-tag network
 * requests before finishing the host activity; the confirm button only finishes it.
 */
package com.pingan.bank.apps.epay.fragment;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.bank.apps.epay.CallBack;
import com.pingan.bank.apps.epay.model.PayResult;
import com.pingan.bank.apps.chenge.util.DisplayUtil;
import com.pingan.bank.apps.chenge.util.TextUtil;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.android.volley.VolleyLog;

import java.io.IOException;
import java.io.InputStream;

public class PayResultFragment extends BaseFragment {

	/**
	 * Set in onCreate. A status of "01" selects the success icon, and "02" reveals the failure
	 * reason line.
	 */
	PayResult payResult;
	/**
	 * Assigned in onCreateView and styled in onActivityCreated, so they stay null until the view
	 * has been built.
	 */
	private Button confirmButton, cancelButton;
	private Bundle arguments;

	public PayResultFragment() {

	}

	/**
	 * A null bundle leaves the arguments unset, so onCreate will then throw because no PayResult
	 * can be found.
	 */
	public static PayResultFragment newInstance(Bundle arg) {
		PayResultFragment fragment = new PayResultFragment();
		if (arg != null) {
			fragment.setArguments(arg);
		}
		return fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The buttons exist only once onCreateView has run; the null checks skip styling when they
		// are absent.
		if(confirmButton!=null){
			confirmButton.setTextColor(Color.WHITE);
			// setBackground exists only from API 16 (Jelly Bean). Older devices use the deprecated
			// setBackgroundDrawable, which is why the NewApi lint warning is suppressed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				confirmButton.setBackground(background);
			} else {
				confirmButton.setBackgroundDrawable(background);
			}
		}
		if(cancelButton!=null){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				cancelButton.setBackground(secondaryBackground);
			} else {
				cancelButton.setBackgroundDrawable(secondaryBackground);
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		// An activity that does not implement CallBack makes this cast fail with
		// ClassCastException when the fragment is attached.
		callback = (CallBack) activity;
		super.onAttach(activity);
	}

	@Override
	public void onBackPressed() {
		try{
			// Passing null cancels only the requests queued under PAVolley's default tag, not
			// those added with a custom tag.
			PAVolley.cancelPendingRequests(null);
			getActivity().finish();
		}catch(Exception e){
			VolleyLog.e("Back Error: %s", e.getMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
		if (arguments != null
				&& arguments.containsKey("pay_result_data")) {
			payResult = (PayResult) arguments
					.getSerializable("pay_result_data");
		}
		// A missing key and a null value both end up here. Failing early keeps the view from being
		// built without data.
		if (payResult == null) {
			throw new IllegalArgumentException(
					"PayResult is NULL!!!");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Root container that centers the vertical column built below; it is returned as the
		// fragment's view.
		contentView = new LinearLayout(getActivity());

		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(linearLayoutParams);

		ImageView image = new ImageView(getActivity());
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setAdjustViewBounds(true);
		Drawable drawable;
		try {
            // A status equal to "01", ignoring case, picks the success icon; any other status,
            // including null, picks the failure icon.
            InputStream is = "01".equalsIgnoreCase(payResult.getStatus())?
            		getResources().getAssets().open("images/icon_result_suc.png") : 
            		getResources().getAssets().open("images/icon_result_failed.png");
            drawable = Drawable.createFromStream(is, "src");
            is.close();
			image.setImageDrawable(drawable);
			linearLayout.addView(image, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DisplayUtil.dpToPx(getActivity(), 50.0F)));

		} catch (IOException e) {
		}

		// 订单状态
		final TextView statusTextView = new TextView(getActivity());
		statusTextView.setText("交易状态: " + payResult.getStatusText());
		TextUtil.setTextSize(statusTextView, 16);
		statusTextView.setEllipsize(TextUtils.TruncateAt.END);
		statusTextView.setSingleLine(true);
		statusTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between collapsed and expanded. When collapsed, getLineCount() is 1, so
				// setSingleLine(false) expands the text. When expanded over several lines, the
				// count is above 1, so the text collapses back to one ellipsized line.
				statusTextView.setSingleLine(statusTextView.getLineCount() > 1);
			}
		});
		statusTextView.setGravity(Gravity.CENTER);

		linearLayout.addView(statusTextView, linearLayoutParams);

		// 原因
		final TextView msgTextView = new TextView(getActivity());
		// Only status "02" shows the reason. For any other status the view is still added, but as
		// GONE it takes no space.
		if ("02".equalsIgnoreCase(payResult.getStatus())) {
			msgTextView.setVisibility(View.VISIBLE);
		} else {
			msgTextView.setVisibility(View.GONE);
		}
		msgTextView.setText("失败原因: " + payResult.getMsg());
		// Phone numbers inside the reason text become tappable links.
		msgTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		TextUtil.setTextSize(msgTextView, 16);
		msgTextView.setGravity(Gravity.CENTER);
		linearLayout.addView(msgTextView, linearLayoutParams);

		final TextView tipsTextView = new TextView(getActivity());
		tipsTextView.setText("如有其他疑问请拨打示例平台客服电话 4000-000-000咨询。");
		tipsTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		TextUtil.setTextSize(tipsTextView, 16);
		tipsTextView.setGravity(Gravity.CENTER);

		// button
		LinearLayout buttonLayout = new LinearLayout(getActivity());
		buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		confirmButton = new Button(getActivity());
		confirmButton.setText("完成");
		confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
		confirmButton.setGravity(Gravity.CENTER);
		// Zero width with weight 1 makes the buttons share the row's leftover space; both buttons
		// use this same params object.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		confirmButton.setLayoutParams(params);
		
		cancelButton = new Button(getActivity());
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.parseColor("#FFFFFF"));
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setLayoutParams(params);
		// Hidden by default, so normally only the confirm button appears between the spacers.
		cancelButton.setVisibility(Button.GONE);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					PAVolley.cancelPendingRequests(null);
				}catch(Exception e){
					VolleyLog.e("Back Error: %s", e.getMessage());
				}
				// Unlike the back handler, this finishes the activity even when cancelling the
				// requests fails.
				getActivity().finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});		
        // Transparent spacer buttons are placed on each side. With only the confirm button
        // visible, the weights 0.2 + 1 + 0.2 give it 1/1.4, about 71% of the row width.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f);
        Button bl = new Button(getActivity());
        bl.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bl.setLayoutParams(params2);
        Button br = new Button(getActivity());
        br.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        br.setLayoutParams(params2);

		buttonLayout.addView(bl);
		buttonLayout.addView(cancelButton);
		buttonLayout.addView(confirmButton);
		buttonLayout.addView(br);
		confirmButton.setTypeface(Typeface.DEFAULT_BOLD);
		cancelButton.setTypeface(Typeface.DEFAULT_BOLD);
		linearLayout.addView(buttonLayout);
		linearLayout.setGravity(Gravity.CENTER);
		((LinearLayout) contentView).setGravity(Gravity.CENTER);
		((LinearLayout) contentView).addView(linearLayout);
		return contentView;
	}	

}
