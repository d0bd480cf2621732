/*
 * Holds the Bundle extra keys that are read when the player is launched from an intent. The five
 * quality URL keys map, from low to super, onto segment levels 0 to 4 in PlayListBuilder.
 */
package com.cyvolio.kankan.player.playlist;

public class IntentKeys {
    public static final String VIDEO_ID = "video_id";

    public static final String DISPLAY_TITLE = "video_display_title";

    public static final String QUALITY_LOW_URL = "video_url_quality_low";

    public static final String QUALITY_SMOOTH_URL = "video_url_quality_smooth_320p";

    public static final String QUALITY_NORMAL_URL = "video_url_quality_normal_480p";

    public static final String QUALITY_HIGH_URL = "video_url_quality_high_720p";

    public static final String QUALITY_SUPER_URL = "video_url_quality_super_1080p";

    /**
     * PlayListBuilder copies the GCID and CID values into the album's area and director fields.
     */
    public static final String GCID = "gcid";

    public static final String CID = "cid";

    public static final String NEED_SAVE_RECORD = "need_save_record";

    public static final String INNER_LAUNCH_PLAYER = "inner_launch_player";

    public static final String VALID_LAUNCH_PLAYER = "valid_launch_player";

    public static final int DEFAULT_VALUE = 1;
}
