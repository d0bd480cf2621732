/*
 * Carries the outcome of one nickname change in its public code field.
 */
package com.quavelio.ttkankan.login.event;

/**
 * Result of a nickname change: 200 saved, 101 too short, 102 too long, 103 invalid, 109 too many
 * changes.
 */
public class LoginFinishEvent {

	public int code;

	public LoginFinishEvent(int code) {
		this.code = code;
	}
}
