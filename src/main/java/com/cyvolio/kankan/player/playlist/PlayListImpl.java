/*
 * Walks the seasons of one Album, treating each season index as a list position and keeping a
 * single current PlayItem. The constructor clamps the starting index into range and builds the
 * first item at the requested episode. moveTo, previousItem and nextItem replace that item with a
 * new one at episode 0 and carry the old quality over through switchLevel. getItemAt builds a
 * separate item without moving the list.
 */
package com.cyvolio.kankan.player.playlist;

import com.alnolia.phone.data.Album;

public class PlayListImpl implements PlayList {

    private Album videoData;

    private int index;

    private int count;

    private ItemSource sourceType;

    private PlayType playType;

    private ChargeType chargeType;

    private PlayItem currentItem;

    public PlayListImpl(Album data, int index, int log,
            PlayType playType, ItemSource source, ChargeType chargeType) {
        videoData = data;
        count = videoData.seasons.length;
        this.index = index;
        this.playType = playType;
        this.sourceType = source;
        this.chargeType = chargeType;
        // Clamping example: with 3 seasons, -2 becomes 0 and 7 becomes 2.
        if (this.index < 0) {
            this.index = 0;
        } else if (this.index > count - 1) {
            this.index = count - 1;
        }
        currentItem = createItem(this, videoData, this.index, log);
    }

    private PlayItem createItem(PlayList list, Album playList, int index, int log) {
        return new PlayItemImpl(list, playList, index, log);
    }

    @Override
    public Album getVideoData() {
        return videoData;
    }

    @Override
    public PlayItem getItemAt(int index) {
        PlayItem item = null;
        if (index >= 0 && index < count) {
            item = createItem(this, videoData, index, 0);
        }
        return item;
    }

    @Override
    public PlayItem moveTo(int index) {
        PlayItem item = null;
        if (index >= 0 && index < count) {
            // The old item's quality is read before the item is replaced, so the new item can try
            // to keep it; for example, leaving level 3 for an episode with keys {1,2} lands on 2
            // through switchLevel's search.
            int recod = currentItem.getCurrentLevel();
            item = createItem(this, videoData, index, 0);
            if (item != null) {
                this.index = index;
                currentItem = item;
                currentItem.switchLevel(recod);
            }
        }
        return item;
    }

    @Override
    public int getCurrentIndex() {
        return index;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean hasPrevious() {
        return (index > 0);
    }

    @Override
    public boolean hasNext() {
        return index < count - 1;
    }

    @Override
    public PlayItem getCurrentItem() {
        return currentItem;
    }

    @Override
    public PlayItem previousItem() {
        // Returns null at the first position; nextItem does the same at the last one. Otherwise
        // both delegate to moveTo.
        PlayItem item = null;
        if (hasPrevious()) {
            item = moveTo(index - 1);
        }
        return item;
    }

    @Override
    public PlayItem nextItem() {
        PlayItem item = null;
        if (hasNext()) {
            item = moveTo(index + 1);
        }
        return item;
    }

    @Override
    public PlayType getPlayType() {
        return playType;
    }

    @Override
    public ItemSource getSource() {
        return sourceType;
    }

    @Override
    public ChargeType getChargeType() {
        return chargeType;
    }

    @Override
    public int getVideoId() {
        return videoData.id;
    }

    @Override
    public String getTitle() {
        return videoData.name;
    }

    @Override
    public boolean needsRecord() {
        return videoData.isFree;
    }

}
