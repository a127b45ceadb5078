/*
 * Fetches an installed package together with its signatures and hashes the bytes of the first
 * certificate through MD5Util, giving 32 hex characters. An unknown package, or one with no
 * signatures, yields null instead of an exception.
 */
package com.pingan.bank.apps.chenge.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用签名
 */
public class SignUtil {

	/**
	 * @param context     上下文
	 * @param packageName 已安装应用的包名
	 * @return 该应用第一个签名证书的MD5（十六进制），没有时为null
	 */
	@SuppressWarnings("deprecation")
	public static String getSign(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (info.signatures != null && info.signatures.length > 0) {
				return MD5Util.md5(info.signatures[0].toByteArray());
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not installed
		}
		return null;
	}
}
