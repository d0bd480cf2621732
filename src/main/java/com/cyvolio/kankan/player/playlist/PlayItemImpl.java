/*
 * Tracks one playable position inside an Album: the season picked by index, an episode within that
 * season, and a quality level from 0 to 4 chosen among that episode's segment keys. The
 * constructor resolves the season, then the episode, then its keys, and starts on the highest of
 * levels 1-4 that is present. setLevelIndex, previousLevel and nextLevel move between episodes of
 * the season, while switchLevel changes quality within the current episode's keys. URLs, labels
 * and download info come from the current episode's segments, and the owning PlayList's play type
 * decides whether network URLs, records and downloads apply.
 */
package com.cyvolio.kankan.player.playlist;

import android.text.TextUtils;

import com.alnolia.phone.data.local.DownloadVideoInfo;
import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Season;
import com.alnolia.phone.storage.StoragePaths;

import java.util.Set;

public class PlayItemImpl implements PlayItem {
    private Album videoData;

    /**
     * Season position within videoData, returned by getEpisodeIndex.
     */
    private int index;

    /**
     * Season at index; its episodes array fixes levelCount, and its coverUrl is what getCid
     * returns.
     */
    private Season quality;

    /**
     * Episode position inside the season, kept within 0..levelCount-1 by setLevelIndex.
     */
    private int level;

    private int levelCount;

    private PlayList playList;

    /**
     * Segment keys of currentGroup; every quality check reads this set, and setLevelIndex replaces
     * it.
     */
    private Set<Integer> currentIds;

    private Season.Episode currentGroup;

    /**
     * Chosen quality, 0 low through 4 super. It can hold a value absent from currentIds, because
     * switchLevel accepts 0 unchecked and setLevelIndex leaves it as is.
     */
    private int currentLevel;

    public PlayItemImpl(PlayList list, Album playList, int index, int log) {
        this.playList = list;
        this.videoData = playList;
        this.index = index;
        this.level = log;
        quality = videoData.getSeason(index);
        levelCount = quality.episodes.length;
        currentGroup = quality.getEpisode(log);
        currentIds = currentGroup.getSegmentKeys();
        currentLevel = pickLevel(currentIds, true);
    }

    /*
     * 按清晰度从cur->high->low顺序，挑选当前资源支持的可播放的码率
     * (levels: 0 low, 1 smooth, 2 normal, 3 high, 4 super)
     */
    private int pickLevel(Set<Integer> currentIds, boolean isCur) {
        // Falls back to 0 when none of 1-4 is present, so an episode holding only key 0, or no
        // keys, yields 0.
        int level = 0;
        if (isCur) {
            if (currentIds.contains(4)) {
                level = 4;
            } else if (currentIds.contains(3)) {
                level = 3;
            } else if (currentIds.contains(2)) {
                level = 2;
            } else if (currentIds.contains(1)) {
                level = 1;
            }
        } else {
            // This branch prefers the lowest of 1-4; the only caller, the constructor, passes
            // true, so the highest-first order is the one used.
            if (currentIds.contains(1)) {
                level = 1;
            } else if (currentIds.contains(2)) {
                level = 2;
            } else if (currentIds.contains(3)) {
                level = 3;
            } else if (currentIds.contains(4)) {
                level = 4;
            }
        }
        return level;
    }

    @Override
    public Season getQualities() {
        return quality;
    }

    @Override
    public int getEpisodeIndex() {
        return index;
    }

    @Override
    public int getLevelIndex() {
        return level;
    }

    @Override
    public int getLevelCount() {
        return levelCount;
    }

    @Override
    public int getCurrentLevel() {
        return currentLevel;
    }

    /*
     * 切换到某码率，分两种情况处理： 1.该码率的资源不存在，从该档次开始从小到大的方向寻找可更改的资源，如果没找到再从大到小的方向寻找可更改的，都没找到保持现状。
     * 
     * 2.该码率的资源存在，直接更改。
     * 
     * @param newLevel 更改的新档次
     */
    @Override
    public int switchLevel(int newLevel) {
        if (newLevel == currentLevel)
            return currentLevel;
        // Values outside 0-4 are ignored and the current level is returned.
        if (newLevel != 0
                && newLevel != 1
                && newLevel != 2
                && newLevel != 3
                && newLevel != 4)
            return currentLevel;
        // Level 0 is taken without checking hasLevel.
        if (newLevel == 0) {
            currentLevel = newLevel;
            return currentLevel;
        }
        if (hasLevel(newLevel)) {
            currentLevel = newLevel;
            return currentLevel;
        } else {
            // For a missing level, search upward to 4 first, then downward to 1. For example, keys
            // {1,3} and a request for 2 give 3, and a request for 4 finds nothing upward, then
            // takes 3.
            int candidate = newLevel + 1;
            while (candidate <= 4) {
                if (hasLevel(candidate)) {
                    currentLevel = candidate;
                    return currentLevel;
                }
                candidate++;
            }
            candidate = newLevel - 1;
            while (candidate >= 1) {
                if (hasLevel(candidate)) {
                    currentLevel = candidate;
                    return currentLevel;
                }
                candidate--;
            }
        }
        // No candidate was found, so the previous level stays.
        return currentLevel;
    }

