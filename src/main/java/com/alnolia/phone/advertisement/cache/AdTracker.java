/*
 * Sends ad tracking URLs over HTTP and keeps failed ones in AdPreferences, keyed by URL with a
 * failure count, for later retries. trackEvent picks which creative fields to send for a start,
 * click or end event, using creative.width as the send type. Each send goes through sendUrl, which
 * holds the prefs lock while sendUrls sends the new URL together with every stored one. A stored
 * URL leaves the store on a success response, or once its count reaches MAX_RETRY_COUNT.
 * replaceMacros and replaceDcMuidAndTimestamp fill device and time placeholders before a URL is
 * sent.
 */
package com.alnolia.phone.advertisement.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.alnolia.logging.Logger;
import com.alnolia.phone.app.AppController;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.storage.DeviceInfo;
import com.alnolia.phone.app2.AppVersion;
import com.alnolia.util.StringEx;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AdTracker {
    
    /**
     * The retry store shared by every send. It is also the lock that keeps sendUrl flushes one at
     * a time.
     */
    private static AdPreferences prefs = AdPreferences.getInstance();

    private static Logger LOGGER = Logger.getLogger(AdTracker.class);

    /**
     * A URL whose stored count has reached 5 is dropped at the next flush without a request.
     */
    private static final int MAX_RETRY_COUNT = 5;

    /**
     * Applied to both the connect timeout and the read timeout, so one request can wait about 6 s
     * in all.
     */
    private static final int TIMEOUT_MS = 1000 * 3;

    private static final String SITE_URL = "http://ads.example/ad/android/sdkconfig.xml";

    private static void sendUrl(String url) {
         // Null or empty URLs are skipped, so they never reach the store.
         if (!StringEx.isNullOrEmpty(url)) {
             synchronized (prefs) {
                 sendUrls(new String[] {
                     url
                 });
             }
         }
    }

    public static void sendWithPid(String url) {
        Log.d("sendHttpRequestNeedPid.init");
        if (!TextUtils.isEmpty(url)) {
            // The URL is extended with '&', so it is expected to carry a query string already. The
            // result is url&pid=<Android ID>&random=<uuid>&v=<version name>, and the UUID makes
            // every call a distinct retry-store key.
            String randomSuffix = randomParam();
            url = url + "&pid="
                    + DeviceInfo.getAndroidId(AppController.getInstance().getApplication())
                    + randomSuffix + "&v="
                    + AppVersion.getVersionName(AppController.getInstance().getApplication());
            sendUrl(url);
            Log.d("sendHttpRequestNeedPid.end");
        }
    }
    
    public static void trackEvent(Context context, AdTrackingTask.EventType event, AdInfo.AdCreative creative){
        Log.d("statistics " + event.toString());
        switch (event) {
        case START:
            Log.i("dev", "START~!");
            
            android.util.Log.d("sendHttpRequest", "start");
            android.util.Log.d("sendHttpRequest", "startPv = " + creative.getPrimaryUrl());
            android.util.Log.d("sendHttpRequest", "sendType = " + creative.width);
            android.util.Log.d("sendHttpRequest", "startLink = " + creative.title);
            
            // A start sends the primary URL with pid and the note URL, then the title URL by send
            // type. Type 0 sends it plain, types 1 and 2 go through their vendor senders, and type
            // 3 sends it after filling [dc_muid] and [timestamp]; other types send no title.
            sendWithPid(creative.getPrimaryUrl());
            sendUrl(creative.note);
            
            switch (creative.width) {

            case 0:
                sendUrl(creative.title);
                break;
            case 1:
                sendAdmasterUrl(event, creative.title);
                break;
            case 2:
                sendMiaozhenUrl(context, creative.title);
                break;
            case 3:
                sendMiaozhenMacroUrl(context, creative.title);
                break;
            default:
                break;
            }
            
            break;
        case CLICK:
            android.util.Log.d("sendHttpRequest", "click");
            android.util.Log.d("sendHttpRequest", "packageUrl = " + creative.brand);
            
            // A click sends only the brand URL, with no pid.
            sendUrl(creative.brand);

            Log.i("dev", "CLICK~!");
            break;
        case END:
            Log.i("dev", "END~!");
            
            android.util.Log.d("sendHttpRequest", "end");
            android.util.Log.d("sendHttpRequest", "endPv = " + creative.getSecondaryUrl());
            android.util.Log.d("sendHttpRequest", "sendType = " + creative.width);
            android.util.Log.d("sendHttpRequest", "endLink = " + creative.subtitle);
            // An end mirrors a start using the secondary URL and the subtitle, but it has no note
            // send and no case 3, so type 3 sends only the secondary URL.
            sendWithPid(creative.getSecondaryUrl());
            switch (creative.width) {
                case 0:
                    sendUrl(creative.subtitle);
                    break;
                case 1:
                    sendAdmasterUrl(event, creative.subtitle);
                    break;
                case 2:
                    sendMiaozhenUrl(context, creative.subtitle);
                    break;
                default:
                    break;
                }
            break;
        default:
            break;
        }
    }
    
    private static void sendMiaozhenUrl(Context context, String url) {
        LOGGER.verbose("miaozhen send_url {}" + url);
        
        try {
            StringEx.isNullOrEmpty(url);
        } catch (Exception e) {
            LOGGER.error("unhandled exception happened");
            sendUrl(url);
        }
    }
    
    private static void sendAdmasterUrl(AdTrackingTask.EventType eventType, String url) {
        LOGGER.verbose("admaster send_url {}" + url);
        
        try {
            if(!StringEx.isNullOrEmpty(url)){
                switch(eventType) {
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.toString());
            sendUrl(url);
        }
    }
    
    private static void sendMiaozhenMacroUrl(Context context, String url) {
        LOGGER.verbose("miaozhen send_url {}" + url);
        // Only the raw [dc_muid] and [timestamp] placeholders are filled here, not the encoded
        // device macros that replaceMacros handles.
        String preSendUrl = replaceDcMuidAndTimestamp(url);
        sendUrl(preSendUrl);
    }
    
    public static String replaceMacros(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Macros are matched in URL-encoded form, so "[OS]" is looked for as "%5BOS%5D".
                // Values are inserted as returned, without encoding.
                String osMacros = URLEncoder.encode("[OS]");
                if (url.contains(osMacros)) {
                    url = url.replace(osMacros, android.os.Build.MODEL);
                }
                String androidIDMacros = URLEncoder.encode("[AndroidID]");
                if (url.contains(androidIDMacros)) {
                    String macAddress = DeviceInfo.getAndroidId(AppController.getInstance().getApplication());
                    url = url.replace(androidIDMacros, macAddress);
                }
                String macMacros = URLEncoder.encode("[MAC]");
                if (url.contains(macMacros)) {
                    url = url.replace(macMacros,
                            DeviceInfo.getMacAddress(AppController.getInstance().getApplication()));
                }
                String imeiMacros = URLEncoder.encode("[IMEI]");
                if (url.contains(imeiMacros)) {
                    url = url.replace(imeiMacros,
                            DeviceInfo.getImei(AppController.getInstance().getApplication()));
                }
                // The raw [dc_muid] and [timestamp] placeholders are filled last.
                String preSendUrl = replaceDcMuidAndTimestamp(url);
                url = preSendUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    public static String replaceDcMuidAndTimestamp(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String preSendUrl = url;
                // The muid source is the Android ID, or the MAC address when that is empty;
                // DeviceInfo.toMuid turns it into the inserted value.
                if (url.contains("[dc_muid]")) {
                    String tMac = DeviceInfo
                            .getAndroidId(AppController.getInstance().getApplication());
                    if (TextUtils.isEmpty(tMac)) {
                        tMac = DeviceInfo
                                .getMacAddress(AppController.getInstance().getApplication());
                    }
                    preSendUrl = url.replace("[dc_muid]",
                            DeviceInfo.toMuid(tMac));
                }
                if (preSendUrl.contains("[timestamp]")) {
                    // For example, "t=[timestamp]" becomes t= followed by the current epoch
                    // milliseconds.
                    preSendUrl = preSendUrl.replace("[timestamp]",
                            String.valueOf(System.currentTimeMillis()));
                }
                // url is assigned only after both steps, so an exception returns the input
                // unchanged.
                url = preSendUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    public static void init(Context context) {
    }

    private static String randomParam() {
        // Produces &random= followed by a 36-character UUID string.
        return "&random=" + UUID.randomUUID().toString();
    }
    
    private static void sendUrls(String... urls) {
        try {
            // Stored keys and new URLs are merged in a set, so a new URL that is already pending
            // is sent once.
            Set<String> localUrls = prefs.getAllKeys();
            Set<String> sendingUrls = new HashSet<String>();
            if (urls != null && urls.length > 0) {
                sendingUrls.addAll(Arrays.asList(urls));
            }
            if (localUrls != null && localUrls.size() > 0) {
                sendingUrls.addAll(localUrls);
            }
            HttpURLConnection connection = null;
            for (String url : sendingUrls) {
                // The URL is trimmed before lookup, so keys and counts are stored under the
                // trimmed form.
                url = url.trim();

                // The count is 0 for a URL never stored. A new URL that fails is stored with count
                // 1 when online, or 0 when offline.
                int count = prefs.getInt(url);
                if (count >= MAX_RETRY_COUNT) {
                    prefs.remove2(url);
                } else {
                    try {
                        connection = (HttpURLConnection) new URL(url)
                                .openConnection();
                        if (connection != null) {
                            int responseCode = getResponseCode(connection);
                            Log.i("sendHttpRequest.responseCode="
                                    + responseCode);
                            // 200, 204, 304 and 302 count as delivered. The 302 case covers
                            // redirects that HttpURLConnection does not follow itself, such as a
                            // change of protocol.
                            if (responseCode == HttpURLConnection.HTTP_OK
                                    || responseCode == HttpURLConnection.HTTP_NO_CONTENT
                                    || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED
                                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                                // For a new URL sent for the first time, this removes nothing.
                                prefs.remove2(url);
                            } else if (NetworkAlert.getInstance()
                                    .isNetworkAvailable()) {
                                // Failures count only while the network is up, so time offline
                                // does not use up retries. A URL at count 4 that fails online
                                // becomes 5 and is dropped at the next flush; failing offline, it
                                // stays at 4.
                                prefs.putInt2(url, ++count);
                            } else {
                                prefs.putInt2(url, count);
                            }
                        }

                    } catch (Exception e) {
                        LOGGER.warn(e.toString());
                        if (NetworkAlert.getInstance().isNetworkAvailable()) {
                            prefs.putInt2(url, ++count);
                        } else {
                            prefs.putInt2(url, count);
                        }
                    } finally {
                        // connection is reused across loop turns, so it is closed and cleared
                        // after each request.
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.warn(e.toString());
        }
    }

    private static int getResponseCode(HttpURLConnection connection)
            throws Exception {
        // Stays -1 only for a null connection; connect and read failures throw to the caller
        // instead.
        int responseCode = -1;
        if (connection != null) {
            // Caches are off, so each tracking hit reaches the server.
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setReadTimeout(TIMEOUT_MS); // 设置超时时间
            connection.setConnectTimeout(TIMEOUT_MS); // 设置连接超时时间
            connection.connect();
            responseCode = connection.getResponseCode();
            Log.i("sendHttpRequest.responseCode=" + responseCode);
        }
        return responseCode;
    }
    
    public static void sendWithoutCheck(String url) {
        
        // Makes one request with no retry store and no lock. Any failure, including a null url, is
        // only logged.
        HttpURLConnection connection = null;
        try {
            url = url.trim();

            connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            if (connection != null) {
                int responseCode = getResponseCode(connection);
                Log.i("sendHttpRequest.responseCode="
                        + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK
                        || responseCode == HttpURLConnection.HTTP_NO_CONTENT
                        || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED
                        || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    Log.d("sendHttpRequestNoCheckSuccess");
                }
            }

        } catch (Exception e) {
            LOGGER.warn(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }

    public static void sendByType(Context context, int sendType, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        // Only types 1 and 2 send here, and type 1 always passes END. URLs of type 0 or 3 are not
        // sent.
        switch (sendType) {
            case 1:
                sendAdmasterUrl(AdTrackingTask.EventType.END, url);
                break;
            case 2:
                sendMiaozhenUrl(context, url);
                break;
            default:
                break;
        }
    }

    public static void sendPending() {
        // An empty array makes sendUrls flush only the stored URLs.
        String[] param = {};
        sendUrls(param);
    }
}
