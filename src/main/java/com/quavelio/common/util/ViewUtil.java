/*
 * Wraps View, TextView and RelativeLayout calls that depend on the API level, choosing at run time
 * between the newer method and an older equivalent, or a fallback value.
 */
package com.quavelio.common.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 控件设置的帮助类，提供兼容不同版本的属性设置。
 * 
 */
public class ViewUtil {

	/**
	 * 设置view的背景图，并兼容不同的api版本。
	 */
	@SuppressLint("NewApi")
	public static final void setBackgroundCompat(View view, Drawable drawable) {
		// setBackground exists from API 16; older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 设置背景图片.
	 */
	public static final void setBackgroundBitmap(View view, Bitmap bitmap) {
		if (view != null) {
			setBackgroundCompat(view, new BitmapDrawable(bitmap));
		}
	}

	/**
	 * 设置视图的alpha值，并兼容不同的api版本。
	 */
	public static final void setAlphaCompat(View view, float alpha) {
		// Below this level the call does nothing, and the alpha is left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			view.setAlpha(alpha);
		}
	}

	/**
	 * 获取MaxLines属性，用于不同api兼容。
	 * 
	 * @param defaultValue
	 *            returned when getMaxLines is not available.
	 */
	@SuppressLint("NewApi")
	public static final int getMaxLinesCompat(TextView view, int defaultValue) {
		try {
			// getMethod throws instead of returning null, so a missing method keeps defaultValue
			// through the catch.
			if (TextView.class.getMethod("getMaxLines") != null) {
				defaultValue = view.getMaxLines();
			}
		} catch (NoSuchMethodException e) {

		}

		return defaultValue;
	}

	/**
	 * 移除组件的一个布局规则，用作api兼容。
	 */
	@SuppressLint("NewApi")
	public static final void removeRuleCompat(RelativeLayout.LayoutParams viewLayout,
			int viewId) {
		// removeRule exists from API 17. Before that, addRule with 0 clears the rule.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			viewLayout.removeRule(viewId);
		} else {
			viewLayout.addRule(viewId, 0);
		}
	}
}
