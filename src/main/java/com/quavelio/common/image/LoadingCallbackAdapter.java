package com.quavelio.common.image;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.b_2;
import com.b.a.b.f.a_2;

/**
 * 封装加载图片回调
 */
class LoadingCallbackAdapter implements a_2 {
	final ImageLoadingListener listener;
	final ImageLoaderWrapper outer;

	/**
	 * The listener may be null because loadBitmap passes it through unchanged; every callback
	 * checks it.
	 */
	LoadingCallbackAdapter(ImageLoaderWrapper outer,
			final ImageLoadingListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void a(String imageUri, View view) {
		if (listener != null) {
			listener.onLoadingStarted(imageUri, view);
		}
	}

	@Override
	public void a(String imageUri, View view, b_2 failReason) {
		// Fail codes: 1 IO, 3 decoding, 4 network denied, 5 out of memory, 6 anything else or a
		// null reason. Code 2 is never sent from here.
		if (listener != null) {
			int code;
			if (failReason != null) {
				switch (failReason.a()) {
				case IO_ERROR:
					code = 1;
					break;
				case DECODING_ERROR:
					code = 3;
					break;
				case NETWORK_DENIED:
					code = 4;
					break;
				case OUT_OF_MEMORY:
					code = 5;
					break;
				default:
					code = 6;
					break;
				}
			} else {
				code = 6;
			}
			listener.onLoadingFailed(imageUri, view, code);
		}
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if (listener != null) {
			listener.onLoadingComplete(imageUri, view, loadedImage);
		}
	}

	@Override
	public void b(String imageUri, View view) {
		if (listener != null) {
			listener.onLoadingCancelled(imageUri, view);
		}

	}

}
