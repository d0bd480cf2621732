/*
 * Holds a response's numeric code and message as public fields.
 */
package com.alnolia.ttkk.mine.loginandregister.login.model.entity;

public class UserScreenResponse {

	public int code;
	public String message;
}
