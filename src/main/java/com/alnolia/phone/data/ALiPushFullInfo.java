/*
 * Serializable push payload: a type, target id and target URL plus a title and summary.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

public class ALiPushFullInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	public int targetId;
	public String targetUrl;
	public String title;
	public String summary;

}
