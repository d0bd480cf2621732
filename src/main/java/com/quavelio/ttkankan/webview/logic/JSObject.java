/*
 * Connects a page's JavaScript to native code in both directions. callback takes the page's final
 * JSON, decodes it with Gson into ResponseFromServer and converts it through ResponseConverter. It
 * then gives either the VideoInfo list or an error text to the optional OnParseListener.
 * HtmlcallJava lets the page run an HTTP request natively and returns a ResponseToServer as JSON.
 * mResponse holds the reply being built and is replaced on each request.
 */
package com.quavelio.ttkankan.webview.logic;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.webview.Request.PostParams;
import com.quavelio.ttkankan.webview.Request.Request;
import com.quavelio.ttkankan.webview.Request.RequestHeader;
import com.quavelio.ttkankan.webview.Response.ResponseFromServer;
import com.quavelio.ttkankan.webview.Response.ResponseToServer;
import com.quavelio.ttkankan.webview.convert.ResponseConverter;
import com.quavelio.ttkankan.webview.logic.inter.JSInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSObject implements JSInterface {

	/**
	 * The page may pass undefined as text, so both entry points reject this string along with
	 * null.
	 */
	private static final String UNDEFINED = "undefined";
	private ResponseToServer mResponse;
	private final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
	private OnParseListener mListener;

	public OnParseListener getListener() {
		return mListener;
	}

	public void setListener(OnParseListener mListener) {
		this.mListener = mListener;
	}


    /**
     * For each callback call exactly one of these runs, and only when a listener is set;
     * doHttpRequest also calls onError on network failures.
     */
    public interface OnParseListener {
        public void onResultReturn(ArrayList<VideoInfo> infos);
        public void onError(String msg);
    }


	@Override
	@JavascriptInterface
	public void callback(String json){

		// Null, empty and the undefined text all stop before parsing, and the error message echoes
		// the raw input.
		if (json==null||json.equals("") || json.equalsIgnoreCase(UNDEFINED)){
			// error
			if (mListener!=null){
				mListener.onError("解析失败："+json);
			}
			return;
		}

        ResponseFromServer response;
        // Malformed JSON becomes a null response, so it takes the same error path as a status of
        // -1.
        try {
            response= gson.fromJson(json,ResponseFromServer.class);
        } catch (JsonParseException e) {
            response = null;
        }

        if (response==null||response.getStatus()==-1){
            // error
            if (mListener!=null){
                mListener.onError("破解失败："+json);
            }
            return;
        }

        ArrayList<VideoInfo> resultList = ResponseConverter.toVideoInfoList(response);
        if (resultList == null || resultList.size()==0) {
            // error
            if (mListener != null) {
                mListener.onError("数据转换失败：" + json);
            }
            return;
        }

        if (mListener != null) {
            mListener.onResultReturn(resultList);
        }

	}

	/**
	 * native 通讯接口
	 */
	@Override
	@JavascriptInterface
	public String HtmlcallJava(String m, String json) {
		Logger2.info("---", "---method "+m+"  json:"+json+"    ");

		String method = m;
		String requestJson = json;

		// State -1 marks missing arguments and -2 unparseable request JSON; both return at once
		// without any network call.
		if (method == null || method.equals(UNDEFINED) || requestJson == null || requestJson.equals(UNDEFINED)) {
			mResponse = new ResponseToServer();
			mResponse.setState(-1);
			mResponse.setMsg("params method or json can't be null or undefined");
			Logger2.info("---", "--- " +gson.toJson(mResponse));
			return gson.toJson(mResponse);
		}

		Request request;
		try {
			request = gson.fromJson(requestJson, Request.class);
		} catch (JsonParseException e) {
			request = null;
		}
		if (request == null) {
			mResponse = new ResponseToServer();
			mResponse.setState(-2);
			mResponse.setMsg("params json is not correct");
			return gson.toJson(mResponse);
		}
		return doHttpRequest(method, request);
	}

	/**
	 * Runs synchronously on the calling thread. On success the state holds the HTTP status; a
	 * malformed URL gives -3 and an I/O failure gives -4, and both failures also call onError.
	 */
	public String doHttpRequest(String m, Request rq) {
		HttpURLConnection urlConnection = null;
		String urlString = rq.getUrl();
		String method = m;
		RequestHeader requestHeader = rq.getHeader();
		mResponse = new ResponseToServer();

		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			// The method name is upper-cased, so the page may send get or post; rq.getHeader()
			// must not be null, because its values are read here.
			urlConnection.setRequestMethod(method.toUpperCase());
			urlConnection.setRequestProperty("user-agent", requestHeader.getUa());
			urlConnection.setRequestProperty("referer", requestHeader.getReferer());
			urlConnection.setRequestProperty("Accept-Charset", "utf-8");
			urlConnection.setRequestProperty("contentType", "utf-8");
			// The POST body joins data, type and ext as they are, such as data=a&type=b&ext=c, and
			// getBytes uses the platform default charset.
			if (method.equalsIgnoreCase("POST")) {
				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				PostParams data = rq.getData();
				StringBuilder sb = new StringBuilder();
				sb.append("data=").append(data.getData());
				sb.append("&type=").append(data.getType());
				sb.append("&ext=").append(data.getExt());
				
				byte[] postByte = sb.toString().getBytes();
				urlConnection.getOutputStream().write(postByte);
				urlConnection.getOutputStream().flush();
			}

			int rsCode = urlConnection.getResponseCode();
			mResponse.setState(rsCode);
			StringBuffer sb = new StringBuffer();
			int len;
			byte[] bytes = new byte[1024];
			// Only a 200 reply has its body read. Other statuses return empty data, the message
			// "request ok" and that status as the state.
			if (rsCode == 200) {
				InputStream inputStream = urlConnection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while ((len = inputStream.read(bytes)) != -1) {
					out.write(bytes, 0, len);
				}
				sb.append(out.toString());
				inputStream.close();
			}
			mResponse.setMsg("request ok");
			Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
			// Round-trips the header map through Gson to get a JsonObject the response can hold.
			mResponse.setHeader( gson.fromJson(gson.toJson(headerFields), JsonObject.class));
			mResponse.setData(sb.toString());
			urlConnection.disconnect();
		} catch (MalformedURLException e) {
			mResponse.setState(-3);
			mResponse.setMsg(e.getMessage());

            if (mListener!=null){
                mListener.onError(e.getMessage());
            }
		} catch (IOException e) {
			mResponse.setState(-4);
			mResponse.setMsg(e.getMessage());
            if (mListener!=null){
                mListener.onError(e.getMessage());
            }
		}

		// On failure the header and data stay unset, and Gson without serializeNulls leaves them
		// out of the JSON.
		String resultJson = gson.toJson(mResponse);
		Logger2.info("---", "---return : " + resultJson);
		return resultJson;
	}

}
