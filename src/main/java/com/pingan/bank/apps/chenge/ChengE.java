package com.pingan.bank.apps.chenge;

import android.app.Activity;

import com.pingan.bank.apps.chenge.model.SerializableData;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.pingan.bank.libs.pavolley.toolbox.PAStringRequest;

import java.util.HashMap;

/**
 * 橙e网入口<br>
 * 由宿主Activity创建并调用{@link #start(HashMap, PaBack)}，校验通过后打开{@link ChengEActivity}，
 * 结果以请求码256回到宿主的onActivityResult
 */
public class ChengE {

	/**
	 * Read by {@link Common} when it first loads, so set it through {@link #setDebug(boolean)} before
	 * the first start.
	 */
	static boolean debug;

	final Activity mContext;
	final String source;
	final String appSign;
	final String appKey;

	public ChengE(Activity context, String source, String appSign, String appKey) {
		this.mContext = context;
		this.source = source;
		this.appSign = appSign;
		this.appKey = appKey;
	}

	/**
	 * 切换测试环境
	 */
	public static void setDebug(boolean isDebug) {
		debug = isDebug;
		Common.isDebug = isDebug;
	}

	/**
	 * 校验并启动橙e网
	 *
	 * @param data     sign, orgvalue, notifyurl, mobile, cstid, cstno and the optional name, gender,
	 *                 certtype, certno, encode
	 * @param callback 校验的回调
	 */
	public void start(HashMap<String, String> data, PaBack callback) {
		if (PAVolley.getCookieStore() == null) {
			PAVolley.init(mContext, null, Common.isDebug);
		}
		SerializableData serializableData = new SerializableData(data);
		HashMap<String, String> params = new HashMap<String, String>();
		if (data != null) {
			params.putAll(data);
		}
		params.put("source", source);
		params.put("appSign", appSign);
		params.put("appKey", appKey);
		PAVolley.addToRequestQueue(new PAStringRequest(Common.Url_Check, params,
				new ChengE$1(this, callback, serializableData), new ChengE$2(this, callback)));
	}
}
