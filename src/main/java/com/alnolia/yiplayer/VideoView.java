/*
 * Plays a video on this view's own surface by driving a MediaPlayer through two state fields:
 * currentState is what the player has reached, and targetState is what callers asked for. The
 * prepared and surface callbacks reconcile the two once both the player and the surface are ready.
 * openVideo acts only when a URI and a surface holder both exist, so it is reached from
 * setVideoURIWithHeaders, surfaceCreated, resumePlayback and a polling timer that waits for the
 * SDK's playerReady flag behind a non-cancelable dialog. It picks a local, VOD-task or live data
 * source, prepares asynchronously, and everything is torn down when the surface is destroyed. The
 * same object is the MediaController's PlayerControl, and onMeasure keeps the view at the video's
 * aspect ratio.
 */
package com.alnolia.yiplayer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnolia.nativeproxy.NativeProxy;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanPlayerSDK;

import com.alnolia.logging.Logger;
import rx.android.schedulers.AndroidSchedulers;
import com.alnolia.media.MediaPlayer;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The PlayerControl methods below let the MediaController read and drive playback; most answer
 * from currentState, and getDuration, getCurrentPosition and isPlaying fall back to -1, 0 and
 * false until the player is prepared.
 */
public class VideoView extends SurfaceView implements MediaController.PlayerControl {

    private String TAG = "VideoView";

    /** 当前的状态 */
    private int currentState = STATE_IDLE; // 当前播放状态机的状态
    /**
     * start() and pause() set this unconditionally, even before the player can act; onPrepared and
     * surfaceChanged read it to decide whether to start and whether to pause right after.
     */
    private int targetState = STATE_IDLE; // 目标播放状态机的状态
    private SurfaceHolder surfaceHolder = null;
    private Uri uri;
    private Class<? extends MediaPlayer> playerClass;
    private Map<String, String> headers;
    /** SurfaceView */
    private int videoWidth; // 视频宽度
    private int videoHeight; // 视频高度
    /**
     * Written only by surfaceChanged; onPrepared starts at once only when these equal the video
     * size, otherwise the start waits for the surfaceChanged that follows setFixedSize.
     */
    private int surfaceWidth; //surfaceView的宽度
    private int surfaceHeight; //surfaceView的高度
    /** MediaPlayer */
    private MediaPlayer mediaPlayer = null;
    /**
     * Set to true in every onPrepared and set false nowhere in this class; the controller reads
     * them through canPause, canSeekBackward and canSeekForward.
     */
    private boolean canPause;
    private boolean canSeekBackward;
    private boolean canSeekForward;
    private int seekWhenPrepared; // recording the seek position while preparing
    private MediaController mediaController;
    private PlayDataType dataType;
    /**
     * -1 means no VOD task is held; openVideo stores an id for DATA_STREAM, and surfaceDestroyed
     * releases it and resets this to -1.
     */
    private long vodTaskId = -1;

    /**
     * Reset to 0 whenever a new player is built; getBufferPercentage reports it only while a
     * player exists.
     */
    private int bufferPercentage;

    // 监听器
    private MediaPlayer.PreparedListener userPreparedListener;
    /**
     * These user listeners are not registered on the player; the internal listeners below update
     * this view's state first and then forward to them.
     */
    private MediaPlayer.CompletionListener userCompletionListener;
    private MediaPlayer.ErrorListener userErrorListener;
    private MediaPlayer.BufferingUpdateListener userPlaybackBufferingListener;
    /**
     * Unlike the listeners above, this one is handed to the player directly, and only inside
     * openVideo, so setting it afterwards affects the next opened player, not the current one.
     */
    private MediaPlayer.InfoListener infoListener;

    private SurfaceHolder.Callback userSurfaceCallback;
    
    /** 等待播放器初始化完成的提示框 */
    private Dialog waitDialog;
    /**
     * Guards showWaitDialog against showing twice; hideWaitDialog clears it together with the
     * dialog reference.
     */
    private boolean waitDialogShowing;
    /**
     * Handle to the readiness poll; cancelTimer unsubscribes it and sets it back to null.
     */
    private Subscription timerSubscription;
    
