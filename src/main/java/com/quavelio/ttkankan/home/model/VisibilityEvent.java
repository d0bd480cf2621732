/*
 * Event carrying one visible flag, set directly on its public field.
 */
package com.quavelio.ttkankan.home.model;

/**
 * 可见性事件
 * 
 * 
 */
public class VisibilityEvent {

	public boolean visible;
}
