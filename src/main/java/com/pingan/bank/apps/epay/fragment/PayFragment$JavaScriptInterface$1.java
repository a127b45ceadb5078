package com.pingan.bank.apps.epay.fragment;

import android.view.ViewGroup;

import cn.cloudcore.iprotect.plugin.CEditText;

class PayFragment$JavaScriptInterface$1 implements Runnable {
    private PayFragment$JavaScriptInterface jsInterface;

    PayFragment$JavaScriptInterface$1(PayFragment$JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // A new secure field for each request, put into the web screen in place of the last one.
        PayFragment fragment = jsInterface.fragment;
        ((ViewGroup) fragment.contentView).removeView(fragment.pinInput);
        fragment.pinInput = new CEditText(fragment.getActivity());
        ((ViewGroup) fragment.contentView).addView(fragment.pinInput);
    }
}
