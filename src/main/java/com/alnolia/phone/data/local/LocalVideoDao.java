/*
 * Looks up and deletes LocalVideo rows by path, and lists all of them with the newest created_at
 * first.
 */
package com.alnolia.phone.data.local;

import java.util.List;

public class LocalVideoDao extends BaseDao<LocalVideo> {
	
	public LocalVideoDao() {
		super(LocalVideo.class);
	}

	public LocalVideo findByPath(String path) {
		return findBy("path", path);
	}
	
	public List<LocalVideo> find() {
		return find(null, null, null, null, "created_at DESC");
	}
	
	public void deleteByPath(String path) {
		deleteBy("path", path);
	}
	
	/**
	 * Passes the given path to the base deleteLike helper for the path column.
	 */
	public void deleteLikePath(String path){
		deleteLike("path", path);
	}
}
