/*
 * Supplies the two file paths used when taking and cropping an avatar photo.
 */
package com.quavelio.ttkankan.util;

import com.quavelio.ttkankan.config.StoragePaths;

/**
 * 头像拍照和裁剪用的图片文件路径，都在拍照缓存目录下。
 */
public class PhotoPathUtil {

	/** 相机拍下的照片 */
	public static String getCameraPhotoPath() {
		return StoragePaths.getPicPath();
	}

	/** 裁剪后的头像 */
	public static String getCropPhotoPath() {
		// The name is fixed, so each crop overwrites the previous one.
		return StoragePaths.getCameraDir() + "/crop.jpg";
	}
}
