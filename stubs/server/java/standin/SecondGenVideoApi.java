/*
 * Part of the stand-in server (see StandInServer): the paths that the SecondGenVideo part of the app asks
 * (movie introduction, player, short video detail, comments, film comments, votes, actors, relate
 * strips, trailers and photos; /work/tools/server-paths/F.txt). Answers are computed from
 * stubs/server/data/secondgenvideo.json and from what users post during the run, kept in server.state:
 *   "video.comments", "video.filmComments"   the posted entries, newest first (JsonObject)
 *   "video.votes:<movie>"                    user id -> vote option (1..4)
 *   "video.commentVotes:<comment>"           the user ids who found a comment useful
 *   "video.filmCommentVotes:<review>"        user id -> 1 useful, 0 not useful
 *   "collect:<user>:<resource_type>"         the target ids a user collects (0 movies, 1 short videos)
 * Follows (focus/add, focus/remove, focus/state) are SecondGenApi's FOLLOWED_MOVIES and FOLLOWED_UPS.
 * Nicknames come from this data's users, else from the accounts in secondgenmine.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.StandInServer.find;

final class SecondGenVideoApi {

    private static final String DATA = "secondgenvideo";
    private static final String IMG = "http://img.site.example/";
    private static final String MEDIA = "http://media.site.example/";

    private SecondGenVideoApi() {
    }

    static void register(StandInServer server) {
        route(server, "movie/info", r -> {
            JsonObject m = movie(server, r.intParam("movie_id", 0));
            return m == null ? fail("no such movie") : ok(movieInfo(server, m));
        });
        route(server, "movie/play", r -> {
            JsonObject m = movie(server, r.intParam("movie_id", 0));
            if (m == null || m.getAsJsonArray("episodes").size() == 0) {
                return fail("no episodes");
            }
            JsonObject movie = new JsonObject();
            movie.addProperty("movie_id", m.get("movie_id").getAsInt());
            movie.addProperty("title", m.get("title").getAsString());
            JsonArray episodes = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("episodes")) {
                JsonObject ep = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("id", ep.get("id").getAsString());
                out.addProperty("title", ep.get("title").getAsString());
                out.add("urls", urls("movie/" + m.get("movie_id").getAsInt() + "/" + ep.get("id").getAsString(),
                        ep.get("length").getAsString()));
                episodes.add(out);
            }
            movie.add("episodes", episodes);
            return ok(movie);
        });
        route(server, "movie/trailers", r -> {
            JsonObject m = movie(server, r.intParam("movie_id", 0));
            return m == null ? fail("no such movie") : ok(trailers(m, true));
        });
        route(server, "trailer/collection", r -> {
            // Every movie's trailers, starting from the asked trailer, each with its own movie id.
            JsonArray all = new JsonArray();
            for (JsonElement e : server.data(DATA).getAsJsonArray("movies")) {
                all.addAll(trailers(e.getAsJsonObject(), true));
            }
            int start = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("id").getAsInt() == r.intParam("trailer_id", 0)) {
                    start = i;
                }
            }
            JsonArray out = new JsonArray();
            for (int i = 0; i < all.size(); i++) {
                out.add(all.get((start + i) % all.size()));
            }
            return ok(out);
        });
        route(server, "movie/sources", r -> {
            JsonObject m = movie(server, r.intParam("movie_id", 0));
            JsonArray out = new JsonArray();
            if (m != null) {
                for (JsonElement e : m.getAsJsonArray("sources")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    s.addProperty("site_logo", IMG + "site/" + s.get("site").getAsString() + ".png");
                    out.add(s);
                }
            }
            return ok(out);
        });
        route(server, "movie/relate", r -> {
            JsonArray out = new JsonArray();
            for (String id : r.param("movie_ids", "").split(",")) {
                JsonObject m = movie(server, parse(id));
                if (m != null) {
                    JsonObject rm = new JsonObject();
                    for (String k : new String[] {"movie_id", "title", "score", "tags", "directors"}) {
                        rm.add(k, m.get(k));
                    }
                    rm.add("actors", actorNames(server, m));
                    rm.addProperty("poster", poster(m));
                    out.add(rm);
                }
            }
            return ok(out);
        });
        route(server, "movie/narrates", r -> {
            JsonObject m = movie(server, r.intParam("movie_id", 0));
            return m == null ? fail("no such movie") : ok(videoPage(server, ids(m.getAsJsonArray("narrates")), r));
        });
        route(server, "movie/trailers-photos", r -> {
            JsonObject m = movie(server, r.intParam("movie_id", 0));
            if (m == null) {
                return fail("no such movie");
            }
            int channel = r.intParam("channel", 0);
            JsonObject data = new JsonObject();
            JsonArray trailers = new JsonArray();
            if (channel == 0 || channel == 1) {
                for (JsonElement e : m.getAsJsonArray("trailers")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.addProperty("id", t.get("id").getAsString());
                    out.addProperty("title", t.get("title").getAsString());
                    out.addProperty("screen_shot", IMG + "trailer/" + t.get("id").getAsInt() + ".jpg");
                    out.addProperty("play_length", t.get("length").getAsString());
                    trailers.add(out);
                }
            }
            data.add("trailer", trailers);
            JsonArray content = new JsonArray();
            if (channel == 0 || channel == 2) {
                for (int i = 1; i <= m.get("photos").getAsInt(); i++) {
                    content.add(m.get("movie_id").getAsInt() + "-" + i + ".jpg");
                }
            }
            JsonObject photos = new JsonObject();
            photos.addProperty("url_prefix", IMG + "photo/");
            photos.add("content", content);
            photos.addProperty("total", content.size());
            photos.addProperty("per_page", content.size());
            photos.addProperty("current_page", 1);
            photos.addProperty("has_next_page", 0);
            data.add("photos", photos);
            return ok(data);
        });
        route(server, "movie/actors", r -> {
            JsonObject m = movie(server, r.intParam("movie_id", 0));
            if (m == null) {
                return fail("no such movie");
            }
            JsonArray out = new JsonArray();
            // In a cast, en_name carries the role played.
            for (JsonElement e : m.getAsJsonArray("cast")) {
                JsonObject a = actor(server, e.getAsJsonObject().get("id").getAsString());
                if (a != null) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[] {"id", "name", "sex"}) {
                        o.add(k, a.get(k));
                    }
                    o.add("en_name", e.getAsJsonObject().get("role"));
                    o.addProperty("avatar", IMG + "actor/" + a.get("id").getAsString() + ".jpg");
                    o.addProperty("type", a.getAsJsonArray("types").get(0).getAsString());
                    out.add(o);
                }
            }
            return ok(out);
        });
        route(server, "movie/vote", r -> {
            int movieId = r.intParam("movie_id", 0);
            JsonObject m = movie(server, movieId);
            if (m == null) {
                return fail("no such movie");
            }
            Map<String, Integer> votes = votes(server, movieId);
            String user = r.param("user_id", null);
            if ("POST".equals(r.method)) {
                int option = r.intParam("option", 0);
                boolean taken = user != null && option >= 1 && option <= 4 && !votes.containsKey(user);
                if (taken) {
                    votes.put(user, option);
                }
                return SecondGenApi.reply(0, taken ? "" : "vote not taken", new JsonPrimitive(taken));
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("vote_option", user != null && votes.containsKey(user) ? votes.get(user) : 0);
            JsonArray content = new JsonArray();
            JsonArray options = server.data(DATA).getAsJsonArray("vote_options");
            for (int i = 0; i < options.size(); i++) {
                JsonObject o = options.get(i).getAsJsonObject().deepCopy();
                int option = o.get("option").getAsInt();
                o.addProperty("num", m.getAsJsonArray("votes").get(i).getAsInt()
                        + Collections.frequency(new ArrayList<>(votes.values()), option));
                o.addProperty("img", IMG + "vote/" + option + ".png");
                content.add(o);
            }
            vote.add("content", content);
            return ok(vote);
        });
        route(server, "video/detail", r -> {
            JsonObject v = video(server, r.intParam("video_id", 0));
            return v == null ? fail("no such video") : ok(videoDetail(server, v));
        });
        route(server, "video/default", r -> ok(videoDetail(server,
                server.data(DATA).getAsJsonArray("videos").get(0).getAsJsonObject())));
        route(server, "video/relate", r -> {
            List<Integer> ids = new ArrayList<>();
            String asked = r.param("video_ids", r.param("video_id", ""));
            for (String id : asked.split(",")) {
                JsonObject v = video(server, parse(id));
                if (v != null) {
                    for (int related : ids(v.getAsJsonArray("relate"))) {
                        if (!ids.contains(related)) {
                            ids.add(related);
                        }
                    }
                }
            }
            return ok(videoPage(server, ids, r));
        });
        route(server, "comments", r -> {
            int subject = r.intParam("subject_id", 0);
            if ("POST".equals(r.method)) {
                String content = r.param("content", "").trim();
                String user = r.param("user_id", null);
                if (user == null || content.isEmpty()) {
                    return SecondGenApi.reply(-1, user == null ? "Please sign in first" : "A comment needs some text");
                }
                JsonObject c = new JsonObject();
                c.addProperty("_id", "u" + (posted(server, "video.comments").size() + 1));
                c.addProperty("subject_id", subject);
                c.addProperty("subject_type", r.param("subject_type", subjectType(server, subject)));
                c.addProperty("userid", parse(user));
                c.addProperty("pub_time", now());
                c.addProperty("content", content);
                c.addProperty("vote_yes", 0);
                posted(server, "video.comments").add(0, c);
                return SecondGenApi.reply(0, "");
            }
            List<JsonObject> all = comments(server, subject, r.param("subject_type", null));
            return commentPage(server, all, r.intParam("page", 1), r.intParam("per_page", 10), r.param("user_id", null));
        });
        route(server, "comments/hot", r -> {
            List<JsonObject> all = comments(server, r.intParam("subject_id", 0), null);
            all.sort((a, b) -> b.get("vote_yes").getAsInt() - a.get("vote_yes").getAsInt());
            return commentPage(server, all, 1, r.intParam("count", 3), r.param("user_id", null));
        });
        route(server, "comment/vote", r -> {
            String user = r.param("user_id", null);
            boolean taken = user != null && set(server, "video.commentVotes:" + r.param("comment_id", "")).add(user);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 0);
            JsonObject data = new JsonObject();
            data.addProperty("result", taken ? 1 : 0);
            data.addProperty("vote", taken);
            reply.add("data", data);
            return StandInServer.Response.json(reply);
        });
        route(server, "film-comments", r -> {
            int movieId = r.intParam("movie_id", 0);
            String user = r.param("user_id", null);
            if ("POST".equals(r.method)) {
                String title = r.param("title", "").trim();
                String content = r.param("content", "").trim();
                if (user == null) {
                    return SecondGenApi.reply(-1, "Please sign in first");
                }
                if (title.isEmpty() || content.isEmpty()) {
                    return SecondGenApi.reply(-1, "A review needs a title and some text");
                }
                JsonObject f = new JsonObject();
                f.addProperty("_id", "uf" + (posted(server, "video.filmComments").size() + 1));
                f.addProperty("movie_id", movieId);
                f.addProperty("userid", parse(user));
                f.addProperty("title", title);
                f.addProperty("content", content);
                f.addProperty("created_time", now());
                f.addProperty("vote_yes", 0);
                f.addProperty("vote_no", 0);
                f.addProperty("reply_num", 0);
                posted(server, "video.filmComments").add(0, f);
                return SecondGenApi.reply(0, "Your review is published");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject f : filmComments(server)) {
                if (f.get("movie_id").getAsInt() == movieId) {
                    all.add(f);
                }
            }
            int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("per_page", 10));
            JsonArray list = new JsonArray();
            for (JsonObject f : StandInServer.page(all, page, per)) {
                JsonObject o = filmCommentCounts(server, f, user);
                String text = stripTags(f.get("content").getAsString());
                o.addProperty("content_cut", text.length() > 60 ? text.substring(0, 60) : text);
                JsonObject userInfo = new JsonObject();
                int uid = f.get("userid").getAsInt();
                userInfo.addProperty("userid", uid);
                userInfo.addProperty("nickname", nickname(server, uid));
                userInfo.addProperty("avatar", avatar(uid));
                o.add("user_info", userInfo);
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("count", all.size());
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 0);
            reply.add("data", data);
            return StandInServer.Response.json(reply);
        });
        route(server, "film-comment", r -> {
            JsonObject f = null;
            for (JsonObject each : filmComments(server)) {
                if (each.get("_id").getAsString().equals(r.param("review_id", ""))) {
                    f = each;
                }
            }
            JsonObject reply = new JsonObject();
            if (f == null) {
                reply.addProperty("status", 404);
                reply.addProperty("message", "no such film comment");
                return StandInServer.Response.json(reply);
            }
            JsonObject o = filmCommentCounts(server, f, r.param("user_id", null));
            o.add("content", f.get("content"));
            JsonObject userInfo = new JsonObject();
            int uid = f.get("userid").getAsInt();
            userInfo.addProperty("nickname", nickname(server, uid));
            JsonObject avatar = new JsonObject();
            avatar.addProperty("50", avatar(uid));
            userInfo.add("avatar", avatar);
            o.add("user_info", userInfo);
            reply.addProperty("status", 0);
            reply.add("data", o);
            return StandInServer.Response.json(reply);
        });
        route(server, "film-comment/vote", r -> {
            String user = r.param("user_id", null);
            if (user == null) {
                return SecondGenApi.reply(-1, "Please sign in first");
            }
            Map<String, Integer> votes = map(server, "video.filmCommentVotes:" + r.param("review_id", ""));
            if (votes.containsKey(user)) {
                return SecondGenApi.reply(-1, "You have rated this review already");
            }
            votes.put(user, r.intParam("vote", 1) == 1 ? 1 : 0);
            return SecondGenApi.reply(0, "");
        });
        route(server, "collect/state", r -> ok(new JsonPrimitive(SecondGenMineApi.collected(server,
                r.param("user_id", ""), r.intParam("resource_type", 0)).contains(r.param("target_id", "")))));
        route(server, "collect/add", r -> {
            String user = r.param("user_id", null);
            if (user == null) {
                return SecondGenApi.reply(-1, "Please sign in first");
            }
            Set<String> set = SecondGenMineApi.collected(server, user, r.intParam("resource_type", 0));
            for (String id : r.param("target_ids", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    set.add(id.trim());
                }
            }
            return SecondGenApi.reply(0, "");
        });
        route(server, "collect/remove", r -> {
            String user = r.param("user_id", null);
            if (user == null) {
                return SecondGenApi.reply(-1, "Please sign in first");
            }
            SecondGenMineApi.collected(server, user, r.intParam("resource_type", 0)).remove(r.param("target_id", ""));
            return SecondGenApi.reply(0, "");
        });
        route(server, "focus/state", r -> ok(new JsonPrimitive(focused(server, r).contains(r.intParam("target_id", 0)))));
        route(server, "focus/add", r -> changeFocus(server, r, true));
        route(server, "focus/remove", r -> changeFocus(server, r, false));
        route(server, "actor/info", r -> {
            JsonObject a = actor(server, r.param("people_id", ""));
            if (a == null) {
                return fail("no such actor");
            }
            JsonObject o = new JsonObject();
            for (String k : new String[] {"id", "name", "en_name", "profile", "sex", "types"}) {
                o.add(k, a.get(k));
            }
            String id = a.get("id").getAsString();
            o.addProperty("avatar", IMG + "actor/" + id + ".jpg");
            JsonArray images = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                images.add(IMG + "actor/" + id + "-" + i + ".jpg");
            }
            o.add("images", images);
            JsonArray works = new JsonArray();
            for (int movieId : ids(a.getAsJsonArray("works"))) {
                JsonObject m = movie(server, movieId);
                JsonObject w = new JsonObject();
                w.addProperty("movie_id", String.valueOf(movieId));
                w.addProperty("title", m.get("title").getAsString());
                w.addProperty("poster", poster(m));
                works.add(w);
            }
            o.add("works", works);
            JsonArray awards = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("awards")) {
                JsonObject aw = e.getAsJsonObject().deepCopy();
                JsonObject m = movie(server, aw.get("movie_id").getAsInt());
                aw.addProperty("movie_title", m.get("title").getAsString());
                aw.addProperty("poster", poster(m));
                awards.add(aw);
            }
            o.add("awards", awards);
            return ok(o);
        });
        route(server, "actor/works", r -> {
            JsonObject a = actor(server, r.param("people_id", ""));
            if (a == null) {
                return fail("no such actor");
            }
            List<Integer> all = ids(a.getAsJsonArray("works"));
            int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("per_page", 20));
            JsonArray works = new JsonArray();
            for (int movieId : StandInServer.page(all, page, per)) {
                JsonObject m = movie(server, movieId);
                JsonObject w = new JsonObject();
                w.addProperty("movie_id", movieId);
                w.addProperty("title", m.get("title").getAsString());
                w.addProperty("poster", poster(m));
                works.add(w);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalItems", all.size());
            data.addProperty("itemsPerPage", per);
            data.addProperty("totalPages", (all.size() + per - 1) / per);
            data.addProperty("pageIndex", page);
            data.add("works", works);
            return ok(data);
        });
    }

    private static final String HOST = "api.site.example/";

    private static void route(StandInServer server, String path, StandInServer.Handler handler) {
        server.route(HOST + path, handler);
    }

    // ---- replies: SecondGenApi's envelope; what is not found is code 404

    private static StandInServer.Response ok(JsonElement data) {
        return SecondGenApi.ok(data);
    }

    private static StandInServer.Response fail(String message) {
        return SecondGenApi.reply(404, message);
    }

    private static StandInServer.Response changeFocus(StandInServer server, StandInServer.Request r, boolean add) {
        String user = r.param("user_id", null);
        if (user == null) {
            return SecondGenApi.reply(-1, "Please sign in first");
        }
        Set<Integer> set = focused(server, r);
        if (add) {
            set.add(r.intParam("target_id", 0));
        } else {
            set.remove(r.intParam("target_id", 0));
        }
        return SecondGenApi.reply(0, "");
    }

    /** The follows of focus_type: SecondGenApi's, which every screen's follow paths share. */
    private static Set<Integer> focused(StandInServer server, StandInServer.Request r) {
        return SecondGenApi.followed(server, "movie".equals(r.param("focus_type", ""))
                ? SecondGenApi.FOLLOWED_MOVIES : SecondGenApi.FOLLOWED_UPS);
    }

    // ---- entities

    private static JsonObject movieInfo(StandInServer server, JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"movie_id", "play_type", "title", "intro", "length", "score", "vod_site_num",
                "tags", "directors", "have_trailer", "have_zp", "release_date"}) {
            o.add(k, m.get(k));
        }
        o.addProperty("poster", poster(m));
        o.add("actors", actorNames(server, m));
        return o;
    }

    private static JsonArray trailers(JsonObject m, boolean withMovieId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("trailers")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("id").getAsInt());
            if (withMovieId) {
                o.addProperty("movie_id", m.get("movie_id").getAsInt());
            }
            o.addProperty("title", t.get("title").getAsString());
            o.addProperty("type", 1);
            o.addProperty("screen_shot", IMG + "trailer/" + t.get("id").getAsInt() + ".jpg");
            o.add("urls", urls("trailer/" + t.get("id").getAsInt(), t.get("length").getAsString()));
            out.add(o);
        }
        return out;
    }

    /** Two qualities of one media file; play_length in seconds, file_size in bytes. */
    private static JsonArray urls(String name, String length) {
        long seconds = 0;
        for (String part : length.split(":")) {
            seconds = seconds * 60 + Long.parseLong(part);
        }
        length = String.valueOf(seconds);
        JsonArray out = new JsonArray();
        for (int profile = 1; profile <= 2; profile++) {
            JsonObject u = new JsonObject();
            u.addProperty("profile", profile);
            u.addProperty("url", MEDIA + name + "-" + profile + ".mp4");
            u.addProperty("cdn_type", "0");
            u.addProperty("play_length", length);
            u.addProperty("file_size", String.valueOf(Long.parseLong(length) * 40000L * profile));
            out.add(u);
        }
        return out;
    }

    private static JsonObject videoDetail(StandInServer server, JsonObject v) {
        JsonObject o = new JsonObject();
        int id = v.get("video_id").getAsInt();
        o.addProperty("video_id", id);
        o.add("created_at", v.get("created_at"));
        o.add("title", v.get("title"));
        o.addProperty("poster", IMG + "video/" + id + ".jpg");
        o.add("urls", urls("video/" + id, v.get("length").getAsString()));
        JsonObject user = v.getAsJsonObject("user").deepCopy();
        user.addProperty("avatar", avatar(user.get("user_id").getAsInt()));
        o.add("user", user);
        o.add("tags", v.get("tags"));
        JsonArray relate = new JsonArray();
        for (int movieId : ids(v.getAsJsonArray("relate_movie"))) {
            JsonObject rm = new JsonObject();
            rm.addProperty("movie_id", movieId);
            rm.addProperty("vote_option", 0);
            rm.addProperty("vote_content", "");
            rm.addProperty("vote_img", "");
            relate.add(rm);
        }
        o.add("relate_movie", relate);
        return o;
    }

    private static JsonObject videoPage(StandInServer server, List<Integer> ids, StandInServer.Request r) {
        int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("per_page", 10));
        JsonArray videos = new JsonArray();
        for (int id : StandInServer.page(ids, page, per)) {
            JsonObject v = video(server, id);
            if (v != null) {
                JsonObject o = new JsonObject();
                o.addProperty("video_id", id);
                o.addProperty("user_id", v.getAsJsonObject("user").get("user_id").getAsInt());
                o.addProperty("nickname", v.getAsJsonObject("user").get("nickname").getAsString());
                o.addProperty("poster", IMG + "video/" + id + ".jpg");
                o.add("title", v.get("title"));
                o.add("length", v.get("length"));
                videos.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("current_page", page);
        data.addProperty("has_next_page", StandInServer.hasNext(ids, page, per) ? 1 : 0);
        data.addProperty("total", ids.size());
        data.addProperty("per_page", per);
        data.add("videos", videos);
        return data;
    }

    private static List<JsonObject> comments(StandInServer server, int subject, String type) {
        List<JsonObject> all = new ArrayList<>(posted(server, "video.comments"));
        for (JsonElement e : server.data(DATA).getAsJsonArray("comments")) {
            all.add(e.getAsJsonObject());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all) {
            if (c.get("subject_id").getAsInt() == subject
                    && (type == null || type.equals(c.get("subject_type").getAsString()))) {
                out.add(c);
            }
        }
        return out;
    }

    private static StandInServer.Response commentPage(StandInServer server, List<JsonObject> all, int page, int per,
            String user) {
        JsonArray weibo = new JsonArray();
        for (JsonObject comment : StandInServer.page(all, Math.max(1, page), Math.max(1, per))) {
            JsonObject c = comment.deepCopy();
            int uid = c.get("userid").getAsInt();
            Set<String> voters = set(server, "video.commentVotes:" + c.get("_id").getAsString());
            c.addProperty("vote_yes", c.get("vote_yes").getAsInt() + voters.size());
            c.addProperty("is_vote", user != null && voters.contains(user) ? 1 : 0);
            c.addProperty("subject_id", c.get("subject_id").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("userid", uid);
            info.addProperty("nickname", nickname(server, uid));
            info.addProperty("avatar", avatar(uid));
            c.add("userinfo", info);
            weibo.add(c);
        }
        JsonObject misc = new JsonObject();
        misc.addProperty("count", all.size());
        misc.addProperty("last_pubtime", 0);
        JsonObject data = new JsonObject();
        data.add("misc", misc);
        data.add("weibo", weibo);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.add("data", data);
        return StandInServer.Response.json(reply);
    }

    private static List<JsonObject> filmComments(StandInServer server) {
        List<JsonObject> all = new ArrayList<>(posted(server, "video.filmComments"));
        for (JsonElement e : server.data(DATA).getAsJsonArray("film_comments")) {
            all.add(e.getAsJsonObject());
        }
        return all;
    }

    /** The film comment's id, title, time and counts, with the user's own vote in is_vote. */
    private static JsonObject filmCommentCounts(StandInServer server, JsonObject f, String user) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"_id", "title", "created_time", "reply_num"}) {
            o.add(k, f.get(k));
        }
        Map<String, Integer> votes = map(server, "video.filmCommentVotes:" + f.get("_id").getAsString());
        int yes = Collections.frequency(new ArrayList<>(votes.values()), 1);
        o.addProperty("vote_yes", f.get("vote_yes").getAsInt() + yes);
        o.addProperty("vote_no", f.get("vote_no").getAsInt() + votes.size() - yes);
        o.addProperty("is_vote", user != null && votes.containsKey(user) ? 1 : 0);
        o.addProperty("appraise", 0);
        return o;
    }

    // ---- data look-ups

    private static JsonObject movie(StandInServer server, int id) {
        return find(server.data(DATA), "movies", "movie_id", String.valueOf(id));
    }

    private static JsonObject video(StandInServer server, int id) {
        return find(server.data(DATA), "videos", "video_id", String.valueOf(id));
    }

    private static JsonObject actor(StandInServer server, String id) {
        return find(server.data(DATA), "actors", "id", id);
    }

    private static JsonArray actorNames(StandInServer server, JsonObject m) {
        JsonArray names = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("cast")) {
            JsonObject a = actor(server, e.getAsJsonObject().get("id").getAsString());
            if (a != null) {
                names.add(a.get("name").getAsString());
            }
        }
        return names;
    }

    private static String subjectType(StandInServer server, int subject) {
        return movie(server, subject) != null ? "movie" : "video";
    }

    /** The user's nickname here, else the account's (secondgenmine.json), else "User <id>". */
    private static String nickname(StandInServer server, int userId) {
        try {
            JsonObject u = find(server.data(DATA), "users", "userid", String.valueOf(userId));
            if (u == null) {
                u = find(server.data("secondgenmine"), "users", "id", String.valueOf(userId));
            }
            if (u != null) {
                return u.get("nickname").getAsString();
            }
        } catch (RuntimeException e) {
            // no account data: the plain name below
        }
        return "User " + userId;
    }

    private static String poster(JsonObject m) {
        return IMG + "movie/" + m.get("movie_id").getAsInt() + ".jpg";
    }

    private static String avatar(int userId) {
        return IMG + "avatar/" + userId + ".png";
    }

    private static List<Integer> ids(JsonArray array) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsInt());
        }
        return out;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String stripTags(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---- what users post, in server.state

    private static List<JsonObject> posted(StandInServer server, String key) {
        return server.state(key, CopyOnWriteArrayList::new);
    }

    private static Set<String> set(StandInServer server, String key) {
        return server.state(key, () -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static Map<String, Integer> map(StandInServer server, String key) {
        return server.state(key, ConcurrentHashMap::new);
    }

    private static Map<String, Integer> votes(StandInServer server, int movieId) {
        return map(server, "video.votes:" + movieId);
    }
}
