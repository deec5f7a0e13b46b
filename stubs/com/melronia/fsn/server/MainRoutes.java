// Stands in for the server's home-screen endpoints: the tracked novel, a new user's first novel, the
// current activities and the exit-welfare VIP time.
package com.melronia.fsn.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracked novel: the book of the asked id. First novel: the most popular book of the request's mode
 * (none while a test has switched "main.first_novel" off).
 * Activities: what the "main.activities" state holds (all off at start).
 */
public final class MainRoutes {
    private MainRoutes() {
    }

    public static void register(StubServer s) {
        s.route("api/getTrackNovel", (body, srv) -> {
            String id = body.has("novel_id") ? body.get("novel_id").getAsString() : "";
            for (JsonElement e : StubServer.data("books.json").getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e;
                }
            }
            throw new StubServer.Fail("1004", "书籍不存在");
        });
        s.route("api/getFirstNovel", (body, srv) -> {
            if (!srv.state("main.first_novel", () -> new AtomicBoolean(true)).get()) {
                throw new StubServer.Fail("1004", "暂无首本小说");
            }
            int mode = body.has("mode") ? body.get("mode").getAsInt() : 0;
            JsonObject best = null;
            for (JsonElement e : StubServer.data("books.json").getAsJsonArray()) {
                JsonObject book = e.getAsJsonObject();
                if ((mode == 0 || book.get("mode").getAsInt() == mode)
                        && (best == null || book.get("popularity").getAsInt() > best.get("popularity").getAsInt())) {
                    best = book;
                }
            }
            return best;
        });
        s.route("api/getActivities", (body, srv) -> activities(srv));
    }

    /** The current activities; a test may switch them on. */
    public static Map<String, Object> activities(StubServer srv) {
        return srv.state("main.activities", () -> {
            Map<String, Object> map = new HashMap<>();
            map.put("red_cent_vip_enter", false);
            map.put("red_cent_vip_exit", false);
            return map;
        });
    }
}
