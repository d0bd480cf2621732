/*
 * Converts characters: printable ASCII to and from full-width forms, tab, CR and LF removal, and
 * truncation to a width budget where 3-byte UTF-8 chars count double.
 */
package com.quavelio.common.util;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static String toFullWidth(final String str) {
		final char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			if (c[i] < 127) {
				// Adding 65248 (0xFEE0) maps '!'..'~' onto U+FF01..U+FF5E, so 'A' (65) becomes
				// 65313.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	public static String toHalfWidth(final String str) {
		final char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Only U+FF01..U+FF5E are shifted back; other chars pass through unchanged.
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
	
	/** 
	 * 去除字符串中的换行和回车等字符，以便进行搜索 
	 */  
	public static String removeLineBreaks(String str) {  
	    // null and empty strings are returned as given.
	    if (null != str && !"".equals(str)) {  
	        Pattern pattern = Pattern.compile("\\t|\\r|\\n");  
	        Matcher matcher = pattern.matcher(str);  
	        str = matcher.replaceAll("");  
	    }  
	    return str;  
	}
	
	// 按显示宽度截断：3字节的UTF-8字符计为2，其余计为1
	public static String truncateByByteWidth(String strSource, int height)
	{
		int tempCount = 0;
		
		for(int i=0; i<strSource.length(); i++) {
			String oneStr = strSource.substring(i, i+1);
			
			try {
				if (oneStr.getBytes("utf-8").length == 3) {
					tempCount = tempCount + 2;
				} else {
					tempCount = tempCount + 1;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// Cuts before the char that crosses the budget. With height 3, "a中文" counts 1, 3, 5,
			// so the result is "a中".
			if ( tempCount > height) {
				strSource = strSource.substring(0, i);
				break;
			}
		}
		
		return strSource;
	}
}
