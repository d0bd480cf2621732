/*
 * Carries a reply as a plain bean: an HTTP status that is negative for a local failure, a message,
 * the response headers as a Gson JsonObject and the body as text; setters store values unchanged
 * and nothing here validates them.
 */
package com.quavelio.ttkankan.webview.Response;

import com.google.gson.JsonObject;

/**
 * What the app hands back to the page's script for a request: HTTP status (negative for a local
 * failure), message, response headers and body.
 */
public class ResponseToServer {
	// HTTP状态码，本地错误为负数
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	// 响应头
	private JsonObject header;

	public JsonObject getHeader() {
		return header;
	}

	public void setHeader(JsonObject header) {
		this.header = header;
	}

	// 响应内容
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
