/*
 * Plain holder that ties together the target address, a RequestHeader and optional PostParams for
 * one script request. All fields start null and are filled through setters.
 */
package com.quavelio.ttkankan.webview.Request;

/**
 * A request the page's script asks the app to send: address, headers and, for a POST, the form
 * data.
 */
public class Request {
	// 请求地址
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// 请求头
	private RequestHeader header;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	// POST表单数据
	private PostParams data;

	public PostParams getData() {
		return data;
	}

	public void setData(PostParams data) {
		this.data = data;
	}
}
