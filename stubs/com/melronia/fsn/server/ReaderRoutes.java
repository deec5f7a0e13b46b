// Stands in for the server's reader endpoints: catalogue, chapter text, chapter purchase, fonts.
package com.melronia.fsn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A book's catalogue is its title page (index 0) and chapters 1..chapter_count; chapters up to
 * free_chapter_count are free. The text of a chapter is made up from the book's data, the same
 * every time; a paid chapter the reader has not bought gives its opening paragraphs only. Buying
 * takes one coin per started thousand words from the logged-in user's gold.
 */
public final class ReaderRoutes {
    private static final String[] LINES = {
            "夜色渐深，%s的故事还在继续。",
            "他抬头望去，远处的灯火一盏接一盏亮了起来。",
            "风从山口吹来，带着%s特有的气息。",
            "没有人知道，这一章里藏着多少秘密。",
            "她轻声说道：“我们终究还会再见的。”",
            "脚下的路越走越窄，可他没有停下。",
            "第%d次回头时，他终于看清了身后的影子。",
            "那一年的雨下得很大，大到所有人都记住了%s。",
            "桌上的茶早已凉透，信纸却还是空白。",
            "命运的齿轮，就在这一刻悄然转动。",
    };

    private ReaderRoutes() {
    }

    public static void register(StubServer s) {
        s.route("api/getChapters", (body, srv) -> {
            JsonObject book = book(body);
            Set<String> bought = bought(srv, body);
            List<JsonObject> list = new ArrayList<>();
            JsonObject cover = chapter(book, 0, "封面");
            cover.addProperty("isTitlePage", true);
            list.add(cover);
            for (int i = 1; i <= book.get("chapter_count").getAsInt(); i++) {
                JsonObject chapter = chapter(book, i, "第" + i + "章");
                chapter.addProperty("is_buy", bought.contains(chapter.get("chapter_id").getAsString()));
                list.add(chapter);
            }
            return list;
        });
        s.route("api/getChapterContent", (body, srv) -> {
            JsonObject book = book(body);
            JsonObject user = LoginRoutes.user(srv, body);
            boolean vip = user != null && user.has("vip") && user.get("vip").getAsBoolean();
            Set<String> bought = bought(srv, body);
            List<JsonObject> list = new ArrayList<>();
            for (String id : ids(body)) {
                int index = index(book, id);
                boolean open = index <= book.get("free_chapter_count").getAsInt() || vip || bought.contains(id);
                JsonObject content = new JsonObject();
                content.addProperty("chapter_id", id);
                content.addProperty("content", text(book, index, open));
                list.add(content);
            }
            return list;
        });
        s.route("api/buyChapters", (body, srv) -> {
            JsonObject book = book(body);
            JsonObject user = LoginRoutes.user(srv, body);
            if (user == null) {
                throw new StubServer.Fail("0010", "请先登录");
            }
            List<String> ids = ids(body);
            int price = 0;
            for (String id : ids) {
                index(book, id);
                price += (wordsPerChapter(book) + 999) / 1000;
            }
            synchronized (user) {
                int gold = user.has("gold") ? user.get("gold").getAsInt() : 0;
                if (gold < price) {
                    throw new StubServer.Fail("0011", "余额不足，请充值");
                }
                user.addProperty("gold", gold - price);
            }
            bought(srv, body).addAll(ids);
            srv.log("bought " + ids + " for " + price);
            List<JsonObject> list = new ArrayList<>();
            for (String id : ids) {
                JsonObject chapter = chapter(book, index(book, id), "第" + index(book, id) + "章");
                chapter.addProperty("is_buy", true);
                list.add(chapter);
            }
            return list;
        });
        List<JsonObject> fonts = new ArrayList<>();
        File dir = new File(System.getProperty("fsn.fonts.dir", "/usr/share/fonts/truetype/dejavu"));
        File[] files = dir.listFiles((d, name) -> name.matches("DejaVu(Sans|Serif)\\.ttf"));
        for (File file : files == null ? new File[0] : files) {
            try {
                String path = "fonts/" + file.getName();
                s.file(path, Files.readAllBytes(file.toPath()));
                JsonObject font = new JsonObject();
                font.addProperty("name", file.getName().replace(".ttf", ""));
                font.addProperty("url", path);
                fonts.add(font);
            } catch (IOException e) {
                s.log("font " + file + ": " + e);
            }
        }
        s.route("api/getFontList", (body, srv) -> fonts);
        s.route("api/getRelatedBook", (body, srv) -> {
            JsonObject book = book(body);
            List<JsonObject> sameAuthor = new ArrayList<>();
            List<JsonObject> sameCategory = new ArrayList<>();
            for (JsonElement e : StubServer.data("books.json").getAsJsonArray()) {
                JsonObject other = e.getAsJsonObject();
                if (other.get("id").equals(book.get("id"))) {
                    continue;
                }
                if (other.get("author").equals(book.get("author"))) {
                    sameAuthor.add(other);
                } else if (other.get("mode").equals(book.get("mode"))) {
                    sameCategory.add(other);
                }
            }
            // 换一本: each request moves on to the next candidate
            Map<String, Integer> turns = srv.state("reader.relatedTurns", ConcurrentHashMap::new);
            int turn = turns.merge(book.get("id").getAsString(), 1, Integer::sum) - 1;
            boolean byAuthor = !sameAuthor.isEmpty() && turn % (sameCategory.size() + 1) == 0;
            List<JsonObject> pool = byAuthor || sameCategory.isEmpty() ? sameAuthor : sameCategory;
            if (pool.isEmpty()) {
                throw new StubServer.Fail("1004", "暂无推荐");
            }
            JsonObject pick = pool.get(turn % pool.size()).deepCopy();
            pick.addProperty("image_url", "");
            pick.addProperty("keyword", String.join(" ", StubServer.gson().fromJson(pick.get("tags"), String[].class)));
            pick.addProperty("firstChapterInfo", text(pick, 1, false));
            pick.add("rank_score", pick.get("rating_score"));
            JsonObject res = new JsonObject();
            res.add("book", pick);
            res.addProperty("sameAuthor", pool == sameAuthor);
            JsonObject comment = comments(srv, body).get(book.get("id").getAsString());
            if (comment != null) {
                res.add("selfComment", comment);
            }
            return res;
        });
        s.route("api/commentBook", (body, srv) -> {
            JsonObject book = book(body);
            int score = body.has("score") ? body.get("score").getAsInt() : 0;
            if (score < 1 || score > 5) {
                throw new StubServer.Fail("1005", "请先打分");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("score", score * 2);
            comment.add("content", body.get("content"));
            comments(srv, body).put(book.get("id").getAsString(), comment);
            return null;
        });
    }

    /** The comments of the request's user (or of the guest), by book. */
    private static Map<String, JsonObject> comments(StubServer s, JsonObject body) {
        JsonObject user = LoginRoutes.user(s, body);
        Map<String, Map<String, JsonObject>> all = s.state("reader.comments", ConcurrentHashMap::new);
        return all.computeIfAbsent(user == null ? "" : user.get("mobile").getAsString(), k -> new ConcurrentHashMap<>());
    }

    private static JsonObject book(JsonObject body) {
        String id = body.has("book_id") ? body.get("book_id").getAsString() : "";
        for (JsonElement e : StubServer.data("books.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail("1002", "书籍不存在");
    }

    private static List<String> ids(JsonObject body) {
        List<String> ids = new ArrayList<>();
        if (body.has("chapter_ids") && body.get("chapter_ids").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("chapter_ids")) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    /** The chapters the request's user has bought (none without a login). */
    private static Set<String> bought(StubServer s, JsonObject body) {
        JsonObject user = LoginRoutes.user(s, body);
        if (user == null) {
            return Collections.emptySet();
        }
        Map<String, Set<String>> all = s.state("reader.bought", ConcurrentHashMap::new);
        return all.computeIfAbsent(user.get("mobile").getAsString(), k -> ConcurrentHashMap.newKeySet());
    }

    private static int wordsPerChapter(JsonObject book) {
        return book.get("word_count").getAsInt() / Math.max(1, book.get("chapter_count").getAsInt());
    }

    private static JsonObject chapter(JsonObject book, int index, String name) {
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapter_id", book.get("id").getAsString() + "_" + index);
        chapter.addProperty("book_id", book.get("id").getAsString());
        chapter.addProperty("name", name);
        chapter.addProperty("index", index);
        chapter.addProperty("word_count", index == 0 ? 0 : wordsPerChapter(book));
        return chapter;
    }

    private static int index(JsonObject book, String chapterId) {
        String prefix = book.get("id").getAsString() + "_";
        try {
            int index = Integer.parseInt(chapterId.substring(prefix.length()));
            if (chapterId.startsWith(prefix) && index >= 1 && index <= book.get("chapter_count").getAsInt()) {
                return index;
            }
        } catch (RuntimeException ignored) {
        }
        throw new StubServer.Fail("1003", "章节不存在");
    }

    /** About a chapter's word count of text, in paragraphs of three to five lines; two when locked. */
    static String text(JsonObject book, int index, boolean open) {
        Random random = new Random(book.get("id").getAsString().hashCode() * 31L + index);
        String name = book.get("name").getAsString();
        JsonArray tags = book.getAsJsonArray("tags");
        StringBuilder sb = new StringBuilder();
        int paragraphs = 0;
        while (sb.length() < wordsPerChapter(book) && (open || paragraphs < 2)) {
            int count = 3 + random.nextInt(3);
            for (int i = 0; i < count; i++) {
                String line = LINES[random.nextInt(LINES.length)];
                String tag = tags.get(random.nextInt(tags.size())).getAsString();
                sb.append(String.format(line, line.contains("%d") ? index : random.nextBoolean() ? name : tag));
            }
            sb.append('\n');
            paragraphs++;
        }
        return sb.toString();
    }
}
