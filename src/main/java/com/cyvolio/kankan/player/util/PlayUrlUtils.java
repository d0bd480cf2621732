/*
 * String helpers for playback URLs: a browser-style user agent, parsing relay URLs into category,
 * token and hex length, host and query-parameter extraction, a video test by file extension, and
 * appending the urlfrom marker. All methods are static and keep no state; most return null for
 * empty input rather than throwing.
 */
package com.cyvolio.kankan.player.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayUrlUtils {

    private static final String SLASH = "/";
    private static final String ENCODED_SLASH = "%2F";
    private static final String PUBNET_PREFIX = "http://media-relay.example:8080/";
    private static final String PUBNET_HOST = "media-relay.example";
    private static final String VOD_PREFIX = "http://stream-api.example/";
    private static final String VOD_HOST = "stream-api.example";
    
    public static String getUserAgent() {
        // Built from the running device's Android release, manufacturer and build id in the shape
        // of a mobile browser user agent.
        return String.format("%s/%s (Linux; U; Android %s; zh-CN; %s Build/%s)",
                "Mozilla", "5.0 ", android.os.Build.VERSION.RELEASE,
                android.os.Build.MANUFACTURER, android.os.Build.ID);
    }

    /**
     * for pubnet url: http://media-relay.example:8080/&lt;segment&gt;/&lt;category&gt;/&lt;token&gt;/&lt;length in hex&gt;
     */
    public static class PubnetUrlInfo {
        public String category;
        public String token;
        public long length;
    }
    
    public static PubnetUrlInfo parsePubnetUrl(String url) {
        PubnetUrlInfo pubnetUrlInfo = null;
        
        if (!TextUtils.isEmpty(url) && url.contains(PUBNET_HOST)) {
            try {
                // Percent-decoding first means an encoded path, with slashes as %2F, still matches
                // the prefix and splits on '/'.
                url = Uri.decode(url);
                if (!url.contains(PUBNET_PREFIX)) {
                    return null;
                }
                String pubnetSuffix = url.substring(PUBNET_PREFIX.length());
                // Segment 0 is skipped; segments 1 and 2 are upper-cased as category and token,
                // and segment 3 is hex: a suffix seg/ab/cd12/1f4 gives AB, CD12 and length 500.
                String arr[] = pubnetSuffix.split(SLASH);
                if (arr != null && arr.length >= 4) {
                    PubnetUrlInfo pui = new PubnetUrlInfo();
                    String category = arr[1].toUpperCase();
                    String token = arr[2].toUpperCase();
                    String len = arr[3];
                    
                    pui.category = category;
                    pui.token = token;
                    pui.length = Long.parseLong(len, 16);
                    
                    pubnetUrlInfo = pui;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pubnetUrlInfo;
    }

    public static String extractHost(String url) {
        String host = null;
        if (!TextUtils.isEmpty(url)) {
            Matcher m = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+").matcher(url);
            if (m.find()) {
                host =  m.group();
            }
        }
        return host;
    }
    
    public static String getQueryParam(String url , String paramName ) {
        String res = null;
        if ( TextUtils.isEmpty( url ) || TextUtils.isEmpty( paramName ) ) {
            return res;
        }
        
        // With no '?', indexOf gives -1 and the whole URL is read as the query. Values are not
        // decoded; a bare key gives an empty string, a=b=c gives b, and only the first matching
        // key counts.
        int index = url.indexOf( '?' );
        String queryStr = url.substring( index + 1 );
        String[] params = queryStr.split( "&" );
        for ( String param : params ) {
            String[] paramArr = param.split( "=" );
            if ( paramName.equals( paramArr[0] ) ) {
                res = paramArr.length > 1 ? paramArr[1] : "";
                break;
            }
        }
        return res;
    }
    
    
    // known video extensions count as video; anything not a known non-video extension does too
    public static boolean isVideoFile(String url) {
        boolean isVideo = false;
        if (null != url) {
            String urlLowercase = url.toLowerCase();
            isVideo = urlLowercase.endsWith(".rmvb") || urlLowercase.endsWith(".mkv")
                    || urlLowercase.endsWith(".rm") || urlLowercase.endsWith(".avi")
                    || urlLowercase.endsWith(".mp4") || urlLowercase.endsWith(".3gp")
                    || urlLowercase.endsWith(".flv") || urlLowercase.endsWith(".wmv")
                    || urlLowercase.endsWith(".mpg") || urlLowercase.endsWith(".swf")
                    || urlLowercase.endsWith(".xv") || urlLowercase.endsWith(".xlmv")
                    || urlLowercase.endsWith(".mov") || urlLowercase.endsWith(".mpeg")
                    || urlLowercase.endsWith(".ts") || urlLowercase.endsWith(".asf")
                    || urlLowercase.endsWith(".mpga") || urlLowercase.endsWith(".m3u")
                    || urlLowercase.endsWith(".dat");
            // Any URL without one of the listed archive, text or executable extensions therefore
            // counts as video: a URL ending in .html returns true, one ending in .zip false.
            if (!isVideo) {
                isVideo = !(urlLowercase.endsWith(".rar") || urlLowercase.endsWith(".txt")
                    || urlLowercase.endsWith(".zip") || urlLowercase.endsWith(".apk")
                    || urlLowercase.endsWith(".exe") || urlLowercase.endsWith(".jar") || urlLowercase
                    .endsWith(".gz"));
            }
        }
        return isVideo;
    }

    public static String appendUrlFrom(String url, boolean fromCast) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String urlFromString = "urlfrom=" + (fromCast ? "1" : "0");
        // A '?' is ensured first, then '&' is used unless the URL ends in '?': a/b gives
        // a/b?urlfrom=0, and a/b?x=1 gives a/b?x=1&urlfrom=0.
        if (!url.contains("?")) {
            url = url + "?";
        }

        if (url.endsWith("?")) {
            url = url + urlFromString;
        } else {
            url = url + "&" + urlFromString;
        }
        
        return url;
    }

    public static boolean isXvFile(String url) {
        // Locale.US keeps lower-casing independent of the device locale, such as the Turkish
        // dotless i.
        return !TextUtils.isEmpty(url) && url.toLowerCase(Locale.US).endsWith(".xv");
    }
    
}
