package com.quavelio.common.image;

import android.view.View;

import com.b.a.b.f.b_2;

/**
 * 封装回调
 */
class ProgressCallbackWrapper implements b_2 {
	final ImageLoadingProgressListener listener;
	final ImageLoaderWrapper outer;

	/**
	 * Expects a non-null listener; displayImage only builds one for a non-null progress listener.
	 */
	ProgressCallbackWrapper(ImageLoaderWrapper outer,
			ImageLoadingProgressListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void a(String imageUri, View view, int current, int total) {
		listener.onProgressUpdate(imageUri, view, current, total);
	}

}
