/*
 * Sends Common.TYPE_Hide_Lock through the fragment's callback in a fresh Bundle with no other
 * keys. The Bundle returned by switchFragment is ignored.
 */
package com.pingan.bank.apps.epay.fragment;

import android.os.Bundle;

import com.pingan.bank.apps.epay.Common;

class PayFragment$JavaScriptInterface$3 implements Runnable {
    private PayFragment$JavaScriptInterface jsInterface;

    PayFragment$JavaScriptInterface$3(PayFragment$JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putInt(Common.TYPE, Common.TYPE_Hide_Lock);
        jsInterface.fragment.callback.switchFragment(bundle);
    }
}
