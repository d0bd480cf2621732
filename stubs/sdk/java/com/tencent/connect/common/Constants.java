/*
 * Stand-in for the QQ connect SDK, which no registry serves: only the request codes the app compares
 * activity results with. The values are the stand-in's own.
 */
package com.tencent.connect.common;

public final class Constants {
    /** Request code of the QQ login screen. */
    public static final int REQUEST_LOGIN = 20101;
    /** Request code of the QQ app-bar screen. */
    public static final int REQUEST_APPBAR = 20102;

    private Constants() {
    }
}
