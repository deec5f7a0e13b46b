/*
 * Loads a book from the server: the catalogue comes straight from the book, and each chapter's
 * text is read from a per-book cache file. isChapterLoadable drives fetching: a chapter with
 * neither a file nor a preview starts a request and is reported as not loadable yet. The request
 * stores the text on an io thread, and onFetched, back on the main thread, reloads the current
 * chapter or preloads the next. fetching allows one request per chapter id at a time.
 */
package com.melronia.fsn.widget.page;

import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.mvp.model.entity.ContentInfo;
import com.melronia.fsn.mvp.model.remote.req.ChapterReq;
import com.melronia.fsn.utils.BookUtil;
import com.melronia.fsn.utils.RequestClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络书籍加载器: the catalogue comes from the book (set by the reader from the server), the text
 * of each chapter from the chapter cache; a chapter not cached yet is fetched from the server and
 * shown once it arrives. A locked chapter's answer is its preview only: it is kept in memory, not
 * cached, so the whole text is fetched once the chapter unlocks.
 */
public class NetPageLoader extends PageLoader {
    /**
     * An id is added before its request and removed in onFetched on success and failure alike, so
     * a failed chapter can be fetched again.
     */
    private final Set<String> fetching = new HashSet<>();
    /**
     * Written on the io thread inside the request and read where readers are opened, hence a
     * concurrent map keyed by chapter id.
     */
    private final Map<String, String> previews = new ConcurrentHashMap<>();

    public NetPageLoader(PageView pageView, Book book) {
        super(pageView, book);
    }

    @Override
    public void loadChapters() {
        // A null list from the book keeps the chapters already held; no network call is made here.
        List<Chapter> list = book.getBookChapters();
        if (list != null) {
            chapters = list;
        }
        ready = true;
        if (listener != null) {
            listener.setChapters(chapters);
        }
        loadCurrentChapter();
    }

    @Override
    protected BufferedReader openChapterReader(Chapter chapter) {
        // Title pages have no text, only an empty reader.
        if (chapter.getIsTitlePage()) {
            return new BufferedReader(new StringReader(""));
        }
        File file = BookUtil.chapterFile(bookKey, chapter.getChapter_id());
        if (!file.exists()) {
            // Without a cache file, a stored preview of a locked chapter is the text; null means
            // there is nothing to show yet.
            String preview = preview(chapter);
            return preview == null ? null : new BufferedReader(new StringReader(preview));
        }
        try {
            // The file can vanish after the exists check; FileNotFoundException is an IOException
            // and yields null.
            return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected boolean isChapterLoadable(Chapter chapter) {
        // fetch runs only when all three checks fail, as a side effect of asking.
        if (chapter.getIsTitlePage() || BookUtil.chapterFile(bookKey, chapter.getChapter_id()).exists()
                || preview(chapter) != null) {
            return true;
        }
        fetch(chapter);
        return false;
    }

    /** The preview of a chapter that is still locked, or null. */
    private String preview(Chapter chapter) {
        // Once a chapter becomes accessible its preview is ignored, so the missing cache file
        // makes isChapterLoadable fetch the full text.
        return isChapterAccessible(chapter) ? null : previews.get(chapter.getChapter_id());
    }

    /** Fetches the text of a chapter into the cache, then shows or preloads it. */
    private void fetch(Chapter chapter) {
        // Set.add returns false for an id already present, so a second call while a request is
        // pending does nothing.
        if (!fetching.add(chapter.getChapter_id())) {
            return;
        }
        RequestClient.getApiService()
                .getChapterContent(new ChapterReq(book.getId(), Collections.singletonList(chapter.getChapter_id())))
                .flatMap(resp -> {
                    // A refused answer or missing data becomes an error, so onFetched receives
                    // false.
                    if (!resp.isFlag() || resp.getData() == null) {
                        return Observable.error(new IOException(resp.getMsg()));
                    }
                    for (ContentInfo info : resp.getData()) {
                        // Each returned entry is stored according to the requested chapter's
                        // accessibility, checked on the io thread at arrival.
                        if (isChapterAccessible(chapter)) {
                            // An IOException thrown here inside flatMap reaches the subscriber as
                            // an error, i.e. a failed fetch.
                            writeChapter(bookKey, info);
                        } else {
                            // String.valueOf stores the text "null" for null content.
                            previews.put(info.getChapter_id(), String.valueOf(info.getContent()));
                        }
                    }
                    return Observable.just(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> onFetched(chapter, true), e -> onFetched(chapter, false));
    }

    private void onFetched(Chapter chapter, boolean ok) {
        fetching.remove(chapter.getChapter_id());
        // The id is released first, so even a dropped result leaves the chapter fetchable again.
        if (!ready || chapters == null) {
            return;
        }
        Chapter current = getCurrentChapter();
        // == compares identity, so only the very Chapter object shown and still waiting is
        // reloaded or shown as an error; a success for the chapter after the current one preloads
        // it, and any other result only stays in the cache or previews for later.
        if (chapter == current && getStatus() == STATUS_LOADING) {
            if (ok) {
                loadCurrentChapter();
            } else {
                onChapterError();
            }
        } else if (ok && chapters.indexOf(chapter) == getChapterIndex() + 1) {
            preloadNextChapter();
        }
    }

    /** Stores the text of a chapter in the chapter cache. */
    public static void writeChapter(String bookKey, ContentInfo info) throws IOException {
        File file = BookUtil.chapterFile(bookKey, info.getChapter_id());
        File dir = file.getParentFile();
        // An existing directory is reused; mkdirs returning false with the directory still missing
        // is an error.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The text goes to a .tmp sibling first and is renamed over the target, so a half-written
        // text never appears under the chapter's name.
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            // Written as UTF-8, the charset openChapterReader reads it with.
            out.write(String.valueOf(info.getContent()).getBytes(StandardCharsets.UTF_8));
        }
        // renameTo reports failure only through false, so it is turned into an IOException and the
        // fetch fails.
        if (!temp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }
}
