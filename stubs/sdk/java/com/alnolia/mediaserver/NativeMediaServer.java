/*
 * Stand-in for the media server's native part (libmediaserver_jni), which can't be had. The native
 * server serves downloads in progress to the player over a local HTTP port; the stand-in opens no
 * port, so getHttpListenPort answers 0 ("no server") and the player opens files and URLs directly.
 */
package com.alnolia.mediaserver;

public final class NativeMediaServer {

    private NativeMediaServer() {
    }

    public static int init(int listenPort, String extStoragePath) {
        return 0;
    }

    public static void fini() {
    }

    /** The server loop: with no listener there is nothing to serve, so it returns at once. */
    public static void run() {
    }

    public static int getHttpListenPort() {
        return 0;
    }
}
