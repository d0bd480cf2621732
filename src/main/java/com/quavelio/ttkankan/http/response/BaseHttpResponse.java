/*
 * Shared reply fields: message, return code and session status; the base isDataEmpty always
 * returns false.
 */
package com.quavelio.ttkankan.http.response;

public class BaseHttpResponse {
	public String msg;
	public int rtn;
	public int sessionStatus;
	
	public boolean isDataEmpty() {
		return false;
	}
}
