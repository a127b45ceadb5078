/*
 * Sends type 408 through the fragment's CallBack in a fresh Bundle with no other keys, and ignores
 * the Bundle that comes back.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.os.Bundle;

class PaFragment$JavaScriptInterface$3 implements Runnable {
	private PaFragment$JavaScriptInterface jsInterface;

	PaFragment$JavaScriptInterface$3(PaFragment$JavaScriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		// 408 hides the loading dialog.
		Bundle bundle = new Bundle();
		bundle.putInt("type", 408);
		this.jsInterface.fragment.callBack.processBundle(bundle);
	}
}
