/*
 * Carries the outcome of one phone number and SMS code login in its public code field.
 */
package com.quavelio.ttkankan.login.event;

/**
 * Result of a phone number and SMS code login: 200 or 201 success, 600 wrong code.
 */
public class SmsLoginResultEvent {

	public int code;

	public SmsLoginResultEvent(int code) {
		this.code = code;
	}
}
