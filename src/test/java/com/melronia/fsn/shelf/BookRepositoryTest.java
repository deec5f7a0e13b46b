/*
 * Checks BookRepository rules directly: a book's novel_type decides whether it counts as shelved
 * or browsed, saving again with the same id replaces the stored entry, the shelf comes back newest
 * first in a list the caller may change, and search history keeps one entry per word.
 */
package com.melronia.fsn.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.History;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;

import org.junit.Test;

import java.util.Date;
import java.util.List;

/**
 * The store's rules the shelf rests on.
 */
public class BookRepositoryTest extends ShelfTestSupport {

    @Test
    public void browsedBookIsNotOnShelfUntilShelved() {
        BookRepository repo = BookRepository.getInstance();
        Book book = book("1005", "深海回声", BookTypeEnum.BROWSER);
        repo.saveCollBook(book);
        assertFalse(repo.isExist("1005"));
        assertTrue(repo.doQueryBookshelf().isEmpty());
        assertEquals("深海回声", repo.getCollBook("1005").getName());

        // Saving the same book again with the shelf type moves it onto the shelf, and browse
        // history is then empty.
        book.setNovel_type(BookTypeEnum.BOOKSHELF.getValue());
        repo.saveCollBook(book);
        assertTrue(repo.isExist("1005"));
        assertTrue(repo.doQueryBrowse().isEmpty());
        repo.deleteCollBook(book);
        assertNull(repo.getCollBook("1005"));
    }

    @Test
    public void shelfIsNewestFirstAndHistoryKeepsOneEntryPerWord() {
        BookRepository repo = BookRepository.getInstance();
        Book older = book("1", "旧", BookTypeEnum.LOCAL);
        older.setModify_time(new Date(1000));
        Book newer = book("2", "新", BookTypeEnum.RECOMMEND);
        newer.setModify_time(new Date(2000));
        repo.saveCollBook(older);
        repo.saveCollBook(newer);
        List<Book> shelf = repo.doQueryBookshelf();
        assertEquals("新", shelf.get(0).getName());
        // Adding to the returned list must not throw, so callers get a list they can change.
        shelf.add(new Book());

        // Saves "山" at time 1, "海" at 2 and "山" again at 3; history must hold two entries, with
        // "山" (newest, at 3) first.
        for (long t : new long[]{1, 2, 3}) {
            History h = new History();
            h.setName(t == 2 ? "海" : "山");
            h.setModify_time(new Date(t));
            repo.saveHistory(h);
        }
        List<History> history = repo.queryHistory();
        assertEquals(2, history.size());
        assertEquals("山", history.get(0).getName());
    }
}
