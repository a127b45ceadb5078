/*
 * Mirrors the page's load progress (0 to 100) onto the fragment's progressBar, skipping that while
 * the bar is null, then lets the base class run.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PaFragment$3 extends WebChromeClient {
	private PaFragment fragment;

	PaFragment$3(PaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (this.fragment.progressBar != null)
			this.fragment.progressBar.setProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}
}
