/*
 * Turns a released back key into the fragment's onBackPressed and consumes it. The key-down and
 * all other keys return false and pass on.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.view.KeyEvent;
import android.view.View;

class PaFragment$6 implements View.OnKeyListener {
	private PaFragment fragment;

	PaFragment$6(PaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			this.fragment.onBackPressed();
			return true;
		}
		return false;
	}
}
