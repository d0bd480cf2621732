/*
 * Serializable push payload with just a type, target id and target URL.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

public class ALiPushInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	public int targetId;
	public String targetUrl;

}
