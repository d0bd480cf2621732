/*
 * Holds one compile-time switch for debug behaviour, currently off.
 */
package com.quavelio.ttkankan;

/**
 * 调试相关配置类
 */
public final class DebugConfig {

    public static final boolean DEBUG = false;

}
