/*
 * Part of the stand-in server (see StandInServer): the paths that the second-generation app
 * (com.alnolia.ttkk, base http://api.site.example through NetworkClient) asks for its start page,
 * home page, cinemas, ranking, library and play lists. Every answer is computed from
 * data/secondgen.json (start ad, banners, entrances, categories, ups, videos, movies, columns, play
 * lists, library types) and from the follows the app made during the run (server.state).
 * Envelopes carry code (0 = success), message and data; list pages carry data.has_next_page.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.find;
import static standin.StandInServer.objects;
import static standin.StandInServer.str;

final class SecondGenApi {

    private static final String IMG = "http://img.site.example/";
    /** Keys in server.state: the ups and movies the app follows. */
    static final String FOLLOWED_UPS = "secondgen.followedUps";
    static final String FOLLOWED_MOVIES = "secondgen.followedMovies";

    private SecondGenApi() {
    }

    static void register(StandInServer server) {
        server.route("api.site.example/start/page", r -> ok(data(server).get("start")));
        server.route("api.site.example/home/page", r -> homePage(server, r));
        server.route("api.site.example/home/columns", r -> {
            JsonObject d = data(server);
            return ok(page(columns(server, d), r));
        });
        server.route("api.site.example/home/categories", r -> {
            JsonArray list = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("id", 0);
            all.addProperty("name", "All");
            list.add(all);
            list.addAll(data(server).getAsJsonArray("categories"));
            return ok(list);
        });
        server.route("api.site.example/home/category/videos", r -> categoryVideos(server, r));
        server.route("api.site.example/home/more/videos", r -> moreVideos(server, r));
        server.route("api.site.example/home/more/movies", r -> moreMovies(server, r));
        server.route("api.site.example/cinemas/hot", r -> hot(server, r));
        server.route("api.site.example/cinemas/coming", r -> coming(server, r));
        server.route("api.site.example/ranking/videos", r -> rankingVideos(server, r));
        server.route("api.site.example/ranking/plays", r -> rankingPlays(server, r));
        server.route("api.site.example/ranking/tickets", r -> rankingTickets(server, r));
        server.route("api.site.example/library/types", r -> ok(data(server).get("library")));
        server.route("api.site.example/library/movies", r -> libraryMovies(server, r));
        server.route("api.site.example/playlist/detail", r -> playList(server, r));
        server.route("api.site.example/movie/follow", r -> follow(server, FOLLOWED_MOVIES, r.intParam("movie_id", 0), true));
        server.route("api.site.example/movie/unfollow", r -> follow(server, FOLLOWED_MOVIES, r.intParam("movie_id", 0), false));
        server.route("api.site.example/up/follow", r -> followUp(server, r, true));
        server.route("api.site.example/up/unfollow", r -> followUp(server, r, false));
    }

    // ---- answers

    private static StandInServer.Response homePage(StandInServer server, StandInServer.Request r) {
        JsonObject d = data(server);
        JsonArray cycles = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("banners")) {
            cycles.add(e);
        }
        JsonObject first = page(columns(server, d), 1, r.intParam("per_page", 10));
        JsonObject out = new JsonObject();
        out.add("cycles", cycles);
        out.add("entrances", d.get("entrances"));
        out.add("columns", first.get("list"));
        out.add("has_next_page", first.get("has_next_page"));
        return ok(out);
    }

    /** The home columns in the shape their views read, built from the blocks of the data file. */
    private static List<JsonObject> columns(StandInServer server, JsonObject d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("columns")) {
            JsonObject block = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.add("block_id", block.get("block_id"));
            c.add("style", block.get("style"));
            c.add("title", block.get("title"));
            c.addProperty("title_display", 1);
            c.addProperty("target_type", block.has("target_type") ? block.get("target_type").getAsInt() : 0);
            c.addProperty("more_status", block.has("more_title") ? 1 : 0);
            c.addProperty("more_title", str(block, "more_title"));
            JsonArray content = new JsonArray();
            if (block.has("videos")) {
                for (JsonElement id : block.getAsJsonArray("videos")) {
                    content.add(videoContent(d, byId(d, "videos", id.getAsInt())));
                }
            }
            if (block.has("movies")) {
                for (JsonElement id : block.getAsJsonArray("movies")) {
                    content.add(movieContent(byId(d, "movies", id.getAsInt())));
                }
            }
            if (block.has("playlist")) {
                JsonObject list = byId(d, "playlists", block.get("playlist").getAsInt());
                JsonObject up = byId(d, "ups", list.get("up").getAsInt());
                c.add("playlist_id", list.get("id"));
                c.add("subject", list.get("title"));
                c.add("description", list.get("comment"));
                c.add("up_id", up.get("id"));
                c.add("up_user", up.get("name"));
                c.add("up_image", up.get("avatar"));
                for (JsonElement id : list.getAsJsonArray("movies")) {
                    content.add(movieContent(byId(d, "movies", id.getAsInt())));
                }
                c.addProperty("more_status", 1);
                c.addProperty("more_title", "All " + content.size());
                c.addProperty("more_num", content.size());
            }
            if (block.has("ups")) {
                JsonArray ups = new JsonArray();
                Set<Integer> followed = followed(server, FOLLOWED_UPS);
                for (JsonElement id : block.getAsJsonArray("ups")) {
                    JsonObject up = byId(d, "ups", id.getAsInt());
                    JsonObject u = new JsonObject();
                    u.add("up_id", up.get("id"));
                    u.add("up_user", up.get("name"));
                    u.add("up_image", up.get("avatar"));
                    u.add("up_tags", up.get("tags"));
                    u.addProperty("is_focus", followed.contains(up.get("id").getAsInt()) ? 1 : 0);
                    JsonArray videos = new JsonArray();
                    for (JsonObject v : objects(d, "videos")) {
                        if (v.get("up").equals(up.get("id"))) {
                            JsonObject item = new JsonObject();
                            item.add("video_id", v.get("id"));
                            item.add("video_name", v.get("name"));
                            item.addProperty("poster", IMG + "video/" + v.get("id") + ".jpg");
                            item.add("length", v.get("length"));
                            videos.add(item);
                        }
                    }
                    u.add("list", videos);
                    ups.add(u);
                }
                c.add("up_content", ups);
            }
            c.add("content", content);
            out.add(c);
        }
        return out;
    }

    private static JsonObject videoContent(JsonObject d, JsonObject v) {
        JsonObject c = new JsonObject();
        c.add("sid", v.get("id"));
        c.addProperty("type", 1);
        c.add("video_id", v.get("id"));
        c.add("movie_id", v.get("movie"));
        c.add("name", v.get("name"));
        c.addProperty("image", IMG + "video/" + v.get("id") + ".jpg");
        c.addProperty("poster", IMG + "movie/" + v.get("movie") + ".jpg");
        c.add("up_user", byId(d, "ups", v.get("up").getAsInt()).get("name"));
        c.add("length", v.get("length"));
        return c;
    }

    private static JsonObject movieContent(JsonObject m) {
        JsonObject c = new JsonObject();
        c.add("sid", m.get("id"));
        c.addProperty("type", 2);
        c.add("movie_id", m.get("id"));
        c.add("name", m.get("name"));
        c.addProperty("image", IMG + "movie/" + m.get("id") + ".jpg");
        c.addProperty("poster", IMG + "movie/" + m.get("id") + ".jpg");
        return c;
    }

    /** type 1 newest first (highest id), 2 hottest first (most plays); category 0 is all. */
    private static StandInServer.Response categoryVideos(StandInServer server, StandInServer.Request r) {
        JsonObject d = data(server);
        int category = r.intParam("category_id", 0);
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject v : objects(d, "videos")) {
            if (category == 0 || v.get("category").getAsInt() == category) {
                videos.add(v);
            }
        }
        videos.sort(r.intParam("type", 1) == 2
                ? Comparator.comparingInt((JsonObject v) -> -v.get("plays").getAsInt())
                : Comparator.comparingInt((JsonObject v) -> -v.get("id").getAsInt()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos) {
            JsonObject e = new JsonObject();
            e.add("video_id", v.get("id"));
            e.add("video_name", v.get("name"));
            e.addProperty("poster", IMG + "video/" + v.get("id") + ".jpg");
            e.add("up_user", byId(d, "ups", v.get("up").getAsInt()).get("name"));
            e.add("play_times", v.get("plays"));
            e.add("play_length", v.get("length"));
            list.add(e);
        }
        return ok(page(list, r));
    }

    /** The block's own videos first, then the other videos. */
    private static StandInServer.Response moreVideos(StandInServer server, StandInServer.Request r) {
        JsonObject d = data(server);
        JsonObject block = find(d, "columns", "block_id", String.valueOf(r.intParam("block_id", 0)));
        if (block == null) {
            return fail("No such block");
        }
        List<JsonObject> list = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        if (block.has("videos")) {
            for (JsonElement id : block.getAsJsonArray("videos")) {
                seen.add(id.getAsInt());
                list.add(videoContent(d, byId(d, "videos", id.getAsInt())));
            }
        }
        for (JsonObject v : objects(d, "videos")) {
            if (!seen.contains(v.get("id").getAsInt())) {
                list.add(videoContent(d, v));
            }
        }
        JsonObject out = page(list, r);
        out.addProperty("title", str(block, "more_title"));
        return ok(out);
    }

    /** The block's own movies first, then the other movies, as play list rows. */
    private static StandInServer.Response moreMovies(StandInServer server, StandInServer.Request r) {
        JsonObject d = data(server);
        JsonObject block = find(d, "columns", "block_id", String.valueOf(r.intParam("block_id", 0)));
        if (block == null) {
            return fail("No such block");
        }
        List<JsonObject> list = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        Set<Integer> followed = followed(server, FOLLOWED_MOVIES);
        if (block.has("movies")) {
            for (JsonElement id : block.getAsJsonArray("movies")) {
                seen.add(id.getAsInt());
                list.add(playListRow(byId(d, "movies", id.getAsInt()), "", followed));
            }
        }
        for (JsonObject m : objects(d, "movies")) {
            if (!seen.contains(m.get("id").getAsInt())) {
                list.add(playListRow(m, "", followed));
            }
        }
        JsonObject out = page(list, r);
        out.addProperty("title", str(block, "more_title"));
        return ok(out);
    }

    private static JsonObject playListRow(JsonObject m, String note, Set<Integer> followed) {
        JsonObject e = new JsonObject();
        e.add("movieid", m.get("id"));
        e.add("title", m.get("name"));
        e.addProperty("poster", IMG + "movie/" + m.get("id") + ".jpg");
        e.add("type", m.get("genre"));
        e.add("directors", m.get("directors"));
        e.add("actors", m.get("actors"));
        e.add("release_date", m.get("release"));
        e.addProperty("play_length", String.valueOf(m.get("length").getAsInt()));
        e.addProperty("comment", note);
        e.addProperty("is_focused", followed.contains(m.get("id").getAsInt()) ? 1 : 0);
        e.addProperty("score", String.format(java.util.Locale.US, "%.1f", m.get("score").getAsFloat()));
        return e;
    }

    private static StandInServer.Response hot(StandInServer server, StandInServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : objects(data(server), "movies")) {
            if ("hot".equals(str(m, "status"))) {
                JsonObject e = movieBase(m);
                e.add("genre", m.get("genre"));
                e.add("play_length", m.get("length"));
                e.add("release_date", m.get("release"));
                e.add("score", m.get("score"));
                list.add(e);
            }
        }
        return ok(page(list, r));
    }

    /** Coming movies by release date; a page of movies is grouped into its dates. */
    private static StandInServer.Response coming(StandInServer server, StandInServer.Request r) {
        List<JsonObject> movies = new ArrayList<>();
        Set<Integer> followed = followed(server, FOLLOWED_MOVIES);
        for (JsonObject m : objects(data(server), "movies")) {
            if ("coming".equals(str(m, "status"))) {
                movies.add(m);
            }
        }
        movies.sort(Comparator.comparing((JsonObject m) -> str(m, "release")));
        JsonObject paged = page(movies, r);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : paged.getAsJsonArray("list")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject group = groups.computeIfAbsent(str(m, "release"), date -> {
                JsonObject g = new JsonObject();
                g.addProperty("release_date", date);
                g.addProperty("week_day", str(m, "week_day"));
                g.add("movie", new JsonArray());
                return g;
            });
            JsonObject c = movieBase(m);
            c.add("genre", m.get("genre"));
            c.addProperty("focus", m.get("want").getAsInt() + (followed.contains(m.get("id").getAsInt()) ? 1 : 0));
            group.getAsJsonArray("movie").add(c);
        }
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        paged.add("list", list);
        return ok(paged);
    }

    private static StandInServer.Response rankingVideos(StandInServer server, StandInServer.Request r) {
        JsonObject d = data(server);
        List<JsonObject> videos = objects(d, "videos");
        videos.sort(Comparator.comparingInt((JsonObject v) -> -v.get("plays").getAsInt()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos) {
            JsonObject e = new JsonObject();
            e.add("video_id", v.get("id"));
            e.addProperty("poster", IMG + "video/" + v.get("id") + ".jpg");
            e.add("title", v.get("name"));
            e.add("nickname", byId(d, "ups", v.get("up").getAsInt()).get("name"));
            e.add("play_num", v.get("plays"));
            e.add("play_length", v.get("length"));
            list.add(e);
        }
        return ok(page(list, r));
    }

    private static StandInServer.Response rankingPlays(StandInServer server, StandInServer.Request r) {
        List<JsonObject> movies = new ArrayList<>();
        for (JsonObject m : objects(data(server), "movies")) {
            if (m.has("plays")) {
                movies.add(m);
            }
        }
        movies.sort(Comparator.comparingDouble((JsonObject m) -> -amount(str(m, "plays"))));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : movies) {
            JsonObject e = movieBase(m);
            e.addProperty("section_info", str(m, "section_info"));
            e.add("score", m.get("score"));
            e.add("playtimes", m.get("plays"));
            list.add(e);
        }
        return ok(page(list, r));
    }

    private static StandInServer.Response rankingTickets(StandInServer server, StandInServer.Request r) {
        List<JsonObject> movies = new ArrayList<>();
        for (JsonObject m : objects(data(server), "movies")) {
            if (m.has("tickets")) {
                movies.add(m);
            }
        }
        movies.sort(Comparator.comparingDouble((JsonObject m) -> -amount(str(m, "tickets"))));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : movies) {
            JsonObject e = movieBase(m);
            e.add("score", m.get("score"));
            e.add("release_date", m.get("release"));
            e.add("type", m.get("genre"));
            e.add("play_length", m.get("length"));
            e.add("tickets", m.get("tickets"));
            list.add(e);
        }
        return ok(page(list, r));
    }

    /**
     * filter is "/name,value/.../type,T/"; a value "all" (or a missing filter, which means the
     * default type) matches everything.
     */
    private static StandInServer.Response libraryMovies(StandInServer server, StandInServer.Request r) {
        JsonObject d = data(server);
        Map<String, String> filter = new LinkedHashMap<>();
        for (String part : r.param("filter", "").split("/")) {
            int comma = part.indexOf(',');
            if (comma > 0) {
                filter.put(part.substring(0, comma), part.substring(comma + 1));
            }
        }
        if (!filter.containsKey("type")) {
            for (JsonObject type : objects(d, "library")) {
                if (type.has("defaults") && type.get("defaults").getAsBoolean()) {
                    filter.put("type", str(type, "name"));
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : objects(d, "movies")) {
            boolean match = true;
            for (Map.Entry<String, String> f : filter.entrySet()) {
                if (!"all".equals(f.getValue()) && !f.getValue().isEmpty() && !f.getValue().equals(str(m, f.getKey()))) {
                    match = false;
                }
            }
            if (match) {
                JsonObject e = new JsonObject();
                e.add("id", m.get("id"));
                e.add("title", m.get("name"));
                e.addProperty("poster", IMG + "movie/" + m.get("id") + ".jpg");
                list.add(e);
            }
        }
        return ok(page(list, r));
    }

    private static StandInServer.Response playList(StandInServer server, StandInServer.Request r) {
        JsonObject d = data(server);
        JsonObject list = byId(d, "playlists", r.intParam("playlist_id", 0));
        if (list == null) {
            return fail("This play list does not exist");
        }
        JsonObject up = byId(d, "ups", list.get("up").getAsInt());
        JsonObject out = new JsonObject();
        out.add("id", list.get("id"));
        out.add("title", list.get("title"));
        out.add("poster", list.get("poster"));
        out.add("comment", list.get("comment"));
        out.add("up_id", up.get("id"));
        out.add("up_name", up.get("name"));
        out.add("up_avatar", up.get("avatar"));
        out.add("created_at", list.get("created_at"));
        JsonArray movies = new JsonArray();
        JsonArray ids = list.getAsJsonArray("movies");
        JsonArray notes = list.getAsJsonArray("notes");
        Set<Integer> followed = followed(server, FOLLOWED_MOVIES);
        for (int i = 0; i < ids.size(); i++) {
            movies.add(playListRow(byId(d, "movies", ids.get(i).getAsInt()),
                    notes != null && i < notes.size() ? notes.get(i).getAsString() : "", followed));
        }
        out.add("list", movies);
        return ok(out);
    }

    private static StandInServer.Response follow(StandInServer server, String key, int id, boolean on) {
        if (id <= 0) {
            return fail("Unknown id");
        }
        if (on) {
            followed(server, key).add(id);
        } else {
            followed(server, key).remove(id);
        }
        return reply(0, on ? "Followed" : "Unfollowed");
    }

    /** Follows or unfollows an up; data holds the up's fans and the number of ups followed. */
    private static StandInServer.Response followUp(StandInServer server, StandInServer.Request r, boolean on) {
        int id = r.intParam("upId", 0);
        if (id <= 0) {
            return fail("No such up");
        }
        follow(server, FOLLOWED_UPS, id, on);
        Set<Integer> ups = followed(server, FOLLOWED_UPS);
        JsonObject counts = new JsonObject();
        counts.addProperty("fans_num", ups.contains(id) ? 1 : 0);
        counts.addProperty("idol_num", ups.size());
        return reply(0, on ? "Followed" : "Unfollowed", counts);
    }

    // ---- helpers

    private static JsonObject data(StandInServer server) {
        return server.data("secondgen");
    }

    static Set<Integer> followed(StandInServer server, String key) {
        return server.state(key, ConcurrentHashMap::newKeySet);
    }

    private static JsonObject movieBase(JsonObject m) {
        JsonObject e = new JsonObject();
        e.add("movie_id", m.get("id"));
        e.addProperty("poster", IMG + "movie/" + m.get("id") + ".jpg");
        e.add("name", m.get("name"));
        e.add("directors", m.get("directors"));
        e.add("actors", m.get("actors"));
        return e;
    }

    /** "12.3M" as a number, for sorting. */
    private static double amount(String text) {
        double factor = text.endsWith("M") ? 1e6 : text.endsWith("K") ? 1e3 : 1;
        try {
            return Double.parseDouble(text.replaceAll("[^0-9.]", "")) * factor;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject byId(JsonObject d, String name, int id) {
        return find(d, name, "id", String.valueOf(id));
    }

    private static JsonObject page(List<JsonObject> all, StandInServer.Request r) {
        return page(all, Math.max(1, r.intParam("page", 1)), Math.max(1, r.intParam("per_page", 10)));
    }

    /** One page of all: data {list, has_next_page}. */
    private static JsonObject page(List<JsonObject> all, int page, int perPage) {
        JsonArray list = new JsonArray();
        StandInServer.page(all, page, perPage).forEach(list::add);
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("has_next_page", StandInServer.hasNext(all, page, perPage) ? 1 : 0);
        return out;
    }

    /** The answer {code, message}: the envelope of these paths, SecondGenVideoApi's and SecondGenMineApi's. */
    static StandInServer.Response reply(int code, String message) {
        return StandInServer.Response.json(envelope(code, message));
    }

    /** The answer {code, message, data}; a null data is sent as "data": null. */
    static StandInServer.Response reply(int code, String message, JsonElement data) {
        JsonObject out = envelope(code, message);
        out.add("data", data);
        return StandInServer.Response.json(out);
    }

    private static JsonObject envelope(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }

    static StandInServer.Response ok(JsonElement data) {
        return reply(0, "", data);
    }

    static StandInServer.Response fail(String message) {
        return reply(1, message);
    }
}
