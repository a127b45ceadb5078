package com.pingan.bank.apps.chenge.fragment;

import android.webkit.JavascriptInterface;

class PaFragment$JavaScriptInterface
{
	PaFragment fragment;

	PaFragment$JavaScriptInterface(PaFragment paramChengeFragment)
	{
		this.fragment = paramChengeFragment;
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
	public void callClose(final String paramString1, final String paramString2) {
		this.fragment.getActivity().runOnUiThread(new PaFragment$JavaScriptInterface$5(this, paramString1, paramString2));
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

		final String cskKeyboardPath = keyboardPath;
		this.fragment.getActivity().runOnUiThread(new PaFragment$JavaScriptInterface$1(this));

		this.fragment.handler.post(new PaFragment$JavaScriptInterface$2(this, cskKeyboardPath));
	}
}
