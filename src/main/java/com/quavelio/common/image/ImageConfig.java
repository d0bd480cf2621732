/*
 * Holds the image disk cache limit: 256 × 1024 × 1024 = 268435456 bytes.
 */
package com.quavelio.common.image;

public class ImageConfig {
	/**
	 * 最大缓存空间
	 */
	public static final int MAX_CACHE_BYTES = 256 * 1024 * 1024;
}
