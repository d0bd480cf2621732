/*
 * Returns 0.56 of the screen width in pixels, truncated: 1080 px gives 604.
 */
package com.quavelio.common.util;

import android.util.DisplayMetrics;

import com.quavelio.common.app.AppContext;

/**
 * 获取屏幕尺寸工具类
 */
public class ScreenSizeUtil {

	public static int getScaledScreenWidth() {
		DisplayMetrics dm = AppContext.getInstance().getResources().getDisplayMetrics();
		return (int) (dm.widthPixels * 0.56);
	}

}
