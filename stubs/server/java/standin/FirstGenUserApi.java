/*
 * Part of the stand-in server (see StandInServer): the first-generation app server's account paths
 * (user/...: SMS code, phone login, account login, session login, logout, profile changes, head
 * image, praise lists and counts), client/updateVersion, video/playstat (play and error reports)
 * and the celebrity video paths (celebrate/...), on http://app.video-service.example:19098/; also
 * the update file that client/updateVersion names, the parsing page that JsWebView loads and the
 * play pages of the web-only videos that page asks the app to fetch.
 * Accounts come from stubs/server/data/firstgenuser.json; sessions, texted codes, new accounts and
 * profile changes are kept in server.state for the run. Replies use the rtn envelope (0 success);
 * requests carry key = MD5 hex of what the app signed, and a wrong key gets rtn 7.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quavelio.common.util.digest.Md5Util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the app's account, update, report and celebrity-video requests from a data file and from
 * state kept for the run. register maps each path to its handler, and wraps the user, client and
 * video paths in signed so the key is checked before the handler runs. A login puts a session id
 * into the shared sessions map. Later logout, profile and praise calls find their account only
 * when that session id and the given user id match. Accounts from the data file are put into the
 * accounts map on first lookup, and profile changes are written onto those objects, so they last
 * for the run. The parsing page's script fetches a partner page through the app's bridge and reads
 * the data-src segments that partnerPage writes.
 */
final class FirstGenUserApi {

    /** server.state keys of this part */
    static final String SESSIONS = "firstgenuser.sessions";
    static final String ACCOUNTS = "firstgenuser.accounts";
    static final String TEXTED = "firstgenuser.texted";
    static final String REPORTS = "firstgenuser.playstat";
    static final String MADE = "firstgenuser.celebrate";

    /** the app server of ServerUrls.getBaseUrl() */
    static final String HOST = "app.video-service.example";

    /** the page of ServerUrls.getJsPageUrl() that JsWebView loads, and the script bridge it uses */
    static final String JS_HOST = "js.video-service.example";
    private static final String JS_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>parse</title><script>\n"
            + "window._o = {\n"
            + "  init: function (site, versionCode, pageUrl) {\n"
            + "    var req = {url: pageUrl, header: {ua: navigator.userAgent, referer: pageUrl}};\n"
            + "    var reply = JSON.parse(objectFromJava.HtmlcallJava('GET', JSON.stringify(req)));\n"
            + "    objectFromJava.callback(reply.state == 200 ? window._o.parse(reply.data, pageUrl) : 'undefined');\n"
            + "  },\n"
            + "  parse: function (html, pageUrl) {\n"
            + "    var title = (/<title>([^<]*)<\\/title>/.exec(html) || [])[1];\n"
            + "    var segs = [], re = /data-src=\"([^\"]+)\" data-seconds=\"([0-9.]+)\"/g, m;\n"
            + "    while ((m = re.exec(html))) { segs.push({src: m[1], seconds: parseFloat(m[2])}); }\n"
            + "    return JSON.stringify({status: segs.length ? 0 : -1, title: title, type: 'web',\n"
            + "        data: [{fileid: pageUrl, defination: 1, segsCount: segs.length, segsDec: segs}]});\n"
            + "  },\n"
            + "  feedback: function (index, text) {}\n"
            + "};\n</script></head><body></body></html>\n";

    /** where client/updateVersion's updateUrl points, and the file it serves */
    static final String DOWNLOAD_HOST = "download.video-service.example";
    static final String APK = "ttkankan-update.apk";
    /** The update package: a stand-in file (not an installable app) whose MD5 the update check gives. */
    private static final String APK_CONTENT = "ttkankan update package (stand-in)\n";

    private static final int RTN_SESSION_TIMEOUT = 5;
    private static final int RTN_BAD_KEY = 7;

