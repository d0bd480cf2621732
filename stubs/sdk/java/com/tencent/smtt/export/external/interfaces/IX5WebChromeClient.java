/*
 * Stand-in for the Tencent X5 web view SDK, which no registry serves: only the members the app
 * uses.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    /**
     * Told by the page's host when a fullscreen (custom) view has been taken down.
     */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
