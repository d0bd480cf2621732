/*
 * Constant keys and codes grouped into nested holder classes, plus one helper that turns a
 * lowercase content-type name into its numeric string code. Callers read the constants directly,
 * and nothing here keeps any state.
 */
package com.alnolia.phone.constants;

public class AnalyticsKeys {

    public static final String REFERER_KEY = "referer";
    public static final String OTHER_REFERER_KEY = "other_referer";

    private static final String ANDROID_VV_KEY = "android_vv";

    /**
     * StatusCodes is an inner class, but its constants are compile-time static finals, so they are
     * read as AnalyticsKeys.StatusCodes.VALUE_0 without any instance.
     */
    public class StatusCodes
    {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    public static class EnabledFlag
    {
        public static final String ENABLED = "1";
    }

    public static class TypeCodes
    {
        public static final String MOVIE = "0";
        public static final String TELEPLAY = "1";
        public static final String TV = "2";
        public static final String ANIME = "3";
        public static final String VIDEO = "4";
        public static final String DOCUMENTARY = "5";
        public static final String LESSON = "6";
        public static final String MTV = "7";
        public static final String PH = "8";
        public static final String CODE_100 = "100";
        public static final String CODE_101 = "101";
        public static final String CODE_102 = "102";
        /**
         * VIP sits among the three-digit codes as "103" and is the only one of them that
         * toTypeCode can produce.
         */
        public static final String VIP = "103";
        public static final String CODE_104 = "104";
        public static final String CODE_110 = "110";
        public static final String CODE_105 = "105";
        public static final String CODE_106 = "106";
        public static final String CODE_107 = "107";
        public static final String CODE_108 = "108";
        public static final String CODE_109 = "109";
        public static final String EMPTY = "";

        /**
         * Matching is exact and case-sensitive against ten names, and a recognised name is
         * replaced by its code: "vip" becomes "103" and "mtv" becomes "7". Any other string, such
         * as "Movie" or an already numeric "3", is returned unchanged. A null argument throws
         * NullPointerException at the first equals call.
         */
        public static String toTypeCode(String typeStr) {
            if (typeStr.equals("movie")) {
                typeStr = MOVIE;
            } else if (typeStr.equals("teleplay")) {
                typeStr = TELEPLAY;
            } else if (typeStr.equals("tv")) {
                typeStr = TV;
            } else if (typeStr.equals("anime")) {
                typeStr = ANIME;
            } else if (typeStr.equals("vip")) {
                typeStr = VIP;
            } else if (typeStr.equals("video")) {
                typeStr = VIDEO;
            } else if (typeStr.equals("documentary")) {
                typeStr = DOCUMENTARY;
            } else if (typeStr.equals("lesson")) {
                typeStr = LESSON;
            } else if (typeStr.equals("mtv")) {
                typeStr = MTV;
            } else if (typeStr.equals("ph")) {
                typeStr = PH;
            }

            return typeStr;
        }
    }
}
