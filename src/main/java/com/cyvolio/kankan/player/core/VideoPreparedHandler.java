package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.util.DecodeSupport;
import com.cyvolio.kankan.player.util.PlayerUtils;

/**
 * Runs when the engine finishes preparing: marks the view prepared, picks the decoder, applies
 * size and any pending seek, then starts if the target state is playing.
 */
class VideoPreparedHandler implements MediaPlayerControl.PreparedListener {

    final KankanVideoView videoView;

    VideoPreparedHandler(KankanVideoView owner) {
        videoView = owner;
    }

    @Override
    public void onPrepared(MediaPlayerControl mp) {
        videoView.shouldResume = true;

        // prepared
        videoView.currentState = 2;
        // Pause and both seek directions become allowed only once preparation completes.
        videoView.pausable =
                videoView.seekBackable =
                        videoView.seekForwardable = true;

        // The outer listener runs before the decoder choice and before videoWidth/videoHeight are
        // refreshed from mp.
        if (videoView.preparedListener != null) {
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        }

        // Any exception from the decoder checks is only logged, so size, seek and start below
        // still run.
        try {
            boolean videoSupportsHardware = mp.isVideoHardwareDecoderSupported();
            Log.d("视频是否支持硬解=" + videoSupportsHardware);
            boolean hardwareAllowed = PlayerUtils.isUseHardwareDecoder(); // 设置中允许开启硬解
            Log.d("设置中是否选择了硬解=" + hardwareAllowed);
            boolean deviceSupportsHardware = DecodeSupport.isHardwareDecodeSupported(); // 该机型本身是否支持硬解
            Log.d("设备是否支持硬解=" + deviceSupportsHardware);
            boolean lastHardwareDecodeOk = PlayerUtils.isDeviceHardwareDecoderState(); // 上次使用硬解是否正常
            Log.d("上次使用硬解是否正常=" + lastHardwareDecodeOk);

            if (videoSupportsHardware && hardwareAllowed && deviceSupportsHardware && lastHardwareDecodeOk) {
                mp.enableVideoHardwareDecoder(true);
                // Cleared as soon as hardware decoding is turned on, so the next prepare uses
                // software unless the flag is set back to true in the meantime.
                PlayerUtils.setDeviceHardwareDecoderState(false);
            } else {
                mp.enableVideoHardwareDecoder(false);
            }
        } catch (Exception e) {
            Log.d("e=" + e.toString());
        }

        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }

        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        // Zero means no pending seek, so a pending seek to position 0 is never replayed here.
        int seekToPosition = videoView.seekWhenPrepared;
        if (seekToPosition != 0) {
            videoView.seekTo(seekToPosition);
        }

        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth,
                    videoView.videoHeight);
            // videoSarNum/videoSarDen hold the last surface width and height from surfaceChanged.
            if (videoView.videoSarNum == videoView.videoWidth
                    && videoView.videoSarDen == videoView.videoHeight) {
                // We didn't actually change the size (it was already at the
                // size
                // we need), so we won't get a "surface changed" callback, so
                // start the video here instead of in the callback.
                if (videoView.targetState == 3) {
                    videoView.start();
                    if (videoView.mediaController != null) {
                    }
                } else if (!videoView.isPlaying()
                        && (seekToPosition != 0 || videoView.getCurrentPosition() > 0)) {
                    if (videoView.mediaController != null) {
                        // Show the media controls when we're paused into a video and make 'em stick.
                        videoView.mediaController.show(0);
                    }
                }
            }
        } else {
            // We don't know the video size yet, but should start anyway.
            // The video size might be reported to us later.
            if (videoView.targetState == 3) {
                videoView.start();
            }
        }
    }
}
