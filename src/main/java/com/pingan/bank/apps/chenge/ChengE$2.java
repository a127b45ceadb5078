package com.pingan.bank.apps.chenge;

import com.pingan.bank.libs.pavolley.toolbox.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChengE$2 implements Response.ErrorListener {

	private ChengE chengE;
	/**
	 * callback
	 */
	private final PaBack callback;

	ChengE$2(ChengE chengE, PaBack callback) {
		this.chengE = chengE;
		this.callback = callback;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if (callback != null) {
			// Every network error goes to failedCheck with the message from VolleyErrorHelper.getMessage.
			// Nothing is reported when callback is null.
			callback.failedCheck(VolleyErrorHelper.getMessage(error, chengE.mContext));
		}
	}

}