    private final StandInServer server;
    private final AtomicInteger nextUserId = new AtomicInteger();
    private final AtomicInteger sessionCounter = new AtomicInteger();

    private FirstGenUserApi(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        FirstGenUserApi api = new FirstGenUserApi(server);
        server.route(HOST + "/user/getLoginVerify", api.signed(api::loginVerify));
        server.route(HOST + "/user/mobileLogin", api.signed(api::mobileLogin));
        server.route(HOST + "/user/login", api.signed(api::accountLogin));
        server.route(HOST + "/user/autoLogin", api.signed(api::autoLogin));
        server.route(HOST + "/user/logout", api.signed(api::logout));
        server.route(HOST + "/user/modifyAccount", api.signed(api::modifyAccount));
        server.route(HOST + "/user/uploadAvatar", api.signed(api::uploadAvatar));
        server.route(HOST + "/user/getPraisedNum", api.signed(api::praisedNum));
        server.route(HOST + "/user/getPraiseVideos", api.signed(api::praiseVideos));
        server.route(HOST + "/user/loginStat", api.signed(r -> envelope(0, "ok", null)));
        server.route(HOST + "/client/updateVersion", api.signed(api::updateVersion));
        server.route(HOST + "/video/playstat", api.signed(api::playStat));
        server.route(HOST + "/celebrate/uploadImage", api::celebrateImage);
        server.route(HOST + "/celebrate/uploadVideos", api::celebrateVideo);
        server.route(JS_HOST + "/cr_appjs/page.html", r -> html(JS_PAGE));
        for (String partner : api.partnerPages()) {
            server.route(partner, api::partnerPage);
        }
        server.route(DOWNLOAD_HOST + "/" + APK, r -> new StandInServer.Response(200,
                "application/vnd.android.package-archive", APK_CONTENT.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- sign-in ----

    private StandInServer.Response loginVerify(StandInServer.Request r) {
        String mobile = r.param("mobile", "");
        if (!mobile.matches("\\d{11}")) {
            return envelope(8, "bad mobile", null);
        }
        int sent = texted().merge(mobile, 1, Integer::sum);
        if (sent > data().get("smsPerPhone").getAsInt()) {
            return envelope(401, "too many requests", null);
        }
        return envelope(0, "sent", null);
    }

    private StandInServer.Response mobileLogin(StandInServer.Request r) {
        String mobile = r.param("mobile", "");
        String code = r.param("verifyCode", "");
        if (!texted().containsKey(mobile) || !code.equals(data().get("smsCode").getAsString())) {
            return envelope(600, "wrong verify code", null);
        }
        texted().remove(mobile);
        JsonObject user = findAccount("mobile", mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userID", newUserId());
            user.addProperty("mobile", mobile);
            user.addProperty("nickName", "用户" + mobile.substring(7));
            user.addProperty("imgURL", "");
            user.addProperty("sex", 0);
            user.addProperty("birthday", "");
            accounts(server).put(user.get("userID").getAsInt(), user);
        }
        return loginReply(user, openSession(user));
    }

    private StandInServer.Response accountLogin(StandInServer.Request r) {
        String name = r.param("userName", "");
        JsonObject user = findAccount("userName", name);
        if (user == null && name.matches("\\d+")) {
            user = account(Integer.parseInt(name));
        }
        if (user == null || !user.has("password")) {
            return envelope(2, "no such account", null);
        }
        if (!user.get("password").getAsString().equalsIgnoreCase(r.param("password", ""))) {
            return envelope(3, "wrong password", null);
        }
        return loginReply(user, openSession(user));
    }

    private StandInServer.Response autoLogin(StandInServer.Request r) {
        Integer owner = sessionOwner(server, r, "loginSessionID", "loginUserID");
        if (owner == null) {
            return envelope(RTN_SESSION_TIMEOUT, "session timeout", null);
        }
        return loginReply(account(owner), r.param("loginSessionID", ""));
    }

    private StandInServer.Response logout(StandInServer.Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return envelope(RTN_SESSION_TIMEOUT, "session timeout", null);
        }
        sessions(server).remove(r.param("sessionID", ""));
        return envelope(0, "ok", null);
    }

    // ---- profile ----

    private StandInServer.Response modifyAccount(StandInServer.Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return envelope(RTN_SESSION_TIMEOUT, "session timeout", null);
        }
        JsonObject data = data();
        String nickName = r.params.get("nickName");
        if (nickName != null) {
            JsonArray length = data.getAsJsonArray("nickNameLength");
            String trimmed = nickName.trim();
            if (trimmed.codePointCount(0, trimmed.length()) < length.get(0).getAsInt()) {
                return envelope(101, "nickname too short", null);
            }
            if (trimmed.codePointCount(0, trimmed.length()) > length.get(1).getAsInt()) {
                return envelope(102, "nickname too long", null);
            }
            if (!trimmed.matches("[\\p{L}\\p{N}_\\-]+")) {
                return envelope(103, "nickname invalid", null);
            }
            if (count(user, "nickNameChanged") >= data.get("nickNameChanges").getAsInt()) {
                return envelope(109, "too many nickname changes", null);
            }
            user.addProperty("nickNameChanged", count(user, "nickNameChanged") + 1);
            user.addProperty("nickName", trimmed);
            return envelope(0, "ok", null);
        }
        int sex = r.intParam("sex", 0);
        String birthday = r.param("birthday", "");
        if ((sex != 1 && sex != 2) || !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return envelope(104, "bad sex or birthday", null);
        }
        user.addProperty("sex", sex);
        user.addProperty("birthday", birthday);
        return envelope(0, "ok", null);
    }

    private StandInServer.Response uploadAvatar(StandInServer.Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return envelope(RTN_SESSION_TIMEOUT, "session timeout", null);
        }
        byte[] image;
        try {
            image = Base64.getDecoder().decode(r.param("avatar", ""));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length < 3 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8) {
            return envelope(405, "not a JPEG image", null);
        }
        int changed = count(user, "avatarChanged");
        if (changed >= data().get("avatarChanges").getAsInt()) {
            return envelope(500, "too many head image changes", null);
        }
        user.addProperty("avatarChanged", changed + 1);
        String url = "http://img.video-service.example/avatar/" + user.get("userID").getAsInt() + "-" + (changed + 1) + ".jpg";
        user.addProperty("imgURL", url);
        JsonObject reply = new JsonObject();
        reply.addProperty("imgURL", url);
        return envelope(0, "ok", reply);
    }

