/*
 * Keeps the arguments of the latest successful prepare call in one lazily created instance, so a
 * later getPlayList can build a PlayListImpl from them. prepare validates before storing anything,
 * so a rejected call leaves the earlier values in place. prepare must succeed before getPlayList,
 * whose PlayListImpl reads the album's seasons.
 */
package com.cyvolio.kankan.player.playlist;

import com.alnolia.phone.data.Album;

public class PlayListHolder {

    private static PlayListHolder instance;

    private Album videoData;

    private int index;

    private int level;

    private PlayList.PlayType playType;

    private PlayList.ItemSource sourceType;

    private PlayList.ChargeType chargeType;

    private PlayListHolder() {
    }

    public static PlayListHolder getInstance() {
        if (instance == null) {
            instance = new PlayListHolder();
        }
        return instance;
    }

    public synchronized void prepare(Album data, int index, int level, PlayList.PlayType playType,
            PlayList.ItemSource sourceType, PlayList.ChargeType chargeType) throws IllegalArgumentException {
        if (data == null || index < 0 || level < 0 || data.seasons.length <= 0
                || playType == null || sourceType == null || chargeType == null) {
            throw new IllegalArgumentException("prepareVideoPlayList argument illegal");
        }
        this.videoData = data;
        this.index = index;
        this.level = level;
        this.playType = playType;
        this.sourceType = sourceType;
        this.chargeType = chargeType;
    }

    /**
     * Each call returns a new list built from the stored values, so navigating one list does not
     * change what later calls start from.
     */
    public synchronized PlayList getPlayList() {
        return new PlayListImpl(videoData, index, level, playType, sourceType, chargeType);
    }
}
