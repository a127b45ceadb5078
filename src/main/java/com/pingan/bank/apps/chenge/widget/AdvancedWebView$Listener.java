/*
 * Callbacks for page start, finish, error, download request and outside-page request.
 * AdvancedWebView.setListener calls only onDownloadRequested, from its download listener.
 */
package com.pingan.bank.apps.chenge.widget;

import android.graphics.Bitmap;

/**
 * {@link AdvancedWebView}的页面事件
 */
public interface AdvancedWebView$Listener {
	void onPageStarted(String url, Bitmap favicon);

	void onPageFinished(String url);

	void onPageError(int errorCode, String description, String failingUrl);

	void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType,
			long contentLength);

	void onExternalPageRequest(String url);
}
