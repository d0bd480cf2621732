/*
 * Keeps the app's settings and small remembered values in one private SharedPreferences file,
 * reached through a single instance that is created lazily. Each typed getter supplies its own
 * default for an absent key, so what a caller sees before the first write depends on the getter
 * and not on the file. Setters go through setBoolean, setInt, setLong or setString, which each
 * open an editor, put one value and commit it synchronously. Two getters, isFirstOpen and
 * isDeviceVideoDecoderTip, also write while they read, so calling them changes later results. The
 * marked flag alone lives in a static field rather than in the file.
 */
package com.alnolia.phone.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvolio.kankan.player.util.DecodeSupport;

public class AppPreferences {
    /**
     * Shared instance built on the first getInstance call and reused for the rest of the process.
     */
    private static AppPreferences instance;
    /**
     * Held only in memory, so it starts as false in every new process whatever was marked before.
     */
    private static boolean marked = false;
    private SharedPreferences prefs;

    /**
     * Each constant is the stored name of one entry in the preferences file; changing a string
     * makes existing values under the old name unreachable through these accessors.
     */
    private static final String KEY_FIRST_LOGIN = "first_login";
    private static final String KEY_RADAR_TOGGLE = "radar_toggle";
    private static final String KEY_MOBILE_PLAY = "mobile_play";
    private static final String KEY_MOBILE_DOWNLOAD = "mobile_download";
    private static final String KEY_PLAY_PROFILE = "play_profile";
    private static final String KEY_DOWNLOAD_PROFILE = "download_profile";
    private static final String KEY_DLNA_DEVICE = "dlna_device";
    private static final String KEY_FIRST_OPEN = "first_open";
    private static final String KEY_PLAY_RECORD_REQUEST_URL = "play_record_request_url";
    private static final String KEY_PLAY_RECORD_REQUEST_INTERVAL = "play_record_request_interval";
    private static final String KEY_COLLECTION_REQUEST_URL = "collection_request_url";
    private static final String KEY_COLLECTION_REQUEST_INTERVAL = "collection_request_interval";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private static final String KEY_DISABLE_GESTURE = "disable_gesture";
    private static final String KEY_PORTRAIT_EXIT_PLAY = "portrait_exit_play";
    private static final String KEY_LAST_NETWORK_TIP_TIME = "last_network_tip_time";
    /** 关闭接收推送标 */
    private static final String KEY_DISABLE_RECEIVE_JPUSH = "disable_receive_jpush";
    
