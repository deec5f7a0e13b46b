// Stands in for the server's category endpoints (category tree, the books of a category).
package com.melronia.fsn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Categories: stubs/data/categories.json (a parent id used as a category means all its books).
 * Category books: filtered by category, completion (1 ongoing, 2 finished) and word count
 * (1: under 30000, 2: 30000-50000, 4: 50000-100000, 5: 100000 and more), sorted (1 finished first,
 * else most popular first), in pages of {@link #PAGE_SIZE}.
 */
public final class CategoryRoutes {
    public static final int PAGE_SIZE = 3;

    private CategoryRoutes() {
    }

    public static void register(StubServer s) {
        s.route("api/getCategories", (body, srv) -> {
            Map<String, Object> data = new HashMap<>();
            data.put("category_list", StubServer.data("categories.json"));
            return data;
        });
        s.route("api/getCategoryBooks", (body, srv) -> {
            int categoryId = intOf(body, "category_id");
            int complete = intOf(body, "complete");
            int[] words = wordRange(intOf(body, "word_count"));
            int page = Math.max(1, intOf(body, "page"));
            int mode = 0;
            for (JsonElement p : StubServer.data("categories.json").getAsJsonArray()) {
                if (p.getAsJsonObject().get("id").getAsInt() == categoryId) {
                    mode = p.getAsJsonObject().get("mode").getAsInt();
                }
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : StubServer.data("books.json").getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                boolean inCategory = mode != 0 ? b.get("mode").getAsInt() == mode : b.get("category_id").getAsInt() == categoryId;
                boolean done = b.get("completed").getAsBoolean();
                int count = b.get("word_count").getAsInt();
                if (inCategory && (complete == 0 || (complete == 2) == done) && count >= words[0] && count < words[1]) {
                    found.add(b);
                }
            }
            Comparator<JsonObject> popular = Comparator.comparingInt(b -> -b.get("popularity").getAsInt());
            if (intOf(body, "sort") == 1) {
                found.sort(Comparator.<JsonObject>comparingInt(b -> b.get("completed").getAsBoolean() ? 0 : 1).thenComparing(popular));
            } else {
                found.sort(popular);
            }
            int from = Math.min((page - 1) * PAGE_SIZE, found.size());
            int to = Math.min(from + PAGE_SIZE, found.size());
            JsonObject data = new JsonObject();
            data.addProperty("total", found.size());
            JsonArray books = new JsonArray();
            found.subList(from, to).forEach(books::add);
            data.add("books", books);
            return new StubServer.Page(data, to < found.size());
        });
    }

    private static int[] wordRange(int filter) {
        switch (filter) {
            case 1: return new int[]{0, 30000};
            case 2: return new int[]{30000, 50000};
            case 4: return new int[]{50000, 100000};
            case 5: return new int[]{100000, Integer.MAX_VALUE};
            default: return new int[]{0, Integer.MAX_VALUE};
        }
    }

    static int intOf(JsonObject body, String key) {
        return body.has(key) ? body.get(key).getAsInt() : 0;
    }
}
