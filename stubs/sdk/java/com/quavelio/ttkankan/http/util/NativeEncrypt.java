/*
 * Stand-in for the native library "encrypt" (libencrypt.so), which is not in the repository and
 * can't be loaded on the JVM that hosts the app here. It signs a request's parameter string with an
 * MD5 digest in lower-case hex; the stand-in server checks the same digest.
 */
package com.quavelio.ttkankan.http.util;

import com.quavelio.common.util.digest.Md5Util;

final class NativeEncrypt {

    private NativeEncrypt() {
    }

    /** Nothing to load: the digest below is plain Java. */
    static void loadLibrary(String name) {
    }

    static String encrypt(String args) {
        return Md5Util.md5(args);
    }
}
