/*
 * Handles a successful HTTP reply to a ChengE launch check. It syncs cookies and calls
 * processCheck first. It then parses the body as JSON and either reports failedCheck or calls
 * finishCheck and opens ChengEActivity.
 */
package com.pingan.bank.apps.chenge;

import android.content.Intent;

import com.pingan.bank.apps.chenge.model.SerializableData;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import org.json.JSONException;
import org.json.JSONObject;

class ChengE$1 implements Response.Listener<String> {

	private ChengE chengE;
	/**
	 * callback
	 */
	private final PaBack callback;
	/**
	 * data
	 */
	private final SerializableData data;

	ChengE$1(ChengE chengE, PaBack callback, SerializableData data) {
		this.chengE = chengE;
		this.callback = callback;
		this.data = data;
	}

	@Override
	public final void onResponse(String response) {
		// Cookie sync runs before parsing, whatever the body holds, including bodies that are not
		// JSON.
		PAVolley.syncCookies(chengE.mContext);
		VolleyLog.d("Response: %s", response);
		if (callback != null) {
			callback.processCheck();
		}
		try {
			JSONObject jso = new JSONObject(response);
			// This counts as success when retCode is absent or equals "000000", ignoring case. Any
			// other code reports retMsg, or "启动异常" if retMsg is missing.
			if (jso.has("retCode") && !"000000".equalsIgnoreCase(jso.get("retCode").toString())) {
				if (callback != null)
					callback.failedCheck(jso.has("retMsg") ? jso.get("retMsg").toString() : "启动异常");
			} else {
				if (callback != null) {
					callback.finishCheck();
				}
				// Type 512 is what ChengEActivity.processBundle reads to add its first fragment.
				// That activity also needs source and an appSign matching SignUtil.getSign, or it
				// finishes at once with result 4098.
				Intent intent = new Intent(chengE.mContext, ChengEActivity.class);
				intent.putExtra("data", data);
				intent.putExtra("source", chengE.source);
				intent.putExtra("appSign", chengE.appSign);
				intent.putExtra("appKey", chengE.appKey);
				intent.putExtra("type", 512);
				chengE.mContext.startActivityForResult(intent, 256);
			}
		} catch (JSONException e) {
			// A body that is not JSON gets the same fallback message as a missing retMsg.
			if (callback != null) {
				callback.failedCheck("启动异常");
			}
			e.printStackTrace();
		}
	}

}
