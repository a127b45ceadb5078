package com.pingan.bank.apps.chenge.fragment;

import android.view.ViewGroup;

import cn.cloudcore.iprotect.plugin.CEditText;

class PaFragment$JavaScriptInterface$1 implements Runnable {
	private PaFragment$JavaScriptInterface jsInterface;

	PaFragment$JavaScriptInterface$1(PaFragment$JavaScriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		// A new secure field for each request, put into the web screen in place of the last one.
		PaFragment fragment = this.jsInterface.fragment;
		((ViewGroup) fragment.rootView).removeView(fragment.pinInput);
		fragment.pinInput = new CEditText(fragment.getActivity());
		((ViewGroup) fragment.rootView).addView(fragment.pinInput);
	}
}
