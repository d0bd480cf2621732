// Stand-in for the Alibaba Cloud push SDK, which no registry serves: a pushed message as handed
// to MessageReceiver.onMessage.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    /**
     * Nothing sets these fields, so every getter here always returns null, unlike the SDK's pushed
     * messages, which carry values.
     */
    private String messageId;
    private String title;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
