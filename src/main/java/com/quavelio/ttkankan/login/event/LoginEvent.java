/*
 * Carries the outcome of the profile load in its public code field.
 */
package com.quavelio.ttkankan.login.event;

/**
 * Posted when the logged-in user's profile has been loaded; code 0 means loaded.
 */
public class LoginEvent {

	public int code;

	public LoginEvent(int code) {
		this.code = code;
	}
}
