package com.quavelio.ttkankan.login.sdk;

/**
 * A tag attached to a user, as delivered to LoginListener.onTagsReceived.
 */
public class UserTag {
}
