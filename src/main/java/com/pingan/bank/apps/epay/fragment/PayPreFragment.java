/*
 * Launch screen shown while order data is checked. onAttach keeps the activity as the CallBack and
 * onCreate caches the arguments. onCreateView builds a logo, a loading icon and a "starting" label
 * in code. onActivityCreated spins the icon and reads the "data" map, which needs non-empty
 * orderSign, order and NotifyUrl and takes optional ReturnUrl and encode. Valid data is packed
 * into a post body and, one second later, handed to the activity as TYPE_PAY_WEB; anything missing
 * ends the activity with Result_Pay_CheckFailed.
 */
package com.pingan.bank.apps.epay.fragment;

import android.app.Activity;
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.bank.apps.epay.CallBack;
import com.pingan.bank.apps.epay.Common;
import com.pingan.bank.apps.chenge.model.SerializableData;
import com.pingan.bank.apps.chenge.util.DisplayUtil;
import com.pingan.bank.apps.chenge.util.SignUtil;
import com.pingan.bank.apps.chenge.util.TextUtil;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.android.volley.VolleyLog;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("ALL")
public class PayPreFragment extends BaseFragment {

	@SuppressWarnings("UnusedDeclaration")
	public static PayPreFragment newInstance(Bundle arg) {
		// The static instance is overwritten on each call and holds the latest fragment; a null
		// arg leaves no arguments, which leads to the failure path in onActivityCreated.
		instance = new PayPreFragment();
		if(arg!=null) {
			instance.setArguments(arg);
		}
		return instance;
	}

	private Bundle arguments;

	private static PayPreFragment instance;

	private Animation rotateAnimation;

	private ImageView loadingView;

