/*
 * Provides a base activity that owns an optional dialog and shows or hides it on request, logging
 * rather than throwing any exception from the dialog. Subclasses assign dialog and override
 * processBundle, which returns null here.
 */
package com.pingan.bank.apps.chenge;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * 基类<br>
 */
public class BaseActivity extends FragmentActivity implements CallBack {
	/**
	 * Dialog
	 */
	protected Dialog dialog;

	@Override
	public Bundle processBundle(Bundle data) {
		return null;
	}

	/**
	 * 显示Dialog
	 */
	public final void showDialog() {
		// Nothing happens when no dialog is set or it is already visible, so repeated calls show
		// it only once.
		if (dialog != null && !dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				Log.e("Dialog","Show error: "+e.getMessage());
			}
		}
	}

	/**
	 * 隐藏Dialog
	 */
	public final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Log.e("Dialog","Hide error: "+e.getMessage());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
