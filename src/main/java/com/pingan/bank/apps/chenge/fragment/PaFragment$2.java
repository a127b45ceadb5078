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

	PaFragment$2(PaFragment paramChengeFragment)
	{
		this.fragment = paramChengeFragment;
	}

	@Override
	public void onPageFinished(WebView paramWebView, String paramString)
	{
		if (this.fragment.progressBar != null)
			this.fragment.progressBar.setVisibility(View.GONE);
		super.onPageFinished(paramWebView, paramString);
	}

	@Override
	public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
	{
		if (this.fragment.progressBar != null)
			this.fragment.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(paramWebView, paramString, paramBitmap);
	}

	@Override
	public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
	{
		String errorPage = null;
		switch (paramInt)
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
		paramWebView.loadUrl(errorPage);
		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
	}

	@Override
	public void onReceivedSslError(WebView paramWebView, SslErrorHandler handler, SslError error) {
		if (!Common.Url_ChengE.startsWith("https://test") && !Common.Url_ChengE.startsWith("https://mym-uat1") && !Common.Url_ChengE.startsWith("https://mym-st1")) {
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
			super.onReceivedSslError(paramWebView, handler, error);
		} else {
			handler.proceed();
		}
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString){
		return super.shouldOverrideUrlLoading(paramWebView, paramString);
	}
}