	public PayPreFragment() { }
	/**
	 * Puts each raw value into args, then builds PostData with each value passed through
	 * TextUtil.formValue in the chosen charset. For example, with url and encode null, ReturnUrl
	 * is "" and PostData ends with "&returnurl=" + formValue("", "UTF-8") and "&encode=" +
	 * formValue("UTF-8", "UTF-8").
	 */
	private void sendOrderInfo(String sign, String order, String url, String notifyUrl, String encode) {
		VolleyLog.d("ePay: %s", "Send Order Info...");
		Bundle args = new Bundle();
		args.putString("OrigDataMsg",order);
		args.putString("SignData",sign);
		args.putString("ReturnUrl",url!=null?url:"");
		args.putString("NotifyUrl",notifyUrl);
		final String charset = encode!=null?encode:"UTF-8";
		args.putString("encode",charset);

		final StringBuilder sb = new StringBuilder();
		// The post keys are sign, orig, returnurl, NOTIFYURL and encode, in that order; they
		// differ from the bundle keys.
		sb.append("sign=").append(TextUtil.formValue(sign, charset)).append("&orig=").append(TextUtil.formValue(order, charset));
		sb.append("&returnurl=").append(TextUtil.formValue(url!=null?url:"", charset));
		sb.append("&NOTIFYURL=").append(TextUtil.formValue(notifyUrl, charset));
		sb.append("&encode=").append(TextUtil.formValue(charset, charset));
		args.putString("PostData", sb.toString());

		// switches the activity to the web payment page
		args.putInt("type", Common.TYPE_PAY_WEB);
		// Without a callback nothing is sent and the spinner keeps turning.
		if (callback != null) {
			// The delayed post holds the launch screen for about a second before the activity
			// switches to the web page.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					callback.switchFragment(args);
				}
			}, 1000);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Turns around its own centre once per 1000 ms, at even speed, repeating forever.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		// loadingView comes from onCreateView, which runs earlier.
		loadingView.startAnimation(rotateAnimation);

		boolean isNormal = true;

		if(arguments!=null) {
			String sourceSign;
			// This source-based sign is only logged; the sign sent comes from orderSign below.
			if(arguments.containsKey("source")) {
				sourceSign = arguments.getString("source");
				sourceSign = SignUtil.getSign(getActivity(), sourceSign);
				VolleyLog.d("Source Sign: %s",sourceSign);
			}
			if(arguments.containsKey("data")) {
				// Each missing or empty required entry (orderSign, order, NotifyUrl) sets isNormal
				// to false; only a full pass calls sendOrderInfo.
				SerializableData serializableData = (SerializableData) arguments.getSerializable("data");
				if(serializableData!=null && serializableData.getMapData()!=null
						&& serializableData.getMapData().containsKey("orderSign")) {
					sourceSign = serializableData.getMapData().get("orderSign").toString();
					if(!TextUtils.isEmpty(sourceSign)) {
						if(serializableData!=null && serializableData.getMapData()!=null
								&& serializableData.getMapData().containsKey("order")) {
							String order = serializableData.getMapData().get("order").toString();
							if(!TextUtils.isEmpty(order)) {
								if(serializableData!=null && serializableData.getMapData()!=null
										&& serializableData.getMapData().containsKey("NotifyUrl")) {
									String notifyUrl = serializableData.getMapData().get("NotifyUrl").toString();
									// encode is optional and defaults to "UTF-8"; it is not
									// checked for emptiness.
									String encoding = serializableData.getMapData().containsKey("encode")?
											serializableData.getMapData().get("encode").toString():"UTF-8";
									if(!TextUtils.isEmpty(notifyUrl)) {

										String returnUrl = null;
										if(serializableData!=null && serializableData.getMapData()!=null
												&& serializableData.getMapData().containsKey("ReturnUrl")) {
											returnUrl = serializableData.getMapData().get("ReturnUrl").toString();
											// An empty ReturnUrl becomes null, which sendOrderInfo
											// sends as "".
											if(TextUtils.isEmpty(returnUrl)) {
												returnUrl = null;
											}
										}
										isNormal = true;
										sendOrderInfo(sourceSign,order,returnUrl,notifyUrl,encoding);
									} else {
										isNormal = false;
									}
								} else {
									isNormal = false;
								}
							} else {
								isNormal = false;
							}
						} else {
							isNormal = false;
						}
					} else {
						isNormal = false;
					}
				} else {
					isNormal = false;
				}
			} else {
				isNormal = false;
			}
		} else {
			isNormal = false;
		}
		if (!isNormal) {
			getActivity().setResult(Common.Result_Pay_CheckFailed);
			getActivity().finish();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity does not implement CallBack. It
		// is done before super.onAttach.
		callback = (CallBack)activity;
		super.onAttach(activity);
	}

	/**
	 * Cancels requests with a null tag and finishes with Result_Cancel; any failure, such as a
	 * detached fragment, is only logged.
	 */
	@Override
	public void onBackPressed() {
		try {
			PAVolley.cancelPendingRequests(null);
			getActivity().setResult(Common.Result_Cancel);
			getActivity().finish();
		} catch (Exception e) {
			VolleyLog.e("Back Error: %s",e.getMessage());
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// contentView is a LinearLayout whose width is the screen width in pixels; if reading the
		// metrics fails, dm stays zero and no layout params are set here.
		contentView = new LinearLayout(getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		try {
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Log.d("ePay", "Screen -> w:" + dm.widthPixels + " h:" + dm.heightPixels);
			final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
			contentView.setLayoutParams(lp);
		} catch (Exception ignore) {

		}
		final LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout wheelLayout = new LinearLayout(getActivity());
		wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
		wheelLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView launchView = new ImageView(getActivity());
		launchView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		launchView.setAdjustViewBounds(true);

		try {
			// The logo is 50 dp tall; if the asset cannot be opened, no logo is added.
			InputStream stream = getResources().getAssets().open("images/logo-mini-epay.png");
			launchView.setImageDrawable(Drawable.createFromStream(stream, "src"));
			stream.close();
			layout.addView(launchView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DisplayUtil.dpToPx(getActivity(), 50F)));
		} catch (IOException ignore) {

		}

		loadingView = new ImageView(getActivity());
		final ViewGroup.LayoutParams lp0 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			loadingView.setLayoutParams(lp0);


		try {
			InputStream is;
			// The icon follows screen width: ≥1080 gives 128; 720–1079 gives 96; 480–719 gives 72;
			// 320–479 gives 48; 24–319 gives 32; below 24, including a zero width from failed
			// metrics, gives 96. For example, 540 px gives loading_72.
			final int width = dm.widthPixels;
			if (width >= 1080) {
				is = getResources().getAssets().open("images/loading_128.png");
			} else if (width < 720) {
				if (width >= 480) {
					is = getResources().getAssets().open("images/loading_72.png");
				} else if (width >= 320) {
					is = getResources().getAssets().open("images/loading_48.png");
				} else if (width >= 24) {
					is = getResources().getAssets().open("images/loading_32.png");
				} else {
					is = getResources().getAssets().open("images/loading_96.png");
				}
			} else {
				is = getResources().getAssets().open("images/loading_96.png");
			}
			Drawable drawable = Drawable.createFromStream(is, "loading");
			is.close();
			// If the stream does not decode, the view is left without an image, but it is still
			// added and spun.
			if (drawable != null) {
				loadingView.setImageDrawable(drawable);
			}

		} catch (IOException ignore) {

		}
		wheelLayout.addView(loadingView);

		TextView startTextview = new TextView(getActivity());
		startTextview.setText("正在启动");
		startTextview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextUtil.setTextSize(startTextview,20);
		wheelLayout.addView(startTextview);

		wheelLayout.setGravity(Gravity.CENTER);

		layout.addView(wheelLayout);

		layout.setGravity(Gravity.CENTER);
		((LinearLayout) contentView).setGravity(Gravity.CENTER);

		((LinearLayout) contentView).addView(layout);
		return contentView;
	}

}
