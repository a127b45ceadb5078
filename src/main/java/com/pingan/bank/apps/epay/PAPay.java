/*
 * Checks an order with the server before the cashier opens. pay first makes sure PAVolley is set
 * up. It then copies the order into a new map and writes source, sign and appkey over any order
 * keys with the same names. Finally it queues a string request to Common.URL_AppServerAgent, whose
 * success and error listeners both receive the PayBack. The debug and sm2 switches are static, so
 * they apply to every instance.
 */
package com.pingan.bank.apps.epay;

import android.app.Activity;

import com.pingan.bank.apps.chenge.model.SerializableData;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.pingan.bank.libs.pavolley.toolbox.PAStringRequest;

import java.util.HashMap;

/**
 * 收银台入口<br>
 * 由宿主Activity创建并调用{@link #pay(HashMap, PayBack)}，校验通过后打开{@link PayActivity}，
 * 结果以请求码57600回到宿主的onActivityResult
 */
public class PAPay {

	private static boolean debug;
	private static boolean sm2;

	final Activity mContext;
	final String source;
	final String sign;
	final String appKey;

	public PAPay(Activity context, String source, String sign, String appKey) {
		this.mContext = context;
		this.source = source;
		this.sign = sign;
		this.appKey = appKey;
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * 切换测试环境；{@link Common}的地址和公钥在它首次加载时确定，所以要在首次支付之前调用
	 */
	public static void setDebug(boolean isDebug) {
		debug = isDebug;
		Common.isDebug = isDebug;
	}

	public static boolean isSm2() {
		return sm2;
	}

	/**
	 * 密码键盘使用SM2（否则RSA）
	 */
	public static void setSm2(boolean isSm2) {
		sm2 = isSm2;
	}

	/**
	 * 校验并打开收银台
	 *
	 * @param order   orderSign, order, NotifyUrl and the optional ReturnUrl, encode
	 * @param payBack 校验的回调
	 */
	public void pay(HashMap<String, String> order, PayBack payBack) {
		// PAVolley is set up only while it has no cookie store, using the debug flag as it stands
		// at that moment.
		if (PAVolley.getCookieStore() == null) {
			PAVolley.init(mContext, null, isDebug());
		}
		// A null order gives a request that carries only source, sign and appkey, plus a
		// SerializableData holding null.
		HashMap<String, String> params = new HashMap<String, String>();
		if (order != null) {
			params.putAll(order);
		}
		params.put("source", source);
		params.put("sign", sign);
		params.put("appkey", appKey);
		PAVolley.addToRequestQueue(new PAStringRequest(Common.URL_AppServerAgent, params,
				new PAPay$1(this, payBack, new SerializableData(order)), new PAPay$2(this, payBack)));
	}
}
