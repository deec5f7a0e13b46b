/*
 * The test writes a small txt book to the app files directory and opens it in the reader as a
 * LOCAL book whose default_url is that file's path. The text is a preface line followed by three
 * chapter headings with thirty paragraphs each. The test then turns into chapter 1 with a tap and
 * moves between its pages with drags, saving a screenshot along the way.
 */
package com.melronia.fsn.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.mvp.model.entity.Book;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A local txt book: split into chapters at its chapter titles, read and turned without the server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalBookReaderTest extends ReaderTestSupport {

    @Test
    public void txtFileIsSplitAtTitlesAndRead() throws Exception {
        // The line before the first heading has no heading of its own, so the loader files it
        // under a chapter named 前言.
        StringBuilder text = new StringBuilder("序言：这是一本本地书。\n");
        for (int i = 1; i <= 3; i++) {
            text.append("第").append(i).append("章 山路\n");
            for (int p = 0; p < 30; p++) {
                text.append("  山路弯弯，他一步一步向上走，身后的村庄越来越小。\n");
            }
        }
        File file = new File(AppConfig.getInstance().getContext().getFilesDir(), "local.txt");
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        Book book = new Book();
        book.setId("local-1");
        book.setName("本地书");
        book.setNovel_type(BookTypeEnum.LOCAL.getValue());
        book.setDefault_url(file.getPath());

        open(book);
        // One chapter for the preface plus one for each of the three 第N章 headings gives four.
        assertEquals(4, loader().getBook().getBookChapters().size());
        assertEquals("前言", loader().getBook().getBookChapters().get(0).getName());
        tap(0.9f, 0.5f);
        waitFor(() -> loader().getChapterIndex() == 1);
        // A chapter's first page begins with its heading line.
        assertEquals("第1章 山路", loader().currentPage.lines.get(0));
        assertTrue(loader().isCurrentAccessible());
        screenshot(activity, "reader-local-chapter1");
        // Thirty paragraphs fill more than one page, so a forward drag reaches page index 1 and a
        // back drag returns to 0.
        drag(-0.6f);
        assertEquals(1, loader().currentPage.index);
        drag(0.6f);
        assertEquals(0, loader().currentPage.index);
    }
}
