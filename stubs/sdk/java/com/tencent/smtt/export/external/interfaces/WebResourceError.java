/*
 * Stand-in for the Tencent X5 web view SDK, which no registry serves: only the members the app
 * uses. The error of a failed load, as handed to WebViewClient.onReceivedError.
 */
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {

    public abstract int getErrorCode();

    public abstract CharSequence getDescription();

    @Override
    public String toString() {
        return "WebResourceError{" + getErrorCode() + ", " + getDescription() + "}";
    }
}
