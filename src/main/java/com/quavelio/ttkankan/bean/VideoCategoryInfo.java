/*
 * Holds one video category with read-only accessors.
 */
package com.quavelio.ttkankan.bean;

/**
 * 视频分类：名称、简介、视频数、图标地址，以及进入分类页时的筛选项（逗号分隔的可选值）。
 */
public class VideoCategoryInfo {

	/**
	 * No field is assigned anywhere in this class, so any field that is never filled reads as 0 or
	 * null.
	 */
	private int categoryID;
	private String categoryName;
	private String categoryDesc;
	private int categoryCnt;
	private String categoryImg;
	/**
	 * The filter values are kept as raw strings; splitting them on commas is left to the caller.
	 */
	private String orderType;
	private String areaType;
	private String styleType;
	private String yearType;

	public int getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public int getCategoryCnt() {
		return categoryCnt;
	}

	public String getCategoryImg() {
		return categoryImg;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getAreaType() {
		return areaType;
	}

	public String getStyleType() {
		return styleType;
	}

	public String getYearType() {
		return yearType;
	}
}
