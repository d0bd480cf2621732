/*
 * Passes the library's progress updates to an optional ImageLoadingProgressListener. loadBitmap
 * creates this class even without a listener, so the null check turns updates into no-ops.
 */
package com.quavelio.common.image;

import android.view.View;

/**
 * 封装回调
 */
class ProgressCallbackAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
	final ImageLoadingProgressListener listener;
	final ImageLoaderWrapper outer;

	ProgressCallbackAdapter(ImageLoaderWrapper outer,
			ImageLoadingProgressListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		if (listener != null) {
			listener.onProgressUpdate(imageUri, view, current, total);
		}
	}

}
