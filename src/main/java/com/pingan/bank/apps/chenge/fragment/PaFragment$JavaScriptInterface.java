/*
 * Methods exposed to the page's script, which PaFragment registers under the name android. WebView
 * calls them on a background thread, so each one hands its work to a runnable on the activity's UI
 * thread or to the fragment's handler.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.webkit.JavascriptInterface;

class PaFragment$JavaScriptInterface
{
	PaFragment fragment;

	PaFragment$JavaScriptInterface(PaFragment fragment)
	{
		this.fragment = fragment;
	}

	@JavascriptInterface
	public void callClose() {
		this.fragment.getActivity().runOnUiThread(new PaFragment$JavaScriptInterface$4(this));
	}

	@JavascriptInterface
	public void callClose(final String extra) {
		this.fragment.getActivity().runOnUiThread(new PaFragment$JavaScriptInterface$6(this, extra));
	}

	@JavascriptInterface
	public void callClose(final String source, final String encData) {
		this.fragment.getActivity().runOnUiThread(new PaFragment$JavaScriptInterface$5(this, source, encData));
	}

	@JavascriptInterface
	public void callNormal() {
		this.fragment.getActivity().runOnUiThread(new PaFragment$JavaScriptInterface$3(this));
	}

	@JavascriptInterface
	public void callPwdKeyboard(String cskCallback, String jsCallback, String pinField, String keyboardPath) {
		this.fragment.pinTarget = cskCallback;
		this.fragment.jsCallback = jsCallback;
		this.fragment.pinField = pinField;

		this.fragment.getActivity().runOnUiThread(new PaFragment$JavaScriptInterface$1(this));

		this.fragment.handler.post(new PaFragment$JavaScriptInterface$2(this, keyboardPath));
	}
}