    /** 启动页图片链接 */
    private static final String KEY_START_UP_IMAGE_URL = "start_up_image_url";
    /** 保存路径（区分内外置存储卡） */
    private static final String KEY_DOWNLOAD_PATH = "download_path";
    /** 广告静音 */
    private static final String KEY_ADVERTISEMENT_MUTE = "advertisement_mute";
    /** 第一次选择1080p */
    private static final String KEY_TIP_CHOOSE_1080P = "tip_choose_1080P";
    /** 上一次杀死前所停留的设备index */
    private static final String KEY_DEVICE_CURRENT_SET = "device_current_set";
    /** 上一次杀死前本地视频fragment正处于页面的位置索引（0：文件夹，1：所有视频或媒体视频） */
    private static final String KEY_LOCAL_FRAGMENT_CURRENT_INDEX = "local_fragment_current_index";
    /** 本地callback中间服务器imei 当天请求次数 */
    private static final String KEY_IMEI_24_TIMES_MILLIS = "imei_24_times_millis";
    /** 本地视频扫描tip是否显示过 */
    private static final String KEY_TIP_LOCAL_VIDEO_SCAN = "tip_local_video_scan";
    /** 上次保存本地视频的时间，判断距离上次扫描时间 */
    private static final String KEY_LAST_LOCAL_VIDEO_SCAN_TIME = "last_local_video_scan_time";
    /** 上次保存本地视频的时间的毫秒数，判断距离上次扫描时间 */
    private static final String KEY_LAST_LOCAL_VIDEO_SCAN_TIME_VALUE = "last_local_video_scan_time_value";
    /** 启动页广告链接 */
    private static final String KEY_START_ADVERTISEMENT_IMAGE_URL = "start_advertisement_image_url";
    /** 渠道标 */
    private static final String KEY_IS_MARK_CHANNEL_VIP = "is_mark_channel_vip";
    /** 视频硬解码使用标记（默认取决于设备是否支持硬解码） */
    private static final String KEY_USED_VIDEO_HARDWARE_DECORDER = "used_video_hardware_decorder";
    /** 网络视频播放流量提醒不再提示（默认false） */
    private static final String KEY_NET_FLOW_TIP_NEVER = "net_flow_tip_never";
    /** 设备是否使用硬解码（默认true） */
    private static final String KEY_DEVICE_VIDEO_USE_HARDWARE_DECODER_STATE = "device_video_use_hardware_decoder_state";
    /** 是否展示过硬解码相关tip（默认false） */
    private static final String KEY_DEVICE_VIDEO_DECODER_TIP = "device_video_decoder_tip";
    /** 私密空间登录密码 */
    private static final String KEY_PRIVACY_LOGIN_PSW = "privacy_login_psw";
    /** 私密空间选择文件夹路径 */
    private static final String KEY_PRIVACY_FOLDER_DIR = "privacy_folder_dir";
    /** 钱包tip是否显示 */
    private static final String KEY_PRICE_DIALOG_SHOW = "price_dialog_show";
    /** 缓存评论次数当天请求次数 */
    private static final String KEY_PRIZE_24_TIMES_MILLIS = "prize_24_times_millis";
    /** 缓存评论次数 */
    private static final String KEY_PRIZE_CHECK_COUNT = "prize_check_count";
    /** 分享 可累加评论次数（false：不累加；true：累加） */
    private static final String KEY_PRIZE_SHARE_ADD_COUNT = "prize_share_add_count";
    /** 播放完毕自动停止（false：停止；true：随机播放） */
    private static final String KEY_LOCAL_RANDOM_VIDEO_SWITCH = "local_random_video_switch";
    
    /** 设置项：仅在wifi下使用网络提醒 */
    private static final String KEY_SETTING_NETWORKWRANING = "SETTING_NETWORKWRANING";
    /** 设置项：手势控制音量/亮度/快进 */
    private static final String KEY_SETTING_GESTURE_STATE = "SETTING_GESTURE_STATE";
    /** 设置项：影片预告 */
    private static final String KEY_SETTING_MOVIEPRESHOW = "SETTING_MOVIEPRESHOW";
    /** 设置项：显示系统网速 */
    private static final String KEY_SETTING_SHOWNETWORKTIME = "SETTING_SHOWNETWORKTIME";

