/*
 * Passes the library's progress updates to an ImageLoadingProgressListener for displayImage.
 * displayImage creates this class only for a non-null listener, so no null check is made here.
 */
package com.quavelio.common.image;

import android.view.View;

/**
 * 封装回调
 */
class ProgressCallbackWrapper implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
	final ImageLoadingProgressListener listener;
	final ImageLoaderWrapper outer;

	ProgressCallbackWrapper(ImageLoaderWrapper outer,
			ImageLoadingProgressListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		listener.onProgressUpdate(imageUri, view, current, total);
	}

}
