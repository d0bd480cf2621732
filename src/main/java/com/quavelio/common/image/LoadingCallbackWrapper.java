package com.quavelio.common.image;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.b_2;
import com.b.a.b.f.a_2;

import java.io.FileNotFoundException;

/**
 * 封装回调
 */
class LoadingCallbackWrapper implements a_2 {
	final ImageLoadingListener listener;
	final ImageLoaderWrapper outer;

	/**
	 * Expects a non-null listener; displayImage only builds one when a listener is given.
	 */
	LoadingCallbackWrapper(ImageLoaderWrapper outer, ImageLoadingListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void a(String imageUri, View view) {
		listener.onLoadingStarted(imageUri, view);
	}

	@Override
	public void a(String imageUri, View view, b_2 failReason) {
		// Assumes a non-null failReason. Uses the same codes as LoadingCallbackAdapter, but an IO
		// error caused by FileNotFoundException gets code 2.
		if (failReason.a() == b_2.a_2.IO_ERROR) {
			if (failReason.b() instanceof FileNotFoundException) {
				listener.onLoadingFailed(imageUri, view, 2);
			} else {
				listener.onLoadingFailed(imageUri, view, 1);
			}
		} else if (failReason.a() == b_2.a_2.NETWORK_DENIED) {
			listener.onLoadingFailed(imageUri, view, 4);
		} else if (failReason.a() == b_2.a_2.DECODING_ERROR) {
			listener.onLoadingFailed(imageUri, view, 3);
		} else if (failReason.a() == b_2.a_2.OUT_OF_MEMORY) {
			listener.onLoadingFailed(imageUri, view, 5);
		} else {
			listener.onLoadingFailed(imageUri, view, 6);
		}

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		listener.onLoadingComplete(imageUri, view, loadedImage);

	}

	@Override
	public void b(String imageUri, View view) {
		listener.onLoadingCancelled(imageUri, view);
	}

}
