/*
 * Provides string measures (display width and line count), an ASCII letter check, and an uppercase
 * initial taken from PinyinHelper's output.
 */
package com.quavelio.common.util;

import android.text.TextUtils;

/**
 * 字符串操作工具类。
 */
public class StringUtil2 {

	/**
	 * 计算字符串所占显示位置长度（半角字符按半个计算，全角字符按一个计算）
	 * @param str
	 * @return
	 */
	public static int getDisplayLength(String str) {
		int length = 0;
		if (str != null) {
			char[] charArray = str.toCharArray();
			int j = 0;
			int i = 0;
			for (i = 0; i < charArray.length; i++) {
				// Casting through byte and back leaves only chars 0–127 unchanged, so those count
				// as half width and every other char counts as full width.
				if ((char) (byte) charArray[i] != charArray[i]) {
					j++;
				} else {
					length++;
				}
			}
			// Half-width chars are rounded up to whole positions: "ab中" gives 2/2+1 = 2, and "abc"
			// gives 3/2+0+1 = 2.
			if (length % 2 == 0) {
				length = length / 2 + j;
			} else {
				length = length / 2 + j + 1;
			}

		}
		return length;
	}
	
	 /**
     * 计算字符串的行数
     * @param str
     * @return int
     */
    public static int countLines(String str) {
        int line = 0;
        // The count is newlines plus one, so an empty string counts as 1 line and null counts as
        // 0.
        if (str != null) {
            char[] strArr = str.toCharArray();
            int length = strArr.length;
            for (int i = 0; i < length; i++) {
                if (strArr[i] == '\n') {
                    line++;
                }
            }
        //最后一个没有换行符，+1
        line++;
        }

        return line;
    }
    
    public static boolean isAsciiLetter(char ch) {
    	return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }
    
    
    /**
     * 返回名字的首字母（大写），无法获取时返回"#unknow"
     * @param name
     * @return
     */
    public static String getFirstLetter(String name) {
    	String ret = "#unknow";
    	if (TextUtils.isEmpty(name)) {
    		return ret;
    	}
    	PinyinHelper helper = PinyinHelper.getInstance();
    	String py = helper.getPinyin(name);
    	if (TextUtils.isEmpty(py)) {
    		return ret;
    	}
    	
    	// Only the first char of the uppercased pinyin string is returned.
    	ret = py.toUpperCase().substring(0, 1);
    	return ret;
    }
}
