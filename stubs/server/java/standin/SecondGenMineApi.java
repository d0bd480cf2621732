/*
 * Part of the stand-in server (see StandInServer): the paths that the second-generation app asks
 * (http://api.site.example through NetworkClient) for its accounts (login, phone and email
 * registration, SMS codes, captchas), the signed-in user's profile and avatar, follows and fans,
 * collections, the update check, search (hot words, suggestions, results by kind), tags, the
 * follow tab and up pages (/work/tools/server-paths/G.txt and H.txt).
 *
 * Accounts, profiles, fans, collections seeded per user, hot words, tags and the latest version
 * come from data/secondgenmine.json. The catalogue (ups, their videos, movies) is the one the home
 * screens show, data/secondgen.json, so search hits, up pages, follows and collections name the
 * same ups, videos and movies.
 * What the app changes during the run is kept in server.state:
 *   "mine.accounts"             registered accounts (JsonObject users)
 *   "mine.sms:<phone>"          the time an SMS code was last sent to phone
 *   "mine.profile:<user>"       the user's profile as last saved
 *   "collect:<user>:<type>"     the ids a user collects (shared with SecondGenVideoApi; seeded
 *                               from the data file at sign-in or collect/list, unless made before)
 *   SecondGenApi.FOLLOWED_UPS / FOLLOWED_MOVIES   the ups and movies followed (set by up/follow,
 *                               up/unfollow, movie/follow, movie/unfollow, which SecondGenApi
 *                               answers, and by SecondGenVideoApi's focus/add and focus/remove)
 * Account replies use code 200 for success (701 wrong code, 703/704 registered already, 705 bad
 * format, 706 banned, 707 wrong account or password, 708 SMS too often); all others code 0.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static standin.StandInServer.find;
import static standin.StandInServer.objects;
import static standin.StandInServer.str;

final class SecondGenMineApi {

    private static final String HOST = "api.site.example/";
    private static final String IMG = "http://img.site.example/";
    private static final String MEDIA = "http://media.site.example/";
    private static final long SMS_INTERVAL_MS = 60_000;

    private SecondGenMineApi() {
    }

    static void register(StandInServer server) {
        // accounts
        route(server, "user/login", r -> login(server, r));
        route(server, "user/login/qq", r -> SecondGenApi.reply(707, "QQ account not bound"));
        route(server, "user/sms/code", r -> smsCode(server, r));
        route(server, "user/register/phone", r -> registerPhone(server, r));
        route(server, "user/captcha", r -> captcha(server));
        route(server, "user/register/email", r -> registerEmail(server, r));
        // the signed-in user
        route(server, "user/info", r -> selfInfo(server, r));
        route(server, "user/info/update", r -> updateSelfInfo(server, r));
        route(server, "user/avatar", r -> avatar(server, r));
        route(server, "focus/list", r -> follows(server, r));
        route(server, "focus/fans", r -> fans(server, r));
        route(server, "collect/list", r -> collections(server, r));
        route(server, "app/update", r -> update(server, r));
        // search
        route(server, "search/hot", r -> hot(server));
        route(server, "search/think", r -> think(server, r));
        route(server, "search/all", r -> searchAll(server, r));
        route(server, "search/television", r -> ok(page(films(server, r.param("keyword", "")), r, "list")));
        route(server, "search/video", r -> ok(page(videos(server, r.param("keyword", "")), r, "list")));
        route(server, "search/up", r -> ok(page(ups(server, r.param("keyword", "")), r, "list")));
        // tags, the follow tab, up pages
        route(server, "tag/videos", r -> tagVideos(server, r));
        route(server, "focus/videos", r -> ok(page(feed(server, true), r, "videos")));
        route(server, "focus/recommend_videos", r -> ok(page(feed(server, false), r, "videos")));
        route(server, "focus/recommend_ups", r -> ok(page(recommendUps(server), r, "users")));
        route(server, "focus/films", r -> ok(page(focusFilms(server), r, "movie")));
        route(server, "up/info", r -> upInfo(server, r));
        route(server, "up/videos", r -> upVideos(server, r));
    }

    private static void route(StandInServer server, String path, StandInServer.Handler handler) {
        server.route(HOST + path, handler);
    }

    // ---- accounts

    private static StandInServer.Response login(StandInServer server, StandInServer.Request r) {
        String account = r.param("account", "").trim();
        String password = r.param("password", "");
        if (account.isEmpty() || password.isEmpty()) {
            return SecondGenApi.reply(705, "Account and password are required");
        }
        JsonObject user = findAccount(server, account);
        if (user == null || !password.equals(str(user, "password"))) {
            return SecondGenApi.reply(707, "Wrong account or password");
        }
        if (user.has("banned") && user.get("banned").getAsBoolean()) {
            return SecondGenApi.reply(706, "This account is banned");
        }
        seedCollections(server, user);
        JsonObject profile = profile(server, user);
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(user.get("id").getAsInt()));
        data.addProperty("nickName", str(profile, "nickname"));
        data.addProperty("avatar", str(profile, "avatar"));
        data.addProperty("username", account);
        data.addProperty("sessionId", session(user));
        data.addProperty("loginKey", "lk" + Integer.toHexString(session(user).hashCode()));
        data.addProperty("jumpKey", "jk" + user.get("id").getAsInt());
        return SecondGenApi.reply(200, "", data);
    }

    private static StandInServer.Response smsCode(StandInServer server, StandInServer.Request r) {
        String phone = r.param("phone", "").trim();
        if (!phone.matches("1[0-9]{10}")) {
            return SecondGenApi.reply(705, "Bad phone number");
        }
        if (findAccount(server, phone) != null) {
            return SecondGenApi.reply(703, "This number is registered already");
        }
        long now = System.currentTimeMillis();
        Object last = server.state.get("mine.sms:" + phone);
        if (last instanceof Long && now - (Long) last < SMS_INTERVAL_MS) {
            return SecondGenApi.reply(708, "SMS sent too often");
        }
        server.state.put("mine.sms:" + phone, now);
        return SecondGenApi.reply(200, "The code is on its way");
    }

    private static StandInServer.Response registerPhone(StandInServer server, StandInServer.Request r) {
        String phone = r.param("phone", "").trim();
        String code = r.param("code", "").trim();
        String password = r.param("password", "");
        if (!phone.matches("1[0-9]{10}") || password.length() < 6 || password.length() > 16) {
            return SecondGenApi.reply(705, "Bad phone number or password");
        }
        if (findAccount(server, phone) != null) {
            return SecondGenApi.reply(703, "This number is registered already");
        }
        if (!server.state.containsKey("mine.sms:" + phone) || !code.equals(str(data(server), "sms_code"))) {
            return SecondGenApi.reply(701, "Wrong code");
        }
        JsonObject user = newAccount(server, "phone", phone, password);
        server.state.remove("mine.sms:" + phone);
        return SecondGenApi.reply(200, "Registered as " + str(user, "nickname"));
    }

    private static StandInServer.Response captcha(StandInServer server) throws IOException {
        int id = accounts(server).size() + 1 + (int) (System.nanoTime() & 0xffff);
        JsonObject captcha = new JsonObject();
        captcha.addProperty("captcha_id", String.valueOf(id));
        captcha.addProperty("captcha_key", captchaKey(server, String.valueOf(id)));
        captcha.addProperty("image", Base64.getEncoder().encodeToString(StandInServer.png("captcha/" + id, 48)));
        return SecondGenApi.reply(200, "", captcha);
    }

    /** The key that goes with a captcha id: the captcha text never leaves the server. */
    private static String captchaKey(StandInServer server, String id) {
        return Integer.toHexString((id + ":" + str(data(server), "captcha")).hashCode());
    }

    private static StandInServer.Response registerEmail(StandInServer server, StandInServer.Request r) {
        String email = r.param("email", "").trim();
        String password = r.param("password", "");
        String captchaId = r.param("captcha_id", "");
        if (!captchaId.isEmpty() && (!r.param("captcha", "").equalsIgnoreCase(str(data(server), "captcha"))
                || !captchaKey(server, captchaId).equals(r.param("captcha_key", "")))) {
            return SecondGenApi.reply(701, "Wrong captcha");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.length() < 6 || password.length() > 16) {
            return SecondGenApi.reply(705, "Bad email or password");
        }
        if (findAccount(server, email) != null) {
            return SecondGenApi.reply(704, "This email is registered already");
        }
        JsonObject user = newAccount(server, "email", email, password);
        JsonObject data = new JsonObject();
        data.add("uid", user.get("id"));
        data.add("nickname", user.get("nickname"));
        data.addProperty("avatar", "");
        return SecondGenApi.reply(200, "", data);
    }

    private static JsonObject newAccount(StandInServer server, String field, String value, String password) {
        List<JsonObject> accounts = accounts(server);
        synchronized (accounts) {
            int id = 2001 + accounts.size();
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty(field, value);
            user.addProperty("password", password);
            user.addProperty("nickname", "user" + id);
            user.addProperty("sex", 0);
            user.addProperty("birthday", "");
            user.addProperty("description", "");
            accounts.add(user);
            return user;
        }
    }

    /** A user of the data file or registered during the run, by phone, email or user name. */
    private static JsonObject findAccount(StandInServer server, String account) {
        List<JsonObject> all = objects(data(server), "users");
        all.addAll(accounts(server));
        for (JsonObject user : all) {
            if (account.equalsIgnoreCase(str(user, "phone")) || account.equalsIgnoreCase(str(user, "email"))
                    || account.equalsIgnoreCase(str(user, "username"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject userById(StandInServer server, int id) {
        List<JsonObject> all = objects(data(server), "users");
        all.addAll(accounts(server));
        for (JsonObject user : all) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    private static String session(JsonObject user) {
        return "s" + user.get("id").getAsInt() + "-" + Integer.toHexString(str(user, "password").hashCode());
    }

    /** The user named by user_id whose session_id is right, or null. */
    private static JsonObject signedIn(StandInServer server, StandInServer.Request r) {
        JsonObject user = userById(server, r.intParam("user_id", 0));
        return user != null && session(user).equals(r.param("session_id", "")) ? user : null;
    }

    // ---- the signed-in user

    /** The profile as last saved during the run, else as the data file has it. */
    private static JsonObject profile(StandInServer server, JsonObject user) {
        Object saved = server.state.get("mine.profile:" + user.get("id").getAsInt());
        if (saved instanceof JsonObject) {
            return (JsonObject) saved;
        }
        JsonObject p = new JsonObject();
        p.add("user_id", user.get("id"));
        p.addProperty("nickname", str(user, "nickname"));
        // Users of the data file have a picture; new accounts have none yet.
        p.addProperty("avatar", user.has("username") ? IMG + "user/" + user.get("id").getAsInt() + ".jpg" : "");
        p.addProperty("sex", user.has("sex") ? user.get("sex").getAsInt() : 0);
        p.addProperty("birthday", str(user, "birthday"));
        p.addProperty("description", str(user, "description"));
        return p;
    }

    private static StandInServer.Response selfInfo(StandInServer server, StandInServer.Request r) {
        JsonObject user = signedIn(server, r);
        return user == null ? fail("Please sign in again") : ok(profile(server, user));
    }

    private static StandInServer.Response updateSelfInfo(StandInServer server, StandInServer.Request r) {
        JsonObject user = signedIn(server, r);
        if (user == null) {
            return fail("Please sign in again");
        }
        String nickname = r.param("nickname", "").trim();
        if (nickname.length() < 2 || nickname.length() > 15) {
            return fail("A nickname has 2 to 15 characters");
        }
        String birthday = r.param("birthday", "");
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return fail("Bad birthday");
        }
        JsonObject p = profile(server, user).deepCopy();
        p.addProperty("nickname", nickname);
        p.addProperty("avatar", r.param("avatar", str(p, "avatar")));
        p.addProperty("sex", Math.max(0, Math.min(2, r.intParam("sex", 0))));
        p.addProperty("birthday", birthday);
        p.addProperty("description", r.param("description", ""));
        server.state.put("mine.profile:" + user.get("id").getAsInt(), p);
        return ok(null);
    }

    /** Takes a multipart upload with an "avatar" part; the answer names where it is served. */
    private static StandInServer.Response avatar(StandInServer server, StandInServer.Request r) {
        JsonObject user = signedIn(server, r);
        if (user == null) {
            return fail("Please sign in again");
        }
        if (!r.body.contains("name=\"avatar\"")) {
            return fail("No image");
        }
        JsonObject data = new JsonObject();
        data.addProperty("avatar", IMG + "user/" + user.get("id").getAsInt() + "-"
                + Integer.toHexString(r.body.hashCode()) + ".jpg");
        return ok(data);
    }

    /** The ups followed (one follow list for the app), as users. */
    private static StandInServer.Response follows(StandInServer server, StandInServer.Request r) {
        if (userById(server, r.intParam("user_id", 0)) == null) {
            return fail("No such user");
        }
        Set<Integer> followed = SecondGenApi.followed(server, SecondGenApi.FOLLOWED_UPS);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject up : objects(catalogue(server), "ups")) {
            if (followed.contains(up.get("id").getAsInt())) {
                JsonObject e = new JsonObject();
                e.add("user_id", up.get("id"));
                e.add("nickname", up.get("name"));
                e.add("avatar", up.get("avatar"));
                list.add(e);
            }
        }
        return ok(page(list, r, "list"));
    }

    private static StandInServer.Response fans(StandInServer server, StandInServer.Request r) {
        JsonObject user = userById(server, r.intParam("user_id", 0));
        if (user == null) {
            return fail("No such user");
        }
        List<JsonObject> list = new ArrayList<>();
        if (user.has("fans")) {
            for (JsonElement id : user.getAsJsonArray("fans")) {
                JsonObject fan = userById(server, id.getAsInt());
                JsonObject p = profile(server, fan);
                JsonObject e = new JsonObject();
                e.add("user_id", fan.get("id"));
                e.add("nickname", p.get("nickname"));
                e.add("avatar", p.get("avatar"));
                list.add(e);
            }
        }
        return ok(page(list, r, "list"));
    }

    /** The user's collection, newest first: resource_type 0 movies, 1 short videos. */
    private static StandInServer.Response collections(StandInServer server, StandInServer.Request r) {
        JsonObject user = userById(server, r.intParam("user_id", 0));
        if (user == null) {
            return fail("No such user");
        }
        seedCollections(server, user);
        int type = r.intParam("resource_type", 0);
        List<String> ids = new ArrayList<>(collected(server, str(user, "id"), type));
        Collections.reverse(ids);
        JsonObject catalogue = catalogue(server);
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject source = find(catalogue, type == 0 ? "movies" : "videos", "id", id);
            String length = str(source, "length");
            JsonObject e = new JsonObject();
            e.addProperty("id", Long.parseLong(id));
            e.addProperty("title", source != null ? str(source, "name") : "#" + id);
            e.addProperty("poster", IMG + (type == 0 ? "movie/" : "video/") + id + ".jpg");
            // movies give minutes, videos a clock already
            e.addProperty("time_length", length.contains(":") || length.isEmpty() ? length : clock(length, 60));
            if (type == 1) {
                e.addProperty("collectState", 1);
            }
            list.add(e);
        }
        return ok(page(list, r, "list"));
    }

    /**
     * The collections a user of the data file starts with, put in place once: not when the user's
     * collection was made before (by collect/add or collect/state of SecondGenVideoApi).
     */
    private static void seedCollections(StandInServer server, JsonObject user) {
        collected(server, str(user, "id"), 0, user.getAsJsonArray("collect_movies"));
        collected(server, str(user, "id"), 1, user.getAsJsonArray("collect_videos"));
    }

    /** The ids a user collects, resource_type 0 movies, 1 short videos (also SecondGenVideoApi's). */
    static Set<String> collected(StandInServer server, String user, int type) {
        return collected(server, user, type, null);
    }

    /** The collection "collect:<user>:<type>" of server.state, made from seed (when given) on first use. */
    private static Set<String> collected(StandInServer server, String user, int type, JsonArray seed) {
        return server.state("collect:" + user + ":" + type, () -> {
            Set<String> set = Collections.synchronizedSet(new LinkedHashSet<String>());
            if (seed != null) {
                for (JsonElement id : seed) {
                    set.add(id.getAsString());
                }
            }
            return set;
        });
    }

    /** type 0 when version_name is the latest or newer, else 1 (2 when the data says forced). */
    private static StandInServer.Response update(StandInServer server, StandInServer.Request r) {
        JsonObject latest = data(server).getAsJsonObject("latest");
        boolean older = compareVersions(r.param("version_name", "0"), str(latest, "version")) < 0;
        JsonObject info = new JsonObject();
        info.addProperty("type", !older ? 0 : latest.get("forced").getAsBoolean() ? 2 : 1);
        info.addProperty("latestVersion", str(latest, "version"));
        info.addProperty("latestUrl", older ? str(latest, "url") : "");
        info.addProperty("upgradeMessage", older ? str(latest, "message") : "");
        return ok(info);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---- search

    private static StandInServer.Response hot(StandInServer server) {
        JsonArray list = new JsonArray();
        for (JsonElement word : data(server).getAsJsonArray("hot")) {
            JsonObject e = new JsonObject();
            e.add("text", word);
            list.add(e);
        }
        return ok(list);
    }

    /** type 1: titles of films and videos containing the keyword; 2: names of ups. */
    private static StandInServer.Response think(StandInServer server, StandInServer.Request r) {
        String keyword = r.param("keyword", "").trim();
        Set<String> words = new LinkedHashSet<>();
        if (!keyword.isEmpty()) {
            JsonObject d = catalogue(server);
            List<JsonObject> names = new ArrayList<>();
            if (r.intParam("type", 1) == 2) {
                names.addAll(objects(d, "ups"));
            } else {
                names.addAll(objects(d, "movies"));
                names.addAll(objects(d, "videos"));
            }
            for (JsonObject o : names) {
                if (contains(str(o, "name"), keyword)) {
                    words.add(str(o, "name"));
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String word : words) {
            JsonObject e = new JsonObject();
            e.addProperty("text", word);
            list.add(e);
        }
        return ok(list);
    }

    private static StandInServer.Response searchAll(StandInServer server, StandInServer.Request r) {
        String keyword = r.param("keyword", "");
        JsonObject out = new JsonObject();
        first(out, "television", films(server, keyword), 2);
        first(out, "videos", videos(server, keyword), 2);
        first(out, "ups", ups(server, keyword), 2);
        return ok(out);
    }

    private static void first(JsonObject out, String name, List<JsonObject> all, int count) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(count, all.size()); i++) {
            list.add(all.get(i));
        }
        out.add(name, list);
        out.addProperty(name + "_more", all.size() > count ? 1 : 0);
    }

    /** Films whose title, directors or actors contain the keyword. */
    private static List<JsonObject> films(StandInServer server, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword.trim().isEmpty()) {
            return out;
        }
        for (JsonObject m : objects(catalogue(server), "movies")) {
            JsonObject highlight = new JsonObject();
            mark(highlight, "title", str(m, "name"), keyword);
            JsonArray directors = people(m.getAsJsonArray("directors"), highlight, "directors.name", keyword);
            JsonArray actors = people(m.getAsJsonArray("actors"), highlight, "actors.name", keyword);
            if (highlight.size() == 0) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.add("id", m.get("id"));
            e.add("title", m.get("name"));
            e.addProperty("title_en", "");
            e.add("title_alias", new JsonArray());
            e.addProperty("type_cn", "tv".equals(str(m, "type")) ? "Series" : "Film");
            e.addProperty("cover", IMG + "movie/" + m.get("id") + ".jpg");
            e.add("directors", directors);
            e.add("actors", actors);
            e.add("area", m.get("area"));
            e.addProperty("language", "");
            e.addProperty("release_year", number(str(m, "year")));
            e.add("highlight", highlight);
            out.add(e);
        }
        return out;
    }

    private static JsonArray people(JsonArray names, JsonObject highlight, String field, String keyword) {
        JsonArray out = new JsonArray();
        int i = 1;
        for (JsonElement name : names) {
            JsonObject p = new JsonObject();
            p.addProperty("id", i++);
            p.add("name", name);
            p.addProperty("name_en", "");
            out.add(p);
            mark(highlight, field, name.getAsString(), keyword);
        }
        return out;
    }

    /** Videos whose title contains the keyword. */
    private static List<JsonObject> videos(StandInServer server, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword.trim().isEmpty()) {
            return out;
        }
        JsonObject d = catalogue(server);
        for (JsonObject v : objects(d, "videos")) {
            JsonObject highlight = new JsonObject();
            mark(highlight, "title", str(v, "name"), keyword);
            if (highlight.size() == 0) {
                continue;
            }
            JsonObject up = find(d, "ups", "id", str(v, "up"));
            JsonObject e = new JsonObject();
            e.add("id", v.get("id"));
            e.add("play_times", v.get("plays"));
            e.addProperty("play_duration", seconds(str(v, "length")));
            e.add("title", v.get("name"));
            e.addProperty("cover", IMG + "video/" + v.get("id") + ".jpg");
            e.addProperty("upper_name", up != null ? str(up, "name") : "");
            e.addProperty("upper_portrait", up != null ? str(up, "avatar") : "");
            e.addProperty("created_at", "2017-06-0" + (v.get("id").getAsInt() % 9 + 1));
            e.add("title_alias", new JsonArray());
            e.add("highlight", highlight);
            out.add(e);
        }
        return out;
    }

    /** Ups whose name contains the keyword. */
    private static List<JsonObject> ups(StandInServer server, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword.trim().isEmpty()) {
            return out;
        }
        Set<Integer> followed = SecondGenApi.followed(server, SecondGenApi.FOLLOWED_UPS);
        for (JsonObject up : objects(catalogue(server), "ups")) {
            JsonObject highlight = new JsonObject();
            mark(highlight, "nickname", str(up, "name"), keyword);
            if (highlight.size() == 0) {
                continue;
            }
            int id = up.get("id").getAsInt();
            JsonObject e = new JsonObject();
            e.addProperty("id", id);
            e.addProperty("user_id", id);
            e.addProperty("fans_num", followed.contains(id) ? 1 : 0);
            e.addProperty("focus_num", 0);
            e.addProperty("is_focused", followed.contains(id) ? 1 : 0);
            e.add("nickname", up.get("name"));
            e.add("portrait", up.get("avatar"));
            e.add("highlight", highlight);
            out.add(e);
        }
        return out;
    }

    /** Adds text with the keyword in em tags under field when text contains it. */
    private static void mark(JsonObject highlight, String field, String text, String keyword) {
        String k = keyword.trim();
        int at = text.toLowerCase(Locale.ROOT).indexOf(k.toLowerCase(Locale.ROOT));
        if (k.isEmpty() || at < 0) {
            return;
        }
        String marked = text.substring(0, at) + "<em>" + text.substring(at, at + k.length()) + "</em>"
                + text.substring(at + k.length());
        if (!highlight.has(field)) {
            highlight.add(field, new JsonArray());
        }
        highlight.getAsJsonArray(field).add(marked);
    }

    private static boolean contains(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    // ---- tags, the follow tab, up pages

    private static StandInServer.Response tagVideos(StandInServer server, StandInServer.Request r) {
        JsonObject tag = find(data(server), "tags", "id", r.param("tag_id", ""));
        if (tag == null) {
            return fail("No such tag");
        }
        JsonObject d = catalogue(server);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : tag.getAsJsonArray("videos")) {
            JsonObject v = find(d, "videos", "id", id.getAsString());
            if (v != null) {
                list.add(feedVideo(server, d, v));
            }
        }
        JsonObject out = page(list, r, "videos");
        out.add("tag_name", tag.get("name"));
        return ok(out);
    }

    /** Videos as the follow tab and tag pages list them: of the followed ups only, or all. */
    private static List<JsonObject> feed(StandInServer server, boolean followedOnly) {
        JsonObject d = catalogue(server);
        Set<Integer> followed = SecondGenApi.followed(server, SecondGenApi.FOLLOWED_UPS);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : objects(d, "videos")) {
            if (!followedOnly || followed.contains(v.get("up").getAsInt())) {
                out.add(feedVideo(server, d, v));
            }
        }
        return out;
    }

    private static JsonObject feedVideo(StandInServer server, JsonObject d, JsonObject v) {
        int id = v.get("id").getAsInt();
        JsonObject up = find(d, "ups", "id", str(v, "up"));
        JsonObject e = new JsonObject();
        e.addProperty("video_id", id);
        e.add("title", v.get("name"));
        e.addProperty("poster", IMG + "video/" + id + ".jpg");
        e.addProperty("created_at", 1496275200 + id * 3600);
        e.addProperty("user_id", up.get("id").getAsInt());
        e.add("nickname", up.get("name"));
        e.add("avatar", up.get("avatar"));
        e.addProperty("is_focused", SecondGenApi.followed(server, SecondGenApi.FOLLOWED_UPS)
                .contains(up.get("id").getAsInt()) ? 1 : 0);
        JsonObject user = new JsonObject();
        user.add("user_id", up.get("id"));
        user.add("nickname", up.get("name"));
        user.add("avatar", up.get("avatar"));
        e.add("user", user);
        JsonArray urls = new JsonArray();
        for (int profile = 1; profile <= 2; profile++) {
            JsonObject url = new JsonObject();
            url.addProperty("profile", profile);
            url.addProperty("url", MEDIA + "video/" + id + "_" + profile + ".mp4");
            url.addProperty("play_length", String.valueOf(seconds(str(v, "length"))));
            urls.add(url);
        }
        e.add("urls", urls);
        JsonArray tags = new JsonArray();
        for (JsonObject tag : objects(data(server), "tags")) {
            for (JsonElement tagged : tag.getAsJsonArray("videos")) {
                if (tagged.getAsInt() == id) {
                    JsonObject t = new JsonObject();
                    t.add("id", tag.get("id"));
                    t.add("name", tag.get("name"));
                    t.addProperty("type", "video");
                    tags.add(t);
                }
            }
        }
        e.add("tags", tags);
        JsonArray movies = new JsonArray();
        if (v.has("movie")) {
            movies.add(v.get("movie"));
        }
        e.add("relate_movie_id", movies);
        return e;
    }

    private static List<JsonObject> recommendUps(StandInServer server) {
        Set<Integer> followed = SecondGenApi.followed(server, SecondGenApi.FOLLOWED_UPS);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject up : objects(catalogue(server), "ups")) {
            int id = up.get("id").getAsInt();
            JsonObject e = new JsonObject();
            e.addProperty("user_id", id);
            e.add("nickname", up.get("name"));
            e.add("avatar", up.get("avatar"));
            e.addProperty("fans", followed.contains(id) ? 1 : 0);
            e.addProperty("is_focused", followed.contains(id) ? 1 : 0);
            e.add("tags", up.has("tags") ? up.get("tags") : new JsonArray());
            out.add(e);
        }
        return out;
    }

    /** The followed movies with their videos and sources. */
    private static List<JsonObject> focusFilms(StandInServer server) {
        JsonObject d = catalogue(server);
        JsonObject sources = data(server).getAsJsonObject("movie_sources");
        Set<Integer> followed = SecondGenApi.followed(server, SecondGenApi.FOLLOWED_MOVIES);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : objects(d, "movies")) {
            int id = m.get("id").getAsInt();
            if (!followed.contains(id)) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("id", id);
            e.add("title", m.get("name"));
            e.addProperty("poster", IMG + "movie/" + id + ".jpg");
            e.add("release_date", m.get("release"));
            e.addProperty("release_status", "coming".equals(str(m, "status")) ? 0 : 1);
            e.addProperty("score", String.format(Locale.US, "%.1f", m.get("score").getAsFloat()));
            e.addProperty("time_length", String.valueOf(m.get("length").getAsInt()));
            JsonArray related = new JsonArray();
            for (JsonObject v : objects(d, "videos")) {
                if (v.has("movie") && v.get("movie").getAsInt() == id) {
                    JsonObject rv = new JsonObject();
                    rv.add("video_id", v.get("id"));
                    rv.add("title", v.get("name"));
                    rv.addProperty("poster", IMG + "video/" + v.get("id") + ".jpg");
                    rv.add("length", v.get("length"));
                    rv.addProperty("has_update", 0);
                    related.add(rv);
                }
            }
            e.add("relate_videos", related);
            e.add("source", sources.has(String.valueOf(id)) ? sources.get(String.valueOf(id)) : new JsonArray());
            out.add(e);
        }
        return out;
    }

    private static StandInServer.Response upInfo(StandInServer server, StandInServer.Request r) {
        JsonObject up = find(catalogue(server), "ups", "id", r.param("user_id", ""));
        if (up == null) {
            // An unknown up has no profile: the page shows its empty state.
            return ok(null);
        }
        int id = up.get("id").getAsInt();
        Set<Integer> followed = SecondGenApi.followed(server, SecondGenApi.FOLLOWED_UPS);
        JsonObject descriptions = data(server).getAsJsonObject("up_descriptions");
        JsonObject e = new JsonObject();
        e.addProperty("user_id", id);
        e.add("nickname", up.get("name"));
        e.add("avatar", up.get("avatar"));
        e.addProperty("description", descriptions.has(String.valueOf(id)) ? descriptions.get(String.valueOf(id)).getAsString() : "");
        e.addProperty("focus", 0);
        e.addProperty("fans", followed.contains(id) ? 1 : 0);
        e.addProperty("is_focused", followed.contains(id) ? 1 : 0);
        return ok(e);
    }

    private static StandInServer.Response upVideos(StandInServer server, StandInServer.Request r) {
        JsonObject d = catalogue(server);
        if (find(d, "ups", "id", r.param("user_id", "")) == null) {
            return fail("No such up");
        }
        JsonObject comments = data(server).getAsJsonObject("video_comments");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : objects(d, "videos")) {
            if (str(v, "up").equals(r.param("user_id", ""))) {
                JsonObject e = new JsonObject();
                e.add("video_id", v.get("id"));
                e.add("title", v.get("name"));
                e.addProperty("poster", IMG + "video/" + v.get("id") + ".jpg");
                e.add("play_length", v.get("length"));
                e.add("play_num", v.get("plays"));
                String key = str(v, "id");
                e.addProperty("comment_num", comments.has(key) ? comments.get(key).getAsInt() : 0);
                list.add(e);
            }
        }
        return ok(page(list, r, "videos"));
    }

    // ---- helpers

    private static JsonObject data(StandInServer server) {
        return server.data("secondgenmine");
    }

    /** The home screens' ups, videos and movies; empty lists when their file can't be read. */
    private static JsonObject catalogue(StandInServer server) {
        try {
            return server.data("secondgen");
        } catch (RuntimeException e) {
            JsonObject empty = new JsonObject();
            empty.add("ups", new JsonArray());
            empty.add("videos", new JsonArray());
            empty.add("movies", new JsonArray());
            return empty;
        }
    }

    private static List<JsonObject> accounts(StandInServer server) {
        return server.state("mine.accounts", () -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "03:12" as seconds; a plain number is taken as is. */
    private static int seconds(String length) {
        int total = 0;
        for (String part : length.split(":")) {
            total = total * 60 + number(part);
        }
        return total;
    }

    /** A length in units of unit seconds as h:mm:ss or m:ss. */
    private static String clock(String length, int unit) {
        int s = number(length) * unit;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    /** One page of all: current_page, has_next_page, per_page, total and the items under name. */
    private static JsonObject page(List<JsonObject> all, StandInServer.Request r, String name) {
        int page = Math.max(1, r.intParam("page", 1));
        int perPage = Math.max(1, r.intParam("per_page", 10));
        JsonArray list = new JsonArray();
        StandInServer.page(all, page, perPage).forEach(list::add);
        JsonObject out = new JsonObject();
        out.addProperty("current_page", page);
        out.addProperty("has_next_page", StandInServer.hasNext(all, page, perPage) ? 1 : 0);
        out.addProperty("per_page", perPage);
        out.addProperty("total", all.size());
        out.add(name, list);
        return out;
    }

    private static StandInServer.Response ok(JsonElement data) {
        return SecondGenApi.ok(data);
    }

    private static StandInServer.Response fail(String message) {
        return SecondGenApi.fail(message);
    }
}
