/*
 * Carries the outcome of one account login; LoginEvent2 extends it and shares this field.
 */
package com.quavelio.ttkankan.login.event;

/**
 * Result of a user name and password login: 0 success, 2 unknown account, 3 wrong password, other
 * codes a general failure.
 */
public class LoginResultEvent {

	public int code;

	public LoginResultEvent(int code) {
		this.code = code;
	}
}
