/*
 * Event carrying one enabled flag, set by its constructor.
 */
package com.quavelio.ttkankan.home.model;

public class FlagEvent {
	public boolean enabled;
	
	public FlagEvent(boolean enabled) {
		this.enabled = enabled;
	}
}
