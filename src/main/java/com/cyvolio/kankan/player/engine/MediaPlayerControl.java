/*
 * Defines the playback contract that callers use instead of a concrete engine: lifecycle calls
 * from initialize through release, listener interfaces for engine events, and queries for
 * position, duration and video size. Each listener callback receives the MediaPlayerControl itself
 * rather than the engine object, so handlers can act on playback through the same interface.
 * Several lifecycle methods declare IllegalStateException, which lets an implementation reject a
 * call made in the wrong player state. The shown implementation creates its engine in initialize,
 * so that call comes before any other.
 */
package com.cyvolio.kankan.player.engine;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * 播放控制流程的接口。
 */
public interface MediaPlayerControl {
	static final int TIMEOUT_MS = 100;
	static final int BUFFER_MS = 200;
	static final int ERROR_IO = -1004;
	static final int ERROR_MALFORMED = -1007;
	static final int ERROR_UNSUPPORTED = -1010;
	static final int ERROR_TIMED_OUT = -110;

	static final int INFO_START = 1;
	static final int INFO_PAUSE = 2;
	static final int INFO_RESUME = 3;
	static final int INFO_BUFFER_START = 700;
	static final int INFO_BUFFER_END = 701;
	static final int INFO_SEEK_START = 702;
	static final int INFO_SEEK_END = 800;
	static final int INFO_SIZE_CHANGED = 801;
	static final int INFO_TRACK = 802;
	static final int INFO_SUBTITLE = 900;
	static final int INFO_METADATA = 1000;
	static final int INFO_VIDEO_RENDER = 1001;
	static final int INFO_AUDIO_RENDER = 1002;

	static final int STATE_IDLE = 0;
	static final int STATE_STARTED = 1;
	static final int STATE_PAUSED = 2;
	static final int STATE_PREPARED = 1;

	/** 初始化播放器 */
	void initialize(final Context context);

	/** 设置数据源 */
	void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException;

	/** 准备载入数据源 */
	void prepare() throws IOException, IllegalStateException;

	/** 异步准备载入数据源 */
	void prepareAsync() throws IllegalStateException;

	/** 设置播放器视图 */
	void setDisplay(SurfaceHolder sh);

	/** 设置音频类型 */
	void setAudioStreamType(int streamType);

	/** 设置屏幕常亮 */
	void setScreenOnWhilePlaying(boolean screenOn);

	/** 开始播放 */
	void start() throws IllegalStateException;

	/** 暂停播放 */
	void pause() throws IllegalStateException;

	/** 停止播放 */
	void stop() throws IllegalStateException;

	/** 重置播放器 */
	void reset();

	/** 释放播放器 */
	void release();

	/** 完成事件 */
	public static interface CompletionListener {
		/**
		 * Receives the control rather than the engine, so a handler can restart, reset or release
		 * playback through this same interface.
		 */
		public void onCompletion(MediaPlayerControl player);
	}

	/** 准备事件 */
	public static interface PreparedListener {
		public void onPrepared(MediaPlayerControl player);
	}

	/** 缓冲进度事件 */
	public static interface BufferingListener {
		/**
		 * The wrapper passes percent straight from the engine, with no range check or scaling
		 * here.
		 */
		public void onBufferingUpdate(MediaPlayerControl player, int percent);
	}

	/** 播放缓冲进度事件 */
	public static interface PlaybackBufferingListener {
		/**
		 * Kept apart from BufferingListener: the wrapper registers it on a separate engine
		 * callback, so the two never share a handler.
		 */
		public void onPlaybackBufferingUpdate(MediaPlayerControl player, int percent);
	}

	/** 视频尺寸改变事件 */
	public static interface VideoSizeListener {
		/**
		 * Width and height come unchanged from the engine's size callback, with no scaling or
		 * rotation.
		 */
		public void onVideoSizeChanged(MediaPlayerControl player, int width, int height);
	}

	/** 拖动完成事件 */
	public static interface SeekCompleteListener {
		public void onSeekComplete(MediaPlayerControl player);
	}

	/** 出错事件 */
	public static interface ErrorListener {
		/**
		 * The boolean is handed back to the engine as is; when no listener is set, the wrapper's
		 * adapter returns true instead.
		 */
		public boolean onError(MediaPlayerControl player, int what, int extra);
	}

	/** 消息事件 */
	public static interface InfoListener {
		/**
		 * As with onError, the result goes back to the engine, and a missing listener yields true.
		 */
		public boolean onInfo(MediaPlayerControl player, int what, int extra);
	}

	/** 设置完成事件监听 */
	void setOnCompletionListener(CompletionListener listener);

	/** 设置准备事件监听 */
	void setOnPreparedListener(PreparedListener listener);

	/** 设置缓冲进度事件监听 */
	void setOnBufferingUpdateListener(BufferingListener listener);

	/** 设置播放缓冲进度事件监听 */
	void setOnPlaybackBufferingUpdateListener(PlaybackBufferingListener listener);

	/** 设置视频尺寸改变事件监听 */
	void setOnVideoSizeChangedListener(VideoSizeListener listener);

	/** 设置拖动完成事件监听 */
	void setOnSeekCompleteListener(SeekCompleteListener listener);

	/** 设置出错事件监听 */
	void setOnErrorListener(ErrorListener listener);

	/** 设置消息事件监听 */
	void setOnInfoListener(InfoListener listener);

	/** 启用 H/W 解码器 */
	void enableVideoHardwareDecoder(boolean flag);

	/** H/W 解码器是否可用 */
	boolean isVideoHardwareDecoderSupported();

	/** H/W 解码器是否使用 */
	boolean isVideoHardwareDecoderUsed();

	/** 获取播放位置 */
	int getCurrentPosition();

	/** 获取播放长度 */
	int getDuration();

	/** 获取播放画面宽度 */
	int getVideoWidth();

	/** 获取播放画面高度 */
	int getVideoHeight();

	/** 播放是否正在进行 */
	boolean isPlaying();

	/** 就绪探测 */
	public static interface ReadyProbe {
		public boolean isReady();
	}

	/** 启动事件 */
	public static interface StartListener {
		public void onStart(MediaPlayerControl player);
	}

	/** 跳转到指定位置 */
	void seekTo(int msec) throws IllegalStateException;

	/** 画面回调 */
	public static interface SurfaceCallback {
		/**
		 * Has the same three methods and signatures as Android's SurfaceHolder.Callback, but does
		 * not extend it, so an implementation must be adapted before it can be registered on a
		 * holder.
		 */
		public void surfaceCreated(SurfaceHolder holder);

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

		public void surfaceDestroyed(SurfaceHolder holder);
	}
}
