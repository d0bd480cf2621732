/*
 * Passes the pushed video id straight to the MessageEvent constructor and adds no fields of its
 * own.
 */
package com.quavelio.ttkankan.home.event;

import com.quavelio.ttkankan.home.model.MessageEvent;

/**
 * Posted when a push opens a video; message is the video id. It is a MessageEvent, so the
 * screens that follow MessageEvent get it too.
 */
public class VideoSelectedEvent extends MessageEvent {

	public VideoSelectedEvent(String videoId) {
		super(videoId);
	}
}
