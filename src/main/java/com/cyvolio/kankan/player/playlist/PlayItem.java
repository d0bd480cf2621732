package com.cyvolio.kankan.player.playlist;

import com.alnolia.phone.data.local.DownloadVideoInfo;
import com.alnolia.phone.data.Season;

import java.util.Set;

/**
 * One season of an album. "Level" means two things here: the level index picks an episode in the
 * season (previousLevel, nextLevel), while the current level is a quality code 0-4 looked up in
 * that episode's segment keys (switchLevel, hasLevel).
 */
public interface PlayItem {
    /**
     * get qualities.
     */
    public Season getQualities();

    /**
     * get episode index.
     */
    public int getEpisodeIndex();

    /**
     * get current level index.
     */
    public int getLevelIndex();

    /**
     * set level, index range is 0-(level count -1).
     * 
     * @param index
     * @return level data.
     */
    public Season.Episode setLevelIndex(int index);

    /**
     * get level count.
     */
    public int getLevelCount();

    /**
     * True when the current episode has a segment for this quality code.
     */
    public boolean hasLevel(int level);

    /**
     * get current level.
     */
    public int getCurrentLevel();

    /**
     * switch level
     * 
     * @param quality
     * @return the level in use afterwards.
     */
    public int switchLevel(int quality);

    /**
     * get level group at index.
     * 
     * @param level
     */
    public Season.Episode getGroupAt(int level);

    /**
     * get current level group.
     */
    public Season.Episode getCurrentGroup();

    /**
     * check has previous level.
     */
    public boolean hasPrevious();

    /**
     * check has next level.
     */
    public boolean hasNext();

    /**
     * check has multiple levels.
     */
    public boolean hasMultipleLevels();

    /**
     * to previous level.
     */
    public Season.Episode previousLevel();

    /**
     * to next level.
     */
    public Season.Episode nextLevel();

    /**
     * In PlayItemImpl the argument is not read; the result depends on play type, season and album.
     */
    public boolean isRecordNeeded(int quality);

    public boolean isLocalOnly();

    /**
     * Returns null for LOCAL play type and when the current episode lacks this quality.
     */
    public String getLevelUrl(int level);

    public String getPlayUrl();

    /**
     * Same lookup as getLevelUrl but regardless of play type.
     */
    public String getLevelUrlRaw(int level);

    public String getCurrentUrl();

    public String getTitle();

    public String getCid();

    public String getLevelLabel();

    public String getDisplayName();

    public DownloadVideoInfo toDownloadInfo();

    /**
     * Quality codes present in the current episode.
     */
    public Set<Integer> getAvailableLevels();

    public PlayList getPlayList();
}
