package com.quavelio.ttkankan.http.util;

/**
 * Loads the library "encrypt" when the class is first used (NativeEncrypt, the stand-in for the
 * native library).
 */
public class EncryptUtils {

    static {
        NativeEncrypt.loadLibrary("encrypt");
    }

    public static final String encrypt(String args) {
        return NativeEncrypt.encrypt(args);
    }
}
