/*
 * Describes a local video file (name, path, size and status) as DbField-annotated columns, and is
 * Serializable with a fixed serialVersionUID.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

import java.io.Serializable;

public class LocalVideo extends BaseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@DbField(type = DataType.TEXT, isNull = false)
	public String name;
	
	@DbField(type = DataType.TEXT, isNull = false)
	public String path;
	
	@DbField(type = DataType.REAL, isNull = false)
	public float size;
	
	@DbField(type = DataType.INTEGER, isNull = false)
	public int status;
	
	@Override
	public String toString() {
		// status is left out of this text.
		return "[name=" + name + " path=" + path + " size=" + size + "]";
	}
}
