/*
 * Serializable ad record holding an array of creatives, together with size, timing, weight and
 * priority fields; Gson reads some fields under their own JSON names. Callers can ask, by index,
 * for a creative's image URL or whether that URL looks like a picture. A null array or an index
 * past the end gives "" or false rather than throwing. Each AdCreative builds its click URLs by
 * appending a query made of its area number and page to its links. Nested enums and constant
 * classes name the placements, origins, styles, kinds and source codes.
 */
package com.alnolia.phone.data.ads;

import android.text.TextUtils;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static enum AdPlacement {

        FLASH_AD,
        PAUSE_IMG_AD,
        OFFLINE_AD;

    }

    public int width;

    public int height;

    @com.google.gson.annotations.SerializedName("len")
    public int len;

    public String title;

    public AdCreative[] creatives;

    public long timestamp;

    public int duration;

    public int weight;

    public int priority;

    /**
     * Starts as FLASH_AD until something assigns a placement.
     */
    public AdPlacement placement = AdPlacement.FLASH_AD;

    /**
     * Returns the imageUrl of the creative at index, or "" when creatives is null or index is at
     * or past the end; index must not be negative.
     */
    public String getUrlAt(int index) {
        if (creatives == null || creatives.length < 0 ||
                creatives.length <= index) {
            return "";
        }
        return creatives[index].imageUrl;
    }

    /**
     * True only when the creative at index exists and its imageUrl is non-empty and ends in .png,
     * .jpg or .gif; the test is case-sensitive, so "a.PNG" gives false.
     */
    public boolean hasImageAt(int index) {
        if (creatives == null || creatives.length < 0 ||
                creatives.length <= index) {
            return false;
        }
        if (TextUtils.isEmpty(creatives[index].imageUrl)) {
            return false;
        }
        if (creatives[index].imageUrl.endsWith(".png")
                || creatives[index].imageUrl.endsWith(".jpg")
                || creatives[index].imageUrl.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    public static class AdCreative implements Serializable {

        private static final long serialVersionUID = 1L;

        public long areaNo;

        public int page;

        public String title;

        public String subtitle;

        public int kind;

        public String flag;

        public String brand;

        public String label;

        public String imageUrl;

        public String appName;

        public String appSize;

        /**
         * Set once the creative has been reported as played, so it is reported only once.
         */
        public boolean played;

        public String color;

        public String primaryLink;

        /**
         * Returns "" when primaryLink is empty; otherwise appends buildQuery(), whose text starts
         * with "&", so primaryLink needs to carry its own "?" query already.
         */
        public String getPrimaryUrl() {
            if (TextUtils.isEmpty(primaryLink)) {
                return "";
            }
            return primaryLink + buildQuery();
        }

        public String secondaryLink;

        /**
         * Same rule as getPrimaryUrl, applied to secondaryLink.
         */
        public String getSecondaryUrl() {
            if (TextUtils.isEmpty(secondaryLink)) {
                return "";
            }
            return secondaryLink + buildQuery();
        }

        /**
         * Same case-sensitive extension test as hasImageAt, applied to this creative's own
         * imageUrl.
         */
        public boolean isImage() {
            if (TextUtils.isEmpty(imageUrl)) {
                return false;
            }
            if (imageUrl.endsWith(".png")
                    || imageUrl.endsWith(".jpg")
                    || imageUrl.endsWith(".gif")) {
                return true;
            }
            return false;
        }

        /**
         * Formats areaNo and page as a query suffix; areaNo 12 and page 3 give "&areano=12&ps=3".
         */
        public String buildQuery() {
            return String.format("&areano=%s&ps=%s", areaNo, page);
        }

        public int width;

        public boolean enabled;

        public int rank;

        public String note;

        /**
         * Gson reads this from the JSON key "clicklink"; thirdLink and sdkType below map
         * "thirdlink" and "SDKType" in the same way.
         */
        @com.google.gson.annotations.SerializedName("clicklink")
        public String clickLink;

        @com.google.gson.annotations.SerializedName("thirdlink")
        public String thirdLink = "";

        public boolean visible = false;

        @com.google.gson.annotations.SerializedName("SDKType")
        public int sdkType = 0;

        /**
         * Starts as NET; LOCAL is the only other AdOrigin value.
         */
        public AdOrigin source = AdOrigin.NET;

    }

    public enum AdOrigin {

        LOCAL,
        NET,

    }

    /**
     * Inner classes used only to hold int constants; the style values go 0, 1, 2, 4, 5 and leave
     * out 3.
     */
    public class AdStyles {
        public static final int STYLE_0 = 0;
        public static final int STYLE_1 = 1;
        public static final int STYLE_2 = 2;
        public static final int STYLE_4 = 4;
        public static final int STYLE_5 = 5;
    }

    public class AdKinds {
        public static final int KIND_0 = 0;
        public static final int KIND_1 = 1;
        public static final int KIND_2 = 2;
        public static final int KIND_3 = 3;
    }

    public class AdSourceIds {
        public static final String CODE_2802 = "2802";
        public static final String CODE_2803 = "2803";
        public static final String CODE_2853 = "2853";
        public static final String CODE_2801 = "2801";
        public static final String CODE_2497 = "2497";
        public static final String CODE_2496 = "2496";
        public static final String CODE_2308 = "2308";
        public static final String CODE_2804 = "2804";
    }

}
