/*
 * Turns a Volley failure into a Chinese message for the user. It checks for a timeout, then a
 * connection error, then an HTTP status, and otherwise gives a generic message.
 */
package com.pingan.bank.libs.pavolley.toolbox;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 网络错误的提示文字
 */
public class VolleyErrorHelper {

	public static String getMessage(VolleyError error, Context context) {
		if (error instanceof TimeoutError) {
			return "网络请求超时，请稍后再试";
		}
		if (error instanceof NetworkError) {
			return "网络连接失败，请检查网络";
		}
		// A null error, or one without a response, falls through to the generic text. A 503
		// response gives 服务器繁忙(503)，请稍后再试.
		if (error != null && error.networkResponse != null) {
			return "服务器繁忙(" + error.networkResponse.statusCode + ")，请稍后再试";
		}
		return "网络异常，请稍后再试";
	}
}
