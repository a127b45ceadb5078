/*
 * Shows a startup screen built in code, with a logo, a spinning loading icon and a text tip, while
 * it checks the launch arguments. If the data map holds non-empty sign, orgvalue, notifyurl,
 * mobile, cstid and cstno, it joins them and the optional fields into a form string. Each value is
 * passed through TextUtil.formValue with the chosen charset. After two seconds it posts
 * PaPreFragment$1 with a bundle of type 513. Otherwise the activity finishes at once with result
 * 4098. A back press cancels pending requests and finishes with 4096.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.bank.apps.chenge.CallBack;
import com.pingan.bank.apps.chenge.model.SerializableData;
import com.pingan.bank.apps.chenge.util.DisplayUtil;
import com.pingan.bank.apps.chenge.util.SignUtil;
import com.pingan.bank.apps.chenge.util.TextUtil;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.android.volley.VolleyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PaPreFragment extends BaseFragment {

	private Bundle args;
	/**
	 * Holds only the most recently created fragment; each getInstance call replaces it.
	 */
	private static PaPreFragment instance;

	private ImageView loadingView;
	private Animation rotateAnimation;

	public PaPreFragment() {
	}

	public static PaPreFragment getInstance(Bundle args) {
		instance = new PaPreFragment();
		if (args != null) {
			instance.setArguments(args);
		}

		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.args = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root width is set to the screen width in pixels. If reading the metrics fails, the
		// layout params are not set and dm keeps its zero width, which the icon choice below still
		// handles.
		rootView = new LinearLayout(getActivity());
		DisplayMetrics dm = new DisplayMetrics();

		try {
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Log.d("ChengE", "Screen -> w:" + dm.widthPixels + " h:"
					+ dm.heightPixels);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					dm.widthPixels, LayoutParams.MATCH_PARENT);
			rootView.setLayoutParams(params);
		} catch (Exception e) {

		}

		LinearLayout contentLayout = new LinearLayout(getActivity());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout iconLayout = new LinearLayout(getActivity());
		iconLayout.setOrientation(LinearLayout.HORIZONTAL);
		iconLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		ImageView apkIcon = new ImageView(getActivity());
		apkIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		apkIcon.setAdjustViewBounds(true);
		// If the logo asset cannot be opened, the logo row is left out and the rest of the layout
		// is still built.
		try {
			AssetManager am = getResources().getAssets();
			InputStream is = am.open("images/logo-mini.png");
			apkIcon.setImageDrawable(Drawable.createFromStream(is, "src"));
			is.close();
			contentLayout.addView(apkIcon, new LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(
							getActivity(), 50.0F)));

		} catch (IOException e) {

		}
		loadingView = new ImageView(getActivity());
		ViewGroup.LayoutParams loadingParams = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingView.setLayoutParams(loadingParams);
		try {

			InputStream input;
			// The icon is chosen by screen width in pixels. For example, 1440 gives 128, 800 gives
			// 96, 540 gives 72, 400 gives 48 and 240 gives 32. Widths below 24, including the zero
			// left by failed metrics, fall back to 96.
			if (dm.widthPixels >= 1080) {
				input = getResources().getAssets().open("images/loading_128.png");
			} else {
				if (dm.widthPixels >= 720 ) {
					input = getResources().getAssets().open("images/loading_96.png");
				} else {
					if (dm.widthPixels >= 480) {
						input = getResources().getAssets().open("images/loading_72.png");
					} else {
						if (dm.widthPixels >= 320) {
							input = getResources().getAssets().open("images/loading_48.png");
						} else {
							if (dm.widthPixels >= 24) {
								input = getResources().getAssets().open("images/loading_32.png");
							} else {
								input = getResources().getAssets().open("images/loading_96.png");

							}
						}
					}
				}
			}
			Drawable loadingDrawable = Drawable.createFromStream(input,
					"loading");
			input.close();
			// createFromStream returns null for data it cannot decode, and the view is then left
			// empty.
			if (loadingDrawable != null) {
				loadingView.setImageDrawable(loadingDrawable);
			}

		} catch (IOException e) {

		}
		iconLayout.addView(loadingView);
		TextView tipView = new TextView(getActivity());
		tipView.setText("正在启动");
		LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tipView.setLayoutParams(tipParams);
		TextUtil.setTextSize(tipView, 20);
		iconLayout.addView(tipView);
		iconLayout.setGravity(Gravity.CENTER);
		contentLayout.addView(iconLayout);
		((LinearLayout) rootView).setGravity(Gravity.CENTER);
		contentLayout.setGravity(Gravity.CENTER);
		((LinearLayout) rootView).addView(contentLayout);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The icon makes one full turn per second around its own centre, restarting without end.
		// loadingView exists only after onCreateView, so the animation starts here.
		rotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		loadingView.startAnimation(rotateAnimation);

		// isValid turns true only when all six required fields are non-empty; every other path
		// finishes the activity below.
		boolean isValid = false;
		if (args != null) {
			if (args.containsKey("source")) {
				String source = args.getString("source");
				// The signature of the source is only logged and plays no part in validation.
				VolleyLog.d("Source Sign: %s", SignUtil.getSign(getActivity(), source));
			}
			if (args.containsKey("data")) {
				// The cast throws if the stored value is not a SerializableData; a missing entry
				// gives null and skips the block.
				SerializableData data = (SerializableData) args.getSerializable("data");
				if (data != null && data.getMapData() != null) {
					HashMap<String, String> data_map = data.getMapData();
					String sign = null;
					String orgvalue = null;
					String notifyurl = null;
					String mobile = null;
					String cstid = null;
					String cstno = null;
					String name = null;
					String gender = null;
					String certtype = null;
					String certno = null;
					String encode = null;
					// Missing required fields stay null. Missing name, gender, certtype and certno
					// become the empty string, and a missing encode becomes UTF-8. A key present
					// with a null value makes toString throw.
					if (data_map.containsKey("sign")) {
						sign = data_map.get("sign").toString();
					}
					if (data_map.containsKey("orgvalue")) {
						orgvalue = data_map.get("orgvalue").toString();
					}
					if (data_map.containsKey("notifyurl")) {
						notifyurl = data_map.get("notifyurl").toString();
					}
					if (data_map.containsKey("mobile")) {
						mobile = data_map.get("mobile").toString();
					}
					if (data_map.containsKey("cstid")) {
						cstid = data_map.get("cstid").toString();
					}
					if (data_map.containsKey("cstno")) {
						cstno = data_map.get("cstno").toString();
					}
					if (data_map.containsKey("name")) {
						name = data_map.get("name").toString();
					} else {
						name = "";
					}
					if (data_map.containsKey("gender")) {
						gender = data_map.get("gender").toString();
					} else {
						gender = "";
					}
					if (data_map.containsKey("certtype")) {
						certtype = data_map.get("certtype").toString();
					} else {
						certtype = "";
					}
					if (data_map.containsKey("certno")) {
						certno = data_map.get("certno").toString();
					} else {
						certno = "";
					}
					if (data_map.containsKey("encode")) {
						encode = data_map.get("encode").toString();
					} else {
						encode = "UTF-8";
					}
					// TextUtils.isEmpty treats null and the empty string alike, so a missing key
					// and an empty value both fail the check.
					if (!TextUtils.isEmpty(sign)
							&& !TextUtils.isEmpty(orgvalue)
							&& !TextUtils.isEmpty(notifyurl)
							&& !TextUtils.isEmpty(mobile)
							&& !TextUtils.isEmpty(cstid)
							&& !TextUtils.isEmpty(cstno)) {
						// Fields are joined in a fixed order, for example
						// sign=s&orgvalue=o&...&encode=UTF-8, with encode itself also passed
						// through formValue.
						String paramsData = "sign=" + TextUtil.formValue(sign, encode)
								+ "&orgvalue=" + TextUtil.formValue(orgvalue, encode)
								+ "&notifyurl=" + TextUtil.formValue(notifyurl, encode)
								+ "&mobile=" + TextUtil.formValue(mobile, encode)
								+ "&cstid=" + TextUtil.formValue(cstid, encode)
								+ "&cstno=" + TextUtil.formValue(cstno, encode)
								+ "&name=" + TextUtil.formValue(name, encode)
								+ "&gender=" + TextUtil.formValue(gender, encode)
								+ "&certtype=" + TextUtil.formValue(certtype, encode)
								+ "&certno=" + TextUtil.formValue(certno, encode)
								+ "&encode=" + TextUtil.formValue(encode, encode);
						// The keys encode and PostData match the ones PaFragment.onActivityCreated
						// reads to build its POST body.
						Bundle bun = new Bundle();
						bun.putString("encode", encode);
						bun.putString("PostData", paramsData);
						isValid = true;
						VolleyLog.d("ChengE: %s", "Send Info...");
						bun.putInt("type", 513);
						// If callBack is null, the data counts as valid but nothing is posted and
						// the activity is not finished, so the startup screen stays up.
						if (callBack != null) {
							// The handler uses the current thread's looper, and the handoff is
							// delayed by 2000 ms while the loading animation runs.
							Handler mHandler = new Handler();
							mHandler.postDelayed(new PaPreFragment$1(this, bun), 2000);
						}
					}
				}
			}
		}
		if (!isValid) {
			// This finish uses result code 4098, which differs from the 4096 used on back press.
			getActivity().setResult(4098);
			getActivity().finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity act) {
		// The cast throws ClassCastException if the host activity does not implement CallBack.
		callBack = (CallBack) act;
		super.onAttach(act);
	}

	@Override
	public void onBackPressed() {
		// Cancelling and finishing share one try block, so an exception while cancelling skips the
		// finish.
		try {
			PAVolley.cancelPendingRequests(null);
			getActivity().setResult(4096);
			getActivity().finish();
		} catch (Exception e) {
			VolleyLog.e("Back Error: %s", e.getMessage());
		}
	}

}
