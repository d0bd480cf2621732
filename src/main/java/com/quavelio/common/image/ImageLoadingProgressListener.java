/*
 * Receives loading progress for one uri, as current of total.
 */
package com.quavelio.common.image;

import android.view.View;

/**
 * 封装的加载图片监听
 * 
 */
public interface ImageLoadingProgressListener {
	public void onProgressUpdate(String imageUri, View view, int current, int total);
}
