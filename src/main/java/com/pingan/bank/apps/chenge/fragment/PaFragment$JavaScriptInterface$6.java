/*
 * Turns the page's result JSON into both the activity's result and a result screen. It keeps the
 * raw string as the pa_result_data_back extra, then sends type 514 with a PaResult through the
 * CallBack. If the string is not valid JSON, it only logs, so neither the result nor the screen
 * changes.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyLog;
import com.pingan.bank.apps.chenge.model.PaResult;

import org.json.JSONException;
import org.json.JSONObject;

class PaFragment$JavaScriptInterface$6 implements Runnable {
	private PaFragment$JavaScriptInterface jsInterface;
	private final String extra;

	PaFragment$JavaScriptInterface$6(PaFragment$JavaScriptInterface jsInterface, String extra) {
		this.jsInterface = jsInterface;
		this.extra = extra;
	}

	@Override
	public void run() {
		PaFragment fragment = this.jsInterface.fragment;
		try {
			// The page's result: {"status": "01" success or "02" failure, "msg": the reason}.
			JSONObject json = new JSONObject(this.extra);
			// A missing status reads as an empty string, which is not "01", so the result code is
			// 4097.
			PaResult result = new PaResult(json.optString("status"), json.optString("msg"));
			Intent intent = new Intent();
			intent.putExtra("pa_result_data_back", this.extra);
			// A status of "01" gives 4101; any other value gives 4097.
			fragment.getActivity().setResult("01".equalsIgnoreCase(result.getStatus()) ? 4101 : 4097, intent);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 514);
			bundle.putSerializable("pa_result_data", result);
			fragment.callBack.processBundle(bundle);
		} catch (JSONException e) {
			VolleyLog.e("Result Error: %s", e.getMessage());
		}
	}
}
