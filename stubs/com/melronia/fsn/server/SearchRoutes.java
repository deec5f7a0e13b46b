// Stands in for the server's search endpoints (hot ranking, hot words, suggestions, keyword and tag search, book detail).
package com.melronia.fsn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything is computed from stubs/data/books.json: a keyword matches a book whose name, author,
 * category or one of its tags contains it; a suggestion is a book whose name or author contains the
 * typed text; the tag search lists the books carrying the tag. Searched words are counted, and the
 * most searched ones lead the hot words.
 */
public final class SearchRoutes {
    /** Books per page of a keyword or tag search. */
    static final int PAGE_SIZE = 2;
    private static final int MAX_SUGGESTIONS = 10;
    private static final int MAX_HOT_WORDS = 8;

    private SearchRoutes() {
    }

    public static void register(StubServer s) {
        s.route("api/getSearchRank", (body, srv) -> {
            List<JsonObject> books = byPopularity();
            JsonArray list = new JsonArray();
            for (int i = 0; i < books.size(); i++) {
                JsonObject book = books.get(i);
                JsonObject rank = new JsonObject();
                rank.addProperty("id", "rank_" + str(book, "id"));
                rank.addProperty("related_id", str(book, "id"));
                rank.addProperty("name", str(book, "name"));
                rank.addProperty("desc_info", str(book, "desc_info"));
                rank.addProperty("index", i + 1);
                rank.addProperty("tips", book.get("popularity").getAsInt() + "热度");
                rank.addProperty("type", 1);
                rank.addProperty("suit_gender", book.get("mode").getAsInt());
                list.add(rank);
            }
            JsonObject data = new JsonObject();
            data.add("hot_list", list);
            return data;
        });
        s.route("api/getSearchRecommend", (body, srv) -> {
            JsonArray ranks = new JsonArray();
            Set<String> words = new LinkedHashSet<>(hotWords(srv));
            for (JsonObject book : byPopularity()) {
                JsonObject rank = book.deepCopy();
                rank.addProperty("rankingText", book.get("popularity").getAsInt() + "热度");
                ranks.add(rank);
                for (JsonElement tag : tags(book)) {
                    if (words.size() < MAX_HOT_WORDS) {
                        words.add(tag.getAsString());
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("rank_list", ranks);
            data.add("hot_words", StubServer.gson().toJsonTree(new ArrayList<>(words)));
            return data;
        });
        s.route("api/getAutoFill", (body, srv) -> {
            String keyword = keyword(body);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject book : books()) {
                if (list.size() < MAX_SUGGESTIONS
                        && (str(book, "name").contains(keyword) || str(book, "author").contains(keyword))) {
                    JsonObject fill = new JsonObject();
                    fill.addProperty("name", str(book, "name"));
                    fill.addProperty("author", str(book, "author"));
                    list.add(fill);
                }
            }
            return list;
        });
        s.route("api/search", (body, srv) -> {
            String keyword = keyword(body);
            String author = body.has("author") && !body.get("author").isJsonNull() ? body.get("author").getAsString() : "";
            int page = page(body);
            List<JsonObject> found = new ArrayList<>();
            String tag = null;
            for (JsonObject book : books()) {
                boolean hit = str(book, "name").contains(keyword) || str(book, "author").contains(keyword)
                        || str(book, "category_name").contains(keyword);
                for (JsonElement t : tags(book)) {
                    if (t.getAsString().contains(keyword)) {
                        hit = true;
                        tag = tag == null ? t.getAsString() : tag;
                    }
                }
                if (hit && (author.isEmpty() || author.equals(str(book, "author")))) {
                    found.add(book);
                }
            }
            if (page == 1 && !found.isEmpty()) {
                Map<String, Integer> counts = counts(srv);
                synchronized (counts) {
                    counts.merge(keyword, 1, Integer::sum);
                }
            }
            JsonObject data = new JsonObject();
            data.add("novel_list", StubServer.gson().toJsonTree(page(found, page)));
            if (tag != null && page == 1) {
                JsonObject tagBean = new JsonObject();
                tagBean.addProperty("name", tag);
                tagBean.addProperty("count", tagged(tag).size());
                data.add("tag", tagBean);
            }
            return new StubServer.Page(data, found.size() > page * PAGE_SIZE);
        });
        s.route("api/searchByTag", (body, srv) -> {
            List<JsonObject> found = tagged(keyword(body));
            int page = page(body);
            return new StubServer.Page(page(found, page), found.size() > page * PAGE_SIZE);
        });
        s.route("api/getBookDetail", (body, srv) -> {
            String id = body.has("book_id") ? body.get("book_id").getAsString() : "";
            for (JsonObject book : books()) {
                if (id.equals(str(book, "id"))) {
                    return book;
                }
            }
            throw new StubServer.Fail("2001", "书籍不存在");
        });
    }

    private static String keyword(JsonObject body) {
        String keyword = body.has("keyword") && !body.get("keyword").isJsonNull() ? body.get("keyword").getAsString() : "";
        if (keyword.isEmpty()) {
            throw new StubServer.Fail("1001", "缺少参数 keyword");
        }
        return keyword;
    }

    private static int page(JsonObject body) {
        return body.has("page") ? Math.max(1, body.get("page").getAsInt()) : 1;
    }

    private static List<JsonObject> page(List<JsonObject> list, int page) {
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private static Map<String, Integer> counts(StubServer srv) {
        return srv.state("search.counts", HashMap::new);
    }

    /** The searched words, most searched first. */
    private static List<String> hotWords(StubServer srv) {
        Map<String, Integer> counts = counts(srv);
        List<Map.Entry<String, Integer>> entries;
        synchronized (counts) {
            entries = new ArrayList<>(counts.entrySet());
        }
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<String> words = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries) {
            if (words.size() < MAX_HOT_WORDS) {
                words.add(e.getKey());
            }
        }
        return words;
    }

    private static List<JsonObject> tagged(String tag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject book : books()) {
            for (JsonElement t : tags(book)) {
                if (t.getAsString().equals(tag)) {
                    list.add(book);
                    break;
                }
            }
        }
        return list;
    }

    private static List<JsonObject> byPopularity() {
        List<JsonObject> books = books();
        books.sort((a, b) -> b.get("popularity").getAsInt() - a.get("popularity").getAsInt());
        return books;
    }

    private static List<JsonObject> books() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : StubServer.data("books.json").getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray tags(JsonObject book) {
        return book.has("tags") ? book.getAsJsonArray("tags") : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
