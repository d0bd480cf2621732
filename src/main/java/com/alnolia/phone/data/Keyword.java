/*
 * Holds the fields of one video record and builds the request URLs for three list sources. Each
 * builder starts from a fixed base and adds os and productver. It then adds the paging pair under
 * the names that source expects (page/pernum, page/pagesize or pageNo/pagesize), and appends
 * offline only when asked. parseDirectors formats a record's director text for display.
 */
package com.alnolia.phone.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alnolia.data.MovieType;
import com.alnolia.phone.app2.AppVersion;

/**
 * One video record of a list or detail answer (code is the movie id), plus the URLs of the list
 * pages these records come from.
 */
public class Keyword {

    private static final String LIST_URL = "http://list.pad.videosite.example/common_mobile_list/act,1/";
    private static final String RECOMMEND_URL = "http://pad.videosite.example/android/recommend.json";
    private static final String PAGED_URL = "http://busi.vip.videosite.example/mobile/getMovieList";

    public int code;
    public int type;
    public int count;
    public int score;
    public String name;
    public String url;
    public String genre;
    public String year;
    public String area;
    public String description;
    public double rating;
    public double ratio;
    public String actorsLabel;
    public String directorLabel;
    public String[] actors;
    public String[] genres;
    public String[] languages;

    /**
     * Path-style list URL: url (or the common list when empty) plus os, osver, productver, page,
     * pernum and, for offline-only lists, offline,1.
     */
    public static String buildListUrl(Context context, String url, int pageNumber, int pageSize,
            boolean isOff) {
        // An empty or null url falls back to the common list, so callers can pass a specific list
        // URL or nothing.
        UrlBuilder builder = new UrlBuilder(TextUtils.isEmpty(url) ? LIST_URL : url,
                UrlBuilder.MODE_PATH);
        builder.addParam("os", DataProxy.PLATFORM_OS);
        builder.addParam("osver", Build.VERSION.RELEASE);
        builder.addParam("productver", AppVersion.getVersionName(context));
        builder.addIntParam("page", pageNumber);
        builder.addIntParam("pernum", pageSize);
        if (isOff) {
            // Only true adds the param; false leaves it out rather than sending 0.
            builder.addIntParam("offline", 1);
        }
        return builder.toString();
    }

    /**
     * Built like buildPagedUrl, but without osver or an offline flag, and with the page number
     * under page.
     */
    public static String buildRecommendUrl(Context context, int pageNumber, int pageSize) {
        UrlBuilder builder = new UrlBuilder(RECOMMEND_URL);
        builder.addParam("os", DataProxy.PLATFORM_OS);
        builder.addParam("productver", AppVersion.getVersionName(context));
        builder.addIntParam("page", pageNumber);
        builder.addIntParam("pagesize", pageSize);
        return builder.toString();
    }

    /**
     * Query-style URL of the paged VIP movie list.
     */
    public static String buildPagedUrl(Context context, int pageNumber, int pageSize,
            boolean isOff) {
        UrlBuilder builder = new UrlBuilder(PAGED_URL);
        builder.addParam("os", DataProxy.PLATFORM_OS);
        builder.addParam("productver", AppVersion.getVersionName(context));
        // This list names its page number pageNo, unlike the page used by the other two builders.
        builder.addIntParam("pageNo", pageNumber);
        builder.addIntParam("pagesize", pageSize);
        if (isOff) {
            builder.addIntParam("offline", 1);
        }
        return builder.toString();
    }

    /**
     * Director text for display: names separated by "," "|" or "，" are joined with " / ". A
     * short video's director field holds its uploader and is returned as it is; null stays null.
     */
    public static String parseDirectors(String directors, int movieType) {
        // Short videos are checked by type before any splitting, so their text keeps its
        // separators.
        if (directors == null || MovieType.isShortVideo(movieType)) {
            return directors;
        }
        StringBuilder sb = new StringBuilder();
        // Example: "A, B|C，D" gives A / B / C / D.
        for (String name : directors.split("[,|，]")) {
            String trimmed = name.trim();
            // Blank pieces are dropped, so "A,,B" gives A / B. A string of separators only gives
            // an empty string, not null.
            if (trimmed.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(" / ");
                }
                sb.append(trimmed);
            }
        }
        return sb.toString();
    }
}
