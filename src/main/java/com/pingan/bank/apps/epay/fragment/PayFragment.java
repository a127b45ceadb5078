/*
 * Hosts the payment page in a main web view plus an overlay web view in the same layout, and ties
 * both views to the fragment's lifecycle. onCreate registers a local broadcast receiver for the
 * PIN keyboard, onCreateView wires each view to its client and to a script bridge named "android",
 * and onActivityCreated POSTs the PostData argument to the ePay URL. The pin fields that the
 * bridge writes are read back when the keyboard closes, and the result goes to whichever view is
 * shown. Back navigation asks for confirmation before exit cancels requests and finishes the
 * activity with Common.Result_Cancel.
 */
package com.pingan.bank.apps.epay.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.cloudcore.iprotect.plugin.CEditText;

import com.pingan.bank.apps.chenge.widget.AdvancedWebView;
import com.pingan.bank.apps.chenge.widget.AdvancedWebView$Listener;
import com.pingan.bank.apps.epay.CallBack;
import com.pingan.bank.apps.epay.Common;
import com.pingan.bank.apps.epay.receiver.SAKbdReceiver;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.android.volley.VolleyLog;
import com.smile.lifeful.R;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi") public class PayFragment extends BaseFragment implements AdvancedWebView$Listener {

	/**
	 * The main view; it loads the ePay page and receives PIN results whenever the overlay is
	 * hidden.
	 */
	AdvancedWebView webView;

	/**
	 * Its visibility decides which web view is on top, both for PIN results and for callOpenWindow
	 * toggling.
	 */
	RelativeLayout overlayLayout;
	ProgressBar progressBar;

	/**
	 * Set by callPwdKeyboard and used by PayFragment$1: the callback name, its first argument and
	 * the timestamp passed to getPinValue.
	 */
	String pinCallback;
	String pinArg;
	String pinTimestamp;
	/**
	 * While this is null, keyboard close events are ignored.
	 */
	CEditText pinInput;
	AdvancedWebView overlayWebView;
	ProgressBar overlayProgressBar;
	/**
	 * Overwritten by every getInstance call, so it refers only to the newest fragment.
	 */
	private static PayFragment instance;
	private Bundle args;
	private SAKbdReceiver closeReceiver = null;
	/**
	 * Created with the fragment, so it posts to the looper of the constructing thread. The bridge
	 * posts keyboard work through it.
	 */
	Handler handler = new Handler();

	/**
	 * 构造函数
	 */
	public PayFragment() {
		super();
	}

	/**
	 * 装载Fragment
	 */
	public static PayFragment getInstance(Bundle args) {

		// Creates a fresh fragment on each call. Null args leave the arguments unset, and
		// onActivityCreated then posts nothing.
		instance = new PayFragment();

		if (args != null) {
			instance.setArguments(args);
		}

		return instance;
	}

	/**
	 * 退出App前置方法
	 */
	@Override protected final void exit() {

		// Request cancellation and finishing are guarded separately, so a failure in the first
		// still lets the activity finish.
		try {
			PAVolley.cancelPendingRequests(null);

		} catch (Exception e) {
			VolleyLog.e("Back Error: %s", e.getMessage());
		}

		try {
			// The result is set before finish so the caller receives the cancel code.
			getActivity().setResult(Common.Result_Cancel);
			getActivity().finish();

		} catch (Exception e) {
			VolleyLog.e("Back Error: %s", e.getMessage());
		}
	}

	/**
	 * 显示退出确认对话框。
	 */
	@SuppressLint("NewApi") protected final void showExitDialog(final String url, final String body) {
		AlertDialog.Builder dialogBuilder = null;
		// Uses the Holo panel theme from API 11 onward; older devices get the default dialog
		// theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dialogBuilder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Light_Panel);
		} else {
			dialogBuilder = new AlertDialog.Builder(getActivity());
		}
		dialogBuilder.setMessage("您确定要退出？");
		dialogBuilder.setPositiveButton("确定", new PayFragment$7(this, url, body));

		dialogBuilder.setNegativeButton("取消", new PayFragment$8(this));

		// 显示对话框
		exitDialog = dialogBuilder.create();

		// show can throw, for example once the activity window is gone; the error is only printed.
		try {
			exitDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空页面后以POST方式加载支付地址。
	 */
	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Blanking first clears any earlier content before the POST.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

		String encode = "UTF-8";

		// The charset defaults to UTF-8 and is replaced by the "encode" argument when present. For
		// example, encode GBK turns PostData into GBK bytes.
		if (args != null && args.containsKey("encode")) {
			encode = args.getString("encode");
		}

		try {
			// PostData is required. With null args or no PostData the call throws, the catch ends
			// it, and no page loads.
			String postData = args.get("PostData").toString();
			StringEntity entity = new StringEntity(postData, encode);
			byte[] b = EntityUtils.toByteArray(entity);
			webView.postUrl(Common.getUrlEPay(), b);

		} catch (Exception e) {}
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is forwarded to both views, whichever one started the request.
		webView.onActivityResult(requestCode, resultCode, data);
		overlayWebView.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onAttach(Activity activity) {
		// The host activity must implement CallBack; otherwise this cast throws
		// ClassCastException.
		callback = (CallBack)activity;
		super.onAttach(activity);
	}

	@Override public void onBackPressed() {
		// Back never exits directly; it always goes through the confirmation dialog.
		showExitDialog();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are cached here for onActivityCreated.
		args = getArguments();

		// 注册Receiver
		closeReceiver = new SAKbdReceiver();
		closeReceiver.setOnCloseListener(new PayFragment$1(this));
		// Registered for the fragment's whole life and removed in onDestroy. Its listener reads
		// the pin fields set by the bridge.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(closeReceiver, new IntentFilter("cn.cloudcore.iprotect.plugin.ckbd"));

	}

	@Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is looked up by name at runtime instead of through a generated id.
		contentView = inflater
				.inflate(getResources().getIdentifier("pa_x_fragment_web", "layout", getActivity().getPackageName()), container, false);

		// 测试环境且应用可调试时开启WebView调试
		if ((Common.getUrlEPay().startsWith("https://epay-st1") || Common.getUrlEPay().startsWith("https://sslimg1-uat1") || Common
				.getUrlEPay().startsWith("https://test"))
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (0 != (this.getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
			// This static setter exists only from API 19 (KitKat), which the version check
			// ensures.
			WebView.setWebContentsDebuggingEnabled(true);
		}

		webView = (AdvancedWebView)contentView.findViewById(R.anim.abc_slide_out_bottom);
		progressBar = (ProgressBar)contentView.findViewById(R.anim.abc_slide_in_top);

		// 浮层控件
		overlayLayout = (RelativeLayout)contentView.findViewById(R.anim.abc_slide_out_top);
		// The overlay starts hidden, so the main view receives PIN results until callOpenWindow
		// shows the overlay.
		overlayLayout.setVisibility(View.GONE);
		overlayWebView = (AdvancedWebView)contentView.findViewById(com.valtanex.yikatong.R.anim.actionsheet_dialog_out);
		overlayProgressBar = (ProgressBar)contentView.findViewById(com.valtanex.yikatong.R.anim.actionsheet_dialog_in);

		Drawable progressDrawable = getActivity().getResources().getDrawable(
				getActivity().getResources().getIdentifier("pa_x_barcolor", "drawable", getActivity().getPackageName()));
		// Bounds are set to the drawable's intrinsic size before it becomes the progress drawable.
		progressDrawable.setBounds(0, 0, progressDrawable.getIntrinsicWidth(), progressDrawable.getIntrinsicHeight());
		progressBar.setProgressDrawable(progressDrawable);
		progressBar.setVisibility(View.GONE);

		// 浮层控件ProgressBar
		progressDrawable = getActivity().getResources().getDrawable(
				getActivity().getResources().getIdentifier("pa_x_barcolor", "drawable", getActivity().getPackageName()));
		// Fetched a second time instead of reusing the first drawable, so each bar is given its
		// own.
		progressDrawable.setBounds(0, 0, progressDrawable.getIntrinsicWidth(), progressDrawable.getIntrinsicHeight());
		overlayProgressBar.setProgressDrawable(progressDrawable);
		overlayProgressBar.setVisibility(View.GONE);

		// 主控件
		webView.setListener(getActivity(), this);
		webView.getSettings().setAllowFileAccess(true);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// Script in this view can call the bridge methods as window.android.
		webView.addJavascriptInterface(new PayFragment$JavaScriptInterface(this), "android");

		// The suffix is appended, so the default user agent text is kept in front of it.
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " EPay Android App PingAn_Epay_SDK");

		webView.setWebViewClient(new PayFragment$2(this));

		webView.setWebChromeClient(new PayFragment$3(this));

		// 浮层控件
		overlayWebView.setListener(getActivity(), new PayFragment$4());

		overlayWebView.getSettings().setAllowFileAccess(true);
		overlayWebView.requestFocus();
		overlayWebView.getSettings().setJavaScriptEnabled(true);
		// The overlay gets its own bridge instance bound to the same fragment, so both views write
		// the same pin fields.
		overlayWebView.addJavascriptInterface(new PayFragment$JavaScriptInterface(this), "android");

		overlayWebView.getSettings().setUserAgentString(overlayWebView.getSettings().getUserAgentString() + " EPay Android App PingAn_Epay_SDK");
		overlayWebView.setWebViewClient(new PayFragment$5(this));

		overlayWebView.setWebChromeClient(new PayFragment$6(this));

		return contentView;
	}

	@Override public void onDestroy() {

		// The main view goes through AdvancedWebView's onDestroy, while the overlay gets the plain
		// WebView destroy.
		webView.onDestroy();
		overlayWebView.destroy();

		if (closeReceiver != null) {
			// Unregistering stops close events from reaching a destroyed fragment.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(closeReceiver);
		}
		super.onDestroy();
	}

	/**
	 * This listener callback and the four that follow do nothing.
	 */
	@Override public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

	}

	@Override public void onExternalPageRequest(String url) {

	}

	@Override public void onPageError(int errorCode, String description, String failingUrl) {
	}

	@Override public void onPageFinished(String url) {
	}

	@Override public void onPageStarted(String url, Bitmap favicon) {
	}

	@SuppressLint("NewApi") @Override public void onPause() {

		// Both views pause before super.onPause and resume after super.onResume.
		webView.onPause();
		overlayWebView.onPause();
		super.onPause();
	}

	@SuppressLint("NewApi") @Override public void onResume() {
		super.onResume();
		webView.onResume();
		overlayWebView.onResume();

		// 确认页面打开按键监听器
		getView().setFocusableInTouchMode(true);
		// Touch-mode focus together with requestFocus lets the root view receive key events for
		// the PayFragment$9 listener.
		getView().requestFocus();
		getView().setOnKeyListener(new PayFragment$9(this));
	}
}
