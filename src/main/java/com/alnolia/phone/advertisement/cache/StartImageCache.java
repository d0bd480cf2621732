/*
 * Shared single instance of ImageCache2 that keeps its files in the same Images directory under
 * the start_cache_ prefix, so names for identical URLs do not collide.
 */
package com.alnolia.phone.advertisement.cache;

import com.alnolia.logging.Logger;

public class StartImageCache extends ImageCache2 {

	private final static Logger logger = Logger
			.getLogger(StartImageCache.class);
	private static StartImageCache instance = null;

	private StartImageCache() {
		this.directoryName = "Images";
		this.filePrefix = "start_cache_";
	}

	public static StartImageCache getInstance() {
		if (instance == null) {
			instance = new StartImageCache();
		}
		return instance;
	}

}
