/*
 * Adapts the engine MediaPlayer to MediaPlayerControl by passing each call to one engine instance
 * created in initialize. Lifecycle and query calls pass straight through, so engine exceptions
 * reach the caller. Display, audio, screen and hardware-decoder settings instead catch every
 * exception and only log it. Listener setters wrap each callback in an adapter that carries this
 * wrapper, so event handlers receive the control interface rather than the engine.
 */
package com.cyvolio.kankan.player.engine;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.alnolia.logging.Log;
import com.alnolia.media.MediaPlayer;

import java.io.IOException;
import java.util.Map;

/**
 * 基于 com.alnolia.media.MediaPlayer 的播放器实现。
 */
public class MediaPlayerWrapper implements MediaPlayerControl {
	// 播放器核心
	private MediaPlayer player;

	@Override
	public void initialize(Context context) {
		// Must run first: until then player is null, so pass-through calls throw
		// NullPointerException, while the try-wrapped setters catch it and only log it.
		player = new MediaPlayer(context);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		// Any failure is swallowed and logged at debug level, so the caller gets no sign of
		// whether the surface was attached.
		try {
			player.setDisplay(sh);
		} catch (Exception e) {
			Log.d(e.toString());
		}
	}

	@Override
	public void setAudioStreamType(int streamType) {
		try {
			player.setAudioStreamType(streamType);
		} catch (Exception e) {
			Log.d(e.toString());
		}
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		try {
			player.setScreenOnWhilePlaying(screenOn);
		} catch (Exception e) {
			Log.d(e.toString());
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		// There is no try/catch here, so the checked IOException and the listed unchecked
		// exceptions propagate to the caller.
		player.setDataSource(context, uri, headers);
	}

	@Override
	public void prepare() throws IOException, IllegalStateException {
		player.prepare();
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		// Unlike prepare, this declares no IOException, so a load failure cannot be thrown from
		// this call.
		player.prepareAsync();
	}

	@Override
	public void start() throws IllegalStateException {
		player.start();
	}

	@Override
	public void pause() throws IllegalStateException {
		player.pause();
	}

	@Override
	public void stop() throws IllegalStateException {
		player.stop();
	}

	@Override
	public void reset() {
		player.reset();
	}

	@Override
	public void release() {
		player.release();
	}

	@Override
	public void seekTo(int msec) throws IllegalStateException {
		player.seekTo(msec);
	}

	@Override
	public int getCurrentPosition() {
		// The query methods delegate without a catch, so an engine exception raised in the wrong
		// state reaches the caller.
		return player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return player.getDuration();
	}

	@Override
	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public void setOnPreparedListener(final PreparedListener listener) {
		// A new adapter is registered on every call, even for a null listener, and that adapter
		// then ignores the event.
		player.setOnPreparedListener(new PreparedAdapter(this, listener));
	}

	@Override
	public void setOnCompletionListener(final CompletionListener listener) {
		player.setOnCompletionListener(new CompletionAdapter(this, listener));
	}

	@Override
	public void setOnBufferingUpdateListener(final BufferingListener listener) {
		player.setOnBufferingUpdateListener(new BufferingAdapter(this, listener));
	}

	@Override
	public void setOnPlaybackBufferingUpdateListener(final PlaybackBufferingListener listener) {
		player.setOnPlaybackBufferingUpdateListener(new PlaybackBufferingAdapter(this,
				listener));
	}

	@Override
	public void setOnSeekCompleteListener(final SeekCompleteListener listener) {
		player.setOnSeekCompleteListener(new SeekCompleteAdapter(this, listener));
	}

	@Override
	public void setOnVideoSizeChangedListener(final VideoSizeListener listener) {
		player.setOnVideoSizeChangedListener(new VideoSizeAdapter(this, listener));
	}

	@Override
	public void setOnErrorListener(final ErrorListener listener) {
		// With a null listener, the ErrorAdapter answers true to the engine.
		player.setOnErrorListener(new ErrorAdapter(this, listener));
	}

	@Override
	public void setOnInfoListener(final InfoListener listener) {
		player.setOnInfoListener(new InfoAdapter(this, listener));
	}

	@Override
	public boolean isVideoHardwareDecoderUsed() {
		// Defaults to false, so a failing engine query reads the same as "not used"; the exception
		// is logged at error level.
		boolean used = false;
		try {
			used = player.isVideoHardwareDecoderUsed();
		} catch (Exception e) {
			Log.e(e.toString());
		}
		return used;
	}

	@Override
	public void enableVideoHardwareDecoder(boolean flag) {
		// Errors are logged at error level and not rethrown, so the caller gets no signal that the
		// request failed.
		try {
			player.enableVideoHardwareDecoder(flag);
		} catch (Exception e) {
			Log.e(e.toString());
		}
	}

	@Override
	public boolean isVideoHardwareDecoderSupported() {
		// Any exception yields false, the same result as an unsupported decoder.
		boolean supported = false;
		try {
			supported = player.isVideoHardwareDecoderSupported();
		} catch (Exception e) {
			Log.e(e.toString());
		}
		return supported;
	}
}
