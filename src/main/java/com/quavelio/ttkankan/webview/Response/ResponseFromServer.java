/*
 * Holds a parse result as a plain bean: a status where -1 marks failure, a title, a kind and the
 * list of episode videos, each read and written through a getter and setter pair with no checks.
 */
package com.quavelio.ttkankan.webview.Response;

import java.util.ArrayList;

/**
 * The parse result the page's script passes to callback: status (-1 failed), title, kind and the
 * episode files.
 */
public class ResponseFromServer {
	// -1表示失败
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	// 标题
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// 类型
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// 分集视频
	private ArrayList<EpisodeVideo> data;

	public ArrayList<EpisodeVideo> getData() {
		return data;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getData.
	 */
	public void setData(ArrayList<EpisodeVideo> data) {
		this.data = data;
	}
}
