/*
 * Base host activity that meets CallBack with a switchFragment returning null, and lets subclasses
 * show and hide a dialog they assign.
 */
package com.pingan.bank.apps.epay;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * Base Activity
 */
public class BaseActivity extends FragmentActivity implements CallBack {

    protected Dialog dialog;

    @Override
    public Bundle switchFragment(Bundle bundle) {
        return null;
    }

    public final void showDialog() {
        // Nothing happens when dialog is null or already in the wanted state, and any exception
        // from showing or dismissing is logged, not thrown.
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                Log.e("Dialog", "Show error: " + e.getMessage());
            }
        }
    }

    public final void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e("Dialog", "Hide error: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
