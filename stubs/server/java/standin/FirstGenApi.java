/*
 * Part of the stand-in server (see StandInServer): the first-generation app server's feed paths on
 * http://app.video-service.example:19098/ (ServerUrls.getBaseUrl()): the home lists
 * (home/listTopVideos, home/listHotVideos), the discover categories and their videos, a video's
 * info, related videos (a series' episodes) and tags, praising a tag or a video, adding a tag,
 * sharing, search (recommended words, related words, results) and getVideos.
 * Videos and categories come from stubs/server/data/firstgen.json; praise, tag praise, added tags
 * and shares are kept in server.state for later answers in the same run. The caller is the account
 * of a live session of FirstGenUserApi (userID + sessionID), else the device (peerID).
 * Replies use the rtn envelope (0 success); a request whose key is not the MD5 hex of what the app
 * signed gets rtn 7.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.StandInServer.find;
import static standin.StandInServer.str;

final class FirstGenApi {

    /** server.state keys of this part */
    static final String VIDEOS = "firstgen.videos";
    static final String TAG_PRAISES = "firstgen.tagPraises";
    static final String VIDEO_PRAISES = "firstgen.videoPraises";
    static final String SHARES = "firstgen.shares";

    /** the app server of ServerUrls.getBaseUrl() */
    static final String HOST = "app.video-service.example";

    private static final int RTN_SESSION_TIMEOUT = 5;
    private static final int RTN_BAD_REQUEST = 8;
    /** addVideoTag's codes, as AddTagCallback reads them */
    private static final int RTN_TAG_REPEATED = -1;
    private static final int RTN_TAG_BANNED = -2;

    private final StandInServer server;
    private final AtomicInteger tagCounter = new AtomicInteger(1000);

    private FirstGenApi(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        FirstGenApi api = new FirstGenApi(server);
        server.route(HOST + "/getVideos", signed(api::getVideos));
        server.route(HOST + "/home/listTopVideos", signed(api::topVideos));
        server.route(HOST + "/home/listHotVideos", signed(api::hotVideos));
        server.route(HOST + "/video/getVideoCategory", signed(api::categories));
        server.route(HOST + "/video/getCategoryVideos", signed(api::categoryVideos));
        server.route(HOST + "/video/getVideoInfo", signed(api::videoInfo));
        server.route(HOST + "/video/listRelativeVideos", signed(api::relativeVideos));
        server.route(HOST + "/video/getVideoTags", signed(api::videoTags));
        server.route(HOST + "/video/doTagPraise", signed(api::tagPraise));
        server.route(HOST + "/video/doPraise", signed(api::videoPraise));
        server.route(HOST + "/video/addVideoTag", signed(api::addTag));
        server.route(HOST + "/video/doShare", signed(api::share));
        server.route(HOST + "/search/getRecommendWords", signed(api::recommendWords));
        server.route(HOST + "/search/getRelatedWords", signed(api::relatedWords));
        server.route(HOST + "/search/searchVideos", signed(api::searchVideos));
    }

    // ---- lists ----

    /** Clips (type 0), newest first; each with at most tagNum tags. */
    private StandInServer.Response topVideos(StandInServer.Request r) {
        List<JsonObject> clips = new ArrayList<>();
        for (JsonObject v : videos(server).values()) {
            if (v.get("type").getAsInt() == 0) {
                clips.add(v);
            }
        }
        clips.sort(Comparator.comparing((JsonObject v) -> v.get("date").getAsString()).reversed());
        return page(r, clips, r.intParam("tagNum", Integer.MAX_VALUE));
    }

    /** Every video, most praised first. */
    private StandInServer.Response hotVideos(StandInServer.Request r) {
        List<JsonObject> all = new ArrayList<>(videos(server).values());
        all.sort(Comparator.comparingInt((JsonObject v) -> v.get("praiseCnt").getAsInt()).reversed());
        return page(r, all, Integer.MAX_VALUE);
    }

    private StandInServer.Response categories(StandInServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            int id = category.get("categoryID").getAsInt();
            int count = 0;
            for (JsonObject v : videos(server).values()) {
                count += v.get("categoryID").getAsInt() == id ? 1 : 0;
            }
            category.addProperty("categoryCnt", count);
            category.addProperty("categoryImg", imageBase() + "category/" + id + ".png");
            list.add(category);
        }
        JsonObject reply = new JsonObject();
        reply.add("categoryInfoList", list);
        return envelope(0, "ok", reply);
    }

    /**
     * A category's videos (type = categoryID), filtered by the category's filter values (sent
     * URL-encoded once more; the first value of each list, or "null", means no filter): areaType is
     * the area, styleType one of the styles, yearType the year of the date; orderType's second
     * value orders by praise, any other by date.
     */
    private StandInServer.Response categoryVideos(StandInServer.Request r) {
        int categoryId = r.intParam("type", -1);
        JsonObject category = find(data(), "categories", "categoryID", String.valueOf(categoryId));
        if (category == null) {
            return envelope(RTN_BAD_REQUEST, "no such category", null);
        }
        String area = filter(r, category, "areaType");
        String style = filter(r, category, "styleType");
        String year = filter(r, category, "yearType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos(server).values()) {
            if (v.get("categoryID").getAsInt() == categoryId
                    && (area == null || area.equals(str(v, "area")))
                    && (style == null || List.of(str(v, "style").split(",")).contains(style))
                    && (year == null || str(v, "date").startsWith(year))) {
                found.add(v);
            }
        }
        String order = filter(r, category, "orderType");
        if (order != null) {
            found.sort(Comparator.comparingInt((JsonObject v) -> v.get("praiseCnt").getAsInt()).reversed());
        } else {
            found.sort(Comparator.comparing((JsonObject v) -> str(v, "date")).reversed());
        }
        return page(r, found, Integer.MAX_VALUE);
    }

    /** The filter value asked for, or null when it is the list's first value (no filter). */
    private static String filter(StandInServer.Request r, JsonObject category, String name) {
        String value = URLDecoder.decode(r.param(name, "null"), StandardCharsets.UTF_8);
        String first = category.get(name).getAsString().split(",")[0];
        return value.equals("null") || value.equals(first) ? null : value;
    }

    /** Title, actors, director or a tag containing the word (URL-encoded once more by the app). */
    private StandInServer.Response searchVideos(StandInServer.Request r) {
        String word = URLDecoder.decode(r.param("searchWord", ""), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
        if (word.isEmpty()) {
            return envelope(RTN_BAD_REQUEST, "no search word", null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos(server).values()) {
            StringBuilder text = new StringBuilder(str(v, "title")).append('\n').append(str(v, "actor"))
                    .append('\n').append(str(v, "director"));
            for (JsonElement tag : v.getAsJsonArray("tagList")) {
                text.append('\n').append(tag.getAsJsonObject().get("tagInfo").getAsString());
            }
            if (text.toString().toLowerCase(Locale.ROOT).contains(word)) {
                found.add(v);
            }
        }
        return page(r, found, Integer.MAX_VALUE);
    }

    // ---- one video ----

    private StandInServer.Response videoInfo(StandInServer.Request r) {
        String id = r.param("videoid", "");
        JsonObject video = videos(server).get(baseId(id));
        if (video == null) {
            return envelope(RTN_BAD_REQUEST, "no such video", null);
        }
        JsonObject reply = new JsonObject();
        reply.add("videoInfo", id.equals(baseId(id)) ? info(video, r, Integer.MAX_VALUE) : episode(video, r, part(id)));
        return envelope(0, "ok", reply);
    }

    /**
     * A clip's related clips (same category, most shared tags first); a movie's own entry; a
     * series' or variety show's parts, in order.
     */
    private StandInServer.Response relativeVideos(StandInServer.Request r) {
        JsonObject video = videos(server).get(baseId(r.param("videoID", "")));
        if (video == null) {
            return envelope(RTN_BAD_REQUEST, "no such video", null);
        }
        JsonArray list = new JsonArray();
        if (video.get("type").getAsInt() == 0) {
            Set<String> tags = tagTexts(video);
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject v : videos(server).values()) {
                if (v != video && v.get("type").getAsInt() == 0 && v.get("categoryID").equals(video.get("categoryID"))) {
                    related.add(v);
                }
            }
            related.sort(Comparator.comparingInt((JsonObject v) -> {
                Set<String> shared = tagTexts(v);
                shared.retainAll(tags);
                return -shared.size();
            }).thenComparing(v -> -v.get("praiseCnt").getAsInt()));
            for (JsonObject v : related.subList(0, Math.min(6, related.size()))) {
                list.add(info(v, r, Integer.MAX_VALUE));
            }
        } else if (!video.has("episodes")) {
            list.add(info(video, r, Integer.MAX_VALUE));
        } else {
            for (int i = 1; i <= video.get("episodes").getAsInt(); i++) {
                list.add(episode(video, r, i));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("videoInfoList", list);
        return envelope(0, "ok", reply);
    }

    /** The video's tags, the caller's own first, then most praised; paged. */
    private StandInServer.Response videoTags(StandInServer.Request r) {
        JsonObject video = videos(server).get(baseId(r.param("videoID", "")));
        if (video == null) {
            return envelope(RTN_BAD_REQUEST, "no such video", null);
        }
        List<JsonObject> tags = new ArrayList<>();
        for (JsonElement e : tagInfos(video, caller(r), Integer.MAX_VALUE)) {
            tags.add(e.getAsJsonObject());
        }
        tags.sort(Comparator.comparingInt((JsonObject t) -> -t.get("isCreateByCurUser").getAsInt())
                .thenComparing(t -> -t.get("praiseCnt").getAsInt()));
        int page = r.intParam("pageNum", 1);
        int size = Math.max(1, r.intParam("requestCnt", 20));
        JsonArray list = new JsonArray();
        StandInServer.page(tags, page, size).forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("tagInfoList", list);
        reply.addProperty("isEnd", StandInServer.hasNext(tags, page, size) ? 0 : 1);
        return envelope(0, "ok", reply);
    }

    private StandInServer.Response getVideos(StandInServer.Request r) {
        JsonObject video = videos(server).get(baseId(r.param("videoID", "")));
        if (video == null) {
            return envelope(RTN_BAD_REQUEST, "no such video", null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("videoID", video.get("videoID").getAsString());
        reply.addProperty("videoName", video.get("title").getAsString());
        reply.addProperty("videoPlayUrl", playUrl(video, 0));
        return envelope(0, "ok", reply);
    }

    // ---- what the app posts ----

    /**
     * type 1 praises the tag, 0 takes the praise back; each caller praises a tag once. The video's
     * praise count moves with its tags'.
     */
    private StandInServer.Response tagPraise(StandInServer.Request r) {
        JsonObject video = videos(server).get(baseId(r.param("videoID", "")));
        JsonObject tag = video == null ? null : find(video, "tagList", "tagID", r.param("tagID", ""));
        int type = r.intParam("type", -1);
        if (tag == null || (type != 0 && type != 1)) {
            return envelope(RTN_BAD_REQUEST, "no such tag", null);
        }
        String caller = caller(r);
        synchronized (this) {
            Set<String> praisers = tagPraises().computeIfAbsent(tag.get("tagID").getAsString(), k -> ConcurrentHashMap.newKeySet());
            boolean changed = type == 1 ? praisers.add(caller) : praisers.remove(caller);
            if (changed) {
                int step = type == 1 ? 1 : -1;
                tag.addProperty("praiseCnt", tag.get("praiseCnt").getAsInt() + step);
                video.addProperty("praiseCnt", video.get("praiseCnt").getAsInt() + step);
                notePraised(r, video.get("videoID").getAsString(), type == 1);
            }
        }
        return envelope(0, "ok", null);
    }

    /** Praises the video itself (type 1, the default) or takes it back (0), once per caller. */
    private StandInServer.Response videoPraise(StandInServer.Request r) {
        JsonObject video = videos(server).get(baseId(r.param("videoID", "")));
        if (video == null) {
            return envelope(RTN_BAD_REQUEST, "no such video", null);
        }
        boolean praise = r.intParam("type", 1) != 0;
        String key = caller(r) + "/" + video.get("videoID").getAsString();
        synchronized (this) {
            if (praise ? videoPraises().add(key) : videoPraises().remove(key)) {
                video.addProperty("praiseCnt", video.get("praiseCnt").getAsInt() + (praise ? 1 : -1));
                notePraised(r, video.get("videoID").getAsString(), praise);
            }
        }
        return envelope(0, "ok", null);
    }

    /**
     * Adds a tag made by a signed-in account (rtn 5 without a live session): a tag the video has
     * already is refused (-1), one with a banned word too (-2). The new tag starts with its
     * maker's praise, which also counts for the video.
     */
    private StandInServer.Response addTag(StandInServer.Request r) {
        JsonObject video = videos(server).get(baseId(r.param("videoID", "")));
        String text = r.param("tagInfo", "").trim();
        if (video == null || text.isEmpty() || text.equals("null")) {
            return envelope(RTN_BAD_REQUEST, "videoID and tagInfo are needed", null);
        }
        Integer user = sessionUser(r);
        if (user == null) {
            return envelope(RTN_SESSION_TIMEOUT, "session timeout", null);
        }
        for (JsonElement word : data().getAsJsonArray("bannedWords")) {
            if (text.toLowerCase(Locale.ROOT).contains(word.getAsString())) {
                return envelope(RTN_TAG_BANNED, "banned word", null);
            }
        }
        String tagId;
        synchronized (this) {
            if (tagTexts(video).contains(text.toLowerCase(Locale.ROOT))) {
                return envelope(RTN_TAG_REPEATED, "tag exists", null);
            }
            tagId = "u" + tagCounter.incrementAndGet();
            JsonObject tag = new JsonObject();
            tag.addProperty("tagID", tagId);
            tag.addProperty("tagInfo", text);
            tag.addProperty("praiseCnt", 1);
            tag.addProperty("creator", caller(r));
            video.getAsJsonArray("tagList").add(tag);
            tagPraises().computeIfAbsent(tagId, k -> ConcurrentHashMap.newKeySet()).add(caller(r));
            video.addProperty("praiseCnt", video.get("praiseCnt").getAsInt() + 1);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("tagID", tagId);
        return envelope(0, "ok", reply);
    }

    /** platform 1 WeChat, 2 Moments, 3 QQ, 4 Weibo, 5 other; counts in the video's shareCnt. */
    private StandInServer.Response share(StandInServer.Request r) {
        JsonObject video = videos(server).get(baseId(r.param("videoID", "")));
        int platform = r.intParam("platform", 0);
        if (video == null || platform < 1 || platform > 5) {
            return envelope(RTN_BAD_REQUEST, "videoID and platform 1-5 are needed", null);
        }
        synchronized (this) {
            video.addProperty("shareCnt", video.get("shareCnt").getAsInt() + 1);
        }
        server.<List<Map<String, String>>>state(SHARES, CopyOnWriteArrayList::new).add(new TreeMap<>(r.params));
        return envelope(0, "ok", null);
    }

    // ---- search words ----

    private StandInServer.Response recommendWords(StandInServer.Request r) {
        List<String> words = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("recommendWords")) {
            words.add(e.getAsString());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("recommendWords", String.join(",", words));
        return envelope(0, "ok", reply);
    }

    /** Titles and tags containing the key word, at most wordNum, comma-separated. */
    private StandInServer.Response relatedWords(StandInServer.Request r) {
        String key = r.param("keyWord", "").trim().toLowerCase(Locale.ROOT);
        Set<String> words = new LinkedHashSet<>();
        if (!key.isEmpty() && !key.equals("null")) {
            for (JsonObject v : videos(server).values()) {
                if (str(v, "title").toLowerCase(Locale.ROOT).contains(key)) {
                    words.add(str(v, "title"));
                }
                for (String tag : tagTexts(v)) {
                    if (tag.contains(key)) {
                        words.add(tag);
                    }
                }
            }
        }
        List<String> list = new ArrayList<>(words).subList(0, Math.min(words.size(), Math.max(0, r.intParam("wordNum", 10))));
        JsonObject reply = new JsonObject();
        reply.addProperty("recommendWords", String.join(",", list));
        return envelope(0, "ok", reply);
    }

    // ---- building answers ----

    /** One page (pageNum from 1, requestCnt a page) of videos, with isEnd. */
    private StandInServer.Response page(StandInServer.Request r, List<JsonObject> videos, int tagNum) {
        int page = r.intParam("pageNum", 1);
        int size = Math.max(1, r.intParam("requestCnt", 10));
        JsonArray list = new JsonArray();
        for (JsonObject video : StandInServer.page(videos, page, size)) {
            list.add(info(video, r, tagNum));
        }
        JsonObject reply = new JsonObject();
        reply.add("videoInfoList", list);
        reply.addProperty("isEnd", StandInServer.hasNext(videos, page, size) ? 0 : 1);
        return envelope(0, "ok", reply);
    }

    /** A VideoInfo as the app reads it, the tags marked for the caller. */
    private JsonObject info(JsonObject video, StandInServer.Request r, int tagNum) {
        JsonObject info = new JsonObject();
        for (String field : new String[] {"videoID", "type", "title", "style", "praiseCnt", "duration", "date",
                "director", "actor", "area", "score", "shareCnt"}) {
            if (video.has(field)) {
                info.add(field, video.get(field));
            }
        }
        // a clip's caption is its title
        info.add("description", video.has("description") ? video.get("description") : video.get("title"));
        String image = imageBase() + "poster/" + video.get("videoID").getAsString() + ".jpg";
        info.addProperty("screenshotsUrl", image);
        info.addProperty("posterUrl", image);
        info.addProperty("resType", video.has("resType") ? video.get("resType").getAsInt() : 0);
        info.addProperty("resUrl", playUrl(video, 0));
        info.addProperty("tvEpisodesNum", video.has("episodes") ? video.get("episodes").getAsInt() : 0);
        info.addProperty("curSeriesNum", video.has("episodes") ? 1 : 0);
        info.addProperty("movieID", video.get("categoryID").getAsInt());
        info.addProperty("subMovieID", 0);
        info.add("tagList", tagInfos(video, caller(r), tagNum));
        return info;
    }

    /** Part n (from 1) of a series or show: its own id "videoID_n", title and play address. */
    private JsonObject episode(JsonObject video, StandInServer.Request r, int n) {
        JsonObject info = info(video, r, Integer.MAX_VALUE);
        info.addProperty("videoID", video.get("videoID").getAsString() + "_" + n);
        info.addProperty("title", video.get("title").getAsString() + " " + n);
        info.addProperty("curSeriesNum", n);
        info.addProperty("resUrl", playUrl(video, n));
        return info;
    }

    /**
     * resUrl's "quality|address" list: a web page for web-only videos, else the media server's
     * file in two qualities.
     */
    private String playUrl(JsonObject video, int part) {
        if (video.has("webUrl")) {
            return "1|" + video.get("webUrl").getAsString();
        }
        String file = mediaBase() + "video/" + video.get("videoID").getAsString() + (part > 0 ? "_" + part : "");
        return "1|" + file + ".mp4;2|" + file + "_hd.mp4";
    }

    private JsonArray tagInfos(JsonObject video, String caller, int max) {
        JsonArray list = new JsonArray();
        for (JsonElement e : video.getAsJsonArray("tagList")) {
            if (list.size() >= max) {
                break;
            }
            JsonObject tag = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.add("tagID", tag.get("tagID"));
            info.add("tagInfo", tag.get("tagInfo"));
            info.add("praiseCnt", tag.get("praiseCnt"));
            Set<String> praisers = tagPraises().get(tag.get("tagID").getAsString());
            info.addProperty("isPraisedByCurUser", praisers != null && praisers.contains(caller) ? 1 : 0);
            info.addProperty("isCreateByCurUser", tag.has("creator") && tag.get("creator").getAsString().equals(caller) ? 1 : 0);
            list.add(info);
        }
        return list;
    }

    private static Set<String> tagTexts(JsonObject video) {
        Set<String> texts = new LinkedHashSet<>();
        for (JsonElement e : video.getAsJsonArray("tagList")) {
            texts.add(e.getAsJsonObject().get("tagInfo").getAsString().toLowerCase(Locale.ROOT));
        }
        return texts;
    }

    /** "1015_2" (part 2 of 1015) -> "1015" */
    private static String baseId(String id) {
        int cut = id.indexOf('_');
        return cut < 0 ? id : id.substring(0, cut);
    }

    private static int part(String id) {
        try {
            return Integer.parseInt(id.substring(id.indexOf('_') + 1));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    // ---- callers ----

    /** The account of a live session ("user:ID"), else the device ("peer:ID"). */
    private String caller(StandInServer.Request r) {
        Integer user = sessionUser(r);
        return user != null ? "user:" + user : "peer:" + r.param("peerID", "");
    }

    /** The request's userID when its sessionID is a live session of FirstGenUserApi, else null. */
    private Integer sessionUser(StandInServer.Request r) {
        return FirstGenUserApi.sessionOwner(server, r, "sessionID", "userID");
    }

    /** Keeps a signed-in account's praised videos in its FirstGenUserApi record (user/getPraiseVideos). */
    private void notePraised(StandInServer.Request r, String videoId, boolean praised) {
        Integer user = sessionUser(r);
        JsonObject account = user == null ? null : FirstGenUserApi.accounts(server).get(user);
        if (account == null) {
            return;
        }
        JsonArray list = account.has("praised") ? account.getAsJsonArray("praised") : new JsonArray();
        JsonArray updated = new JsonArray();
        for (JsonElement e : list) {
            if (!e.getAsString().equals(videoId)) {
                updated.add(e);
            }
        }
        if (praised) {
            updated.add(videoId);
        }
        account.add("praised", updated);
    }

    // ---- state and data ----

    /** The videos for this run by id: copies of the data file's, changed by what the app posts. */
    static Map<String, JsonObject> videos(StandInServer server) {
        return server.state(VIDEOS, () -> {
            Map<String, JsonObject> videos = new LinkedHashMap<>();
            for (JsonObject v : StandInServer.objects(server.data("firstgen"), "videos")) {
                videos.put(v.get("videoID").getAsString(), v);
            }
            return videos;
        });
    }

    private Map<String, Set<String>> tagPraises() {
        return server.state(TAG_PRAISES, ConcurrentHashMap::new);
    }

    private Set<String> videoPraises() {
        return server.state(VIDEO_PRAISES, ConcurrentHashMap::newKeySet);
    }

    private String mediaBase() {
        return data().get("mediaBase").getAsString();
    }

    private String imageBase() {
        return data().get("imageBase").getAsString();
    }

    private JsonObject data() {
        return server.data("firstgen");
    }

    private static StandInServer.Handler signed(StandInServer.Handler handler) {
        return FirstGenUserApi.signed(handler);
    }

    private static StandInServer.Response envelope(int rtn, String msg, JsonElement data) {
        return FirstGenUserApi.envelope(rtn, msg, data);
    }
}
