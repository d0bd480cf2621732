/*
 * Holds the playback address the service returns for a finished greeting video.
 */
package com.quavelio.ttkankan.bean;

/**
 * Result of making a greeting video: where the finished video can be played.
 */
public class MakeShortVideoResult {

	public String reload_uri;
}
