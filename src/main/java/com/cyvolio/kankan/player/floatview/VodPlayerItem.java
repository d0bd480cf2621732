/*
 * Play item for on-demand video, built on VideoInfo2: setting the video id also makes the item a
 * network source whose url and path are that id, and setting the title stores it as both the name
 * and the description.
 */
package com.cyvolio.kankan.player.floatview;

/**
 * An on-demand item for the float player: the video id is the address it plays from, the title
 * shows on the player.
 */
public class VodPlayerItem extends VideoInfo2 {

	private String playType;
	private String videoId;

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public String getTitle() {
		return getName();
	}

	public void setTitle(String title) {
		// The description gets the same text, but getTitle reads back only the name.
		setName(title);
		setDescription(title);
	}

	public String getVideoId() {
		return videoId;
	}

	/**
	 * Also the play address: a network source whose path and url are the id.
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
		// The source type, url and path are all set from the id in one call, so they can only
		// differ again if something sets them separately afterwards.
		setSourceType(SourceType.NETWORK);
		setUrl(videoId);
		setPath(videoId);
	}
}
