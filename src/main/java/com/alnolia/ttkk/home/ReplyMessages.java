/*
 * Chooses the text a screen shows when the server refuses a request. TextUtils.isEmpty treats both
 * null and "" as no message, so either gives the network error text.
 */
package com.alnolia.ttkk.home;

import android.text.TextUtils;

import com.alnolia.ttkk.widget.xlistview.XListView;

/**
 * The text a screen shows for a refused reply.
 */
public final class ReplyMessages {
    private ReplyMessages() {
    }

    /**
     * The server's message, or the network error message when the reply has none.
     */
    public static String messageOf(String message) {
        return TextUtils.isEmpty(message) ? XListView.networkErrorMessage : message;
    }
}
