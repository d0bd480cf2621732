/*
 * Holds three public compile-time constants with no logic of their own.
 */
package com.quavelio.ttkankan.config;

public class FeatureFlags {

    public static final int MODE = 2;
    public static final int LIMIT = 15;
    public static final boolean ENABLED = true;

}
