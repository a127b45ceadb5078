/*
 * Handles the text response of the pay-check request that PAPay sends. The body is unescaped and
 * &quot; entities are turned into quotes before it is parsed as JSON. Cookies are synced with the
 * PAPay context and payBack is told that processing started. A "status" other than "01" is
 * reported through failedPayCheck. Otherwise finishPayCheck is called and PayActivity is started
 * for a result with the order data, PAPay's source, sign and app key, and TYPE_PAY_INIT.
 */
package com.pingan.bank.apps.epay;

import android.content.Intent;

import com.pingan.bank.apps.chenge.model.SerializableData;
import com.pingan.bank.apps.epay.util.EscapeUtil;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import org.json.JSONException;
import org.json.JSONObject;

class PAPay$1 implements Response.Listener<String> {
    private PAPay paPay;
    private final PayBack payBack;
    private final SerializableData serializableData;

    PAPay$1(PAPay paPay, PayBack payBack, SerializableData data) {
        this.paPay = paPay;
        this.payBack = payBack;
        this.serializableData = data;
    }

    @Override
    public final void onResponse(String response) {
        VolleyLog.d("Response: %s", response);
        String str = EscapeUtil.unescape(response);
        VolleyLog.d("Response: %s", str);
        str = str.replaceAll("&quot;", "\"");
        PAVolley.syncCookies(paPay.mContext);
        VolleyLog.d("Response: %s", str);
        // processPayCheck runs for every response before parsing, so the caller hears of it even
        // when the body later fails to parse.
        if (payBack != null) {
            payBack.processPayCheck();
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // a missing status or status "01" means the payment page may be opened
            if (jsonObject.has("status") && !"01".equalsIgnoreCase(jsonObject.get("status").toString())) {
                if (payBack != null) {
                    // When the server gives no errorMsg, the fixed default text is used instead.
                    payBack.failedPayCheck(jsonObject.has("errorMsg") ? jsonObject.get("errorMsg").toString() : "启动异常");
                }
            } else {
                if (payBack != null) {
                    payBack.finishPayCheck();
                }
                // PayActivity only shows a page if the "sign" extra matches the sign it computes
                // from "source". Otherwise it finishes with Result_Pay_CheckFailed, which comes
                // back under request code CODE_PAY.
                Intent intent = new Intent(paPay.mContext, PayActivity.class);
                intent.putExtra("data", serializableData);
                intent.putExtra("source", paPay.source);
                intent.putExtra("sign", paPay.sign);
                intent.putExtra("appkey", paPay.appKey);
                intent.putExtra("type", Common.TYPE_PAY_INIT);
                paPay.mContext.startActivityForResult(intent, Common.CODE_PAY);
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is reported with the same default text as a failed
            // status without errorMsg.
            if (payBack != null) {
                payBack.failedPayCheck("启动异常");
            }
        }
    }
}
