/*
 * Plays a video from a URL into a SurfaceView that fills this frame. init builds one looping
 * MediaPlayer with prepare and seek listeners. startPlayback sets the source and prepares in the
 * background, and VideoPreparedListener starts playback once preparation is done. The picture is
 * attached in surfaceCreated, so nothing shows until the surface exists. release stops and frees
 * the player and then nulls the field.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.quavelio.common.log.Logger2;

public class VideoPlayerView extends FrameLayout implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
	private String playUrl = null;
	private Context context;
	MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;

	public VideoPlayerView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		mediaPlayer = new MediaPlayer();
		FrameLayout.LayoutParams layoutParams;
		mediaPlayer.setOnCompletionListener(this);
		// Looping restarts the clip at its end with no code here.
		mediaPlayer.setLooping(true);
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		mediaPlayer.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
		surfaceView = new SurfaceView(context);
		layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(surfaceView, layoutParams);
		// Before Honeycomb a SurfaceView must use push buffers to show MediaPlayer output; later
		// versions set this type on their own.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	public void pause() {
		try {
			Logger2.debug("videoView", "pause...");
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resume() {
		try {
			Logger2.debug("videoView", "resume...");
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPlayUrl(String playUrls) {
		Logger2.debug("videoView", ".....mediaplayer setPlayUrls" + "\t" + playUrls);
	}

	public void startPlayback(String url) {
		try {
			// setDataSource is accepted only by a new or reset player; a second call throws
			// IllegalStateException, and the catch swallows it.
			mediaPlayer.setDataSource(context, Uri.parse(url));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				Logger2.debug("videoView", "....now release");
				// A null field makes surfaceCreated skip the released player.
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(surfaceView.getHolder());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger2.debug("videoView", "coloruivideoview surfaceDestroyed  ");
	}
}
