/*
 * Serializable ad configuration with a name and version and two items, each with an image URL, a
 * ratio, and a pixel width and height.
 */
package com.alnolia.phone.data.ads;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AdConfig implements Serializable {

    public String name;

    public String version;

    public AdConfigItem startAd;

    public AdConfigItem endAd;

    public static class AdConfigItem implements Serializable {

        public String url;

        public double ratio;

        public int width;

        public int height;

    }
}
