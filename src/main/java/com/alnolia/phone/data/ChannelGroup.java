/*
 * Wraps a list of Channel entries, exposed through one getter and setter pair.
 */
package com.alnolia.phone.data;

import java.util.List;

/**
 * 返回 Channel列表的实体类
 */
public class ChannelGroup
{
	public List<Channel> channels;

	public List<Channel> getChannels()
	{
		return channels;
	}

	public void setChannels(List<Channel> channels)
	{
		this.channels = channels;
	}

}
