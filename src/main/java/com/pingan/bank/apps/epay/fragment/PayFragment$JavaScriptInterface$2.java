/*
 * Configures the current secure field as the page asked and gives it focus. It reads
 * fragment.pinInput only when it runs, so it acts on whatever field was put in place last; if it
 * runs before the replacement, it sets up the old field.
 */
package com.pingan.bank.apps.epay.fragment;

import com.pingan.bank.apps.epay.util.SAEditTextUtils;

class PayFragment$JavaScriptInterface$2 implements Runnable {
    private PayFragment$JavaScriptInterface jsInterface;
    private final String showMode;

    PayFragment$JavaScriptInterface$2(PayFragment$JavaScriptInterface jsInterface, String showMode) {
        this.jsInterface = jsInterface;
        this.showMode = showMode;
    }

    @Override
    public void run() {
        PayFragment fragment = jsInterface.fragment;
        // "1" asks for the six-digit payment PIN, anything else for the password.
        if ("1".equals(showMode)) {
            SAEditTextUtils.initPinEditText(fragment.pinInput);
        } else {
            SAEditTextUtils.initPasswordEditText(fragment.pinInput);
        }
        fragment.pinInput.requestFocus();
    }
}
