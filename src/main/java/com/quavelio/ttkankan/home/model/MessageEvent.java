/*
 * Event carrying one message string given to its constructor.
 */
package com.quavelio.ttkankan.home.model;

public class MessageEvent {
	public String message;
	
	public MessageEvent(String message) {
		this.message = message;
	}
}
