package com.melronia.fsn.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melronia.fsn.utils.DensityUtil;
import com.melronia.fsn.widget.page.PageLoader;
import com.melronia.fsn.widget.page.model.ListenChapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * How a chapter is laid out in pages: the title only on the first page, breaks that lose no text,
 * the chapter's end on its last page only, and the next chapter after it.
 */
public class PaginationTest extends ReaderTestSupport {

    /** The pages of the current chapter, turning from its first page to its last. */
    private List<ListenChapter> pagesOfCurrentChapter() {
        int chapter = loader().getChapterIndex();
        List<ListenChapter> pages = new ArrayList<>();
        pages.add(loader().currentPage);
        while (loader().tryNextAnimation(false) && loader().getChapterIndex() == chapter) {
            pages.add(loader().currentPage);
        }
        return pages;
    }

    private static String body(List<ListenChapter> pages) {
        StringBuilder sb = new StringBuilder();
        for (ListenChapter page : pages) {
            for (int i = page.lineCount; i < page.lines.size(); i++) {
                sb.append(page.lines.get(i));
            }
        }
        return sb.toString().replaceAll("\\s", "");
    }

    @Test
    public void titleOnFirstPageBreaksLoseNothingAndEndLeadsToNextChapter() {
        open(remoteBook("1001", "星河旅人", 8));
        loader().jumpToChapter(1);
        waitFor(() -> loader().getStatus() == PageLoader.STATUS_FINISH && loader().getChapterIndex() == 1);
        List<ListenChapter> pages = pagesOfCurrentChapter();

        assertTrue(pages.size() > 1);
        assertEquals(1, pages.get(0).lineCount);
        assertEquals("第1章", pages.get(0).lines.get(0));
        for (int i = 0; i < pages.size(); i++) {
            assertEquals(i, pages.get(i).index);
            assertEquals(i == pages.size() - 1, pages.get(i).endsChapter);
            if (i > 0) {
                assertEquals(0, pages.get(i).lineCount);
            }
        }
        // 翻过本章最后一页进入下一章的第一页
        waitFor(() -> loader().getStatus() == PageLoader.STATUS_FINISH);
        assertEquals(2, loader().getChapterIndex());
        assertEquals(0, loader().currentPage.index);

        // the same text at a larger size: more pages, nothing lost at the breaks
        loader().jumpToChapter(1);
        waitFor(() -> loader().getStatus() == PageLoader.STATUS_FINISH && loader().getChapterIndex() == 1);
        String before = body(pages);
        loader().setTextSize(DensityUtil.spToPx(30));
        List<ListenChapter> bigger = pagesOfCurrentChapter();
        assertTrue(bigger.size() > pages.size());
        assertEquals(before, body(bigger));
    }
}
