/*
 * Movie record with public data fields plus static helpers that turn ids and poster paths into
 * service addresses. The helpers fill fixed templates through String.format with Locale.US, so
 * numbers stay in ASCII digits whatever the device locale. Instance methods pick which poster path
 * to use and hand it to the static poster helper, and getType can overwrite the type field from
 * movie_type.
 */
package com.alnolia.phone.data;

import android.os.Build;
import android.text.TextUtils;

import com.alnolia.data.MovieType;
import com.alnolia.phone.util.DataManager;

import java.io.Serializable;
import java.util.Locale;

/**
 * 影片信息类
 */
public class Movie implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String MOVIE_COMMENT_URL = "http://ios.api.t.example/weibo_list_android.json";

    private static final String MOVIE_DANMUKU_URL = "http://point.api.t.example/danmu_client.json";

    /** VIP 详情接口 **/
    private static final String VIP_TEMPLATE_URL = "http://busi.vip.example/movie/getMovieInfo?movieId=%s&s=250x350&userId=%s";
    /** VIP 剧集信息接口 */
    private static final String VIP_EPISODE_TEMPLATE_URL = "http://auth.vip.example/vod/getSubMovieInfo?movieId=%s";

    private static final String DETAIL_TEMPLATE_URL = "http://api.pad.example/api.php?movieid=%s&type=%s&mod=%s"
            + "&os=%s&osver=%s&productver=%s";

    private static final String POSTER_TEMPLATE_URL = "http://images.movie.example/gallery%s";
    private static final String NEWS_POSTER_TEMPLATE_URL = "http://ipad.img.example/video/250x188%s";
    private static final String MTV_POSTER_TEMPLATE_URL = "http://ipad.img.example/music/250x188%s";

    /**
     * Returns null for any input.
     */
    public static String getMovieRecommendUrl(int type, int movieId) {
        return null;
    }

    /**
     * Builds the query by concatenation; id 5, tm1 0 and tm2 60 give the danmaku address followed
     * by ?a=show&subid=5&start=0&end=60&jsobj=danmuobj.
     */
    public static String getMovieDanmukuUrl(int id, int tm1, int tm2) {
        return MOVIE_DANMUKU_URL + "?a=show" + "&subid=" + id + "&start=" + tm1 + "&end=" + tm2 + "&jsobj=danmuobj";
    }
    
    /**
     * Only the VIP branch assigns url, filling the movie id and OouterVersion into the VIP
     * template's two slots; for non-VIP movies the result is null. Any exception is printed and
     * whatever url then holds is returned.
     */
    public static String getDetailUrlFromId(String OouterVersion,int type, int id, boolean isVip){
    	
    	String url = null;
    	try{
    		String osVersion = Build.VERSION.RELEASE;
    		String productVersion = DataManager.getProductVersion();
    		if (isVip) {
				url = String.format(Locale.US, VIP_TEMPLATE_URL, id, OouterVersion);
			} else {
				if(MovieType.isShortVideo(type)){
					// 非VIP影片不生成详情地址
				}
			}
    	}catch(Exception e){
			e.printStackTrace();
		}
		return url;
    	
    }

    /**
     * 获取剧集列表地址
     */
    public static String getEpisodesUrlFromId(int type, int id, boolean isVIP) {
        String url = null;
        String osVersion = Build.VERSION.RELEASE;
        String productVersion = DataManager.getProductVersion();
        String mode = isVIP ? "vip_subdetail" : "subdetail";
        // For non-short types the last assignment sets url from the detail template with type
        // "movie" and mode vip_subdetail or subdetail, so that is what both cases return; short
        // videos get null.
        if (!MovieType.isShortVideo(type)) {// 影片情况，短视频不提供剧集地址

            if (isVIP) {
                url = String.format(Locale.US, VIP_EPISODE_TEMPLATE_URL, id);
            }
            url = String.format(Locale.US, DETAIL_TEMPLATE_URL, id, "movie", mode, DataProxy.PLATFORM_OS,
                    osVersion, productVersion);
        }
        return url;
    }

    public static String getPosterUrl(String poster, int type) {
        String retUri = null;
        String template = POSTER_TEMPLATE_URL;
        // Null returns null, and a poster not starting with a slash comes back unchanged.
        if (poster == null || !poster.startsWith("/")) {
            return poster;
        }
        // Type 103 picks the MTV template, 101, 102, 104 and 105 the news template, and any other
        // type the gallery template.
        switch (type) {
            case 103:
                template = MTV_POSTER_TEMPLATE_URL;
                break;
            case 101:
            case 102:
            case 104:
            case 105:
                template = NEWS_POSTER_TEMPLATE_URL;
                break;

            default:
                break;
        }

        // Both branches format the same way, and the slash check above means they always do; e.g.
        // poster /p.jpg with type 103 gives the MTV template with /p.jpg in its %s slot.
        if (MovieType.isShortVideo(type)) {
            if (poster.startsWith("/")) {
                retUri = String.format(Locale.US, template, poster);
            }
        }else{
        	if(poster.startsWith("/")){
        		retUri = String.format(Locale.US, template, poster);
        	}
        }

        return retUri;
    }


    public int id;

    public int type;
    public String versionInfo;
    public String title;
    public String singleIntro;
    public int episodeCount;
    public String label;
    public boolean isTrailer;
    public String poster;
    public String intro;
    public double score;
    public String[] tags;
    public String[] directors;
    public String[] actors;
    public int validTime;
    public int expiresTime; // 播放截止时间
    public String year;
    public String area;
    public int displayType;
    public int displayType2;
    public double price; // 金额
    private boolean downloadable; // 是否可下载，true可下载，false不可下载
    public int productId;
    public String play_times = "";// 播放次数
    public String updateMethod = "not update"; 
    /**
     * Defaults to -1; only 1 counts as finished in isUpdateFinished.
     */
    public int isFinished = -1;
    public Boolean include_vip = false;
    
    public String actorName;
    public String can_be_downloaded;

    public int saleTime;
    public FLV flvs;
    public String bitrate;
    public int totalEpisodeCount;
    public String movie_id;
    public String v_poster;
    public int movie_type;
    public String directorName;

    public String attract;

    /**
     * 获取短视频列表图片地址
     */
    public String getShortVideoPosterUrl(int type) {
        // An empty poster falls back to a slash plus v_poster; flvs.img wins over both when flvs
        // and its img are set.
        String poster_ = TextUtils.isEmpty(this.poster) ? ("/" + v_poster) : this.poster;
        return getPosterUrl(flvs != null && flvs.img != null ? flvs.img : poster_, type);
    }

    public String getPosterUrl() {
        // Same fallback as above, but formatted with this movie's own type.
        String poster_ = TextUtils.isEmpty(this.poster) ? ("/" + v_poster) : this.poster;
        return getPosterUrl(poster_, this.type);
    }

    public boolean isUpdateFinished() {
        boolean isFinish = false;
        if (isFinished == 1) {
            isFinish = true;
        }
        return isFinish;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public int getType() {
        // Copies movie_type into type when type is negative and movie_type positive, e.g. type -1
        // with movie_type 3 returns 3 and leaves type at 3 for later reads; a type of 0 is kept.
        if (type < 0 && movie_type > 0) {
            type = movie_type;
        }
        return type;
    }
}
