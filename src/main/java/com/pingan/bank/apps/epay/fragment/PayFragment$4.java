/*
 * Every callback here has an empty body, so the overlay's page starts, finishes, errors, downloads
 * and outside-page requests are all dropped. Any new behaviour has to be written into these
 * methods.
 */
package com.pingan.bank.apps.epay.fragment;

import android.graphics.Bitmap;

import com.pingan.bank.apps.chenge.widget.AdvancedWebView$Listener;

/**
 * The overlay page's listener: like PayFragment's own, it has nothing to do.
 */
class PayFragment$4 implements AdvancedWebView$Listener {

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
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }
}
