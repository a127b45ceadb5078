/*
 * Sends a POST whose body Volley form-encodes from the map given at construction. Its headers come
 * from PAVolley each time Volley asks for them.
 */
package com.pingan.bank.libs.pavolley.toolbox;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pingan.bank.libs.pavolley.PAVolley;

import java.util.Map;

/**
 * A form POST that carries PAVolley's headers.
 */
public class PAStringRequest extends StringRequest {

	private final Map<String, String> params;

	public PAStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		return PAVolley.getHeaders();
	}
}
