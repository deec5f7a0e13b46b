// Stands in for the server's home (recommend feed) endpoints: the feed, its block refresh, exposure reports.
package com.melronia.fsn.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Feed: every book, most popular first, in pages of {@link #PAGE_SIZE}; row i shows as type i % 4
 * (0 book, 1 book list, 2 short video, 3 video; video rows carry video_url and video_cover).
 * start_position > 0 asks for a fresh batch for the rows from that position: the next books in
 * turn, each shown as the type of the row it replaces. Exposures are kept in order under
 * "home.exposed".
 */
public final class HomeRoutes {
    public static final int PAGE_SIZE = 4;

    private HomeRoutes() {
    }

    public static void register(StubServer s) {
        s.route("api/getRecommendFeed", (body, srv) -> {
            List<JsonObject> books = new ArrayList<>();
            for (JsonElement e : StubServer.data("books.json").getAsJsonArray()) {
                books.add(e.getAsJsonObject());
            }
            books.sort((a, b) -> b.get("popularity").getAsInt() - a.get("popularity").getAsInt());
            int start = CategoryRoutes.intOf(body, "start_position");
            List<JsonObject> rows = new ArrayList<>();
            if (start > 0) {
                int turn = srv.state("home.refresh", AtomicInteger::new).incrementAndGet();
                for (int i = 0; i < PAGE_SIZE; i++) {
                    rows.add(row(srv, books.get((start + turn + i) % books.size()), start + i));
                }
                return new StubServer.Page(rows, true);
            }
            int page = Math.max(1, CategoryRoutes.intOf(body, "page"));
            int from = Math.min((page - 1) * PAGE_SIZE, books.size());
            int to = Math.min(from + PAGE_SIZE, books.size());
            for (int i = from; i < to; i++) {
                rows.add(row(srv, books.get(i), i));
            }
            return new StubServer.Page(rows, to < books.size());
        });
        s.route("api/reportExposure", (body, srv) -> {
            if (!body.has("novel_id")) {
                throw new StubServer.Fail("1001", "缺少参数 novel_id");
            }
            exposed(srv).add(body.get("novel_id").getAsString());
            return null;
        });
    }

    /** The ids reported as seen, in order. */
    public static List<String> exposed(StubServer srv) {
        return srv.state("home.exposed", () -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static JsonObject row(StubServer srv, JsonObject book, int index) {
        JsonObject row = book.deepCopy();
        int type = index % 4;
        row.addProperty("show_type", type);
        row.addProperty("score_desc", Math.round(book.get("rating_score").getAsFloat() * 10) + "%");
        if (type >= 2) {
            String id = book.get("id").getAsString();
            row.addProperty("video_url", srv.baseUrl() + "video/" + id + ".mp4");
            row.addProperty("video_cover", srv.baseUrl() + "video/" + id + ".jpg");
        }
        return row;
    }
}
