/*
 * Carries the outcome of one gender and birthday change in its public code field.
 */
package com.quavelio.ttkankan.login.event;

/**
 * Result of a profile change (gender and birthday): 200 means saved.
 */
public class LoginErrorEvent {

	public int code;

	public LoginErrorEvent(int code) {
		this.code = code;
	}
}
