/*
 * Builds a multipart body from the signed common parameters plus one image part, posts it to
 * UPLOAD_IMAGE through a shared OkHttpClient, and decodes the reply as ResultData<String>. OkHttp
 * answers on its own threads, so every outcome is posted through MAIN before the listener is
 * called.
 */
package com.quavelio.ttkankan.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.bean.ResultData;
import com.quavelio.ttkankan.http.util.RequestUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Uploads an image file as multipart/form-data (part "file", plus the common parameters and
 * signature) and hands back the address the server stored it under. Callbacks run on the main
 * thread.
 */
public class PostUploadHelper {

	/** 上传图片的接口 */
	public static final String UPLOAD_IMAGE = "celebrate/uploadImage";

	/** code passed to onUploadFail when no reply arrived or it could not be read */
	public static final int ERROR_NETWORK = -1;

	/**
	 * A single client is shared by all uploads, so its connections and threads are reused.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public interface PostUploadListener {
		/** url: 服务器上图片的地址 */
		void onUploadSuccess(String url);

		/** code: 服务器返回的 code，或 ERROR_NETWORK */
		void onUploadFail(int code);
	}

	private PostUploadHelper() {
	}

	public static void upload(String fileName, String path, final PostUploadListener listener) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		// signParams receives an empty map, so the signature covers only the common parameters and
		// not the file part added after it.
		for (Map.Entry<String, String> entry : RequestUtils.signParams(new HashMap<String, String>()).entrySet()) {
			body.addFormDataPart(entry.getKey(), entry.getValue());
		}
		// The part is always labelled image/jpeg, and fileName is the name sent to the server. The
		// file is read from path when the body is written.
		body.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("image/jpeg"), new File(path)));
		okhttp3.Request request = new okhttp3.Request.Builder()
				.url(RequestUtils.getFullUrl(UPLOAD_IMAGE))
				.post(body.build())
				.build();
		CLIENT.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Logger2.error("PostUploadHelper", "upload failed: " + e.getMessage());
				fail(listener, ERROR_NETWORK);
			}

			@Override
			public void onResponse(Call call, okhttp3.Response response) throws IOException {
				// The body is read in full into a string before the response is closed.
				ResponseBody responseBody = response.body();
				String json = responseBody != null ? responseBody.string() : null;
				response.close();
				ResultData<String> result = null;
				try {
					result = new Gson().fromJson(json, new TypeToken<ResultData<String>>() {
					}.getType());
				} catch (JsonSyntaxException e) {
					Logger2.error("PostUploadHelper", "bad reply: " + json);
				}
				// The HTTP status is never checked. No body, an unparsable or empty reply, or a
				// reply without a code all map to ERROR_NETWORK.
				if (result == null || result.code == null) {
					fail(listener, ERROR_NETWORK);
				} else if (result.code != 0 || result.data == null) {
					fail(listener, result.code);
				} else {
					final String url = result.data;
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							listener.onUploadSuccess(url);
						}
					});
				}
			}
		});
	}

	/**
	 * Posts the failure to the main thread, matching the success path.
	 */
	private static void fail(final PostUploadListener listener, final int code) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onUploadFail(code);
			}
		});
	}
}
