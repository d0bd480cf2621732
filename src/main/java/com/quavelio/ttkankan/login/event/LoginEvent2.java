/*
 * Its code lands in the inherited LoginResultEvent field, so readers of either type see the same
 * value.
 */
package com.quavelio.ttkankan.login.event;

/**
 * Posted by LoginManager after a user name and password login. It is a LoginResultEvent, so
 * subscribers of either type get it.
 */
public class LoginEvent2 extends LoginResultEvent {

	public LoginEvent2(int code) {
		super(code);
	}
}
