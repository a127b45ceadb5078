/*
 * Chrome client for the main page. It copies load progress into the fragment's progressBar when
 * that bar exists, then calls the base class; PayFragment$6 does the same for the overlay.
 */
package com.pingan.bank.apps.epay.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayFragment$3 extends WebChromeClient {
    private PayFragment fragment;

    PayFragment$3(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (fragment.progressBar != null)
            fragment.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
