/*
 * Error listener for the same pay-check request: it turns the VolleyError into a message using the
 * PAPay context and hands it to payBack's failure callback, if a payBack was given.
 */
package com.pingan.bank.apps.epay;

import com.pingan.bank.libs.pavolley.toolbox.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class PAPay$2 implements Response.ErrorListener {
    private final PayBack payBack;
    private PAPay paPay;

    PAPay$2(PAPay paPay, PayBack payBack) {
        this.paPay = paPay;
        this.payBack = payBack;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (payBack != null) {
            payBack.failedPayCheck(VolleyErrorHelper.getMessage(volleyError, paPay.mContext));
        }
    }
}
