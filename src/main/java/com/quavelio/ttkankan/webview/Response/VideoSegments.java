/*
 * Describes one segment of an episode as a plain bean: its source address and its length in
 * seconds, kept as a float.
 */
package com.quavelio.ttkankan.webview.Response;

/**
 * One segment of an episode file: its address and length.
 */
public class VideoSegments {
	// 分片地址
	private String src;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	// 分片时长（秒）
	private float seconds;

	public float getSeconds() {
		return seconds;
	}

	public void setSeconds(float seconds) {
		this.seconds = seconds;
	}
}
