/*
 * Calls the fragment's exit, so leaving happens on whatever thread this runnable is posted to.
 */
package com.pingan.bank.apps.epay.fragment;

class PayFragment$JavaScriptInterface$4 implements Runnable {
    private PayFragment$JavaScriptInterface jsInterface;

    PayFragment$JavaScriptInterface$4(PayFragment$JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.fragment.exit();
    }
}
