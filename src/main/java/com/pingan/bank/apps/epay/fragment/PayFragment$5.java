/*
 * Serves as the client of the overlay web view and mirrors PayFragment$2, but it toggles
 * overlayProgressBar instead of the main bar. It shows that bar during loads, swaps failed loads
 * for bundled error pages, lets certificate errors continue only for the ePay host under
 * test-prefixed ePay URLs, and logs navigations. The form POSTs sent by
 * PayFragment$JavaScriptInterface$7 load in this view, so their progress and errors pass through
 * these callbacks.
 */
package com.pingan.bank.apps.epay.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pingan.bank.apps.epay.Common;
import com.android.volley.VolleyLog;

class PayFragment$5 extends WebViewClient {
    private PayFragment fragment;

    PayFragment$5(PayFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        // This null check only protects the overlay bar. The main progressBar is left alone, so
        // each view's loading is shown independently.
        if(fragment.overlayProgressBar != null)
            fragment.overlayProgressBar.setVisibility(View.GONE);
        super.onPageFinished(webview, url);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        // Becomes visible even while the overlay layout itself is hidden. The bar only shows on
        // screen when callOpenWindow has opened the overlay.
        if(fragment.overlayProgressBar != null)
            fragment.overlayProgressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webview, url, favicon);
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
		// The unknown-error asset is the default for any code not listed below.
		String url = "file:///android_asset/error/error_unkown.html";
		switch (errorCode) {
            case ERROR_HOST_LOOKUP:
				url = "file:///android_asset/error/error_host_lookup.html";
                break;
            case ERROR_FILE_NOT_FOUND:
				url = "file:///android_asset/error/error_file_not_found.html";
                break;
            case ERROR_TIMEOUT:
				url = "file:///android_asset/error/error_time_out.html";
                break;

            case ERROR_CONNECT:
				url = "file:///android_asset/error/error_connect.html";
                break;

            case ERROR_IO:
				url = "file:///android_asset/error/error_io.html";
                break;

            default:
                break;
        }
		// The error page replaces the failed content inside the overlay only, so the main page
		// stays as it was. For example, ERROR_CONNECT shows error_connect.html here.
		webview.loadUrl(url);
        super.onReceivedError(webview, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
        // Uses the same rule as the main client: the handshake proceeds only when the ePay URL has
        // a test prefix and the error URL's host equals the ePay host. A matching host under any
        // other prefix still falls through to the toasts.
        if((Common.getUrlEPay().startsWith("https://epay-st1") || Common.getUrlEPay().startsWith("https://sslimg1-uat1") || Common.getUrlEPay().startsWith("https://test"))
                && isEPayHost(error.getUrl()))
            handler.proceed();
        else {
            // The toast checks are independent, so an expired, untrusted certificate raises two
            // messages.
            if(error.hasError(SslError.SSL_INVALID))
                Toast.makeText(fragment.getActivity(), "\u8BF7\u6C42\u9875\u9762\u7684\u8BC1\u4E66\u65E0\u6548", Toast.LENGTH_LONG).show();
            if(error.hasError(SslError.SSL_DATE_INVALID))
                Toast.makeText(fragment.getActivity(), "\u8BF7\u6C42\u9875\u9762\u7684\u8BC1\u4E66\u65E5\u671F\u65E0\u6548", Toast.LENGTH_LONG).show();
            if(error.hasError(SslError.SSL_UNTRUSTED))
                Toast.makeText(fragment.getActivity(), "\u8BF7\u6C42\u9875\u9762\u7684\u8BC1\u4E66\u9881\u53D1\u8005\u4E0D\u53D7\u4FE1\u4EFB", Toast.LENGTH_LONG).show();
            if(error.hasError(SslError.SSL_IDMISMATCH))
                Toast.makeText(fragment.getActivity(), "\u8BF7\u6C42\u9875\u9762\u7684\u8BC1\u4E66\u540D\u79F0\u4E0D\u7B26", Toast.LENGTH_LONG).show();
            if(error.hasError(SslError.SSL_EXPIRED))
                Toast.makeText(fragment.getActivity(), "\u8BF7\u6C42\u9875\u9762\u7684\u8BC1\u4E66\u5DF2\u8FC7\u671F", Toast.LENGTH_LONG).show();
            if(error.hasError(SslError.SSL_NOTYETVALID))
                Toast.makeText(fragment.getActivity(), "\u8BF7\u6C42\u9875\u9762\u7684\u8BC1\u4E66\u5C1A\u672A\u751F\u6548", Toast.LENGTH_LONG).show();
            // After the toasts, the default handling cancels the request, leaving the overlay
            // without the requested page.
            super.onReceivedSslError(webview, handler, error);
        }
    }

    /**
     * Kept identical to the copy in PayFragment$2, so both views accept the same host. A URL
     * without a host, or a null URL, never matches.
     */
    private static boolean isEPayHost(String url) {
        if (url == null)
            return false;
        String host = Uri.parse(url).getHost();
        String ePayHost = Uri.parse(Common.getUrlEPay()).getHost();
        return host != null && ePayHost != null && host.equalsIgnoreCase(ePayHost);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Logging only. The base result keeps the navigation inside the overlay view.
        VolleyLog.d("%s", "request->" + url);
        return super.shouldOverrideUrlLoading(webview, url);
    }
}
