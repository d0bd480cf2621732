package com.quavelio.ttkankan.login.sdk;

/**
 * A server notice outside the login flow, delivered to LoginListener.onSpecialEvent.
 */
public class SpecialEvent {
}
