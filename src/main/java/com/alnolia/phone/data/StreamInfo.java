/*
 * One stream entry with a return code, a grouping index and a URL, plus a quality level derived
 * from its resolution.
 */
package com.alnolia.phone.data;

public class StreamInfo {

    @com.google.gson.annotations.SerializedName("rtn")
    public int returnCode;

    public int index;

    @com.google.gson.annotations.SerializedName("url")
    public String url;

    private int resolution;


    public int getQualityLevel() {

        int quality = 0;

        // Only exact resolutions are mapped: 720 gives level 3, while 700 or an unset 0 gives 0.
        switch (resolution) {
            case 320:
                quality = 1;
                break;
            case 480:
                quality = 2;
                break;
            case 720:
                quality = 3;
                break;
            case 1080:
                quality = 4;
                break;
            default:
                quality = 0;
                break;
        }

        return quality;
    }

}
