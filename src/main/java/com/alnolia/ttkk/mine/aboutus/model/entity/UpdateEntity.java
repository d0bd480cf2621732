/*
 * Holds the parsed reply that SearchThinkView reads: code is compared with
 * ResponseEntity.CODE_SUCCESS, and data.type with the TYPE constants to choose the up-to-date,
 * optional or forced path.
 */
package com.alnolia.ttkk.mine.aboutus.model.entity;

import com.alnolia.phone.data.UpdateInfo;

/**
 * Reply envelope: status code (0 is success) and message around the result of an update check.
 * UpdateInfo.type is 0 when the app is up to date, 1 for an update and 2 for a forced update.
 */
public class UpdateEntity {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_FORCED = 2;

    public int code;
    public String message;
    public UpdateInfo data;
}
