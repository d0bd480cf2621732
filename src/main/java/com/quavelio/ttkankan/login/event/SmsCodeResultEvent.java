/*
 * Carries the outcome of one SMS code request in its public code field.
 */
package com.quavelio.ttkankan.login.event;

/**
 * Result of an SMS verification code request: 200 or 201 sent, 401 too many requests.
 */
public class SmsCodeResultEvent {

	public int code;

	public SmsCodeResultEvent(int code) {
		this.code = code;
	}
}
