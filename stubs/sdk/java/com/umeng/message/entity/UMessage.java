/*
 * Stand-in for the Umeng push SDK, which no registry serves: a received push message.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    /** Key-value extras the sender attached; null when there are none. */
    public Map<String, String> extra;
}
