/*
 * Holds source and encData and passes them, in that order, to the fragment's showExitDialog on
 * whatever thread this is posted to.
 */
package com.pingan.bank.apps.chenge.fragment;

class PaFragment$JavaScriptInterface$5 implements Runnable {
	private PaFragment$JavaScriptInterface jsInterface;
	private final String source;
	private final String encData;

	PaFragment$JavaScriptInterface$5(PaFragment$JavaScriptInterface jsInterface, String source, String encData) {
		this.jsInterface = jsInterface;
		this.source = source;
		this.encData = encData;
	}

	@Override
	public void run() {
		this.jsInterface.fragment.showExitDialog(this.source, this.encData);
	}
}
