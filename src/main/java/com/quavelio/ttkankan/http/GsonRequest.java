/*
 * Volley request that decodes the reply body with a shared Gson instance into responseType and
 * hands the result to the listener. One constructor makes a GET with no parameters; the other
 * takes any method and a form map. Volley reads the form through getParams, decodes through
 * parseNetworkResponse, and passes the result to deliverResponse.
 */
package com.quavelio.ttkankan.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Volley request whose JSON reply is parsed with Gson into the given response type (a class, or
 * a generic type such as ResultData&lt;X&gt;).
 */
public class GsonRequest<T> extends Request<T> {

	/**
	 * One Gson instance serves every request; Gson is thread-safe.
	 */
	private static final Gson GSON = new Gson();

	private final Type responseType;
	private final Map<String, String> params;
	private final Response.Listener<T> listener;

	/** GET request */
	public GsonRequest(String url, Type responseType,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, responseType, null, listener, errorListener);
	}

	/** request with form parameters (POST) */
	public GsonRequest(int method, String url, Type responseType,
			Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.responseType = responseType;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// This is null for the GET constructor, and Volley then sends no form body.
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, with UTF-8 used when the header
			// names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// An empty body makes fromJson return null, and that null is still delivered as a
			// success.
			T result = GSON.fromJson(json, responseType);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both an unknown charset name and malformed JSON become a ParseError, which Volley
			// routes to the error listener.
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// With a null listener, the result is dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
