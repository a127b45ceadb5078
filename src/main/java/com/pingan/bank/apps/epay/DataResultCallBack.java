/*
 * Three overloads send a type together with a Bundle, a plain message or a JSON object, and each
 * returns a Bundle.
 */
package com.pingan.bank.apps.epay;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * 按类型回传数据
 */
public interface DataResultCallBack {
	Bundle callback(int type, Bundle args);

	Bundle callback(int type, String message);

	Bundle callback(int type, JSONObject message);
}
