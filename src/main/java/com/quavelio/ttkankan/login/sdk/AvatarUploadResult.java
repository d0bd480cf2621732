/*
 * An immutable holder built by LoginApi.uploadAvatar: it holds the server's image address on
 * success and null for every failure, including network errors.
 */
package com.quavelio.ttkankan.login.sdk;

/**
 * Outcome of a head image upload, delivered to LoginListener.onAvatarUploaded.
 */
public class AvatarUploadResult {

	/** Address of the stored image; null when the upload failed. */
	public final String imgURL;

	public AvatarUploadResult(String imgURL) {
		this.imgURL = imgURL;
	}
}
