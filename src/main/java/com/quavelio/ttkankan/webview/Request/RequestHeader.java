/*
 * Plain holder of two header strings, the user agent and the referer, each null until set.
 */
package com.quavelio.ttkankan.webview.Request;

/**
 * Headers of a script request.
 */
public class RequestHeader {
	// User-Agent
	private String ua;

	public String getUa() {
		return ua;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	// Referer
	private String referer;

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}
}
