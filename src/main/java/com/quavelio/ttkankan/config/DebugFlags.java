/*
 * Compile-time switches; DEBUG follows TEST_MODE, so both are off as set here.
 */
package com.quavelio.ttkankan.config;

public class DebugFlags {

	public static final boolean TEST_MODE = false;

	/** 调试模式开关 */
	public static final boolean DEBUG = TEST_MODE || false;

}
