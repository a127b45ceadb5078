/*
 * Cancel button of the exit dialog. It only dismisses the dialog, leaving the page and the
 * activity's result unchanged.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.content.DialogInterface;

class PaFragment$5 implements DialogInterface.OnClickListener {
	private PaFragment fragment;

	PaFragment$5(PaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
