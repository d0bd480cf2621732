/*
 * Forwards the library's callbacks for displayImage to an ImageLoadingListener, mapping failures
 * to the same codes as LoadingCallbackAdapter plus code 2. The listener and failReason are
 * dereferenced without checks, so displayImage creates this class only for a non-null listener.
 */
package com.quavelio.common.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.FileNotFoundException;

/**
 * 封装回调
 */
class LoadingCallbackWrapper implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ImageLoadingListener listener;
	final ImageLoaderWrapper outer;

	LoadingCallbackWrapper(ImageLoaderWrapper outer, ImageLoadingListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		listener.onLoadingStarted(imageUri, view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// An IO error whose cause is a FileNotFoundException gives 2; any other IO cause gives 1.
		if (failReason.getType() == FailReason.FailType.IO_ERROR) {
			if (failReason.getCause() instanceof FileNotFoundException) {
				listener.onLoadingFailed(imageUri, view, 2);
			} else {
				listener.onLoadingFailed(imageUri, view, 1);
			}
		} else if (failReason.getType() == FailReason.FailType.NETWORK_DENIED) {
			listener.onLoadingFailed(imageUri, view, 4);
		} else if (failReason.getType() == FailReason.FailType.DECODING_ERROR) {
			listener.onLoadingFailed(imageUri, view, 3);
		} else if (failReason.getType() == FailReason.FailType.OUT_OF_MEMORY) {
			listener.onLoadingFailed(imageUri, view, 5);
		} else {
			// Every remaining failure type falls to 6.
			listener.onLoadingFailed(imageUri, view, 6);
		}

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		listener.onLoadingComplete(imageUri, view, loadedImage);

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		listener.onLoadingCancelled(imageUri, view);
	}

}
