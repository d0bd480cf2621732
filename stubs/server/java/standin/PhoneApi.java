/*
 * Part of the stand-in server (see StandInServer): the paths that the Phone part of the app asks.
 * From stubs/server/data/phone.json and what the app sent during the run (server.state):
 * - the ad server (adlistrequest on the dated host ...logic.cpm.cm.advendor.example): the ad list
 *   of a position id with its creatives, image links (generated PNGs), click and tracking links;
 *   the tracking host counts each hit (track.advendor.example/pv), and /hits tells the counts;
 * - the cloud box calls of CloudApi (cloud.example, homecloud.yuancheng.cloudvendor.example):
 *   peers, create, pause, start, delete and unbind, answered from the tasks and peers sent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.find;

final class PhoneApi {

    private static final String NAME = "phone";
    /** server.state keys: tracking hits by "ad/event", and the peers unbound during the run. */
    private static final String HITS = "phone.trackHits";
    private static final String UNBOUND = "phone.unboundPeers";
    /** CloudFile states: waiting, downloading, failed, paused. */
    private static final int WAITING = 0, DOWNLOADING = 8, FAILED = 11, PAUSED = 14;

    private PhoneApi() {
    }

    static void register(StandInServer server) {
        server.route("/adlistrequest", r -> adList(server, r));
        server.route("track.advendor.example/pv", r -> track(server, r));
        server.route("track.advendor.example/hits", r -> hits(server, r));
        server.route("cloud.example/listPeer", r -> peers(server));
        server.route("cloud.example/createTask", r -> createTasks(server, r));
        server.route("cloud.example/unbind", r -> unbind(server, r));
        server.route("homecloud.yuancheng.cloudvendor.example/pause", r -> changeTasks(server, r, PAUSED));
        server.route("homecloud.yuancheng.cloudvendor.example/start", r -> changeTasks(server, r, DOWNLOADING));
        server.route("homecloud.yuancheng.cloudvendor.example/del", r -> changeTasks(server, r, -1));
    }

    /**
     * AdInfo {title, duration, creatives:[...]}: the data's ads of the asked positionid, in order,
     * page by page. kind is the creative's length in seconds; primaryLink and secondaryLink are its
     * start and end tracking links, clicklink its landing page, all naming the ad and the movie.
     */
    private static StandInServer.Response adList(StandInServer server, StandInServer.Request r) {
        JsonObject data = server.data(NAME);
        String host = data.get("adHost").getAsString();
        String position = r.param("positionid", "");
        String movie = r.param("movieid", "");
        JsonArray creatives = new JsonArray();
        int seconds = 0;
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (!ad.get("position").getAsString().equals(position)) {
                continue;
            }
            String id = ad.get("id").getAsString();
            String track = "http://track." + host + "/pv?ad=" + id + "&movieid=" + movie;
            JsonObject c = new JsonObject();
            c.addProperty("page", creatives.size());
            c.addProperty("kind", ad.get("seconds").getAsInt());
            c.addProperty("brand", ad.get("brand").getAsString());
            c.addProperty("imageUrl", "http://img." + host + "/creative/" + id + ".jpg");
            c.addProperty("clicklink", "http://www." + host + "/" + ad.get("clickPath").getAsString()
                    + (ad.get("clickPath").getAsString().contains("?") ? "&" : "?") + "ad=" + id);
            c.addProperty("primaryLink", track + "&ev=start");
            c.addProperty("secondaryLink", track + "&ev=end");
            c.addProperty("width", 0);
            creatives.add(c);
            seconds += ad.get("seconds").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", position);
        answer.addProperty("duration", seconds);
        answer.addProperty("timestamp", System.currentTimeMillis());
        answer.add("creatives", creatives);
        return StandInServer.Response.json(answer);
    }

    private static Map<String, Integer> hitCounts(StandInServer server) {
        return server.state(HITS, ConcurrentHashMap::new);
    }

    /** A tracking hit: counted under its ad and event (start, end); unknown ads get 404. */
    private static StandInServer.Response track(StandInServer server, StandInServer.Request r) {
        String ad = r.param("ad", "");
        if (find(server.data(NAME), "ads", "id", ad) == null) {
            return StandInServer.Response.text(404, "no such ad: " + ad);
        }
        hitCounts(server).merge(ad + "/" + r.param("ev", ""), 1, Integer::sum);
        return StandInServer.Response.text(200, "ok");
    }

    /** {start, end}: how often the ad's start and end links were hit in this run. */
    private static StandInServer.Response hits(StandInServer server, StandInServer.Request r) {
        String ad = r.param("ad", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("start", hitCounts(server).getOrDefault(ad + "/start", 0));
        answer.addProperty("end", hitCounts(server).getOrDefault(ad + "/end", 0));
        return StandInServer.Response.json(answer);
    }

    private static Set<String> unbound(StandInServer server) {
        return server.state(UNBOUND, ConcurrentHashMap::newKeySet);
    }

    private static JsonObject boundPeer(StandInServer server, String pid) {
        return unbound(server).contains(pid) ? null : find(server.data(NAME), "peers", "pid", pid);
    }

    private static JsonObject error(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("errorCode", code);
        out.addProperty("errorMessage", message);
        return out;
    }

    /** PeerList {errorCode, peers:[{pid, name, size (bytes as text)}]}: the peers still bound. */
    private static StandInServer.Response peers(StandInServer server) {
        JsonArray peers = new JsonArray();
        for (JsonElement e : server.data(NAME).getAsJsonArray("peers")) {
            if (!unbound(server).contains(e.getAsJsonObject().get("pid").getAsString())) {
                peers.add(e);
            }
        }
        JsonObject out = error(0, "");
        out.add("peers", peers);
        return StandInServer.Response.json(out);
    }

    /**
     * TaskList {errorCode, tasks:[{id, name, state, path, size, progress}]}: one waiting task for
     * each device of the posted DeviceList, under the box's pid; an unknown or unbound pid is
     * refused.
     */
    private static StandInServer.Response createTasks(StandInServer server, StandInServer.Request r) {
        String pid = r.param("pid", "");
        if (boundPeer(server, pid) == null) {
            return StandInServer.Response.json(error(3, "peer not bound: " + pid));
        }
        JsonObject posted = r.body.isEmpty() ? new JsonObject() : JsonParser.parseString(r.body).getAsJsonObject();
        JsonArray tasks = new JsonArray();
        if (posted.has("devices") && posted.get("devices").isJsonArray()) {
            for (JsonElement e : posted.getAsJsonArray("devices")) {
                JsonObject device = e.getAsJsonObject();
                JsonObject task = new JsonObject();
                task.add("id", device.get("id"));
                task.add("name", device.get("name"));
                task.addProperty("state", WAITING);
                task.addProperty("path", "/" + pid + "/" + device.get("name").getAsString());
                task.addProperty("size", 0);
                task.addProperty("progress", 0);
                tasks.add(task);
            }
        }
        JsonObject out = error(0, "");
        out.add("tasks", tasks);
        return StandInServer.Response.json(out);
    }

    /**
     * EntryList {errorCode, entries:[{path, start, end}]} for tasks "created_state,...": path is the
     * task, start its state as sent, end its new state. Pausing moves waiting or downloading tasks
     * to paused, starting moves paused or failed tasks to downloading, others keep their state;
     * deleting ends every task at -1.
     */
    private static StandInServer.Response changeTasks(StandInServer server, StandInServer.Request r, int target) {
        String pid = r.param("pid", "");
        if (boundPeer(server, pid) == null) {
            return StandInServer.Response.json(error(3, "peer not bound: " + pid));
        }
        JsonArray entries = new JsonArray();
        for (String task : r.param("tasks", "").split(",")) {
            int cut = task.lastIndexOf('_');
            if (cut <= 0) {
                continue;
            }
            int state;
            try {
                state = Integer.parseInt(task.substring(cut + 1));
            } catch (NumberFormatException e) {
                return StandInServer.Response.json(error(2, "bad task: " + task));
            }
            int end = state;
            if (target == -1
                    || target == PAUSED && (state == WAITING || state == DOWNLOADING)
                    || target == DOWNLOADING && (state == PAUSED || state == FAILED)) {
                end = target;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("path", task.substring(0, cut));
            entry.addProperty("start", state);
            entry.addProperty("end", end);
            entries.add(entry);
        }
        JsonObject out = error(0, "");
        out.add("entries", entries);
        return StandInServer.Response.json(out);
    }

    /** CloudApi {errorCode, errorMessage}: unbinds a bound box; a second unbind is refused. */
    private static StandInServer.Response unbind(StandInServer server, StandInServer.Request r) {
        String pid = r.param("pid", "");
        if (boundPeer(server, pid) == null) {
            return StandInServer.Response.json(error(3, "peer not bound: " + pid));
        }
        unbound(server).add(pid);
        return StandInServer.Response.json(error(0, "unbound"));
    }
}
