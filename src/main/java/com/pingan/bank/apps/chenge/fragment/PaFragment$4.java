/*
 * Confirm button of the exit dialog. It sets result code 4096 on the hosting activity, with source
 * and encData as extras, then finishes the activity, so the host's onActivityResult receives both
 * values.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.content.DialogInterface;
import android.content.Intent;

class PaFragment$4 implements DialogInterface.OnClickListener {
	private PaFragment fragment;
	private final String source;
	private final String encData;

	PaFragment$4(PaFragment fragment, String source, String encData) {
		this.fragment = fragment;
		this.source = source;
		this.encData = encData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.putExtra("source", this.source);
		intent.putExtra("encData", this.encData);
		this.fragment.getActivity().setResult(4096, intent);
		this.fragment.getActivity().finish();
	}
}
