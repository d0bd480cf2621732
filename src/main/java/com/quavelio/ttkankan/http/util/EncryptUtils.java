package com.quavelio.ttkankan.http.util;

/**
 * Loads the native library "encrypt" when the class is first used. If it is absent, the first use
 * fails with UnsatisfiedLinkError.
 */
public class EncryptUtils {

    static {
        System.loadLibrary("encrypt");
    }

    public static final native String encrypt(String args);
}
