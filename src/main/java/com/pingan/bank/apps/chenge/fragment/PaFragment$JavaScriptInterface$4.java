/*
 * Calls the fragment's exitPage, so the page leaves the way that fragment's override defines.
 */
package com.pingan.bank.apps.chenge.fragment;

class PaFragment$JavaScriptInterface$4 implements Runnable {
	private PaFragment$JavaScriptInterface jsInterface;

	PaFragment$JavaScriptInterface$4(PaFragment$JavaScriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		this.jsInterface.fragment.exitPage();
	}
}
