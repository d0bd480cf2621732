/*
 * Holds one advertisement slot read from JSON by Gson, with its array of creative items, size and
 * kind, plus nested groups of integer and string codes for slot positions, third-party SDK types
 * and tracking send types. The index-based helpers check for a null or short items array and
 * return an empty string or false instead of throwing. Each Item builds its start and end
 * impression URLs by appending its area number and position to the base link it was given.
 */
package com.alnolia.phone.data.advertisement;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Advertisement implements Serializable {

    private static final long serialVersionUID = 1L;
    public long positionId;
    public int index;
    public int partId;
    public String movieId;
    public Item[] items;
    /**
     * The JSON key is len; the annotation maps it onto this field.
     */
    @SerializedName("len")
    public int length;
    public int width;
    public int height;
    /**
     * Starts as a splash ad unless something assigns another kind.
     */
    public AdType mAdType = AdType.FLASH_AD;

    /**
     * Returns the file URL of the item at adIndex, or an empty string when items is null or the
     * index is negative or not below the array length; with two items, index 2 gives an empty
     * string.
     */
    public String getAdItemFileUrl(int adIndex) {
        return (items != null && adIndex >= 0 && items.length > adIndex)
                ? items[adIndex].fileUrl
                : "";
    }


    /**
     * Uses the same bounds checks as getAdItemFileUrl, then is true only for a non-empty URL
     * ending in .png, .jpg or .gif; the suffix test is case-sensitive, so a URL ending in .JPG
     * returns false.
     */
    public boolean isImageAd(int adIndex){
        return items != null && adIndex >= 0 && items.length > adIndex && !TextUtils.isEmpty(items[adIndex].fileUrl) && (items[adIndex].fileUrl.endsWith(".png") || items[adIndex].fileUrl.endsWith(".jpg") ||  items[adIndex].fileUrl.endsWith(".gif"));
    }

    /**
     * 广告位信息
     */
    public class AdPosition{
        /**
         * 启动广告
         */
        public static final String STARTUP_AD = "2497";
        /**
         * 点播暂停广告
         */
        public static final String PAUSE_VIDEO_AD = "2496";

        /**
         * 视频流信息流广告2885
         */
        public static final String INFO_FLOW_2885 = "2885";

        /**
         * 播放前短视频广告
         */
        public static final String FRONT_PLAY_VIDEO_AD = "2308";

        /**
         * 贴片视频广告
         */
        public static final String POSTER_6_AD = "2801";
        /**
         * 贴片视频广告
         */

        public static final String POSTER_10_AD = "2802";

        /**
         * 离线广告
         */
        public static final String OFFLINE_AD = "2803";

        /**
         * 退屏广告
         */
        public static final String QUIT_AD = "2804";
    }

    /**
     * Integer codes that Item.sdkType starts at; zero means no third-party SDK is involved.
     */
    public class SdkType{
        /**
         * 默认值，不发送给第三方
         */
        public static final int DEFAULT = 0;
        /**
         * 商务通代码
         */
        public static final int MOBGI_AD =1;
        /**
         * 阿里妈妈代码
         */
        public static final int ALIMAMA_AD =2;
        /**
         * 广点通原生广告
         */
         public static final int GDT_NATIVE_AD =5;

        /**
         * inmobi广告
         */
        public static final int INMOBI_AD =4;

        /**
         * 讯飞
         */
        public static final int IFLY_TEK_AD =8;


    }

    /**
     * Integer codes naming where tracking is sent; zero means nothing goes to a third party.
     */
    public class SendType{
        /**
         * 不发送给第三方
         */
        public static final int NOT_SEND_TO_THIRD = 0;
        /**
         * Admaster
         */
        public static final int SEND_TO_ADMASTER = 1;
        /**
         * 秒针
         */
        public static final int SEND_TO_MIAOZHEN = 2;
        /**
         * DCM
         */
        public static final int SEND_TO_DCM = 3;

    }

    public enum AdvertisementUrlType {
        LOCAL, // 本地文件
        NET,  // 网络文件
    }

    public enum AdType {
        FLASH_AD, //闪屏广告
        PAUSE_IMG_AD, //暂停图片广告
        OFFLINE_AD//离线广告
    }
    /**
     * One creative inside the slot; it is Serializable too, so the outer object's items array can
     * be serialized.
     */
    public static class Item implements Serializable {
        /**
        * 未设置跳转
        * */
        public static final int CLICK_URL_JUMP_STYLE_UNKNOWE = 0;
        /**
         * 下载应用
         * */
        public static final int CLICK_URL_JUMP_STYLE_DOWNLOADAPK = 1;
        /**
         * 应用内跳转
         * */
        public static final int CLICK_URL_JUMP_STYLE_IN_WEB = 2;

        private static final long serialVersionUID = 1L;
        public long areano;
        public int index;
        public int adTime;
        public String cmDlLink;
        public String dlLink;
        public String startLink;
        public String endLink;
        public String orderId;
        public String startPv;
        public String endPv;
        public String fileUrl;
        @SerializedName("clicklink")
        public String clickLink;
        public String packageUrl;
        public int maxRate;
        public boolean isCover;
        public int sendType;
        /**
         * Starts as a network file; LOCAL marks a file stored on the device.
         */
        public AdvertisementUrlType urlType = AdvertisementUrlType.NET;
        /**
         * Starts as an empty string rather than null.
         */
        @SerializedName("thirdlink")
        public String thirdLink = "";
        public boolean mPlayed = false;
        /**
         * 第三方sdk类型，0默认，不走第三方，1启用商务通，2启动阿里妈妈
         * */
        @SerializedName("SDKType")
        public int sdkType = SdkType.DEFAULT;

        /**
         * Single-item form of the outer isImageAd, with the same case-sensitive extension check.
         */
        public boolean isImageAd() {
            return !TextUtils.isEmpty(fileUrl) && (fileUrl.endsWith(".png") || fileUrl.endsWith(".jpg") || fileUrl.endsWith(".gif"));

        }

        /**
         * Builds the suffix for impression URLs; areano 12 with index 3 gives &areano=12&ps=3.
         */
        public String getPvExtParams(){
            return String.format("&areano=%s&ps=%s", areano, index);
        }

        /**
         * A null or empty startPv returns an empty string, so a bare suffix is never produced;
         * otherwise it returns the base link followed by getPvExtParams.
         */
        public String getStartPv(){
            return TextUtils.isEmpty(startPv)?"":(startPv + getPvExtParams());
        }

        /**
         * Same rule as getStartPv, applied to the end impression link.
         */
        public String getEndPv(){
            return TextUtils.isEmpty(endPv)?"":(endPv + getPvExtParams());
        }
    }
}
