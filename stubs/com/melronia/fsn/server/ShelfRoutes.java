// Stands in for the server's bookshelf endpoints (recommended shelf books, shelf update check).
package com.melronia.fsn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recommended books: the three most popular books of the request's mode (every mode when the mode
 * has none). Update check: the current version, newest chapter and chapter count of each asked id.
 */
public final class ShelfRoutes {
    private ShelfRoutes() {
    }

    public static void register(StubServer s) {
        s.route("api/getRecommendBooks", (body, srv) -> {
            int mode = body.has("mode") ? body.get("mode").getAsInt() : 0;
            List<JsonObject> books = books(mode);
            if (books.isEmpty()) {
                books = books(0);
            }
            books.sort((a, b) -> b.get("popularity").getAsInt() - a.get("popularity").getAsInt());
            return books.subList(0, Math.min(3, books.size()));
        });
        s.route("api/checkBookUpdates", (body, srv) -> {
            if (!body.has("ids")) {
                throw new StubServer.Fail("1001", "缺少参数 ids");
            }
            List<String> ids = Arrays.asList(body.get("ids").getAsString().split(","));
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject book : books(0)) {
                if (ids.contains(book.get("id").getAsString())) {
                    int count = book.get("chapter_count").getAsInt();
                    JsonObject update = new JsonObject();
                    update.addProperty("id", book.get("id").getAsString());
                    update.addProperty("last_version_v2", "v" + count);
                    update.addProperty("newest_chapter_name", "第" + count + "章");
                    update.addProperty("chapter_count", count);
                    result.add(update);
                }
            }
            return result;
        });
    }

    /** The books of a mode, or every book for mode 0. */
    private static List<JsonObject> books(int mode) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = StubServer.data("books.json").getAsJsonArray();
        for (JsonElement e : all) {
            JsonObject book = e.getAsJsonObject();
            if (mode == 0 || book.get("mode").getAsInt() == mode) {
                list.add(book);
            }
        }
        return list;
    }
}