    /** Counts of the praise lists: videos the user praised, and praises the user's tags got. */
    private StandInServer.Response praisedNum(StandInServer.Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return envelope(RTN_SESSION_TIMEOUT, "session timeout", null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalPraiseNum", ids(user, "praised").size());
        reply.addProperty("totalPraisedNum", count(user, "praisedTimes"));
        reply.addProperty("todayPraisedNum", count(user, "praisedToday"));
        return envelope(0, "ok", reply);
    }

    /**
     * type 2: videos the user praised; type 1: the user's videos that others praised. Videos are
     * those of the feed's data file (firstgen.json), paged by pageNum (from 1) and requestCnt.
     */
    private StandInServer.Response praiseVideos(StandInServer.Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return envelope(RTN_SESSION_TIMEOUT, "session timeout", null);
        }
        List<String> wanted = ids(user, r.intParam("type", 2) == 1 ? "bePraised" : "praised");
        List<JsonObject> videos = new ArrayList<>();
        for (String id : wanted) {
            JsonObject video = feedVideo(id);
            if (video != null) {
                videos.add(videoInfo(video));
            }
        }
        int page = r.intParam("pageNum", 1);
        int size = Math.max(1, r.intParam("requestCnt", 20));
        JsonArray list = new JsonArray();
        StandInServer.page(videos, page, size).forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("videoInfoList", list);
        reply.addProperty("isEnd", StandInServer.hasNext(videos, page, size) ? 0 : 1);
        return envelope(0, "ok", reply);
    }

