/*
 * Stand-in for the native media engine behind com.alnolia.media.MediaPlayer (libmediaplayer_jni),
 * a renderer that can't be had. It keeps the engine's Java API as the player code calls it and
 * hands the work on to android.media.MediaPlayer: data source, prepare, start/pause/seek, size,
 * buffering, info, error and completion events. Hardware decoding is never used; VOD and live
 * sources play as plain URLs.
 */
package com.alnolia.media;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class MediaPlayer {

    /** Buffering started; same code as android.media.MediaPlayer. */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    /** Buffering ended; same code as android.media.MediaPlayer. */
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /** First video frame shown; extra 0 means the first start of this source. */
    public static final int MEDIA_INFO_VIDEO_PLAYING_START = 1002;
    public static final int BUFFERING_TYPE_FIRST = 0;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /** Download progress of the source, in percent. */
    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    /** Fill level of the playback buffer while playback waits for data, in percent. */
    public interface OnPlaybackBufferingUpdateListener {
        void onPlaybackBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    /* The same listeners under the names the yiplayer views use. */

    public interface PreparedListener extends OnPreparedListener {
    }

    public interface CompletionListener extends OnCompletionListener {
    }

    public interface ErrorListener extends OnErrorListener {
    }

    public interface InfoListener extends OnInfoListener {
    }

    public interface VideoSizeListener extends OnVideoSizeChangedListener {
    }

    public interface BufferUpdateListener extends OnBufferingUpdateListener {
    }

    public interface BufferingUpdateListener extends OnPlaybackBufferingUpdateListener {
    }

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private Context context;
    private boolean live;
    private boolean buffering;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnPlaybackBufferingUpdateListener playbackBufferingListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    public MediaPlayer() {
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(MediaPlayer.this);
                }
            }
        });
        player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, percent);
                }
                // While playback waits for data, the download progress stands for the fill level.
                if (buffering && playbackBufferingListener != null) {
                    playbackBufferingListener.onPlaybackBufferingUpdate(MediaPlayer.this, percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(MediaPlayer.this);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(MediaPlayer.this, width, height);
                }
            }
        });
        player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return errorListener != null && errorListener.onError(MediaPlayer.this, what, extra);
            }
        });
        player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                if (what == MEDIA_INFO_BUFFERING_START) {
                    buffering = true;
                } else if (what == MEDIA_INFO_BUFFERING_END) {
                    buffering = false;
                } else if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // The engine reports the first frame under its own code.
                    what = MEDIA_INFO_VIDEO_PLAYING_START;
                    extra = BUFFERING_TYPE_FIRST;
                }
                return infoListener != null && infoListener.onInfo(MediaPlayer.this, what, extra);
            }
        });
    }

    public MediaPlayer(Context context) {
        this();
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        live = false;
        player.setDataSource(context != null ? context : this.context, uri, headers);
    }

    /**
     * A VOD task's play URL; the task info (sizes and offsets from the download engine) is not
     * needed to play it here.
     */
    public void setVodDataSource(Context context, Uri uri, Map<String, String> headers, long[] vodInfo)
            throws IOException {
        setDataSource(context, uri, headers);
    }

    public void setLiveDataSource(String path, Map<String, String> headers, String options) throws IOException {
        setDataSource(context, Uri.parse(path), headers);
        live = true;
    }

    public void prepare() throws IOException, IllegalStateException {
        player.prepare();
    }

    public void prepareAsync() throws IllegalStateException {
        player.prepareAsync();
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void start() throws IllegalStateException {
        player.start();
    }

    public void pause() throws IllegalStateException {
        player.pause();
    }

    public void stop() throws IllegalStateException {
        player.stop();
    }

    public void reset() {
        live = false;
        buffering = false;
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void seekTo(int msec) throws IllegalStateException {
        player.seekTo(msec);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isLive() {
        return live;
    }

    public boolean isHardwareDecoding() {
        return false;
    }

    public boolean isVideoHardwareDecoderSupported() {
        return false;
    }

    public boolean isVideoHardwareDecoderUsed() {
        return false;
    }

    public void enableVideoHardwareDecoder(boolean enable) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnPlaybackBufferingUpdateListener(OnPlaybackBufferingUpdateListener listener) {
        playbackBufferingListener = listener;
    }

    public void setOnPlaybackBufferingListener(OnPlaybackBufferingUpdateListener listener) {
        playbackBufferingListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }
}
