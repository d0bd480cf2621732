/*
 * Downloads a single ad creative's image in the background and reports the local file path plus a
 * status code to a callback on the main thread. executeTask starts it. doInBackground delegates to
 * loadImage, which fetches NET-sourced images through a fresh ImageCache2. The resultCode field
 * carries the HTTP or error status from the worker thread to deliverResult.
 */
package com.alnolia.phone.advertisement.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.alnolia.exception.InsufficientStorageException;
import com.alnolia.logging.Log;
import com.alnolia.phone.data.ads.AdInfo.AdCreative;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class AdImageLoadTask extends AsyncTask<AdCreative, Void, String> {

	public static interface ImageLoadCallback {
		void onResult(int resultCode, String path);
	}

	private Context context;
	private ImageLoadCallback callback;
	/**
	 * Stays -1 when no download was attempted, such as an empty URL or a non-NET source; otherwise
	 * it holds the HTTP response code, 204 after an IOException or 507 after a storage failure.
	 */
	private int resultCode = -1;

	public AdImageLoadTask(Context context, ImageLoadCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	protected String doInBackground(AdCreative... params) {

		return loadImage(params);
	}

	protected String loadImage(AdCreative... params) {
		String path = null;
		// Only the first creative is looked at; any further arguments are ignored.
		if (params == null || params[0] == null) {
			return null;
		}
		String url = params[0].imageUrl;
		if (TextUtils.isEmpty(url)) {
			// An empty or null image URL is handed back as is, without touching the cache.
			return url;
		}

		try {

			ImageCache2 cache = new ImageCache2();
			// Only NET creatives are downloaded; any other source keeps its imageUrl as the
			// result, e.g. a non-NET "a.png" yields path "a.png" with resultCode -1.
			switch (params[0].source) {
			case NET:
				File file = cache.download(context, url);
				resultCode = cache.getResponseCode();
				if (file != null) {
					// The reported path is rebuilt from the URL with getCacheFilePath rather than
					// taken from the returned File.
					url = cache.getCacheFilePath(context, url);
				} else {
					url = null;
				}
				break;
			default:
				break;
			}
			path = url;
		} catch (IOException e) {
			// An I/O failure is reported as 204 with a null path, so the callback still fires.
			resultCode = HttpURLConnection.HTTP_NO_CONTENT;
			Log.e(e.toString());

		} catch (InsufficientStorageException e) {
			// HTTP 507 Insufficient Storage
			resultCode = 507;
			Log.e(e.toString());
		}
		return path;
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	protected void deliverResult(String result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onResult(resultCode, result);
		}
	}

	@SuppressLint("InlinedApi")
	public void executeTask(AdCreative data) {

		// On newer platforms the task is placed on the shared thread pool so it can run in
		// parallel with other AsyncTasks instead of queuing behind them.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			super.execute(data);
		} else {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
		}
	}
}
