/*
 * Stand-in for the native library "encrypt" (libencrypt.so), which is not in the repository and
 * can't be loaded on the JVM that hosts the app here. It signs a request's parameter string with an
 * MD5 digest in lower-case hex; the stand-in server checks the same digest.
 */
package com.quavelio.ttkankan.http.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class NativeEncrypt {

    private NativeEncrypt() {
    }

    /** Nothing to load: the digest below is plain Java. */
    static void loadLibrary(String name) {
    }

    static String encrypt(String args) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(args.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
