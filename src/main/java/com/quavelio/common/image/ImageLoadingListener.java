/*
 * Callbacks for one image load; failures arrive as int codes 1–6 set by the callback adapters in
 * place of the library's FailReason.
 */
package com.quavelio.common.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 封装的加载图片监听
 * 
 */
public interface ImageLoadingListener {
	public void onLoadingStarted(String imageUri, View view);
	public void onLoadingFailed(String imageUri, View view, int failCode);
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
	public void onLoadingCancelled(String imageUri, View view);
}
