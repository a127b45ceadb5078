/*
 * Sets up the current secure field for the input the page asked for, then focuses it. It reads
 * fragment.pinInput only when it runs, so it acts on whatever field was put in place last; if it
 * runs before the replacement, it configures the old field.
 */
package com.pingan.bank.apps.chenge.fragment;

import com.pingan.bank.apps.chenge.util.SAEditTextUtils;

class PaFragment$JavaScriptInterface$2 implements Runnable {
	private PaFragment$JavaScriptInterface jsInterface;
	private final String keyboardPath;

	PaFragment$JavaScriptInterface$2(PaFragment$JavaScriptInterface jsInterface, String keyboardPath) {
		this.jsInterface = jsInterface;
		this.keyboardPath = keyboardPath;
	}

	@Override
	public void run() {
		PaFragment fragment = this.jsInterface.fragment;
		// "1" asks for the six-digit PIN, anything else for the password.
		if ("1".equals(this.keyboardPath)) {
			SAEditTextUtils.setupChengENumericPin(fragment.pinInput);
		} else {
			SAEditTextUtils.setupChengE(fragment.pinInput);
		}
		fragment.pinInput.requestFocus();
	}
}
