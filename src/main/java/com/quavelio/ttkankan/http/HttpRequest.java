/*
 * Builds and sends a Volley request from an annotated request bean. The constructor reads the URL,
 * response type and method from the bean's HttpReqParam annotation, and execute picks the GET or
 * POST path. Both paths turn the bean's getters into a sorted parameter map, wrap it in a
 * GsonRequest with caching off and a 10-second timeout with one retry, and add it to the shared
 * queue. Results return through the Get or Post response listener to the listener field. cancel
 * needs execute to have run, because only execute creates the Volley request.
 */
package com.quavelio.ttkankan.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.util.RequestUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 网络请求类
 */
public class HttpRequest<T> {

	private final Class<T> responseType;
	private final String url;
	private final Object requestBean;
	private final HttpReqParam.HttpReqMethod method;
	private GsonRequest<T> volleyRequest;
	private String tag;
	final ResponseListener<T> listener;

	
	@SuppressWarnings("unchecked")
	public HttpRequest(Object requestBean, ResponseListener<T> listener) {
		this.listener = listener;
		this.requestBean = requestBean;
		// getAnnotation returns null when the bean class lacks HttpReqParam, so every request bean
		// must carry the annotation.
		HttpReqParam requestParam = requestBean.getClass().getAnnotation(HttpReqParam.class);
		this.url = requestParam.protocal();
		this.responseType = (Class<T>) requestParam.responseType();
		this.method = requestParam.method();
	}

	public void execute() {
		// Any method other than HTTP_GET is sent as POST.
		if (method == HttpReqParam.HttpReqMethod.HTTP_GET) {
			doGet();
		} else {
			doPost();
		}
	}
	/**
	 * Tags the request with the caller's name (BaseActivity and BaseFragment cancel their requests
	 * by it). Before execute the tag is kept and given to the request execute builds.
	 */
	public void deliverResponse(String response) {
		tag = response;
		if (volleyRequest != null) {
			volleyRequest.setTag(response);
		}
	}
	/**
	 * Cancels the request
	 */
	public void cancel() {
		volleyRequest.cancel();
	}
	
	/**
	 * Volley 网络处理，使用Get方式
	 */
	private void doGet() {
		RequestQueue volley = RequestUtils.getRequestQueue();
		//拼接参数请求完整 URL
		TreeMap<String, String> params = buildParams(requestBean);
		// The bean's parameters are appended to the URL by RequestUtils.buildUrl; this path adds
		// no common parameters and no signature.
		String requestUrl = RequestUtils.buildUrl(url, params);
		
		Logger2.debug("loginTest",requestUrl);
		Logger2.debug("lqmx","doGet requestUrl:"+requestUrl);

		GetResponseListener<T> responseListener = new GetResponseListener<T>(this);
		volleyRequest = new GsonRequest<T>(requestUrl, responseType, responseListener, responseListener);
		volleyRequest.setTag(tag);
		volleyRequest.setShouldCache(false);
		// Initial timeout of 10000 ms, one retry and a backoff multiplier of 1.0.
		volleyRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		volley.add(volleyRequest);
	}

	/**
	 * Volley 网络处理，使用Post方式
	 */
	private void doPost() {
		RequestQueue volley = RequestUtils.getRequestQueue();
		String requestUrl = RequestUtils.getFullUrl(url);
		Logger2.debug("lqmx","doPost requestUrl:"+requestUrl);
		//post 参数加上key处理			
		TreeMap<String,String> params = RequestUtils.getCommonParamsTreeMap();
		// Common parameters go in first, so bean fields with the same name replace them.
		params.putAll(buildParams(requestBean));
		
		// Joins the pairs as key=value with & in TreeMap key order and no trailing &, giving the
		// text to sign. Example: {a=1, b=2} gives a=1&b=2.
		StringBuilder enString = new StringBuilder();
		int len = params.size();
		Set<Map.Entry<String,String>> keys = params.entrySet();
		for (Map.Entry<String,String> key : keys) {
			enString.append(key.getKey());
			enString.append("=");
			enString.append(key.getValue());
			if (--len != 0) {
				enString.append("&");
			}
		}
		String sign = RequestUtils.encryptValue(enString.toString());
		// The signature is added after signing, so it is not part of the signed text, and it
		// replaces any bean field named key.
		params.put("key", sign);

		PostResponseListener<T> responseListener = new PostResponseListener<T>(this);
		volleyRequest = new GsonRequest<T>(GsonRequest.Method.POST, requestUrl, responseType, params, responseListener, responseListener);
		volleyRequest.setTag(tag);
		volleyRequest.setShouldCache(false);
		volleyRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		volley.add(volleyRequest);
	}

	/**
	 * 将请求对象解析为<code>TreeMap</code>格式的<code>Key-Value</code> 结构
	 * @param request  请求对象
	 * @return  返回 <code>TreeMap</code> 集合
	 */
	private TreeMap<String, String> buildParams(Object request) {
		// Each field declared on the bean's own class, not its superclasses, is read through its
		// public get<Name> getter. Fields without a getter are logged and skipped, and a null
		// value becomes the string null. Example: a field userId calls getUserId.
		TreeMap<String, String> params = new TreeMap<String, String>();

		Class<? extends Object> cls = request.getClass();

		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			String fieldName = field.getName();
			String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);

			try {
				Method method = cls.getMethod(methodName);
				params.put(fieldName, "" + method.invoke(request));
			} catch (SecurityException | NoSuchMethodException
					| IllegalArgumentException | IllegalAccessException
					| InvocationTargetException e) {
				e.printStackTrace();
			}

		}
		return params;
	}

	/**
	 * Caller's callbacks, which the response listener classes invoke with the parsed response or
	 * the Volley error.
	 */
	public interface ResponseListener<T> {
		public void onSuccess(T response);

		public void onError(VolleyError error);
	}

}
