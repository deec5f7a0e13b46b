package com.melronia.fsn.utils;

import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.mvp.model.entity.Book;

import java.io.File;

/**
 * 书籍工具: book keys, chapter prices, the chapter cache and the listen voice pack.
 */
public final class BookUtil {
    private BookUtil() {
    }

    /** The key of a book in the chapter cache. */
    public static String keyOf(String bookId) {
        return HashUtils.hash(String.valueOf(bookId));
    }

    /** The price of a chapter: one unit per started thousand words. */
    public static long wordUnits(int wordCount) {
        return (wordCount + 999) / 1000;
    }

    public static boolean isLocalBook(Book book) {
        return book != null && book.getNovel_type() == BookTypeEnum.LOCAL.getValue();
    }

    /** Whether the voice pack for listening has been downloaded and unpacked. */
    public static boolean hasListenSource() {
        String[] files = new File(StorageUtils.getExtractDirPath()).list();
        return files != null && files.length > 0;
    }

    /** The cached text of a chapter. */
    public static File chapterFile(String bookKey, String chapterId) {
        File dir = new File(AppConfig.getInstance().getContext().getCacheDir(), "chapters/" + bookKey);
        return new File(dir, chapterId + ".txt");
    }
}
