/*
 * Receives the PIN keyboard's close event and passes the entered ciphertext to the page's
 * JavaScript callback. It reads the callback name, argument and timestamp that
 * PayFragment$JavaScriptInterface stored on the fragment, then sends them to whichever web view is
 * currently on top.
 */
package com.pingan.bank.apps.epay.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pingan.bank.apps.chenge.widget.AdvancedWebView;
import com.pingan.bank.apps.epay.PAPay;
import com.pingan.bank.apps.epay.receiver.SAKbdReceiver;
import com.android.volley.VolleyLog;

class PayFragment$1 implements SAKbdReceiver.OnCloseListener {
    private PayFragment fragment;

    PayFragment$1(PayFragment fragment) {
        this.fragment = fragment;
    }

    // 密码键盘关闭后把密文回传给当前显示的页面
    @Override
    @SuppressLint({"NewApi"})
    public final void onClose() {
        // Close events do nothing until a pin input is attached to the fragment. The timestamp
        // saved by callPwdKeyboard is what getPinValue receives.
        if(fragment.pinInput != null) {
            VolleyLog.d("%s", "Timestamp: " + fragment.pinTimestamp);
            String pinValue = fragment.pinInput.getPinValue(fragment.pinTimestamp);
            if(!TextUtils.isEmpty(pinValue)) {
                // When PAPay.isSm2() is true the value gets the fixed prefix "CN-S", so "abc" is
                // sent as "CN-Sabc".
                if(PAPay.isSm2())
                    pinValue = "CN-S" + pinValue;
                AdvancedWebView targetView = fragment.webView;
                String scriptInfo;
                // The overlay web view gets the call while its layout is shown; otherwise the main
                // web view does. The two branches differ only in that target.
                if(fragment.overlayLayout != null && fragment.overlayLayout.isShown()) {
                    scriptInfo = "****javascript:" + fragment.pinCallback + "('" + fragment.pinArg + "', '" + pinValue + "', '" + fragment.pinInput.getLength() + "')";
                    VolleyLog.d("%s", scriptInfo);
                    targetView = fragment.overlayWebView;
                } else {
                    scriptInfo = "****javascript:" + fragment.pinCallback + "('" + fragment.pinArg + "', '" + pinValue + "', '" + fragment.pinInput.getLength() + "')";
                    VolleyLog.d("%s", scriptInfo);
                }
                // Runs pinCallback('pinArg', 'value', 'length') in the chosen view. For example,
                // callback pay, arg a1, value x and length 6 give javascript:pay('a1', 'x', '6').
                targetView.loadUrl("javascript:" + fragment.pinCallback + "('" + fragment.pinArg + "', '" + pinValue + "', '" + fragment.pinInput.getLength() + "')");
                return;
            }
            // An empty ciphertext sends nothing to the page and only logs an error.
            VolleyLog.e("****javascript:\u5BC6\u6587\u4E3A\u7A7A");
        }
    }
}
