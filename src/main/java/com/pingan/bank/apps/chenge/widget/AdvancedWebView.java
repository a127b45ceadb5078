package com.pingan.bank.apps.chenge.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebView;

/**
 * 页面使用的WebView，由布局加载
 */
public class AdvancedWebView extends WebView {

	public AdvancedWebView(Context context) {
		super(context);
	}

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Downloads that the page asks for go to the listener; the page's other events go through the
	 * WebViewClient that the fragment sets.
	 */
	public void setListener(Activity activity, final AdvancedWebView$Listener listener) {
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
					long contentLength) {
				listener.onDownloadRequested(url, userAgent, contentDisposition, mimeType, contentLength);
			}
		});
	}

	public void onDestroy() {
		destroy();
	}

	/**
	 * Nothing here opens a file chooser, so there is no result to hand on.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
