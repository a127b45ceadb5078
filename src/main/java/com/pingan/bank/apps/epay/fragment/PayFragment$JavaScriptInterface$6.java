/*
 * Turns the page's pay-result JSON into the activity's result and the result screen. It keeps the
 * raw string under Common.PAY_RESULT_BACK. It then sends TYPE_PAY_RESULT with a PayResult through
 * switchFragment. Both steps happen only after the string parses, so invalid JSON leaves the
 * result and the screen as they were.
 */
package com.pingan.bank.apps.epay.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyLog;
import com.pingan.bank.apps.epay.Common;
import com.pingan.bank.apps.epay.model.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

class PayFragment$JavaScriptInterface$6 implements Runnable {
    private PayFragment$JavaScriptInterface jsInterface;
    private final String msg;

    PayFragment$JavaScriptInterface$6(PayFragment$JavaScriptInterface jsInterface, String msg) {
        this.jsInterface = jsInterface;
        this.msg = msg;
    }

    @Override
    public void run() {
        PayFragment fragment = jsInterface.fragment;
        try {
            JSONObject json = new JSONObject(msg);
            PayResult payResult = new PayResult(json.optString(Common.STATUS), json.optString(Common.ERROR_MSG));
            Intent intent = new Intent();
            intent.putExtra(Common.PAY_RESULT_BACK, msg);
            // A status equal to Common.STATUS_SUCCESS, ignoring case, gives Result_Pay_OK; any
            // other status gives Result_Pay_Failed.
            fragment.getActivity().setResult(Common.STATUS_SUCCESS.equalsIgnoreCase(payResult.getStatus())
                    ? Common.Result_Pay_OK : Common.Result_Pay_Failed, intent);
            Bundle bundle = new Bundle();
            bundle.putInt(Common.TYPE, Common.TYPE_PAY_RESULT);
            bundle.putSerializable(Common.PAYRESULT, payResult);
            fragment.callback.switchFragment(bundle);
        } catch (JSONException e) {
            // Only logged, so the host gets no result from this message and the screen does not
            // change.
            VolleyLog.e("Result Error: %s", e.getMessage());
        }
    }
}
