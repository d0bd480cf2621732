/*
 * Looks up resources by id through the application-wide context from AppContext.getInstance(), so
 * callers need no Context of their own. Each method is a single delegated call.
 */
package com.quavelio.common.util;

import android.graphics.drawable.Drawable;

import com.quavelio.common.app.AppContext;

/**
 * 获取资源的帮助类。
 * 
 */
public class ResourceUtil {

	public static final String getStringById(int stringId) {
		return AppContext.getInstance().getString(stringId);
	}

	public static final int getColorById(int colorId) {
		return AppContext.getInstance().getResources().getColor(colorId);
	}

	public static final Drawable getDrawableById(int drawableId) {
		return AppContext.getInstance().getResources().getDrawable(drawableId);
	}

	public static final int getDimensionPixelSizeById(int sizeId) {
		// getDimension returns density-scaled pixels as a float, and the cast truncates, so 10.7
		// px becomes 10.
		return (int) AppContext.getInstance().getResources().getDimension(sizeId);
	}
	
	public static final String[] getStringArrayById(int stringArrayId) {
		return AppContext.getInstance().getResources().getStringArray(stringArrayId);
	}
	
	public static final int getIntegerById(int integerId) {
		return AppContext.getInstance().getResources().getInteger(integerId);
	}
}
