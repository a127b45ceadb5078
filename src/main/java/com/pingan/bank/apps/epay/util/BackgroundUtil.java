/*
 * Builds solid backgrounds with rounded corners for buttons and pages. Both public getters differ
 * only in fill colour and share one private builder.
 */
package com.pingan.bank.apps.epay.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.pingan.bank.apps.chenge.util.DisplayUtil;

/**
 * 页面与按钮的圆角背景
 */
public class BackgroundUtil {

	/** 主按钮，与标题同色 */
	public static GradientDrawable getPrimaryBackground(Context context) {
		return rounded(context, Color.parseColor("#E95606"));
	}

	/** 次按钮，灰色 */
	public static GradientDrawable getSecondaryBackground(Context context) {
		return rounded(context, Color.parseColor("#9E9E9E"));
	}

	private static GradientDrawable rounded(Context context, int color) {
		// Each call returns a new drawable, so changing one view's background leaves the others
		// alone.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// The 4 dp radius goes through DisplayUtil.dpToPx because setCornerRadius takes pixels,
		// not dp.
		drawable.setCornerRadius(DisplayUtil.dpToPx(context, 4));
		return drawable;
	}
}
