package com.quavelio.ttkankan.home.model;

/**
 * 标签添加事件
 * 
 * 
 */
public class TagAddedEvent {
	public String tagName; // 标签名称
	/**
	 * Filled from the add-tag response data. tagName holds the submitted text.
	 */
	public String tagId;   // 标签ID
}
