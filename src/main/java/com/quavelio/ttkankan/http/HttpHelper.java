/*
 * Turns a request bean into a Volley request. execute reads the class's HttpReqParam, collects the
 * non-null getter values, and picks the reply type. It then builds either a POST whose form fields
 * pass through RequestUtils.signParams or a GET whose URL comes from buildUrl, and queues it with
 * caching off. Failures are only logged, so the listener hears about successes alone.
 */
package com.quavelio.ttkankan.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.util.RequestUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request bean (annotated with {@link HttpReqParam}) through the shared Volley queue and
 * parses the reply into the listener's own type argument, so generic replies such as
 * ResultData&lt;X&gt; keep their data type. POST parameters carry the common parameters and the
 * signature; GET goes through {@link RequestUtils#buildUrl}.
 */
public class HttpHelper<T> {

	/**
	 * Shared by every request; a failure is logged here and reported nowhere else.
	 */
	private static final Response.ErrorListener LOG_ERROR = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Logger2.error("HttpHelper", "request failed: " + error.getMessage());
		}
	};

	private final Object requestBean;
	private final Response.Listener<T> listener;

	/**
	 * The listener must be a class that names its type argument, e.g. an anonymous
	 * Response.Listener&lt;ResultData&lt;X&gt;&gt;.
	 */
	public HttpHelper(Object requestBean, Response.Listener<T> listener) {
		this.requestBean = requestBean;
		this.listener = listener;
	}

	public void execute() {
		// The bean's class must carry HttpReqParam, because param is used below without a null
		// check.
		HttpReqParam param = requestBean.getClass().getAnnotation(HttpReqParam.class);
		Map<String, String> params = readParams(requestBean);
		// The reply type is settled before the request is built, since GsonRequest needs it to
		// decode.
		Type type = responseType(listener, param.responseType());
		Request<T> request;
		if (param.method() == HttpReqParam.HttpReqMethod.HTTP_POST) {
			// Only the POST path adds the common parameters and the signature. The GET path passes
			// the raw params to buildUrl.
			Map<String, String> body = RequestUtils.signParams(params);
			request = new GsonRequest<T>(Request.Method.POST, RequestUtils.getFullUrl(param.protocal()), type, body,
					listener, LOG_ERROR);
		} else {
			request = new GsonRequest<T>(RequestUtils.buildUrl(param.protocal(), params), type, listener, LOG_ERROR);
		}
		// Replies are neither stored in nor served from Volley's cache.
		request.setShouldCache(false);
		// Uses RequestUtils' timeout, one retry, and a backoff multiplier of 1.0. Volley grows the
		// timeout by timeout × multiplier, so the single retry waits twice as long as the first
		// try.
		request.setRetryPolicy(new DefaultRetryPolicy(RequestUtils.DEFAULT_TIMEOUT, 1, 1.0f));
		RequestUtils.getRequestQueue().add(request);
	}

	/**
	 * Bean fields read through their getters, e.g. field "name" through getName(); a null value
	 * is left out.
	 */
	private static Map<String, String> readParams(Object bean) {
		// Only fields declared on the bean's own class are read, not inherited ones. getMethod
		// finds only public getters, and a field without one is logged and skipped. For example,
		// loginUserID is read through getLoginUserID and sent under the name loginUserID.
		Map<String, String> params = new HashMap<String, String>();
		Class<?> cls = bean.getClass();
		for (Field field : cls.getDeclaredFields()) {
			String name = field.getName();
			try {
				Method getter = cls.getMethod("get" + name.substring(0, 1).toUpperCase() + name.substring(1));
				Object value = getter.invoke(bean);
				if (value != null) {
					// String.valueOf is used, so an int field that was never set still goes out as
					// "0"; only null references are left out.
					params.put(name, String.valueOf(value));
				}
			} catch (Exception e) {
				Logger2.w("HttpHelper", "no getter for " + name);
			}
		}
		return params;
	}

	/**
	 * The type argument the listener's class gives Response.Listener, or the annotation's class.
	 */
	private static Type responseType(Object listener, Class<?> fallback) {
		// Only interfaces the listener's class implements directly are examined. An anonymous new
		// Response.Listener<ResultData<X>>() yields ResultData<X>. A lambda, or a class that
		// inherits the interface, finds nothing and falls back to the annotation's class, which
		// carries no generic argument.
		for (Type t : listener.getClass().getGenericInterfaces()) {
			if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Response.Listener.class) {
				return ((ParameterizedType) t).getActualTypeArguments()[0];
			}
		}
		return fallback;
	}
}
