package com.pingan.bank.apps.chenge.fragment;

import android.os.Bundle;

class PaPreFragment$1 implements Runnable {
	private PaPreFragment fragment;
	private final Bundle bundle;

	PaPreFragment$1(PaPreFragment fragment, Bundle bundle) {
		this.fragment = fragment;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// Hands type 513 to the activity, which opens the web page.
		this.fragment.callBack.processBundle(this.bundle);
	}
}
