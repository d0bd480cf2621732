/*
 * Holds a channel row whose index, title and url are NOT NULL while icon may be null. toString
 * prints the four fields inside one pair of brackets.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

/*
 * 自定义频道信息
 */
public class DefineChannelInfo extends BaseInfo{
	/**
	 * The column is named index, an SQL keyword, so every SQL text using it must quote it, as
	 * createTable does with backquotes.
	 */
	@DbField(isNull = false,type = DataType.INTEGER)
	public int index;

	@DbField(isNull = false,type = DataType.TEXT)
	public String title;

	@DbField(isNull = true,type = DataType.TEXT)
	public String icon;

	@DbField(isNull = false, type = DataType.TEXT)
	public String url;
    
    
    public DefineChannelInfo() {
		super();
	}
    
    @Override
    public String toString() {
        return "["+"index="+index+" title="+title+" icon="+icon+" url="+url+"]";
    }
}
