/*
 * Confirm button of the pay exit dialog. It puts the body under Common.PAY_RESULT_BACK and the url
 * under "url", sets Common.Result_Cancel on the hosting activity and finishes it, so the host sees
 * a cancel carrying both values.
 */
package com.pingan.bank.apps.epay.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.pingan.bank.apps.epay.Common;

class PayFragment$7 implements DialogInterface.OnClickListener {
    private PayFragment fragment;
    private final String url;
    private final String body;

    PayFragment$7(PayFragment fragment, String url, String body) {
        this.fragment = fragment;
        this.url = url;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra(Common.PAY_RESULT_BACK, body);
        intent.putExtra("url", url);
        fragment.getActivity().setResult(Common.Result_Cancel, intent);
        fragment.getActivity().finish();
    }
}
