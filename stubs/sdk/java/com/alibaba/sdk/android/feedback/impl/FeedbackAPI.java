/*
 * Stand-in for the Alibaba feedback SDK, which no registry serves: only the member the app calls.
 * There is no feedback service behind it, so opening the feedback screen does nothing.
 */
package com.alibaba.sdk.android.feedback.impl;

public final class FeedbackAPI {

    private FeedbackAPI() {
    }

    /**
     * Would open the SDK's feedback screen; the stand-in has none to open.
     */
    public static void openFeedbackActivity() {
    }
}
