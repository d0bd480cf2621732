/*
 * Carries the outcome of one head image upload in its public code field, set once by the
 * constructor.
 */
package com.quavelio.ttkankan.login.event;

/**
 * Result of a head image upload: 200 saved, 405 bad image, 500 too many changes.
 */
public class HeadImageModifyEvent {

	public int code;

	public HeadImageModifyEvent(int code) {
		this.code = code;
	}
}
