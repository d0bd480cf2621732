/*
 * Plain entity for one channel, filled from JSON by Gson through the SerializedName keys and read
 * or changed through its getters and setters.
 */
package com.alnolia.phone.data;

/**
 * 返回 Channel 的实体类
 */
public class Channel
{
	@com.google.gson.annotations.SerializedName("index")
	public int index;
	@com.google.gson.annotations.SerializedName("title")
	public String title;
	@com.google.gson.annotations.SerializedName("icon")
	public String icon;
	@com.google.gson.annotations.SerializedName("url")
	public String url;
	
	/**
	 * With no annotation, Gson still matches this field by its own name, selected.
	 */
	public boolean selected;

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	@Override
	public String toString()
	{
		// Builds a debug line such as [index + 2 title News icon n.png url u] from the four JSON
		// fields, leaving out selected.
		return "[index + " + index +" title " + title + " icon " + icon + " url " 
				+ url + "]";
	}
	
}
