package com.pingan.bank.apps.chenge.util;

import android.util.TypedValue;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 文字大小与表单值编码
 */
public class TextUtil {

	/**
	 * @param size 以sp为单位
	 */
	public static void setTextSize(TextView textView, float size) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * The value URL-encoded in the form's charset. An unsupported charset fails later, where the
	 * form becomes bytes, so the value is then left as it is.
	 */
	public static String formValue(String value, String charset) {
		try {
			return URLEncoder.encode(value, charset);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
