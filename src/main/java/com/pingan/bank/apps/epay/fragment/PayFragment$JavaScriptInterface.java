/*
 * Bridges page script and the fragment. PayFragment registers a separate instance under the name
 * "android" on each of its two web views. Every method is invoked on a web view background thread,
 * so it hands its work to the UI thread through a Runnable.
 */
package com.pingan.bank.apps.epay.fragment;

import android.webkit.JavascriptInterface;

class PayFragment$JavaScriptInterface {
    /**
     * Package-visible so the posted Runnables can reach the fragment's views and fields.
     */
    PayFragment fragment;

    PayFragment$JavaScriptInterface(PayFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void callClose() {
        fragment.getActivity().runOnUiThread(new PayFragment$JavaScriptInterface$4(this));
    }

    @JavascriptInterface
    public void callClose(String msg) {
        fragment.getActivity().runOnUiThread(new PayFragment$JavaScriptInterface$6(this, msg));
    }

    @JavascriptInterface
    public void callClose(String msg, String url) {
        fragment.getActivity().runOnUiThread(new PayFragment$JavaScriptInterface$5(this, msg, url));
    }

    @JavascriptInterface
    public void callNormal() {
        fragment.getActivity().runOnUiThread(new PayFragment$JavaScriptInterface$3(this));
    }

    @JavascriptInterface
    public void callOpenWindow(String orig, String sign, String url, String returnUrl, String notifyUrl) {
        // The argument order is changed for the Runnable: url comes first, then sign and orig.
        fragment.getActivity().runOnUiThread(new PayFragment$JavaScriptInterface$7(this, url, sign, orig, returnUrl, notifyUrl));
    }

    @JavascriptInterface
    public void callPwdKeyboard(String pinArg, String pinCallback, String timestamp, String showMode) {
        // The PIN request fields are written directly on the calling thread before anything is
        // posted. PayFragment$1 reads them when the keyboard closes.
        fragment.pinArg = pinArg;
        fragment.pinCallback = pinCallback;
        fragment.pinTimestamp = timestamp;
        fragment.getActivity().runOnUiThread(new PayFragment$JavaScriptInterface$1(this));
        // Posted through the fragment's Handler rather than runOnUiThread. That Handler runs on
        // the looper of the thread that built the fragment.
        fragment.handler.post(new PayFragment$JavaScriptInterface$2(this, showMode));
    }
}
