/*
 * Loads a local txt book: loadChapters reads and decodes the file on an io thread, then on the
 * main thread keeps the whole text, splits it into chapters, publishes them to the book and the
 * listener and loads the current chapter. Chapter readers are later served as substrings of the
 * kept text, so text, chapters and ranges must stay in step, with ranges[i] belonging to
 * chapters[i]. A read failure still marks the loader ready and reports a chapter error.
 */
package com.melronia.fsn.widget.page;

import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.Chapter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地书籍加载器: reads the txt file of a local book and splits it into chapters at its chapter
 * titles ("第一章 ..."); a file without titles is split into parts of about {@link #PART_LENGTH}
 * characters.
 */
public class LocalPageLoader extends PageLoader {
    /**
     * A title is a whole line (multiline mode), optionally padded by spaces, tabs or ideographic
     * spaces, made of 第, a number in Arabic or Chinese digits, one unit character and at most 30
     * more characters; group 1 is the title, and longer lines count as body text.
     */
    static final Pattern TITLE = Pattern.compile("(?m)^[ \\t\\u3000]*(第[0-9零一二三四五六七八九十百千万两]+[章节回卷集部篇][^\\r\\n]{0,30})[ \\t\\u3000]*$");
    /**
     * A part may run up to a tenth longer, i.e. at most 1000 extra characters, so that it can end
     * at a newline.
     */
    static final int PART_LENGTH = 10000;

    /**
     * Stays empty until loadChapters succeeds; until then ranges is empty as well, so no chapter
     * can be opened.
     */
    private String text = "";
    // 每章正文在全文中的起止位置
    private final List<int[]> ranges = new ArrayList<>();

    public LocalPageLoader(PageView pageView, Book book) {
        super(pageView, book);
    }

    @Override
    public void loadChapters() {
        // Only the file reading runs on the io thread; text, chapters and ranges are changed in
        // the main-thread callback.
        Single.fromCallable(() -> read(new File(book.getDefault_url())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(content -> {
                    text = content;
                    // split fills ranges in place, so the two lists line up by index.
                    chapters = split(book.getId(), content, ranges);
                    book.setBookChapters(chapters);
                    // ready is set on failure as well as on success.
                    ready = true;
                    if (listener != null) {
                        listener.setChapters(chapters);
                    }
                    loadCurrentChapter();
                }, e -> {
                    ready = true;
                    onChapterError();
                });
    }

    /** Reads the file as UTF-8, or as GBK when it is no valid UTF-8. */
    static String read(File file) throws Exception {
        // A decoder set to REPORT throws on malformed bytes instead of inserting replacement
        // characters, which is what lets the catch fall back to GBK; bytes valid in both
        // encodings, such as plain ASCII, decode as UTF-8.
        byte[] bytes = Files.readAllBytes(file.toPath());
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            // This decode replaces undecodable bytes instead of throwing.
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    /** The chapters of a text; ranges receives the start and end of each chapter's body. */
    static List<Chapter> split(String bookId, String content, List<int[]> ranges) {
        List<Chapter> list = new ArrayList<>();
        ranges.clear();
        Matcher matcher = TITLE.matcher(content);
        List<String> names = new ArrayList<>();
        // The end of the previous title, or -1 before the first one; after the loop it also tells
        // whether any title was found.
        int last = -1;
        String lastName = null;
        while (matcher.find()) {
            // Text before the first title becomes a 前言 chapter only if trim leaves something; a
            // blank start is dropped.
            if (last < 0 && content.substring(0, matcher.start()).trim().length() > 0) {
                names.add("前言");
                ranges.add(new int[]{0, matcher.start()});
            } else if (last >= 0) {
                names.add(lastName);
                ranges.add(new int[]{last, matcher.start()});
            }
            // The 0 to 30 run can swallow trailing blanks before $ matches, and trim removes the
            // ASCII ones.
            lastName = matcher.group(1).trim();
            last = matcher.end();
        }
        // E.g. "第一章 A\nx\n第二章 B\ny" gives ranges [5,8] and [13,15], bodies "\nx\n" and "\ny", with
        // no 前言.
        if (last >= 0) {
            names.add(lastName);
            ranges.add(new int[]{last, content.length()});
        } else {
            // 无章节标题时按长度分章
            for (int start = 0; start < content.length(); start += PART_LENGTH) {
                int end = Math.min(content.length(), start + PART_LENGTH);
                int lineEnd = content.indexOf('\n', end);
                // The part extends to the next newline if that lies within 1000 characters, e.g. a
                // newline at 10500 makes the first part [0,10500].
                end = lineEnd < 0 || lineEnd - end > PART_LENGTH / 10 ? end : lineEnd;
                names.add("第" + (names.size() + 1) + "节");
                ranges.add(new int[]{start, end});
                // Setting start to end minus PART_LENGTH makes the loop's increment land exactly
                // on end, so parts touch without gap or overlap even when end moved to a newline.
                start = end - PART_LENGTH;
            }
        }
        for (int i = 0; i < names.size(); i++) {
            Chapter chapter = new Chapter();
            chapter.setBook_id(bookId);
            // Ids are the book id, an underscore and the index, e.g. "42_0".
            chapter.setChapter_id(bookId + "_" + i);
            chapter.setName(names.get(i));
            chapter.setIndex(i);
            // Counts UTF-16 chars of the body, including newlines and blanks.
            chapter.setWord_count(ranges.get(i)[1] - ranges.get(i)[0]);
            list.add(chapter);
        }
        return list;
    }

    @Override
    protected BufferedReader openChapterReader(Chapter chapter) {
        // A chapter's position in chapters is its position in ranges; a chapter that is not found,
        // or has no range yet, gets a null reader.
        int index = chapters.indexOf(chapter);
        if (index < 0 || index >= ranges.size()) {
            return null;
        }
        int[] range = ranges.get(index);
        // Every call wraps a fresh substring, so readers are independent and hold no file open.
        return new BufferedReader(new StringReader(text.substring(range[0], range[1])));
    }

    @Override
    protected boolean isChapterLoadable(Chapter chapter) {
        // indexOf gives -1 for a chapter not in the list, and -1 is below any size, so such a
        // chapter counts as loadable and openChapterReader then returns null for it.
        return chapters.indexOf(chapter) < ranges.size();
    }
}