    // ---- client and reports ----

    private StandInServer.Response updateVersion(StandInServer.Request r) {
        JsonObject client = data().getAsJsonObject("client");
        int versionCode = r.intParam("versionCode", 0);
        JsonObject reply = new JsonObject();
        boolean newer = versionCode < client.get("latestVersionCode").getAsInt();
        reply.addProperty("hasUpdate", newer ? 1 : 0);
        reply.addProperty("isForbidden", versionCode < client.get("minVersionCode").getAsInt() ? 1 : 0);
        reply.addProperty("updateVersion", client.get("latestVersion").getAsString());
        reply.addProperty("updateVersionCode", String.valueOf(client.get("latestVersionCode").getAsInt()));
        reply.addProperty("updateMsg", client.get("updateMsg").getAsString());
        reply.addProperty("updateSize", client.get("updateSize").getAsString());
        reply.addProperty("md5", Md5Util.md5(APK_CONTENT));
        reply.addProperty("updateUrl", newer ? "http://" + DOWNLOAD_HOST + "/" + APK : "");
        return envelope(0, "ok", reply);
    }

    /**
     * Play reports: eventType 1 start, 2 end; an end with errorType 1-3 is an error report from
     * the player's report dialog. Each report is kept in server.state; playCnt counts the video's
     * starts in this run.
     */
    private StandInServer.Response playStat(StandInServer.Request r) {
        String videoId = r.param("videoID", "");
        int eventType = r.intParam("eventType", 0);
        if (videoId.isEmpty() || videoId.equals("null") || (eventType != 1 && eventType != 2)) {
            return envelope(8, "bad report", null);
        }
        List<Map<String, String>> reports = server.state(REPORTS, CopyOnWriteArrayList::new);
        reports.add(new TreeMap<>(r.params));
        int starts = 0;
        for (Map<String, String> report : reports) {
            if (videoId.equals(report.get("videoID")) && "1".equals(report.get("eventType"))) {
                starts++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("playCnt", starts);
        return envelope(0, "ok", reply);
    }

    // ---- celebrity videos (replies {"code","msg","data"}) ----

    /** A multipart upload with a non-empty part "file"; answers the address it is kept under. */
    private StandInServer.Response celebrateImage(StandInServer.Request r) {
        String body = r.body;
        int part = body.indexOf("name=\"file\"");
        int start = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : body.indexOf("\r\n--", start + 4);
        if (start < 0 || end <= start + 4) {
            return result(1, "no image", null);
        }
        String name = "head-" + Integer.toHexString(body.substring(start, end).hashCode()) + ".jpg";
        return result(0, "", new JsonPrimitive(data().getAsJsonObject("celebrate").get("imageBase").getAsString() + name));
    }

    /** Makes the star's greeting for a name and head image: answers the made video's address. */
    private StandInServer.Response celebrateVideo(StandInServer.Request r) {
        String name = r.param("name", "").trim();
        String videoId = r.param("videoid", "");
        String file = r.param("file", "");
        if (name.isEmpty() || videoId.isEmpty() || !file.startsWith("http")) {
            return result(1, "name, videoid and file are needed", null);
        }
        server.<List<Map<String, String>>>state(MADE, CopyOnWriteArrayList::new).add(new TreeMap<>(r.params));
        JsonObject reply = new JsonObject();
        reply.addProperty("reload_uri", data().getAsJsonObject("celebrate").get("videoBase").getAsString()
                + videoId + "-" + Md5Util.md5(name + file).substring(0, 8) + ".mp4");
        return result(0, "", reply);
    }

    // ---- web pages ----

    /** "host/path" of every web-only video's page (webUrl in firstgen.json). */
    private List<String> partnerPages() {
        List<String> pages = new ArrayList<>();
        try {
            for (JsonElement e : server.data("firstgen").getAsJsonArray("videos")) {
                if (e.getAsJsonObject().has("webUrl")) {
                    pages.add(e.getAsJsonObject().get("webUrl").getAsString().replaceFirst("^https?://", ""));
                }
            }
        } catch (RuntimeException e) {
            // no feed data yet: no partner pages
        }
        return pages;
    }

    /** A partner site's play page: the video's title and its file in two segments. */
    private StandInServer.Response partnerPage(StandInServer.Request r) {
        JsonObject feed = server.data("firstgen");
        for (JsonElement e : feed.getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            if (video.has("webUrl") && video.get("webUrl").getAsString().endsWith(r.host + r.path)) {
                String file = feed.get("mediaBase").getAsString() + "partner/" + video.get("videoID").getAsString();
                int half = video.get("duration").getAsInt() / 2;
                return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + video.get("title").getAsString()
                        + "</title></head><body><div class=\"player\">"
                        + "<i data-src=\"" + file + "-1.mp4\" data-seconds=\"" + half + "\"></i>"
                        + "<i data-src=\"" + file + "-2.mp4\" data-seconds=\"" + half + "\"></i>"
                        + "</div></body></html>\n");
            }
        }
        return StandInServer.Response.text(404, "no such page");
    }

    private static StandInServer.Response html(String page) {
        return new StandInServer.Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private StandInServer.Response loginReply(JsonObject user, String sessionId) {
        JsonObject info = new JsonObject();
        for (String field : new String[] {"userID", "nickName", "imgURL", "sex", "birthday"}) {
            info.add(field, user.get(field));
        }
        JsonObject reply = new JsonObject();
        reply.add("userInfo", info);
        reply.addProperty("sessionID", sessionId);
        reply.addProperty("sessionToken", Md5Util.md5("token" + sessionId));
        // the profile still needs filling in while the account has no birthday
        reply.addProperty("firstLogin", user.get("birthday").getAsString().isEmpty() ? "1" : "0");
        reply.addProperty("isIntegrated", "0");
        return envelope(0, "ok", reply);
    }

    private String openSession(JsonObject user) {
        String id = Md5Util.md5("session" + user.get("userID").getAsInt() + "-" + sessionCounter.incrementAndGet()
                + "-" + System.nanoTime());
        sessions(server).put(id, user.get("userID").getAsInt());
        return id;
    }

    /** The account of the request's userID and sessionID, or null when the session is not live. */
    private JsonObject sessionUser(StandInServer.Request r) {
        Integer owner = sessionOwner(server, r, "sessionID", "userID");
        return owner == null ? null : account(owner);
    }

    /**
     * The account id that the request's userParam names when its sessionParam names a live session
     * of that account, else null.
     */
    static Integer sessionOwner(StandInServer server, StandInServer.Request r, String sessionParam, String userParam) {
        Integer owner = sessions(server).get(r.param(sessionParam, ""));
        return owner != null && owner == r.intParam(userParam, -1) ? owner : null;
    }

    /** The account with this id: its copy for this run, made from the data file on first use. */
    private JsonObject account(int userId) {
        JsonObject user = accounts(server).get(userId);
        if (user == null) {
            JsonObject stored = StandInServer.find(data(), "users", "userID", String.valueOf(userId));
            if (stored != null) {
                user = accounts(server).computeIfAbsent(userId, k -> stored);
            }
        }
        return user;
    }

    private JsonObject findAccount(String field, String value) {
        for (JsonObject stored : StandInServer.objects(data(), "users")) {
            accounts(server).putIfAbsent(stored.get("userID").getAsInt(), stored);
        }
        for (JsonObject user : accounts(server).values()) {
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private int newUserId() {
        nextUserId.compareAndSet(0, data().get("firstNewUserID").getAsInt());
        return nextUserId.getAndIncrement();
    }

    /**
     * A video by id: FirstGenApi's copy for this run (praise counts as changed), else the one of
     * the feed's data file firstgen.json; null when neither has it.
     */
    private JsonObject feedVideo(String id) {
        return FirstGenApi.videos(server).get(id);
    }

    /** A feed record as the app's VideoInfo: its plain fields, poster, play address and tags. */
    private JsonObject videoInfo(JsonObject video) {
        JsonObject feed = server.data("firstgen");
        String id = video.get("videoID").getAsString();
        JsonObject info = new JsonObject();
        for (String field : new String[] {"videoID", "type", "title", "style", "praiseCnt", "duration", "date",
                "director", "actor", "area", "score", "description", "shareCnt", "resType"}) {
            if (video.has(field)) {
                info.add(field, video.get(field));
            }
        }
        info.addProperty("posterUrl", feed.get("imageBase").getAsString() + "poster/" + id + ".jpg");
        info.addProperty("screenshotsUrl", feed.get("imageBase").getAsString() + "poster/" + id + ".jpg");
        info.addProperty("resUrl", video.has("webUrl") ? "1|" + video.get("webUrl").getAsString()
                : "1|" + feed.get("mediaBase").getAsString() + "video/" + id + ".mp4");
        JsonArray tags = new JsonArray();
        for (JsonElement e : video.getAsJsonArray("tagList")) {
            JsonObject tag = new JsonObject();
            for (String field : new String[] {"tagID", "tagInfo", "praiseCnt"}) {
                tag.add(field, e.getAsJsonObject().get(field));
            }
            tags.add(tag);
        }
        info.add("tagList", tags);
        return info;
    }

    private static List<String> ids(JsonObject user, String field) {
        List<String> out = new ArrayList<>();
        if (user.has(field)) {
            for (JsonElement e : user.getAsJsonArray(field)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static int count(JsonObject user, String field) {
        return user.has(field) ? user.get(field).getAsInt() : 0;
    }

    private JsonObject data() {
        return server.data("firstgenuser");
    }

    /** Live sessions: session id -> account id. */
    private static Map<String, Integer> sessions(StandInServer server) {
        return server.state(SESSIONS, ConcurrentHashMap::new);
    }

    /** The accounts of this run by id (copies of the data file's, and new ones). */
    static Map<Integer, JsonObject> accounts(StandInServer server) {
        return server.state(ACCOUNTS, ConcurrentHashMap::new);
    }

    private Map<String, Integer> texted() {
        return server.state(TEXTED, ConcurrentHashMap::new);
    }

    /**
     * Checks the signature before the handler: a GET signs its raw query before "&key=", a POST the
     * sorted "k=v&..." of its form without key.
     */
    static StandInServer.Handler signed(StandInServer.Handler handler) {
        return r -> {
            String signed;
            if ("POST".equals(r.method)) {
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> e : new TreeMap<>(r.params).entrySet()) {
                    if (!e.getKey().equals("key")) {
                        text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                    }
                }
                signed = text.toString();
            } else {
                String query = r.rawQuery == null ? "" : r.rawQuery;
                int key = query.lastIndexOf("&key=");
                signed = key < 0 ? query : query.substring(0, key);
            }
            if (!Md5Util.md5(signed).equals(r.params.get("key"))) {
                return envelope(RTN_BAD_KEY, "bad key", null);
            }
            return handler.handle(r);
        };
    }

    static StandInServer.Response envelope(int rtn, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("rtn", rtn);
        reply.addProperty("msg", msg);
        reply.addProperty("sessionStatus", rtn == RTN_SESSION_TIMEOUT ? 1 : 0);
        if (data != null) {
            reply.add("data", data);
        }
        return StandInServer.Response.json(reply);
    }

    private static StandInServer.Response result(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return StandInServer.Response.json(reply);
    }

}
