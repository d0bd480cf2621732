/*
 * Adapts the library's loading callbacks for loadBitmap to ImageLoadingListener, passing each
 * event through unchanged except failures. Those become an int code. The listener may be null, in
 * which case every callback does nothing. A null failReason maps to code 6.
 */
package com.quavelio.common.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 封装加载图片回调
 */
class LoadingCallbackAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ImageLoadingListener listener;
	final ImageLoaderWrapper outer;

	LoadingCallbackAdapter(ImageLoaderWrapper outer,
			final ImageLoadingListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (listener != null) {
			listener.onLoadingStarted(imageUri, view);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (listener != null) {
			int code;
			if (failReason != null) {
				// IO error gives 1, decoding 3, network denied 4, out of memory 5, and any other
				// type 6. Code 2 never comes from this class.
				switch (failReason.getType()) {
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
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (listener != null) {
			listener.onLoadingComplete(imageUri, view, loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (listener != null) {
			listener.onLoadingCancelled(imageUri, view);
		}

	}

}
