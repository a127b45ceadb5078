/*
 * Chrome client for the overlay page. It mirrors load progress into overlayProgressBar, skipping
 * that while the bar is null, and leaves the main page's bar untouched.
 */
package com.pingan.bank.apps.epay.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayFragment$6 extends WebChromeClient {
    private PayFragment fragment;

    PayFragment$6(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (fragment.overlayProgressBar != null)
            fragment.overlayProgressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
