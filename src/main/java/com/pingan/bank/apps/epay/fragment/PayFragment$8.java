/*
 * Cancel button of the pay exit dialog. It only dismisses the dialog, so the payment page stays
 * open and no result is set.
 */
package com.pingan.bank.apps.epay.fragment;

import android.content.DialogInterface;

class PayFragment$8 implements DialogInterface.OnClickListener {
    private PayFragment fragment;

    PayFragment$8(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
