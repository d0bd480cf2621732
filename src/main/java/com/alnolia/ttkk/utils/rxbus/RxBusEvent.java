/*
 * Carries an event type with an untyped payload; isIncomplete is true when either one is null.
 */
package com.alnolia.ttkk.utils.rxbus;

public class RxBusEvent {
    /**
     * Leaves both fields null, so isIncomplete stays true until they are assigned.
     */
    public RxBusEvent() {

    }

    public RxBusEvent(EventType type, Object obj) {
        this.type = type;
        this.data = obj;
    }

    public EventType type;
    public Object data;

    public enum EventType {
        DEFAULT,
        FIRST,
        STAGE_PHOTO_COUNT,
        QQ_USER_INFO,
        WECHAT_USER_INFO,
        WEIBO_USER_INFO,
        PROFILE_MODIFIED_DATA,
        PROFILE_CURRENT_DATA
    }

    public boolean isIncomplete() {
        return type == null || data == null;
    }
}
