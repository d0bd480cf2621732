/*
 * Event holding a success flag and a message, both set directly on its public fields.
 */
package com.quavelio.ttkankan.home.model;

/**
 * 状态事件
 * 
 * 
 */
public class StatusEvent {

	public boolean success;
	public String message;
}
