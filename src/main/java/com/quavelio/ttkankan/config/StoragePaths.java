/*
 * Resolves app directories for cache, camera, upload, save, image, avatar and audio files. Every
 * getter builds on getCacheDir, which prefers external cache storage and falls back to internal
 * cache. Most getters then try to create their own subdirectory, and return the parent instead
 * when that fails. Each call resolves and creates directories again, so results can differ if
 * storage goes away between calls.
 */
package com.quavelio.ttkankan.config;

import android.content.Context;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.common.util.DirectoryUtil;

import java.io.File;

public class StoragePaths {

	public static String getCacheDir() {
		Context mContext = AppContext.getContext();
		// getExternalCacheDir returns null when shared storage is unavailable, which sends control
		// to the internal fallback below.
		File cacheDir = mContext.getExternalCacheDir();

		String path = null;
		if (cacheDir != null) {
			path = cacheDir.getAbsolutePath();
			DirectoryUtil.createDirs(path);
			// Creating may fail without an error, so existence is checked before the external path
			// is used.
			if (DirectoryUtil.dirExists(path)) {
				return path;
			}
		}

		// The internal cache path is returned without an existence check.
		path = mContext.getCacheDir().getAbsolutePath();
		DirectoryUtil.createDirs(path);
		return path;
	}

	/**
	 * 拍照存储的缓存目录
	 * 
	 * @return String 图片存储的缓存目录
	 */
	public final static String getCameraDir() {
		// Falls back to the bare cache directory if /camera can't be made, so the pic and video
		// paths below may land there.
		String path = getCacheDir() + "/camera";
		DirectoryUtil.createDirs(path);
		if (!DirectoryUtil.dirExists(path)) {
			path = getCacheDir();
		}
		return path;
	}

	public final static String getPicPath() {
		return getCameraDir() + "/pic.jpg";
	}

	public final static String getVideoPath() {
		return getCameraDir() + "/video.mp4";
	}

	/**
	 * 文件上传的缓存目录
	 * 
	 * @return String 文件上传的缓存目录
	 */
	public final static String getUploadDir() {
		String path = getCacheDir() + "/upload";
		DirectoryUtil.createDirs(path);
		if (!DirectoryUtil.dirExists(path)) {
			path = getCacheDir();
		}
		return path;
	}

	/**
	 * 文件保存的目录
	 * 
	 * @return String 文件保存的目录
	 */
	public final static String getSaveDir() {
		// Tries the public DCIM folder first, then cache/save, then the cache directory itself;
		// each level is created and checked before moving on.
		String path = DeviceInfoUtil.getStorageRoot() + "/DCIM/ttkankan";
		DirectoryUtil.createDirs(path);
		if (!DirectoryUtil.dirExists(path)) {
			path = getCacheDir() + "/save";
			DirectoryUtil.createDirs(path);
			if (!DirectoryUtil.dirExists(path)) {
				path = getCacheDir();
			}
		}
		return path;
	}

	/**
	 * 文件缓存目录
	 * 
	 * @return String 文件缓存目录
	 */
	public final static String getFileDir() {
		// Appends the name from ImageLoaderWrapper directly, with no separator added here.
		String path = getCacheDir() + ImageLoaderWrapper.getCacheDirName();
		DirectoryUtil.createDirs(path);
		if (!DirectoryUtil.dirExists(path)) {
			path = getCacheDir();
		}
		return path;
	}

	/**
	 * 拍照编辑头像的缓存目录
	 * 
	 * @return String 拍照编辑头像的缓存目录
	 */
	public final static String getHeadEditDir() {
		// Unlike the other getters, this path and the head temp path are returned without being
		// created.
		return getCacheDir() + "/head_image_edit";
	}

	/**
	 * 拍照保存头像的缓存目录
	 * 
	 * @return String 拍照保存头像的缓存目录
	 */
	public final static String getHeadTempDir() {
		return getCacheDir() + "/head_image_temp";
	}

	/**
	 * 录音存放的目录
	 */
	public final static String getAudioDir() {
		String path = getCacheDir() + "/audio";
		DirectoryUtil.createDirs(path);
		if (!DirectoryUtil.dirExists(path)) {
			path = getCacheDir();
		}
		return path;
	}

}
