/*
 * Extends a type with the same simple name, which is why the parent is written with its full
 * package name. state lives only in this class, so code holding the parent type must cast to read
 * it.
 */
package com.quavelio.ttkankan.login.event;

/**
 * Posted when the user has been logged out. state is the logout code: 0 requested logout, 4
 * logged in elsewhere, 5 session timeout. It is the home screen's LoginStateEvent with loggedIn
 * false.
 */
public class LoginStateEvent extends com.quavelio.ttkankan.home.model.LoginStateEvent {

	public int state;

	public LoginStateEvent(int state) {
		super(false);
		this.state = state;
	}
}
