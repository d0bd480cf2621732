/*
 * Maps a player type constant either to a new MediaPlayerControl or to its class. Only
 * TYPE_MEDIA_PLAYER maps to MediaPlayerWrapper; every other value, TYPE_ALTERNATE included, yields
 * null.
 */
package com.cyvolio.kankan.player.engine;

/**
 * 播放器工厂。
 */
public class PlayerFactory {
	public static final int TYPE_MEDIA_PLAYER = 1;
	public static final int TYPE_ALTERNATE = 2;

	public static MediaPlayerControl create(int type) {
		MediaPlayerControl player = null;

		switch (type) {
		case TYPE_MEDIA_PLAYER:
			try {
				// Reflection uses the wrapper's implicit public no-arg constructor, and the result
				// is not yet initialized; on failure, the stack trace is printed and null is
				// returned.
				player = MediaPlayerWrapper.class.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			break;
		default:
			player = null;
			break;
		}

		return player;
	}

	public static Class<? extends MediaPlayerControl> getPlayerClass(int type) {
		Class<MediaPlayerWrapper> cls = null;

		switch (type) {
		case TYPE_MEDIA_PLAYER:
			cls = MediaPlayerWrapper.class;
			break;
		default:
			cls = null;
			break;
		}

		return cls;
	}
}
