/*
 * Holds a video tag item's title, integer type and TagInfo, plus three type constants for normal,
 * hot and new tags.
 */
package com.quavelio.ttkankan.home.model;

import com.quavelio.ttkankan.player.data.TagInfo;

/**
 * 视频标签item
 * 
 * 
 */
public class VideoTagItem {

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_HOT = 1;
	public static final int TYPE_NEW = 2;
	
	public String title;
	public int type;
	
	public TagInfo tagInfo;
}
