/*
 * Event carrying whether the user is logged in, set by its constructor.
 */
package com.quavelio.ttkankan.home.model;

/**
 * 登录状态Event
 * 
 * 
 */
public class LoginStateEvent {

	public boolean loggedIn;
	
	public LoginStateEvent(boolean logined) {
		this.loggedIn = logined;
	}
}
