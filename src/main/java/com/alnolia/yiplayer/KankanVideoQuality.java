/*
 * Defines the video quality levels, each an integer profile with a display name, and looks a level
 * up from its integer through fromProfile.
 */
package com.alnolia.yiplayer;

public enum KankanVideoQuality {
    UNKNOWN(-1, "未知"),
    LOW(0, "低质"),
    SMOOTH_320P(1, "流畅"),
    NORMAL_480P(2, "标清"),
    HIGH_720P(3, "高清"),
    SUPER_1080P(4, "超清");

    /**
     * These int constants hold the same values as the profile fields of the matching enum
     * constants, for callers that pass plain ints.
     */
    public static final int VIDEO_QUALITY_UNKNOWN = -1;
    public static final int VIDEO_QUALITY_LOW = 0;
    public static final int VIDEO_QUALITY_SMOOTH_320P = 1;
    public static final int VIDEO_QUALITY_NORMAL_480P = 2;
    public static final int VIDEO_QUALITY_HIGH_720P = 3;
    public static final int VIDEO_QUALITY_SUPER_1080P = 4;
    private int profile = -1;
    private String profileName;

    private KankanVideoQuality(int profile, String profileName) {
        this.profile = profile;
        this.profileName = profileName;
    }

    public int getProfile() {
        return profile;
    }

    public String getProfileName() {
        return profileName;
    }

    /**
     * Compares the argument with each level's profile in turn, for example fromProfile(3) gives
     * HIGH_720P; -1 and any value outside 0..4 fall through every branch and return null rather
     * than UNKNOWN.
     */
    public static KankanVideoQuality fromProfile(int profile) {
        KankanVideoQuality quality = null;
        if (profile == LOW.getProfile()) {
            quality = LOW;
        } else if (profile == SMOOTH_320P.getProfile()) {
            quality = SMOOTH_320P;
        } else if (profile == NORMAL_480P.getProfile()) {
            quality = NORMAL_480P;
        } else if (profile == HIGH_720P.getProfile()) {
            quality = HIGH_720P;
        } else if (profile == SUPER_1080P.getProfile()) {
            quality = SUPER_1080P;
        }
        return quality;
    }
}
