/*
 * Describes an ordered list over one Album's seasons that the player walks through, exposing the
 * current PlayItem and moves to neighbouring entries. Three enums tag a list: where its items came
 * from, how they are charged, and whether they play locally or from the network. PlayItemImpl
 * reads PlayType to decide whether URLs, records and download info apply. Each enum pairs its
 * constants with int codes, and the *_VALUE constants repeat the same numbers.
 */
package com.cyvolio.kankan.player.playlist;

import com.alnolia.phone.data.Album;

public interface PlayList {
    public static enum ItemSource {
        UNKNOWN(-1), LOCAL(0), DOWNLOAD(1), RADAR(2), CLOUD(3), DETAIL(4);

        /**
         * For every constant, the constructor overwrites this initial UNKNOWN_VALUE.
         */
        private int code = UNKNOWN_VALUE;

        ItemSource(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static final int UNKNOWN_VALUE = -1;

        public static final int LOCAL_VALUE = 0;

        public static final int DOWNLOAD_VALUE = 1;

        public static final int RADAR_VALUE = 2;

        public static final int CLOUD_VALUE = 3;

        public static final int DETAIL_VALUE = 4;
    }

    public static enum ChargeType {
        FREE(0), TRY(1), PAY(2);

        private int code;

        ChargeType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static final int FREE_VALUE = 0;

        public static final int TRY_VALUE = 1;

        public static final int PAY_VALUE = 2;
    }

    public static enum PlayType {
        LOCAL(0), NETWORK(1);

        private int code;

        PlayType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static final int LOCAL_VALUE = 0;

        public static final int NETWORK_VALUE = 1;
    }

    public Album getVideoData();

    public PlayItem getItemAt(int index);

    public int getCurrentIndex();

    public PlayItem moveTo(int index);

    public int getCount();

    public boolean hasPrevious();

    public boolean hasNext();

    public PlayItem getCurrentItem();

    public PlayItem previousItem();

    public PlayItem nextItem();

    public PlayType getPlayType();

    public ItemSource getSource();

    public ChargeType getChargeType();

    public int getVideoId();

    public String getTitle();

    public boolean needsRecord();
}
