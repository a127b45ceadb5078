/*
 * Toggles the overlay web view on the UI thread when page script calls callOpenWindow. A visible
 * overlay is hidden and blanked. A hidden one is shown and receives a form POST built from the
 * given signature fields.
 */
package com.pingan.bank.apps.epay.fragment;

import android.text.TextUtils;
import android.view.View;

import com.pingan.bank.apps.chenge.util.TextUtil;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

class PayFragment$JavaScriptInterface$7 implements Runnable {
    private PayFragment$JavaScriptInterface jsInterface;
    /**
     * The target of the POST; it must be non-empty for the overlay to open.
     */
    private final String url;
    private final String sign;
    private final String orig;
    private final String returnUrl;
    private final String notifyUrl;

    PayFragment$JavaScriptInterface$7(PayFragment$JavaScriptInterface jsInterface, String url, String sign,
                                      String orig, String returnUrl, String notifyUrl) {
        this.jsInterface = jsInterface;
        this.url = url;
        this.sign = sign;
        this.orig = orig;
        this.returnUrl = returnUrl;
        this.notifyUrl = notifyUrl;
    }

    @Override
    public void run() {
        // A second call while the overlay is shown closes it, whatever the arguments are.
        if (this.jsInterface.fragment.overlayLayout != null && this.jsInterface.fragment.overlayLayout.isShown()) {
            this.jsInterface.fragment.overlayLayout.setVisibility(View.GONE);
            // Blanking clears the previous content, so the next open starts empty.
            this.jsInterface.fragment.overlayWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(this.url) && this.jsInterface.fragment.overlayLayout != null) {
            this.jsInterface.fragment.overlayLayout.setVisibility(View.VISIBLE);
            this.jsInterface.fragment.overlayWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            try {
                // Sends the keys sign, orig, returnurl, NOTIFYURL and encode, in that order and
                // casing. A null returnUrl or notifyUrl becomes an empty value, ending the body
                // with "returnurl=&NOTIFYURL=&encode=UTF-8".
                String body = "sign=" + TextUtil.formValue(this.sign, "UTF-8") + "&orig=" + TextUtil.formValue(this.orig, "UTF-8") + "&returnurl=" + (this.returnUrl == null ? "" : TextUtil.formValue(this.returnUrl, "UTF-8")) + "&NOTIFYURL=" + (this.notifyUrl == null ? "" : TextUtil.formValue(this.notifyUrl, "UTF-8")) + "&encode=" + "UTF-8";
                StringEntity entity = new StringEntity(body, "UTF-8");
                byte[] bytes = EntityUtils.toByteArray(entity);
                // Trimming keeps leading or trailing spaces from script out of postUrl.
                this.jsInterface.fragment.overlayWebView.postUrl(this.url.trim(), bytes);
            } catch (Exception e) {}
        }
    }
}
