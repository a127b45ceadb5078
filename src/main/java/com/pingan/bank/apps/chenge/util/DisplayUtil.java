/*
 * Multiplies dp by the screen density and rounds, e.g. 10 dp at density 1.5 gives 15 px.
 */
package com.pingan.bank.apps.chenge.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

	/**
	 * dp转px，四舍五入
	 */
	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
