package com.pingan.bank.apps.chenge.util;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字大小
 */
public class TextUtil {

	/**
	 * @param size 以sp为单位
	 */
	public static void setTextSize(TextView textView, float size) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
