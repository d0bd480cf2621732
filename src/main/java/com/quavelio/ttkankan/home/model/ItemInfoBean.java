/*
 * Plain data holder for an item's title, URL, image URL and integer type, plus two state
 * constants.
 */
package com.quavelio.ttkankan.home.model;

public class ItemInfoBean {
	
	public String title;
	
	public String url;
	
	public String imageUrl;
	
	public int type;
	
	public static final int STATE_NONE = 0;
	public static final int STATE_ACTIVE = 1;
	
}