    // 播放状态定义
    private static final int STATE_ERROR = -1;
    /**
     * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count in isInPlaybackState; in ERROR,
     * IDLE and PREPARING, player calls here are skipped or only recorded as targets.
     */
    private static final int STATE_IDLE = 0;//播放停止状态
    private static final int STATE_PREPARING = 1;//缓冲状态
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Selects openVideo's data-source call: setDataSource with headers, a native VOD task whose
     * play URL goes to setVodDataSource, or setLiveDataSource with the raw URI string.
     */
    public static enum PlayDataType implements Serializable {
        DATA_SOURCE,       // 本地视频
        DATA_STREAM,        // 流媒体（点播、回看）
        LIVE_STREAM        // 直播流媒体
    }

    /**
     * The two shorter constructors delegate here, so initVideoView runs once however the view is
     * created.
     */
    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //首先调用自己的初始化方法
        initVideoView();
    }

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// getDefaultSize gives the video size under UNSPECIFIED and the spec size otherwise; this
		// result is kept as-is while either video dimension is still 0.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if(videoWidth > 0 && videoHeight > 0){
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			
			// With both sides fixed, one side shrinks to match the video ratio, and cross products
			// are compared to avoid division. For a 1920x1080 video in 1000x1000, 1920*1000 >
			// 1000*1080, so height becomes 1000*1080/1920 = 562 by integer division and width
			// stays 1000.
			if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY){
				width = widthSize;
				height = heightSize;
				if(videoWidth * height < width * videoHeight){
					width = height * videoWidth / videoHeight;
				} else if(videoWidth * height > width * videoHeight){
					height = width * videoHeight / videoWidth;
				}
			} else if(widthMode == MeasureSpec.EXACTLY){
				width = widthSize;
				height = width * videoHeight / videoWidth;
				if(heightMode == MeasureSpec.AT_MOST && height > heightSize){
					height = heightSize;
				}
			} else if(heightMode == MeasureSpec.EXACTLY){
				height = heightSize;
				width = height * videoWidth / videoHeight;
				if(widthMode == MeasureSpec.AT_MOST && width > widthSize){
					width = widthSize;
				}
			} else {
				width = videoWidth;
				height = videoHeight;
				if(heightMode == MeasureSpec.AT_MOST && height > heightSize){
					height = heightSize;
					width = height * videoWidth / videoHeight;
				}
				if(widthMode == MeasureSpec.AT_MOST && width > widthSize){
					width = widthSize;
					height = width * videoHeight / videoWidth;
				}
			}
		}
		setMeasuredDimension(width, height);
	}
    
	/**
	 * Public pass-through to the protected View.getDefaultSize, with the same rules used in
	 * onMeasure.
	 */
	public int getVideoDefaultSize(int size, int measureSpec) {
	     return getDefaultSize(size, measureSpec);
	}

    private void initVideoView() {
      	Logger.debug(TAG, "initVideoView");
    	videoWidth = 0;
        videoHeight = 0;
        // openVideo waits for the holder that surfaceCreated stores, so registering this callback
        // is what lets playback begin at all.
        getHolder().addCallback(surfaceCallback);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        // Focus is needed for onKeyDown and onTrackballEvent to receive input.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        bringToFront();
    }

    /**
     * 设置视频播放路径
     * @param path  视频播放路径
     */
    @Override
    public void setVideoPath(String path) {
        // A plain path is always treated as DATA_SOURCE; streams need setVideoURI with an explicit
        // type.
        this.setVideoURI(Uri.parse(path), PlayDataType.DATA_SOURCE);
    }

    /**
     * 设置视频播放地址
     * @param uri 播放地址
     * @param dataType 播放数据类型
     */
    public void setVideoURI(Uri uri, PlayDataType dataType) {
        setVideoURIWithHeaders(uri, null, dataType);
    }

    /**
     * 设置视频播放地址
     * @param uri 播放地址
     * @param headers User headers for the URI request.This can be null.
     * @param dataType 播放数据类型
     */
    public void setVideoURIWithHeaders(
            Uri uri, Map<String, String> headers, PlayDataType dataType) {
        this.dataType = dataType;
        this.uri = uri;
        this.headers = headers;
        // A pending seek from the previous video is dropped so it cannot apply to the new one. If
        // the surface does not exist yet, openVideo returns early and surfaceCreated opens the
        // video later.
        seekWhenPrepared = 0;
       	Logger.debug(TAG, "openVideo in setVideoURI");
        this.openVideo();
        requestLayout();
        invalidate();
    }
    
    /**
     * 释放外部持有的mediaPlayer资源
     */
    public void release() {
        // Stops and then releases, unlike releasePlayer, which resets; it neither hides the wait
        // dialog, cancels the timer nor frees a VOD task.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }
    
    private void showWaitDialog(){
        // Repeat calls while the dialog is shown do nothing; the user cannot dismiss it, only
        // hideWaitDialog can.
        if(!waitDialogShowing){
        	if(waitDialog == null){
        		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_media_player_wait_tip, null);
        		waitDialog = new Dialog(getContext());
        		waitDialog.setContentView(v);
        		waitDialog.setCancelable(false);
        		waitDialog.setCanceledOnTouchOutside(false);
        	}
        	waitDialog.show();
        	waitDialogShowing = true;
        }
    }
    
    private void hideWaitDialog(){
    	if(waitDialog != null){
    		if(waitDialogShowing){
    			waitDialog.dismiss();
    		}
    		// Dropping the reference means the next showWaitDialog inflates a fresh layout.
    		waitDialog = null;
    	}
    	waitDialogShowing = false;
    }
    
    private void cancelTimer(){
  	  if(timerSubscription != null){
  		  if(!timerSubscription.isUnsubscribed()){
  			timerSubscription.unsubscribe();
  		  }
  		timerSubscription = null;
  	  }
    }
    
    private void openVideo() {
      	Logger.warn(TAG, "openVideo ,mUri:" + uri + ",mSurfaceHolder:" + surfaceHolder + ",mCurrentVodTaskId:" + vodTaskId);
        // Without a holder the player has nowhere to draw, so the open is retried from
        // surfaceCreated.
        if (uri == null || surfaceHolder == null) {
            return;
        }
        if (!KankanPlayerSDK.playerReady) {
            showWaitDialog();
            // Cancelling first keeps a single poll alive when openVideo runs again while still
            // waiting.
            cancelTimer();
            // The timer fires every 500 ms on the main thread until the SDK reports ready; then the
            // dialog is hidden, the timer cancelled and openVideo re-entered.
            timerSubscription = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
						@Override
						public void call(Long t) {
							if (KankanPlayerSDK.playerReady) {
								hideWaitDialog();
								// Cancelling here matters because openVideo's ready branch reaches
								// cancelTimer only through releasePlayer, which does so only when
								// an old player exists.
								cancelTimer();
								openVideo();
							} 
						}
                    });
        } else {
            // 先停止后台音乐播放
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            getContext().sendBroadcast(i);

            // release the media player any time before we start
            releasePlayer(false);
            // The releasePlayer(false) above keeps targetState, so a start() or pause() requested
            // before this open still takes effect in onPrepared.
            playerClass = MediaPlayer.class; // 生成播放器对象，并初始化监听
            try {
                // Built reflectively through playerClass, which needs an accessible no-argument
                // constructor.
                mediaPlayer = playerClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            mediaPlayer.setContext(getContext());
            mediaPlayer.setOnPreparedListener(preparedListener); // 设置播放器准备完成回调函数
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnPlaybackBufferingListener(playbackBufferingListener);
            // Reset so a percentage from the previous player is never reported for this one.
            bufferPercentage = 0;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 音频输出流
            mediaPlayer.setDisplay(surfaceHolder);
            try {
                // A null dataType throws from this switch and is caught below like any other
                // failure.
                switch (dataType) {
                    case DATA_SOURCE:
                        mediaPlayer.setDataSource(getContext(), uri, headers);
                        break;
                    case DATA_STREAM:
                        long[] info = NativeProxy.getInstance().createVodTask(uri.toString());
                        // The second element becomes the task id only when the first element is 0.
                        // Otherwise vodTaskId keeps its earlier value (-1 if none), and that value
                        // is used to fetch the play URL and the info below.
                        if (info[0] == 0) {
                            vodTaskId = info[1];
                        }
                        Uri playUrl = Uri.parse(NativeProxy.getInstance().getVodPlayUrl(vodTaskId));
                      	Logger.debug(TAG, "setMediaPlayer, mCurrentVodTaskId:" + vodTaskId);
                        long[] vodInfoArray = NativeProxy.getInstance().getVodInfo(vodTaskId);
                        if (vodInfoArray != null) {
                            // At least seven entries are required before the task option is set
                            // and the info array is passed to setVodDataSource. Shorter or null
                            // info is only logged, and prepareAsync below still runs.
                            if (vodInfoArray.length >= 7) {
                                NativeProxy.getInstance().setVodTaskOption(vodTaskId, 0);
                                mediaPlayer.setVodDataSource(getContext(), playUrl, headers, vodInfoArray);
                            } else {
                                Logger.error(TAG, "setMediaPlayer,VOD返回结构体成员不足7个");
                            }
                        } else {
                            Logger.error(TAG, "setMediaPlayer,VOD任务为空");
                        }
                        break;
                    case LIVE_STREAM:
                        mediaPlayer.setLiveDataSource(uri.toString(), null, null);
                        break;
                    default:
                        mediaPlayer.setDataSource(getContext(), uri, headers);
                        break;
                }
                mediaPlayer.setScreenOnWhilePlaying(true);
                // currentState stays PREPARING until onPrepared, so isInPlaybackState is false and
                // start, pause and seekTo only record targets meanwhile; attachMediaController
                // therefore disables the controller here.
                mediaPlayer.prepareAsync();
                currentState = STATE_PREPARING;
                attachMediaController();
            } catch (Exception e) {
              	Logger.error(TAG, "exception = " + e.getMessage());
            } catch (UnsatisfiedLinkError e) {
              	Logger.error(TAG, "error = " + e.getMessage());
            }
        }
    }

    /**
     * 设置媒体控制器
     * @param mediaController  MediaController对象
     */
    public void setMediaController(MediaController mediaController) {
        // The old controller is hidden before being replaced so it does not stay on screen
        // detached.
        if (this.mediaController != null) {
            this.mediaController.hide();
        }
        this.mediaController = mediaController;
        attachMediaController();
    }


    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            // The controller anchors to the parent, which the cast requires to be a
            // RelativeLayout; it is enabled only in a playback state, and onPrepared enables it
            // later.
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mediaController.setAnchorView((RelativeLayout) anchorView);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    /** 设置监听函数*/
    public void setOnPreparedListener(MediaPlayer.PreparedListener listener) {
        userPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.CompletionListener listener) {
        userCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.ErrorListener listener) {
        userErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.InfoListener listener) {
        infoListener = listener;
    }

    public void setOnPlaybackBufferingListener(MediaPlayer.BufferingUpdateListener listener) {
        // Receives the calls forwarded by playbackBufferingListener, not the percentages from
        // onBufferingUpdate.
        userPlaybackBufferingListener = listener;
    }

    public void setSurfaceListener(SurfaceHolder.Callback listener) {
        // Called after this view's own handling in surfaceCreated and surfaceChanged, but before
        // releasePlayer in surfaceDestroyed.
        userSurfaceCallback = listener;
    }

    //监听视频尺寸的变化
    MediaPlayer.VideoSizeListener videoSizeListener = new MediaPlayer.VideoSizeListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Logger.debug(TAG, "onVideoSizeChanged:mp:" + mp + ",width:" + width + ",heigth:" + height);
            // The size is read back from the player rather than taken from the callback arguments;
            // a 0 in either dimension leaves the surface and layout untouched.
            videoWidth = mp.getVideoWidth();//获得宽度
            videoHeight = mp.getVideoHeight();//获得高度
            if (videoWidth != 0 && videoHeight != 0) {
                // Fixing the buffer size makes the surface report this size in surfaceChanged,
                // which is where a deferred start happens.
                getHolder().setFixedSize(videoWidth, videoHeight);//重新设置SurfaceView内部变量的宽度和高度
                requestLayout();//重新布局
            }
        }
    };

    // 准备监听器
    //真正播放前的准备
    MediaPlayer.PreparedListener preparedListener = new MediaPlayer.PreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
          	Logger.debug(TAG, "onPrepared");
            // From PREPARED on, isInPlaybackState is true, so the seekTo and start calls below
            // reach the player instead of only recording targets.
            currentState = STATE_PREPARED;
            canPause = canSeekBackward = canSeekForward = true;// 如果有这些信息可由mediaPlayer传入,再调整
            if (userPreparedListener != null) {
                // The user listener receives the mediaPlayer field, not the callback argument.
                userPreparedListener.onPrepared(mediaPlayer);
            }
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // seekTo now reaches the player and clears seekWhenPrepared, so the pending position
            // is applied only once.
            int seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // The local isPlaying is true only when the target is PAUSED; in that case start()
            // then pause() leaves the player paused and targetState back at PAUSED.
            boolean isPlaying = targetState == STATE_PAUSED;
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                if (mediaPlayer != null) {
                    // These direct calls bypass start() and pause(), so currentState stays
                    // PREPARED and targetState is untouched.
                    mediaPlayer.start();
                    mediaPlayer.pause();
                }
                if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) { // 适配surface大小与video大小（或者恰好，或者初始时都为0）
                    if (targetState == STATE_PLAYING || isPlaying) { // 并且需要播放
                        start();
                        if (isPlaying) {
                            pause();
                        }
                    } else if (!isPlaying()) {
                        if ((seekToPosition != 0 || getCurrentPosition() > 0)) {
                            if (mediaController != null) {
                                mediaController.show2(0); // 初始化播放时,控制器是否需要显示
                            }
                        }
                    }
                }
            } else {
                // 视频尺寸未知时，按目标状态播放
                if (targetState == STATE_PLAYING || isPlaying) {
                    // With an unknown video size there is no size-matching surfaceChanged to wait
                    // for, so the target is applied right away.
                    start();
                    if (isPlaying) {
                        pause();
                    }
                }
            }
            if (mediaController != null) {
                // Runs after every branch so the controller reflects the final state.
                mediaController.refresh();
            }
        }
    };

    // 播放完成监听器
    private MediaPlayer.CompletionListener completionListener =
            new MediaPlayer.CompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                	Logger.debug(TAG, "onCompletion");
                    // Setting both states to COMPLETED keeps surfaceChanged from restarting
                    // playback, and it stops onTouchEvent and onTrackballEvent from forwarding to
                    // the controller.
                    currentState = STATE_PLAYBACK_COMPLETED;
                    targetState = STATE_PLAYBACK_COMPLETED;
                    if (mediaController != null) {
                        mediaController.hide();
                    }
                    if (userCompletionListener != null) {
                        userCompletionListener.onCompletion(mediaPlayer);
                    }
                }
            };

    // 错误监听器
    private MediaPlayer.ErrorListener errorListener =
            new MediaPlayer.ErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                  	Logger.warn(TAG, "Error: " + "framework_err:" + framework_err + 
                  			"impl_err:" + impl_err);
                    // Both states become ERROR, so isInPlaybackState turns false and
                    // surfaceChanged will not start this player.
                    currentState = STATE_ERROR;
                    targetState = STATE_ERROR;
                    if (mediaController != null) {
                        mediaController.hide();
                    }
                    if (userErrorListener != null) {
                        // A user listener that returns true suppresses the built-in dialog; one
                        // that returns false falls through to it.
                        if (userErrorListener.onError(mediaPlayer, framework_err, impl_err)) {
                            return true;
                        }
                    }

                    // The dialog needs a window token, so it is skipped when the view is not
                    // attached; either way the error counts as handled and true is returned.
                    if (getWindowToken() != null) {
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.tip)
                                .setMessage(R.string.failed_to_play_tips)
                                .setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Pressing OK reports completion with a null player,
                                                // so a completion listener must accept null.
                                                if (userCompletionListener != null) {
                                                    userCompletionListener.onCompletion(null);
                                                }
                                            }
                                        })
                                .setCancelable(false)
                                .show();

                    }
                    return true;
                }
            };

    // 缓冲监听器
    private MediaPlayer.BufferUpdateListener bufferingUpdateListener =
            new MediaPlayer.BufferUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                  	Logger.debug(TAG, "onBufferingUpdate,percent:" + percent);
                    // Only stored here; the controller reads it through getBufferPercentage.
                    bufferPercentage = percent;
                }
            };

    private MediaPlayer.BufferingUpdateListener playbackBufferingListener =
            new MediaPlayer.BufferingUpdateListener() {

                @Override
                public void onPlaybackBufferingUpdate(MediaPlayer mp, int percent) {
                  	Logger.debug(TAG, "onPlaybackBufferingUpdate,percent:" + percent);
                    if (userPlaybackBufferingListener != null) {
                        userPlaybackBufferingListener.onPlaybackBufferingUpdate(mp, percent);
                    }
                }
            };

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
          	Logger.debug(TAG, "surfaceCreated");
            // The holder must be set before openVideo, which returns without one; this is the path
            // that opens a URI set before the surface existed.
            surfaceHolder = holder;
          	Logger.debug(TAG, "openVideo in surfaceCreated");
            openVideo();
            if (userSurfaceCallback != null) {
                userSurfaceCallback.surfaceCreated(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder,
                                   int format, int w, int h) {
          	Logger.debug(TAG, "surfaceChanged,format:" + format + ",w:" + w + ",h:" + h);
            surfaceWidth = w;
            surfaceHeight = h;
            // The local isPlaying means the target is PAUSED. A start happens only for a PLAYING
            // or PAUSED target, and only once the surface has the video's exact size, e.g. w=1280
            // and h=720 after setFixedSize(1280, 720).
            boolean isPlaying = (targetState == STATE_PAUSED);
            boolean isValidState = (targetState == STATE_PLAYING || isPlaying);
            boolean hasValidSize = (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                // A seek recorded before preparation is applied before starting; if the player is
                // still not prepared, seekTo just records it again.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
                if (isPlaying) {
                    pause();
                    if (mediaController != null) {
                        // 初始化播放时,控制器是否需要显示
                        mediaController.show2(0);
                    }
                }
            }
            if (userSurfaceCallback != null) {
                userSurfaceCallback.surfaceChanged(holder, format, w, h);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
          	Logger.debug(TAG, "surfaceDestroyed");
            // Cleared first so that a later openVideo call returns instead of attaching a player
            // to the destroyed surface.
            surfaceHolder = null;
            if (mediaController != null) {
                mediaController.hide();
            }
            if (userSurfaceCallback != null) {
                userSurfaceCallback.surfaceDestroyed(holder);
            }
            // Passing true also clears targetState, so a recreated surface reopens the video but
            // does not start it until start() is called again.
            releasePlayer(true);

            // The VOD task is released only here; releasePlayer and stopPlayback leave it held.
            if (dataType == PlayDataType.DATA_STREAM && vodTaskId != -1) {
                NativeProxy.getInstance().releaseVodTask(vodTaskId);
                vodTaskId = -1;
            }
        }
    };

    /**
     * Resets and then releases the player; with clearTargetState false the caller's intent
     * survives for a later reopen. The wait dialog and timer are cleared only when a player
     * existed.
     */
    public void releasePlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            hideWaitDialog();
            cancelTimer();
        }
    }

    /**
     * Resets the player but keeps the instance; with state IDLE, every PlayerControl query treats
     * it as unprepared until openVideo builds a new player, releasing this one first.
     */
    public void suspendPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInPlaybackState()  &&
                mediaController != null &&
                !isCompleted()) {
            mediaController.onTouchEvent(ev);
        }
        // The touch is always consumed, even when nothing is forwarded; forwarding stops in ERROR,
        // IDLE, PREPARING and PLAYBACK_COMPLETED.
        return true;
    }

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume, mute, menu and call keys are never handled here and go straight to the shared
        // tail.
        boolean isKeyCodeSupported =
                (keyCode != KeyEvent.KEYCODE_VOLUME_UP
					&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
					&& keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
					&& keyCode != KeyEvent.KEYCODE_MENU
					&& keyCode != KeyEvent.KEYCODE_CALL
					&& keyCode != KeyEvent.KEYCODE_ENDCALL); 
        if (isInPlaybackState() && isKeyCodeSupported  &&
                mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {//back键时
                // A locked controller swallows Back; it is only reshown, with a notice.
                if (mediaController.isLocked()) {
                    mediaController.showDefault();
                  	Toast.makeText(getContext(), "屏幕被锁定了呢", Toast.LENGTH_LONG).show();
                    return true;
                } else if (mediaController.getPlayMode() == MediaController.YiPlayMode.LANDSCAPE) {
                    // Leaving landscape consumes the key.
                    mediaController.applyPlayMode(MediaController.YiPlayMode.PORTRAIT);
                    mediaController.onPlayModeChanged(MediaController.YiPlayMode.PORTRAIT);
                    return true;
                } else {
                    // Returns without reaching the shared hide below.
                    return super.onKeyDown(keyCode, event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {//耳机键||Play/Pause键
                // mediaPlayer is used directly here; the isInPlaybackState check above guarantees
                // it is non-null.
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.showDefault();
                    return true;
                } else {
                    start();
                    mediaController.hide();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {//Play键
                // Play and Stop/Pause act only when they change the state, and consume the key
                // either way.
                if (!mediaPlayer.isPlaying()) {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.showDefault();
                }
                return true;
            } else {//其它
                // Other keys toggle the controller and then continue to the shared tail rather
                // than returning.
                toggleMediaControllerVisibility();
            }
        }

        // 控制栏显示时先将其隐藏
        if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() &&
                mediaController != null &&
                !isCompleted()) {
            toggleMediaControllerVisibility();
        }
        // Returns false so the event continues to default handling.
        return false;
    }

    // 隐藏与显示control bar
    // 在有播放控制器的时候，隐藏显现控制栏
    private void toggleMediaControllerVisibility() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.showDefault();
        }
    }

    ////////////////////////////////////
    // Interface MediaController.PlayerControl
    //////////////////////////////////// 
    
    //开始播放
    @Override
    public void start() {
      	// Before preparation only the target is recorded, and onPrepared or surfaceChanged calls
      	// start() again when ready; PLAYBACK_COMPLETED counts as a playback state, so calling this
      	// after completion restarts the player.
      	Logger.debug(TAG, "start. mCurrentState=" + currentState + ", mTargetState=" + targetState);
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    //暂停播放
    @Override
    public void pause() {
      	Logger.debug(TAG, "pause. mCurrentState=" + currentState + ", mTargetState=" + targetState);
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        // The target becomes PAUSED even when the player was not playing, which makes onPrepared
        // end in the paused state.
        targetState = STATE_PAUSED;
    }

    public void stopPlayback() {
        // Keeps targetState, so resumePlayback reopens the video and onPrepared restores the
        // requested playing or paused state.
        releasePlayer(false);
    }

    public void resumePlayback() {
      	Logger.debug(TAG, "openVideo in resume");
        // Has no effect until both a surface and a URI exist.
        openVideo();
    }

    //获取总时长
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    //获取当前播放时间
    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    //Seek到指定位置播放
    @Override
    public void seekTo(int msec) {
      	Logger.debug(TAG, "seek. msec=" + msec);
        // Example: seekTo(30000) while PREPARING stores 30000; onPrepared then calls seekTo(30000)
        // again, which now reaches the player and clears the pending value.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    //判断是否正在播放
    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    //判断currentState状态是否是播放状态
    @Override
    public boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED.
        return (mediaPlayer != null &&
                currentState != STATE_ERROR &&
                currentState != STATE_IDLE &&
                currentState != STATE_PREPARING);
    }

    @Override
    public boolean isPaused() {
        // Reflects only pause(); a player started and paused inside onPrepared is still PREPARED
        // and reads as not paused.
        return currentState == STATE_PAUSED;
    }

    /** Prepared or further: the same states as isInPlaybackState. */
    @Override
    public boolean isPrepared() {
        return isInPlaybackState();
    }

    /** Seeking needs a prepared player and a stream that is not live. */
    @Override
    public boolean canSeekTo() {
        return isInPlaybackState() && !mediaPlayer.isLive();
    }

    /** Full screen means the controller plays in one of the landscape modes. */
    @Override
    public boolean isFullScreen() {
        if (mediaController == null) {
            return false;
        }
        MediaController.YiPlayMode mode = mediaController.getPlayMode();
        return mode == MediaController.YiPlayMode.LANDSCAPE || mode == MediaController.YiPlayMode.ALWAYS_LANDSCAPE
                || mode == MediaController.YiPlayMode.FLOW_LANDSCAPE;
    }

    @Override
    public boolean isCompleted() {
        return currentState == STATE_PLAYBACK_COMPLETED;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    @Override
    public boolean isLive() {
        return mediaPlayer.isLive();
    }

    @Override
    public boolean isHardwareDecoding() {
        if (mediaPlayer != null) {
            return mediaPlayer.isHardwareDecoding();
        }
        return false;
    }

    @Override
    public void setVideoHardwareAccelerated(boolean useHardware) {
        return;
    }
}
