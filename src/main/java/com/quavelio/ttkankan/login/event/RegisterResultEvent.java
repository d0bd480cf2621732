/*
 * Carries the outcome of one session login in its public code field.
 */
package com.quavelio.ttkankan.login.event;

/**
 * Result of a session login with a stored user id and session id: 0 success.
 */
public class RegisterResultEvent {

	public int code;

	public RegisterResultEvent(int code) {
		this.code = code;
	}
}
