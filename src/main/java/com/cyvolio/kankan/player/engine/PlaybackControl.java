package com.cyvolio.kankan.player.engine;

/**
 * 播放和控制流程的接口。
 */
public interface PlaybackControl {
	
	// 获取是否循环播放
	boolean isLooping();
	
	// 获取是否可以暂停
	boolean canPause();
	
	// 获取是否可以往回播放
    boolean canSeekBackward();
    
    // 获取是否可以向前播放
    boolean canSeekForward();

    // 显示播放控制条
    void showControls();
    
    // 隐藏播放控制条
    void hideControls();
    
    // 根据拖动条位置跳转到指定位置
    void seekToPosition(int seekBarPosition);
    
    // 切换播放状态
    void togglePlayback();
    
    // 切换全屏状态
    void toggleFullscreen();
    
    // 是否全屏状态
    boolean isFullscreen();
    
    // 获取是否静音
    boolean isMuted();
    
    // 获取当前音量
    int getVolume();
    
    // 获取缓冲进度
    int getBufferPercent();
    
    // 是否正在缓冲
    boolean isBuffering();
    
    // 画面显示方式
    int getAspectMode();
    
    // 是否准备好了
    boolean isPrepared();
    
    // 是否正在跳转
    boolean isSeeking();
}
