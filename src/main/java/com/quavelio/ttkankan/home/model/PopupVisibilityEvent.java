/*
 * Event carrying whether a popup is visible; PopupDismissListener posts it with false.
 */
package com.quavelio.ttkankan.home.model;

/**
 * 弹窗显隐事件
 * 
 * 
 */
public class PopupVisibilityEvent {

	public boolean visible;
	
	public PopupVisibilityEvent(boolean visible) {
		this.visible = visible;
	}
}
