/*
 * Builds request URLs and parameter maps for the app's HTTP API and holds the single Volley
 * request queue, which init creates and getRequestQueue hands out, so init must run first. The
 * common parameters come from app info, device info and user prefs. userID is added when a
 * positive id is stored, and sessionID only while LoginManager reports LOGIN_SUCCESS, so these two
 * track the login state. buildUrl and signParams sign the parameter string through the native
 * EncryptUtils.encrypt and attach the result as key.
 */
package com.quavelio.ttkankan.http.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.AppInfo;
import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.common.util.PeerIdUtil;
import com.quavelio.ttkankan.config.ServerUrls;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.login.LoginManager.LoginState;
import com.quavelio.ttkankan.storage.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestUtils {

    /** request queue */
    private static RequestQueue requestQueue;

    /** 超时时间 */
    public static final int DEFAULT_TIMEOUT = 10 * 1000;

    /** 防止实例化 */
    private RequestUtils() {
    }

    /**
     * Creates the queue on the first call only; later calls keep the existing queue whatever
     * context they pass.
     */
    public static void init(Context context) {
        if (requestQueue == null) {
            synchronized (RequestUtils.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context);
                }
            }
        }
    }

    /** 获取请求队列 */
    public static RequestQueue getRequestQueue() {
        // Fails fast when init has not run, instead of handing null to request code.
        if (requestQueue == null)
            throw new IllegalStateException("RequestQueue not initialized");
        return requestQueue;
    }

    public static String getBaseUrl() {
        return ServerUrls.getBaseUrl();
    }

    /** 公共参数（url查询串形式） */
    public static String getCommonParams() {
        // Builds the common parameters as a raw query string, with values not URL-encoded, in a
        // fixed order: productID, version, versionCode, channelID, peerID, imei, os, sysVersion,
        // then the optional userID and sessionID.
        Context context = AppContext.getContext();
        String productId = AppInfo.getProductId(context);
        String appVersion = AppInfo.getVersionName(context);
        int versionCode = AppInfo.getVersionCode(context);
        String channelId = AppInfo.getChannelId(context);
        String peerId = PeerIdUtil.getPeerId(context);
        String imei = DeviceInfoUtil.getImei(context);
        String sysVersion = DeviceInfoUtil.getSystemVersion();
        StringBuilder url = new StringBuilder();
        url.append("productID=" + productId);
        url.append("&version=" + appVersion);
        url.append("&versionCode=" + versionCode);
        url.append("&channelID=" + channelId);
        url.append("&peerID=" + peerId);
        url.append("&imei=" + imei);
        url.append("&os=" + "android");
        url.append("&sysVersion=" + sysVersion);
        int uid = UserPrefs.getUserId();
        if (uid > 0) {
            url.append("&userID=" + uid);
        }
        // Unlike the TreeMap form, sessionID is appended here even when the stored value is empty.
        if (LoginManager.getInstance().getLoginState() == LoginState.LOGIN_SUCCESS) {
            url.append("&sessionID=" + UserPrefs.getSessionId());
        }
        return url.toString();
    }

    /** 公共参数（按key排序） */
    public static TreeMap<String, String> getCommonParamsTreeMap() {
        Context context = AppContext.getContext();
        String productId = AppInfo.getProductId(context);
        String appVersion = AppInfo.getVersionName(context);
        int appVersionCode = AppInfo.getVersionCode(context);
        String channelId = AppInfo.getChannelId(context);
        String peerId = PeerIdUtil.getPeerId(context);
        String imei = DeviceInfoUtil.getImei(context);
        String sysVersion = DeviceInfoUtil.getSystemVersion();
        // A TreeMap keeps keys in ascending order, so iteration yields a stable sorted sequence;
        // channelID comes first and versionCode last.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("channelID", channelId);
        // A device without an IMEI (no telephony) sends "null", as the query string does; a null
        // form value would fail the whole request.
        map.put("imei", String.valueOf(imei));
        map.put("os", "android");
        map.put("peerID", peerId);
        map.put("productID", productId);
        map.put("version", appVersion);
        map.put("versionCode", appVersionCode + "");
        map.put("sysVersion", sysVersion);
        int uid = UserPrefs.getUserId();
        if (uid > 0) {
            map.put("userID", uid + "");
        }
        if (LoginManager.getInstance().getLoginState() == LoginState.LOGIN_SUCCESS) {
            String sessionID = UserPrefs.getSessionId();
            if (!TextUtils.isEmpty(sessionID))
                map.put("sessionID", sessionID);
        }
        return map;
    }

    /**
     * Returns only the app and device parameters, without userID or sessionID, in a HashMap whose
     * iteration order is not defined.
     */
    public static HashMap<String, String> getCommonParamsMap() {
        Context context = AppContext.getContext();
        HashMap<String, String> map = new HashMap<String, String>();
        String productId = AppInfo.getProductId(context);
        String appVersion = AppInfo.getVersionName(context);
        String versionCode = String.valueOf(AppInfo.getVersionCode(context));
        String channelId = AppInfo.getChannelId(context);
        String peerId = PeerIdUtil.getPeerId(context);
        String imei = DeviceInfoUtil.getImei(context);
        String sysVersion = DeviceInfoUtil.getSystemVersion();
        map.put("productID", productId);
        map.put("version", appVersion);
        map.put("versionCode", versionCode);
        map.put("channelID", channelId);
        map.put("peerID", peerId);
        map.put("imei", String.valueOf(imei));
        map.put("os", "android");
        map.put("sysVersion", sysVersion);
        return map;
    }

    /** 给url添加签名key */
    public static String appendSign(String url) {
        // Returns the URL unchanged when it is null, empty, has no '?' or ends with '?'. Otherwise
        // everything after the first '?' is signed: for base?a=1&b=2 the string a=1&b=2 is
        // encrypted, and the URL becomes base?a=1&b=2&key= followed by that result.
        if (url == null || url.isEmpty() || url.indexOf("?") == -1)
            return url;
        String params = url.substring(url.indexOf("?") + 1);
        if (!params.isEmpty()) {
            url = url + "&key=" + encryptValue(params);
        }
        return url;
    }

    /** 对字符串加密（native） */
    public static String encryptValue(String value) {
        // Null or empty input yields null without calling the native library.
        if (value != null && !value.isEmpty())
            return EncryptUtils.encrypt(value);
        return null;
    }

    /**
     * 生成带公用参数和key(签名密钥)的get请求url
     * 
     * @param protocol
     *            协议
     * @param params
     *            form参数
     */
    public static String buildUrl(String protocol, Map<String, String> params) {
        StringBuilder buffer = new StringBuilder(getBaseUrl());
        if (TextUtils.isEmpty(protocol)) {
            throw new IllegalArgumentException("argument protocol can not be null or \"\"");
        }

        // Values go in URL-encoded, so a space, '&' or '=' stays inside its value. The signature
        // covers the query as sent, encoded. A null params map throws here.
        buffer.append(protocol).append("?").append(getCommonParams());
        // Entries follow the map's own iteration order, and the key is computed over that exact
        // sequence. The common parameters come first and are not encoded.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buffer.append("&").append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
        }

        // Signing must come after all parameters are appended, because appendSign covers only what
        // the query holds at that point.
        String strUrl = RequestUtils.appendSign(buffer.toString());
        // 查询串含会话参数，不输出到日志
        Logger2.info("httptest", strUrl.substring(0, strUrl.indexOf("?")));

        return strUrl;
    }

    /** 返回服务器base url + protocol拼接后的请求url（不添加公共参数） */
    public static String getFullUrl(String protocol) {
        // Joins the base URL and protocol only, with no common parameters and no key; callers
        // supply parameters themselves, for example through signParams.
        StringBuilder buffer = new StringBuilder(getBaseUrl());
        if (TextUtils.isEmpty(protocol)) {
            throw new IllegalArgumentException("argument protocol can not be null or \"\"");
        }
        return buffer.append(protocol).toString();
    }

    /** 添加公共参数并签名 */
    public static Map<String, String> signParams(Map<String, String> params) {
        // Modifies and returns the caller's map, which must therefore be mutable; a common value
        // overwrites any caller entry with the same key.
        params.putAll(RequestUtils.getCommonParamsMap());
        // The signed string is the query-string form of the common parameters, followed by every
        // entry of params, now including the merged common ones, with unencoded values in the
        // map's iteration order.
        StringBuilder buffer = new StringBuilder(RequestUtils.getCommonParams());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buffer.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        String key = RequestUtils.encryptValue(buffer.toString());
        // When encryption yields null or empty, the map is returned without key.
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        return params;
    }
}
