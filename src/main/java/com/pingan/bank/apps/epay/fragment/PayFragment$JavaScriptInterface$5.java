/*
 * Holds the page's msg and url. showExitDialog takes them in the opposite order, url first and
 * then msg, so keep both sides in step when either one changes.
 */
package com.pingan.bank.apps.epay.fragment;

class PayFragment$JavaScriptInterface$5 implements Runnable {
    private PayFragment$JavaScriptInterface jsInterface;
    private final String msg;
    private final String url;

    PayFragment$JavaScriptInterface$5(PayFragment$JavaScriptInterface jsInterface, String msg, String url) {
        this.jsInterface = jsInterface;
        this.msg = msg;
        this.url = url;
    }

    @Override
    public void run() {
        jsInterface.fragment.showExitDialog(url, msg);
    }
}
