/*
 * Declares two string-based callbacks that page-side code can use, one keyed only by uuid and one
 * that also returns a string.
 */
package com.quavelio.ttkankan.webview.logic.inter;

public interface JSInterface {
    void callback(String uuid);
    String HtmlcallJava(String content, String uuid);
}