    @Override
    public Season.Episode previousLevel() {
        Season.Episode data = null;
        // Returns null at the first episode of the season; nextLevel does the same at the last
        // one.
        if (hasPrevious()) {
            data = setLevelIndex(level - 1);
        }
        return data;
    }

    @Override
    public Season.Episode nextLevel() {
        Season.Episode data = null;
        if (hasNext()) {
            data = setLevelIndex(level + 1);
        }
        return data;
    }

    @Override
    public Season.Episode getGroupAt(int index) {
        return quality.getEpisode(index);
    }

    @Override
    public Season.Episode getCurrentGroup() {
        return currentGroup;
    }

    @Override
    public Season.Episode setLevelIndex(int index) {
        // Out-of-range indexes and null episodes return null and leave all state untouched;
        // currentLevel is not changed here, even when the new episode lacks it.
        if (index >= 0 && index < levelCount) {
            Season.Episode currentData = quality.getEpisode(index);
            if (currentData != null) {
                level = index;
                currentGroup = currentData;
                currentIds = currentData.getSegmentKeys();
                return currentGroup;
            }
        }
        return null;
    }

    @Override
    public boolean hasPrevious() {
        return level > 0;
    }

    @Override
    public boolean hasNext() {
        return level < levelCount - 1;
    }

    @Override
    public boolean hasMultipleLevels() {
        boolean result = false;
        if (currentIds.size() > 1) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean hasLevel(int level) {
        return currentIds.contains(level);
    }

    @Override
    public boolean isRecordNeeded(int quality) {
        // The quality argument is not read. Local play and seasons whose subtitle equals "true" in
        // any letter case return false; otherwise the album's isFree flag decides.
        if (playList.getPlayType() == PlayList.PlayType.LOCAL)
            return false;
        if (this.quality.subtitle != null
                && this.quality.subtitle.toLowerCase().equals("true"))
            return false;
        return videoData.isFree;
    }

    @Override
    public boolean isLocalOnly() {
        if (playList.getPlayType() == PlayList.PlayType.LOCAL) {
        }
        return false;
    }

    @Override
    public String getLevelUrl(int level) {
        // Null for LOCAL play type; getLevelUrlRaw does the same lookup without this check.
        String url = null;
        if (playList.getPlayType() != PlayList.PlayType.LOCAL) {
            Season.Episode.Segment ss = currentGroup.getSegment(level);
            if (ss != null) {
                url = ss.url;
            }
        }
        return url;
    }

    @Override
    public String getPlayUrl() {
        String url = null;
        if (playList.getPlayType() == PlayList.PlayType.LOCAL) {
            url = null;
        } else {
            url = getLevelUrl(currentLevel);
        }
        return url;
    }

    @Override
    public String getLevelUrlRaw(int level) {
        String url = null;
        Season.Episode.Segment ss = currentGroup.getSegment(level);
        if (ss != null) {
            url = ss.url;
        }
        return url;
    }

    @Override
    public String getCurrentUrl() {
        // Unlike getPlayUrl, this also returns the segment URL during local play.
        return getLevelUrlRaw(currentLevel);
    }

    @Override
    public String getTitle() {
        return videoData.name;
    }

    @Override
    public String getCid() {
        return quality.coverUrl;
    }

    @Override
    public String getLevelLabel() {
        String result = null;
        // A part label is given only for seasons of exactly two or three episodes; any other count
        // gives null.
        switch (levelCount) {
            case 2:
                if (level == 0) {
                    result = "上";
                } else if (level == 1) {
                    result = "下";
                }
                break;
            case 3:
                if (level == 0) {
                    result = "上";
                } else if (level == 1) {
                    result = "中";
                } else if (level == 2) {
                    result = "下";
                }
                break;
        }
        return result;
    }

    @Override
    public String getDisplayName() {
        // Joins the non-empty parts with single spaces; for example, title "A", coverUrl "B" and
        // level 1 in a two-episode season give "A B 下".
        StringBuilder result = new StringBuilder();
        String title = getTitle();
        String cid = getCid();
        String levelLabel = getLevelLabel();
        if (!TextUtils.isEmpty(title)) {
            result.append(title);
        }
        if (!TextUtils.isEmpty(cid)) {
            result.append(" ").append(cid);
        }
        if (!TextUtils.isEmpty(levelLabel)) {
            result.append(" ").append(levelLabel);
        }
        return result.toString();
    }

    @Override
    public DownloadVideoInfo toDownloadInfo() {
        // Local play yields null; otherwise the record is built from the current episode, the
        // album and the season, plus whether internal storage is selected.
        if (playList.getPlayType() == PlayList.PlayType.LOCAL)
            return null;
        DownloadVideoInfo loadInfo = new DownloadVideoInfo(currentGroup.number,
                videoData.id, currentGroup.name, videoData.name, videoData.type,
                videoData.score, videoData.count, quality.id, currentGroup.index,
                quality.coverUrl, videoData.seasons.length, quality.episodes.length,
                videoData.rating, StoragePaths.isInternalStorageSelected(), videoData.alias);
        return loadInfo;
    }

    @Override
    public Set<Integer> getAvailableLevels() {
        // Returns the field itself, which setLevelIndex swaps for the next episode's keys.
        return currentIds;
    }

    @Override
    public PlayList getPlayList() {
        return playList;
    }
}
