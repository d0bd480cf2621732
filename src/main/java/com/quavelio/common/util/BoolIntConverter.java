/*
 * Converts true/false to 1/0; any nonzero int, such as -5, reads as true.
 */
package com.quavelio.common.util;

/**
 * 布尔值，与整形变量相互转化的转换器。
 */
public class BoolIntConverter {

	/** 布尔值转整形 */
	public static int boolToInt(boolean b){
		return b?1:0;
	}
	
	/** 整形转布尔值 */
	public static boolean intToBool(int b){
		return b !=0;
	}
	
}
