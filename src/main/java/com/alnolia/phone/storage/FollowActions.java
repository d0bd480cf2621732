/*
 * Holds one action string for refreshing follow status.
 */
package com.alnolia.phone.storage;

public class FollowActions
{
	/** 刷新当前正在追剧列表的内容 */
	public static final String ACTION_REFRESH_FOLLOW_STATUS = "refresh_follow_status";
}
