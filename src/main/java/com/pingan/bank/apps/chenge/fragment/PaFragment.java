/*
 * Hosts the web page flow. onCreate registers a local broadcast receiver for the secure keyboard.
 * onCreateView builds the web view with JavaScript, a script bridge, an extended user agent and
 * custom clients. onActivityCreated then POSTs the argument form string to the configured base
 * URL. The web view, PIN input and callback strings are package-visible so the listener, bridge
 * and client classes can share them. onCreateView must run before onActivityCreated and the other
 * lifecycle methods that use webView.
 */
package com.pingan.bank.apps.chenge.fragment;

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

import cn.cloudcore.iprotect.plugin.CEditText;

import com.pingan.bank.apps.chenge.CallBack;
import com.pingan.bank.apps.chenge.Common;
import com.pingan.bank.apps.chenge.receiver.SAKbdReceiver;
import com.pingan.bank.apps.chenge.widget.AdvancedWebView;
import com.pingan.bank.apps.chenge.widget.AdvancedWebView$Listener;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.android.volley.VolleyLog;
import com.smile.lifeful.R;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public class PaFragment extends BaseFragment implements
		AdvancedWebView$Listener {

	private Bundle args;

	/**
	 * Holds only the most recently created fragment; each getInstance call replaces it.
	 */
	private static PaFragment instance;

	public PaFragment() {
	}

	public static PaFragment getInstance(Bundle args) {
		instance = new PaFragment();
		if (args != null) {
			instance.setArguments(args);
		}

		return instance;
	}

	private SAKbdReceiver keyboardReceiver = null;
	/**
	 * Shared state: the script bridge writes pinField, jsCallback and pinTarget, and PaFragment$1
	 * reads them together with pinInput when the keyboard closes.
	 */
	CEditText pinInput;
	String pinField;
	String jsCallback;
	String pinTarget;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the bridge posts keyboard
	 * work through it.
	 */
	Handler handler = new Handler();
	AdvancedWebView webView;
	ProgressBar progressBar;



	@Override
	public void onDestroy() {
		// The receiver is unregistered here to balance its registration in onCreate, before the
		// super call.
		webView.onDestroy();
		if(keyboardReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity())
					.unregisterReceiver(keyboardReceiver);
		}

		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
		webView.onResume();
        // The root view takes focus so that its key listener, PaFragment$6, receives key events;
        // the listener is reinstalled on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new PaFragment$6(this));
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected final void exitPage() {
		try {
			// A failure while cancelling is only logged, so finishing the activity still happens.
			PAVolley.cancelPendingRequests(null);

		} catch (Exception pme) {
			VolleyLog.e("Back Error: %s", pme.getMessage());
		}
		try {
			// The activity finishes with result code 4096. Any exception here, such as getActivity
			// returning null after detach, is ignored.
			getActivity().setResult(4096);
			getActivity().finish();
		} catch (Exception se) {

		}
	}

	@SuppressLint("NewApi")
	protected final void showExitDialog(final String source, final String encData) {
		AlertDialog.Builder builder;
		// From Honeycomb on the dialog uses the Holo light panel theme; older versions use the
		// default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(getActivity(),
					android.R.style.Theme_Holo_Light_Panel);

		} else {
			builder = new AlertDialog.Builder(getActivity());
		}
		// The positive button runs PaFragment$4 with source and encData, and the negative button
		// runs PaFragment$5. dialog and rootView are fields inherited from BaseFragment.
		builder.setMessage("您确定要退出？").setPositiveButton("确定",
				new PaFragment$4(this, source, encData))
				.setNegativeButton("取消", new PaFragment$5(this));

		dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception de) {
			de.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.args = getArguments();
		// Registering through LocalBroadcastManager means only broadcasts sent through that
		// manager in this process reach the receiver, and only those with the keyboard action.
		keyboardReceiver = new SAKbdReceiver();
		keyboardReceiver.setOnCloseListener(new PaFragment$1(this));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				keyboardReceiver,
				new IntentFilter("cn.cloudcore.iprotect.plugin.ckbd"));

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An empty document is loaded first. PostData is then encoded with the charset from the
		// encode argument, UTF-8 by default, and sent as the POST body to Common.Url_ChengE.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		String encode = "UTF-8";
		if (args != null && args.containsKey("encode")) {
			encode = args.getString("encode");
		}
		// Any failure, such as null args, missing PostData or an unsupported charset, is swallowed
		// and nothing is posted.
		try {
			StringEntity stringEntity = new StringEntity(args.get("PostData")
					.toString(), encode);
			byte[] bytePostData = EntityUtils.toByteArray(stringEntity);
			webView.postUrl(Common.Url_ChengE, bytePostData);
		} catch (Exception e) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is looked up by name at runtime rather than through a generated constant.
		rootView = inflater.inflate(getResources().getIdentifier(
				"pa_x_fragment_web", "layout",getActivity().getPackageName()), container, false);
		// WebView debugging only for test environments in debuggable builds
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if ((Common.Url_ChengE.startsWith("https://test")
					|| Common.Url_ChengE.startsWith("https://mym-uat1") || Common.Url_ChengE
						.startsWith("https://mym-st1"))) {

				if ((0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
					WebView.setWebContentsDebuggingEnabled(true);
				}
			}
		}

		webView = (AdvancedWebView)rootView.findViewById(R.anim.abc_slide_out_bottom);
		progressBar = (ProgressBar)rootView.findViewById(R.anim.abc_slide_in_top);
		// Bounds are set to the drawable's own size before it becomes the progress drawable. The
		// bar starts hidden, and PaFragment$2 toggles it during loads.
		Drawable drawable = getActivity().getResources().getDrawable(getActivity().getResources()
				.getIdentifier("pa_x_barcolor", "drawable", getActivity().getPackageName()));
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		progressBar.setProgressDrawable(drawable);
		progressBar.setVisibility(View.GONE);
		
		webView.setListener(getActivity(), this);
		webView.getSettings().setAllowFileAccess(true);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// Page script reaches the bridge as android.callClose(), android.callPwdKeyboard(...) and
		// so on.
		webView.addJavascriptInterface(
				new PaFragment$JavaScriptInterface(this), "android");
		// The suffix is appended to the default agent string, not put in its place.
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()
				+ " OrangeBank Android App PingAn_ChengE_SDK");


		webView.setWebViewClient(new PaFragment$2(this));

		webView.setWebChromeClient(new PaFragment$3(this));

		return rootView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity act) {
		// The cast throws ClassCastException if the host activity does not implement CallBack.
		callBack = (CallBack) act;
		super.onAttach(act);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results are forwarded to the web view after the fragment's own handling.
		webView.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * These listener callbacks are left empty; progress and errors are handled by PaFragment$2.
	 */
	@Override
	public void onPageStarted(String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinished(String url) {

	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {

	}

	@Override
	public void onDownloadRequested(String url, String userAgent,
			String contentDisposition, String mimeType, long contentLength) {

	}

	@Override
	public void onExternalPageRequest(String url) {

	}
}