    private AppPreferences(Context context) {
        // Every accessor reads and writes this one file, and MODE_PRIVATE limits it to this app.
        prefs = context.getSharedPreferences("Phone_Kankan_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's context, so the singleton
            // never holds on to an Activity; the context passed on later calls is ignored.
            instance = new AppPreferences(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * commit writes to disk before returning, so a value set here is visible to any getter called
     * right after.
     */
    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Private helper behind every public setter that stores a long, such as the time and count
     * setters below.
     */
    private void setLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }    
    
    /**
     * Generic reader that yields 0 for an absent key; typed getters that need another default call
     * prefs.getInt directly instead.
     */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key is absent, unlike the typed string getters below, which default to
     * an empty string.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void setDlnaDevice(String deviceId) {
        setString(KEY_DLNA_DEVICE, deviceId);
    }

    public String getDlnaDevice() {
        return getString(KEY_DLNA_DEVICE);
    }

    public void setPlayProfile(int profile) {
        setInt(KEY_PLAY_PROFILE, profile);
    }

    public void setDownloadProfile(int profile) {
        setInt(KEY_DOWNLOAD_PROFILE, profile);
    }
    
    public int getPlayProfile() {
        return getInt(KEY_PLAY_PROFILE);
    }
    
    /**
     * Stores one of STORAGE_TYPE_EXTERNAL or STORAGE_TYPE_INTERNAL, which StoragePaths compares
     * against to pick the download root.
     */
    public void setDownloadPath(int path) {
        setInt(KEY_DOWNLOAD_PATH, path);
    }
    
    /**
     * Returns 0 until something is stored, and 0 matches neither storage constant, so
     * StoragePaths.getDownloadDir gives an empty path until a choice is saved.
     */
    public int getDownloadPath() {
        return getInt(KEY_DOWNLOAD_PATH);
    }
    
    /**
     * Compared by StoragePaths with the value from getDownloadPath; any other stored value,
     * including the default 0, selects neither storage.
     */
    public static final int STORAGE_TYPE_EXTERNAL = 47;
    
    public static final int STORAGE_TYPE_INTERNAL = 77;
    
    public int getDownloadProfile() {
        return getInt(KEY_DOWNLOAD_PROFILE);
    }

    public void setRadarToggle(boolean toggle) {
        setBoolean(KEY_RADAR_TOGGLE, toggle);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean isRadarToggle() {
        // Defaults to false, so the toggle reads as off until setRadarToggle(true) is called.
        return prefs.getBoolean(KEY_RADAR_TOGGLE, false);
    }

    /**
     * 是否为第一次启动看看
     */
    public boolean isFirstLogin() {
        // Defaults to true, so every start counts as the first until setFirstLogin(false) is
        // stored.
        return prefs.getBoolean(KEY_FIRST_LOGIN, true);
    }

    /**
     * 设置是否为第一次启动看看
     */
    public void setFirstLogin(boolean isFirst) {
        setBoolean(KEY_FIRST_LOGIN, isFirst);
    }

    public void setMobilePlay(boolean isPlay) {
        setBoolean(KEY_MOBILE_PLAY, isPlay);
    }
    
    public boolean isMobilePlay() {
        return prefs.getBoolean(KEY_MOBILE_PLAY, false);
    }

    public void setMobileDownload(boolean isDownload) {
        setBoolean(KEY_MOBILE_DOWNLOAD, isDownload);
    }
    
    public boolean isMobileDownload() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD, false);
    }

    /**
     * 获得启动页后点击第一次开启看看的标，读取后置为false
     */
    public boolean isFirstOpen() {
        // Reads and then clears: the first call ever returns true and stores false, so each later
        // call returns false.
        boolean firstOpen = prefs.getBoolean(KEY_FIRST_OPEN, true);
        setBoolean(KEY_FIRST_OPEN, false);
        return firstOpen;
    }

    public String getPlayRecordRequestUrl(String defaultUrl) {
        // The caller's own default comes back whenever no URL is stored under this key.
        return prefs.getString(KEY_PLAY_RECORD_REQUEST_URL, defaultUrl);
    }

    private void setPlayRecordRequestInterval(int interval) {
        setInt(KEY_PLAY_RECORD_REQUEST_INTERVAL, interval);
    }

    public int getPlayRecordRequestInterval() {
        // Falls back to 60 when no interval has been stored.
        return prefs.getInt(KEY_PLAY_RECORD_REQUEST_INTERVAL, 60);
    }

    public String getCollectionRequestUrl(String defaultUrl) {
        return prefs.getString(KEY_COLLECTION_REQUEST_URL, defaultUrl);
    }

    private void setCollectionRequestInterval(int interval) {
        setInt(KEY_COLLECTION_REQUEST_INTERVAL, interval);
    }

    public int getCollectionRequestInterval() {
        // Falls back to 60 when no interval has been stored, the same default as the play record
        // interval.
        return prefs.getInt(KEY_COLLECTION_REQUEST_INTERVAL, 60);
    }

    public void setAutoPlay(boolean autoPlay) {
        setBoolean(KEY_AUTO_PLAY, autoPlay);
    }

    public boolean isAutoPlay() {
        // Defaults to true, so auto play is on until explicitly switched off.
        return prefs.getBoolean(KEY_AUTO_PLAY, true);
    }

    public void setDisableGesture(boolean disableGesture) {
        setBoolean(KEY_DISABLE_GESTURE, disableGesture);
    }

    public boolean isDisableGesture() {
        return prefs.getBoolean(KEY_DISABLE_GESTURE, false);
    }

    public void setPortraitExitPlay(boolean portraitExitPlay) {
        setBoolean(KEY_PORTRAIT_EXIT_PLAY, portraitExitPlay);
    }

    public boolean isPortraitExitPlay() {
        // Defaults to true when the option has never been saved.
        return prefs.getBoolean(KEY_PORTRAIT_EXIT_PLAY, true);
    }


    public void setLastNetworkTipTime(long value) {
        setLong(KEY_LAST_NETWORK_TIP_TIME, value);
    }

    public long getLastNetworkTipTime() {
        // Returns 0 when no tip time has been recorded yet.
        return prefs.getLong(KEY_LAST_NETWORK_TIP_TIME, 0L);
    }

    public void setDisableReceiveJpush(boolean b) {
    	setBoolean(KEY_DISABLE_RECEIVE_JPUSH, b);
	}

    public boolean isDisableReceiveJpush() {
    	// Defaults to true, so this reads as disabled until setDisableReceiveJpush(false) is
    	// stored.
    	return prefs.getBoolean(KEY_DISABLE_RECEIVE_JPUSH, true);
	}
    
    /**
     * 获得启动页图片链接
     */
    public String getStartUpImageUrl() {
        // Empty string rather than null when no link is stored, so callers can test with isEmpty.
        return prefs.getString(KEY_START_UP_IMAGE_URL, "");
    }
    
    /**
     * 设置启动页图片链接
     */
    public void setStartUpImageUrl(String url) {
        setString(KEY_START_UP_IMAGE_URL, url);
    }
    
    /**
     * 获取上一次杀死应用前左键所停留的设备index
     * 
     * @return 设备index
     */
    public String getDeviceCurrentSet() {
        // The index is kept as a string, and an empty string means nothing was recorded.
        return prefs.getString(KEY_DEVICE_CURRENT_SET, "");
    }
    
    /**
     * 设置上一次杀死应用前左键所停留的设备index
     * 
     * @param index 设备index
     */
    public void setDeviceCurrentSet(String index) {
        setString(KEY_DEVICE_CURRENT_SET, index);
    }
    
    /**
     * 记录杀死应用前本地fragment正处于页面的位置索引
     * 
     * @param index fragment 位置索引(0：文件夹，1：所有视频或流媒体)
     */
    public void setLocalFragmentCurrentIndex(int index) {
        setInt(KEY_LOCAL_FRAGMENT_CURRENT_INDEX, index);
    }
    
    /**
     * 获取上一次杀死应用前本地fragment正处于页面的位置索引
     * 
     * @return fragment 位置索引(0：文件夹，1：所有视频或流媒体)
     */
    public int getLocalFragmentCurrentIndex() {
        // Defaults to 0, the folder page, both on first run and after
        // clearLocalFragmentCurrentIndex.
        return prefs.getInt(KEY_LOCAL_FRAGMENT_CURRENT_INDEX, 0);
    }
    
    /**
     * 设置广告静音开启或关闭
     * @param isMute
     */
    public void setAdvertisementMute(boolean isMute) {
        setBoolean(KEY_ADVERTISEMENT_MUTE, isMute);
    }
    
    /**
     * 获取广告是否静音
     */
    public boolean isAdvertisementMute() {
        return prefs.getBoolean(KEY_ADVERTISEMENT_MUTE, false);
    }
    
    /**
     * 清除记录的上一次杀死应用前本地fragment正处于页面的位置索引
     */
    public void clearLocalFragmentCurrentIndex() {
        // Removing the entry, rather than writing 0, makes the getter fall back to its default.
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(KEY_LOCAL_FRAGMENT_CURRENT_INDEX);
        edit.commit();
    }
    
    /**
     * 设置选择1080P是否提交过
     * 
     * @param value
     *            提交过为true，未提交为false
     */
    public void setTipChoose1080P(boolean value) {
        setBoolean(KEY_TIP_CHOOSE_1080P, value);
    }
    
    /**
     * 获取选择1080P是否提交过
     * 
     * @return 提交过为true，未提交为false
     */
    public boolean isTipChoose1080P() {
        // Defaults to false until setTipChoose1080P(true) is stored.
        return prefs.getBoolean(KEY_TIP_CHOOSE_1080P, false);
    }
    
    /**
     * 本地callback中间服务器imei 当天请求次数
     */
    public void setImei24TimesMillis(long value) {
        setLong(KEY_IMEI_24_TIMES_MILLIS, value);
    }
    
    /**
     * 本地callback中间服务器imei 当天请求次数
     */
    public long getImei24TimesMillis() {
        // Kept as a long; returns 0 when nothing has been stored.
        return prefs.getLong(KEY_IMEI_24_TIMES_MILLIS, 0L);
    }
    
    /**
     * 本地视频扫描tip
     * @param isShow : 显示过为true,false为没显示过
     */
    public void setTipLocalVideoScan(boolean isShow) {
        setBoolean(KEY_TIP_LOCAL_VIDEO_SCAN, isShow);
    }
    
    /**
     * 本地视频扫描tip
     * @return true 已经显示过，false为没显示过
     */
    public boolean isTipLocalVideoScan() {
        // Defaults to false, meaning the tip has not been shown yet.
        return prefs.getBoolean(KEY_TIP_LOCAL_VIDEO_SCAN, false);
    }
    /**
     * 上次保存本地视频的时间，判断距离上次扫描时间
     * @param value 上次扫描的时间戳
     */
    public void setLastLocalVideoScanTime(String value) {
        setString(KEY_LAST_LOCAL_VIDEO_SCAN_TIME, value);
    }
    /**
     * 上次保存本地视频的时间，判断距离上次扫描时间
     * @return 返回上次扫描的时间戳
     */
    public String getLastLocalVideoScanTime() {
        // Returns an empty string when no scan time has been saved.
        return prefs.getString(KEY_LAST_LOCAL_VIDEO_SCAN_TIME, "");
    }
    /**
     * 上次保存本地视频的时间的毫秒数，判断距离上次扫描时间
     * @param value 上次扫描的时间戳
     */
    public void setLastLocalVideoScanTimeValue(long value) {
        setLong(KEY_LAST_LOCAL_VIDEO_SCAN_TIME_VALUE, value);
    }
    /**
     * 上次保存本地视频的时间的毫秒数，判断距离上次扫描时间
     * @return 返回上次扫描的时间戳
     */
    public long getLastLocalVideoScanTimeValue() {
        // Defaults to -1 rather than 0, so a saved value of 0 can be told apart from a scan time
        // that was never saved.
        return prefs.getLong(KEY_LAST_LOCAL_VIDEO_SCAN_TIME_VALUE, -1L);
    }
    
    /**
     * 获得启动页图片广告链接
     */
    public String getStartAdvertisementImageUrl() {
        // Empty string when no advertisement link is stored.
        return prefs.getString(KEY_START_ADVERTISEMENT_IMAGE_URL, "");
    }
    
    /**
     * 设置启动页图片广告链接
     */
    public void setStartAdvertisementImageUrl(String url) {
        setString(KEY_START_ADVERTISEMENT_IMAGE_URL, url);
    }
    
    public boolean isMarked() {
        // Reads the static flag, so every caller sees the same value regardless of the context
        // used to get the instance.
        return marked;
    }
    
    public void mark() {
        // There is no way to reset the flag, so once called it stays true until the process ends.
        marked = true;
    }
    
    /**
     * 设置是否为标渠道
     * 
     * @param value true为渠道包，false为全平台包
     */
    public void setMarkChannelVip(boolean value) {
        setBoolean(KEY_IS_MARK_CHANNEL_VIP, value);
    }
    
    /**
     * 获取是否为标渠道
     * 
     * @return true为渠道包，false为全平台包
     */
    public boolean isMarkChannelVip() {
        // Defaults to false, the full platform build, until set.
        return prefs.getBoolean(KEY_IS_MARK_CHANNEL_VIP, false);
    }
    
    /**
     * 设置视频硬解码使用标记
     */
    public void setUsedVideoHardwareDecorder(boolean value) {
        setBoolean(KEY_USED_VIDEO_HARDWARE_DECORDER, value);
    }
    
    /**
     * 获取视频硬解码使用标记，默认取决于设备是否支持硬解码
     */
    public boolean isUsedVideoHardwareDecorder() {
        // While the key is absent, the default is worked out by DecodeSupport on each call; once a
        // value is stored, the device check no longer affects the result.
        return prefs.getBoolean(KEY_USED_VIDEO_HARDWARE_DECORDER, DecodeSupport.isHardwareDecodeSupported());
    }
    
    public boolean isNetFlowTipNever() {
        return prefs.getBoolean(KEY_NET_FLOW_TIP_NEVER, false);
    }
    
    public void setNetFlowTipNever(boolean value) {
        setBoolean(KEY_NET_FLOW_TIP_NEVER, value);
    }
    
    /**
     * 是否展示过硬解码相关tip，未展示过时同时记为已展示
     */
    public boolean isDeviceVideoDecoderTip() {
        // The first call returns false and stores true, so the second and later calls return true;
        // callers get false exactly once.
        boolean value = prefs.getBoolean(KEY_DEVICE_VIDEO_DECODER_TIP, false);
        if (!value) {
            setBoolean(KEY_DEVICE_VIDEO_DECODER_TIP, true);
        }
        return value;
    }
    
    /**
     * 保存设置
     */
    public void setDeviceVideoUseHardwareDecoderState(boolean value) {
        setBoolean(KEY_DEVICE_VIDEO_USE_HARDWARE_DECODER_STATE, value);
    }
    
    /**
     * 获取保存设置
     */
    public boolean isDeviceVideoUseHardwareDecoderState() {
        // Defaults to true when the setting has never been saved.
        return prefs.getBoolean(KEY_DEVICE_VIDEO_USE_HARDWARE_DECODER_STATE, true);
    }
    
    /**
     * 私密空间登录密码
     */
    public void setPrivacyLoginPsw(String value) {
        setString(KEY_PRIVACY_LOGIN_PSW, value);
    }
    
    /**
     * 私密空间登录密码
     */
    public String getPrivacyLoginPsw() {
        // Returns an empty string when no password has been stored.
        return prefs.getString(KEY_PRIVACY_LOGIN_PSW, "");
    }
    
    /**
     * 私密空间选择文件夹
     */
    public void setPrivacyFolderDir(String value) {
        setString(KEY_PRIVACY_FOLDER_DIR, value);
    }
    
    /**
     * 私密空间选择文件夹
     */
    public String getPrivacyFolderDir() {
        // Returns an empty string when no folder has been chosen.
        return prefs.getString(KEY_PRIVACY_FOLDER_DIR, "");
    }
    
    /**
     * 钱包设置
     */
    public void setPriceDialogShow(boolean value) {
        setBoolean(KEY_PRICE_DIALOG_SHOW, value);
    }
    
    /**
     * 钱包设置
     */
    public boolean isPriceDialogShow() {
        // Defaults to true, so the dialog counts as shown-enabled until set false.
        return prefs.getBoolean(KEY_PRICE_DIALOG_SHOW, true);
    }
    
    /**
     * 缓存评论次数当天请求次数
     */
    public void setPrize24TimesMillis(long value) {
        setLong(KEY_PRIZE_24_TIMES_MILLIS, value);
    }
    
    /**
     * 缓存评论次数当天请求次数
     */
    public long getPrize24TimesMillis() {
        // Returns 0 when nothing has been stored.
        return prefs.getLong(KEY_PRIZE_24_TIMES_MILLIS, 0L);
    }
    
    /**
     * 缓存评论次数
     */
    public void setPrizeCheckCount(int value) {
        setInt(KEY_PRIZE_CHECK_COUNT, value);
    }
    
    /**
     * 缓存评论次数
     */
    public int getPrizeCheckCount() {
        // Returns 0 when no count has been stored.
        return prefs.getInt(KEY_PRIZE_CHECK_COUNT, 0);
    }
    
    /**
     * 分享 可累加评论次数，默认为true(允许累加)
     * 
     * @param value false:不累加/true:累加
     */
    public void setPrizeShareAddCount(boolean value) {
        setBoolean(KEY_PRIZE_SHARE_ADD_COUNT, value);
    }
    
    /**
     * 分享 可累加评论次数
     * 
     * @return false:不累加/true:累加
     */
    public boolean isPrizeShareAddCount() {
        // Defaults to true, matching the default described on the setter.
        return prefs.getBoolean(KEY_PRIZE_SHARE_ADD_COUNT, true);
    }
    
    /**
     * 播放完毕随机播放（true：随机播放）
     * @param value
     */
    public void setLocalRandomVideoSwitch(boolean value) {
        setBoolean(KEY_LOCAL_RANDOM_VIDEO_SWITCH, value);
    }
    
    /**
     * 播放完毕随机播放（true：随机播放）
     * @return false:停止/true:随机
     */
    public boolean isLocalRandomVideoSwitch() {
        // Defaults to false, which stops playback after the video ends.
        return prefs.getBoolean(KEY_LOCAL_RANDOM_VIDEO_SWITCH, false);
    }
   
    /**
     * 是否show过的flag
     */
    public boolean isFlagSet(String key) {
        // Reads any boolean key with a false default, for flags that have no dedicated getter in
        // this class.
        return prefs.getBoolean(key, false);
    }
    
    /**
     * 仅在移动/联通/电信网络（含2G/3G/4G）下提醒
     * @param value (true:提醒/false:不提醒)
     */
    public void setSettingNetworkWaring(boolean value) {
        setBoolean(KEY_SETTING_NETWORKWRANING, value);
    }
    
    /**
     * 仅在移动/联通/电信网络（含2G/3G/4G）下提醒
     * @return (true:提醒/false:不提醒)
     */
    public boolean isSettingNetworkWaring() {
        // Defaults to true, so the reminder is on until switched off.
        return prefs.getBoolean(KEY_SETTING_NETWORKWRANING, true);
    }
    
    /**
     * 手势右侧区域上下滑动控制音量、亮度
     * @param value (true:支持/false:不支持)
     */
    public void setSettingGestureState(boolean value) {
        setBoolean(KEY_SETTING_GESTURE_STATE, value);
    }
    
    /**
     * 手势右侧区域上下滑动控制音量、亮度
     * @return (true:支持/false:不支持)
     */
    public boolean isSettingGestureState() {
        // Defaults to true, so gesture control is on until switched off.
        return prefs.getBoolean(KEY_SETTING_GESTURE_STATE, true);
    }
    
    /**
     * "影片预告"
     * @param value (true:播放/false:不播放)
     */
    public void setSettingMoviePreshow(boolean value) {
        setBoolean(KEY_SETTING_MOVIEPRESHOW, value);
    }
    
    /**
     * "影片预告"
     * @return (true:播放/false:不播放)
     */
    public boolean isSettingMoviePreshow() {
        // Defaults to true, so trailers play until switched off.
        return prefs.getBoolean(KEY_SETTING_MOVIEPRESHOW, true);
    }
    
    /**
     * 全屏竖屏播放状态显示系统网速 已显示次数
     * @param value 次数
     */
    public void setSettingShowNetworkTime(long value) {
        // A count kept as a long through setLong.
        setLong(KEY_SETTING_SHOWNETWORKTIME, value);
    }
    
    /**
     * 全屏竖屏播放状态显示系统网速 已显示次数
     * @return 次数
     */
    public long getSettingShowNetworkTime() {
        // Returns 0 when no count has been stored.
        return prefs.getLong(KEY_SETTING_SHOWNETWORKTIME, 0L);
    }
}
