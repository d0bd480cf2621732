/*
 * Computes MD5 digests of a string or of a file's contents and renders each 16-byte result as 32
 * lowercase hex characters.
 */
package com.quavelio.common.util.digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Util {

	/**
	 * 文本（UTF-8）的 MD5，32 位小写十六进制；null 返回空串。
	 */
	public static String md5(String text) {
		if (text == null) {
			return "";
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Masking turns a negative byte such as -1 into 255, so every byte prints as
				// exactly two hex digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Every Java platform must support MD5 and UTF-8, so this branch means the runtime
			// itself is broken rather than that the input is bad.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 文件内容的 MD5，32 位小写十六进制；读不了文件时返回空串。
	 */
	public static String fileMd5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// The file is hashed in 8 KB chunks, so large files are never held in memory; an empty
			// file still gives the digest of empty input.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				digest.update(buffer, 0, len);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (IOException e) {
			return "";
		} catch (NoSuchAlgorithmException e) {
			return "";
		} finally {
			// Close failures are swallowed so that a digest already computed is still returned.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
