package com.quavelio.common.image;

import android.view.View;

import com.b.a.b.f.b_2;

/**
 * 封装回调
 */
class ProgressCallbackAdapter implements b_2 {
	final ImageLoadingProgressListener listener;
	final ImageLoaderWrapper outer;

	/**
	 * The listener may be null, as loadBitmap passes it as given; updates are then dropped.
	 */
	ProgressCallbackAdapter(ImageLoaderWrapper outer,
			ImageLoadingProgressListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void a(String imageUri, View view, int current, int total) {
		if (listener != null) {
			listener.onProgressUpdate(imageUri, view, current, total);
		}
	}

}
