/*
 * Plain holder of three strings with getters and setters. Nothing is checked or defaulted, so
 * unset fields stay null.
 */
package com.quavelio.ttkankan.webview.Request;

/**
 * Form fields of a script POST request, sent as data, type and ext.
 */
public class PostParams {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	private String ext;

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
