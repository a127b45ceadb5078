/*
 * Handles load feedback and failures for the embedded page. The fragment's progress bar is shown
 * when a page starts and hidden when it finishes. A network error replaces the page with a bundled
 * asset page chosen by error code. A certificate error is either reported with toasts or let
 * through, depending on the prefix of the configured base URL. URL loading keeps the default
 * behaviour.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pingan.bank.apps.chenge.Common;

class PaFragment$2 extends WebViewClient
{
	private PaFragment fragment;

	PaFragment$2(PaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		// progressBar is assigned in onCreateView, so the null check covers callbacks that arrive
		// before the view exists.
		if (this.fragment.progressBar != null)
			this.fragment.progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		if (this.fragment.progressBar != null)
			this.fragment.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		String errorPage = null;
		// Each listed code maps to one asset page; for example, ERROR_TIMEOUT loads
		// error_time_out.html. Any code not listed, such as ERROR_BAD_URL, falls to the default
		// page.
		switch (errorCode)
		{
		case ERROR_HOST_LOOKUP:
			errorPage = "file:///android_asset/error/error_host_lookup.html";
			break;
		case ERROR_CONNECT:
			errorPage = "file:///android_asset/error/error_connect.html";
			break;
		case ERROR_IO:
			errorPage = "file:///android_asset/error/error_io.html";
			break;
		case ERROR_TIMEOUT:
			errorPage = "file:///android_asset/error/error_time_out.html";
			break;
		case ERROR_FILE_NOT_FOUND:
			errorPage = "file:///android_asset/error/error_file_not_found.html";
			break;
		default:
			errorPage = "file:///android_asset/error/error_unkown.html";
		}
		view.loadUrl(errorPage);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Flags are reported only when the URL does not start with one of the three listed
		// prefixes. The super call then applies WebViewClient's default handling, which cancels
		// the load. For the listed prefixes the load proceeds despite the error.
		if (!Common.Url_ChengE.startsWith("https://test") && !Common.Url_ChengE.startsWith("https://mym-uat1") && !Common.Url_ChengE.startsWith("https://mym-st1")) {
			// Each flag is checked on its own, so an error with several flags set shows several
			// toasts in a row.
			if (error.hasError(SslError.SSL_INVALID)) {
				Toast.makeText(this.fragment.getActivity(), "请求页面的证书无效", Toast.LENGTH_LONG).show();
			}
			if (error.hasError(SslError.SSL_DATE_INVALID)) {
				Toast.makeText(this.fragment.getActivity(), "请求页面的证书日期无效", Toast.LENGTH_LONG).show();
			}
			if (error.hasError(SslError.SSL_UNTRUSTED)) {
				Toast.makeText(this.fragment.getActivity(), "请求页面的证书颁发者不受信任", Toast.LENGTH_LONG).show();
			}
			if (error.hasError(SslError.SSL_IDMISMATCH)) {
				Toast.makeText(this.fragment.getActivity(), "请求页面的证书名称不符", Toast.LENGTH_LONG).show();
			}
			if (error.hasError(SslError.SSL_EXPIRED)) {
				Toast.makeText(this.fragment.getActivity(), "请求页面的证书已过期", Toast.LENGTH_LONG).show();
			}
			if (error.hasError(SslError.SSL_NOTYETVALID)) {
				Toast.makeText(this.fragment.getActivity(), "请求页面的证书尚未生效", Toast.LENGTH_LONG).show();
			}
			super.onReceivedSslError(view, handler, error);
		} else {
			handler.proceed();
		}
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		return super.shouldOverrideUrlLoading(view, url);
	}
}
