package com.quavelio.ttkankan.login.sdk;

/**
 * Outcome of a photo upload, delivered to LoginListener.onPhotoUploaded.
 */
public class PhotoUploadResult {
}
