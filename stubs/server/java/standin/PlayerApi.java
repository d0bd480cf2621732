/*
 * Part of the stand-in server (see StandInServer): the paths that the Player part of the app asks.
 * From stubs/server/data/player.json: the media files (bytes made from the path, as many as the
 * data says; the download engine fetches them), the caption list of a video (by gcid and cid) and
 * its caption files (SRT made from the data's cues), and the episode list of a movie. The caption
 * files are fetched with Apache's DefaultHttpClient, which ignores the JVM's proxy settings, so
 * the caption list gives their address on this server itself.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import static standin.StandInServer.find;

final class PlayerApi {

    private static final String NAME = "player";

    private PlayerApi() {
    }

    static void register(StandInServer server) {
        for (JsonElement media : server.data(NAME).getAsJsonArray("media")) {
            URI uri = URI.create(media.getAsJsonObject().get("url").getAsString());
            server.route(uri.getHost() + uri.getPath(), r -> media(server, r));
        }
        server.route("i.vod.cloudvendor.example/subtitle/list", r -> captionList(server, r));
        server.route("127.0.0.1/subtitle/file", r -> captionFile(server, r));
        server.route("api.pad.example/api.php", r -> episodes(server, r.intParam("movieid", -1)));
        server.route("api.pad.video.example/movie.php", r -> episodes(server, r.intParam("movie_id", -1)));
    }

    /**
     * The bytes of a media file: a pattern made from its path, as long as the data says; a file
     * with "delayMs" answers that much later (a slow server, so a download can be paused while it
     * waits).
     */
    private static StandInServer.Response media(StandInServer server, StandInServer.Request r) {
        for (JsonElement e : server.data(NAME).getAsJsonArray("media")) {
            URI uri = URI.create(e.getAsJsonObject().get("url").getAsString());
            if (uri.getPath().equals(r.path)) {
                byte[] body = new byte[e.getAsJsonObject().get("bytes").getAsInt()];
                int seed = r.path.hashCode();
                for (int i = 0; i < body.length; i++) {
                    body[i] = (byte) (seed + i * 31);
                }
                JsonElement delay = e.getAsJsonObject().get("delayMs");
                if (delay != null) {
                    try {
                        Thread.sleep(delay.getAsLong());
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
                String type = r.path.endsWith(".flv") ? "video/x-flv" : "video/mp4";
                return new StandInServer.Response(200, type, body);
            }
        }
        return StandInServer.Response.text(404, "no such media: " + r.path);
    }

    /** {total, items:[{scid, surl, sname, language}]} for the video's gcid and cid. */
    private static StandInServer.Response captionList(StandInServer server, StandInServer.Request r) {
        JsonObject data = server.data(NAME);
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("subtitles")) {
            JsonObject video = e.getAsJsonObject();
            if (video.get("gcid").getAsString().equalsIgnoreCase(r.param("gcid", ""))
                    && video.get("cid").getAsString().equalsIgnoreCase(r.param("cid", ""))) {
                for (JsonElement i : video.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.addProperty("scid", item.get("scid").getAsString());
                    out.addProperty("surl", "http://127.0.0.1:" + server.port() + "/subtitle/file?scid="
                            + item.get("scid").getAsString());
                    out.addProperty("sname", item.get("sname").getAsString());
                    out.addProperty("language", item.get("language").getAsString());
                    items.add(out);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", items.size());
        answer.add("items", items);
        return StandInServer.Response.json(answer);
    }

    /** The caption file of one scid as SRT, from the data's cues [start ms, end ms, text]. */
    private static StandInServer.Response captionFile(StandInServer server, StandInServer.Request r) {
        for (JsonElement e : server.data(NAME).getAsJsonArray("subtitles")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (!item.get("scid").getAsString().equals(r.param("scid", ""))) {
                    continue;
                }
                StringBuilder srt = new StringBuilder();
                int n = 0;
                for (JsonElement c : item.getAsJsonArray("cues")) {
                    JsonArray cue = c.getAsJsonArray();
                    srt.append(++n).append("\r\n").append(time(cue.get(0).getAsInt())).append(" --> ")
                            .append(time(cue.get(1).getAsInt())).append("\r\n")
                            .append(cue.get(2).getAsString()).append("\r\n\r\n");
                }
                return new StandInServer.Response(200, "text/plain; charset=utf-8",
                        srt.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return StandInServer.Response.text(404, "no such caption: " + r.param("scid", ""));
    }

    private static String time(int ms) {
        return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    /**
     * The movie's EpisodeList: {id, title, posterUrl, vvType, episodes:[{id, index, title, img,
     * subMovieId, parts:[{id, index, screen_shot, urls:[{profile, url, play_length, file_size}]}]}]},
     * one part per episode; file sizes are those of the media files.
     */
    private static StandInServer.Response episodes(StandInServer server, int movieId) {
        JsonObject data = server.data(NAME);
        JsonObject movie = find(data, "movies", "id", String.valueOf(movieId));
        if (movie == null) {
            return StandInServer.Response.text(404, "no such movie: " + movieId);
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[] {"id", "title", "posterUrl", "vvType"}) {
            answer.add(key, movie.get(key));
        }
        JsonArray episodes = new JsonArray();
        for (JsonElement ep : movie.getAsJsonArray("episodes")) {
            JsonObject in = ep.getAsJsonObject();
            JsonObject out = new JsonObject();
            for (String key : new String[] {"id", "index", "title", "subMovieId"}) {
                out.add(key, in.get(key));
            }
            out.addProperty("img", "http://img.pad.example/episode/" + in.get("id").getAsInt() + ".jpg");
            JsonArray urls = new JsonArray();
            for (JsonElement u : in.getAsJsonArray("urls")) {
                JsonObject url = new JsonObject();
                url.addProperty("profile", u.getAsJsonArray().get(0).getAsInt());
                url.addProperty("url", u.getAsJsonArray().get(1).getAsString());
                url.addProperty("play_length", 60);
                url.addProperty("file_size", size(data, u.getAsJsonArray().get(1).getAsString()));
                urls.add(url);
            }
            JsonObject part = new JsonObject();
            part.addProperty("id", in.get("id").getAsInt() * 10);
            part.addProperty("index", 0);
            part.addProperty("screen_shot", "http://img.pad.example/shot/" + in.get("id").getAsInt() + ".jpg");
            part.add("urls", urls);
            JsonArray parts = new JsonArray();
            parts.add(part);
            out.add("parts", parts);
            episodes.add(out);
        }
        answer.add("episodes", episodes);
        return StandInServer.Response.json(answer);
    }

    private static long size(JsonObject data, String url) {
        JsonObject media = find(data, "media", "url", url);
        return media != null ? media.get("bytes").getAsLong() : 0;
    }
}
