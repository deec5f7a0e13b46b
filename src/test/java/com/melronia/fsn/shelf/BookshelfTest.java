/*
 * Opens the bookshelf fragment through the shared shelf helpers and checks what its grid shows and
 * does. The grid ends with an add tile shown as "+", so a shelf with n books has n + 1 cells.
 * Tests seed the repository, open the shelf as a first run or not, wait for cells or stored
 * changes, then click cells, entries and dialog buttons and watch the repository, the event bus
 * and the started activities.
 */
package com.melronia.fsn.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.R;
import com.melronia.fsn.enums.ActionEnum;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.enums.TabEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.TabChangeEvent;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.ui.activity.FileSystemActivity;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.ui.activity.SearchActivity;
import com.melronia.fsn.ui.fragment.BookshelfFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

/**
 * The bookshelf tab: recommended books on the first run, updates, open, delete, the entries.
 */
public class BookshelfTest extends ShelfTestSupport {

    /**
     * Looks up the view holder by adapter position, which works only once the grid has laid that
     * position out; the tests wait for the cells first.
     */
    private static View cell(BookshelfFragment fragment, int position) {
        RecyclerView grid = grid(fragment);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void firstRunShowsAndSavesRecommendedBooks() {
        // Opened as a first run, the shelf gets three recommended books, shown as three distinct
        // names before the "+" tile and saved with the recommend type.
        BookshelfFragment fragment = openShelf(true);
        waitFor(() -> cells(fragment).size() == 4);
        List<String> cells = cells(fragment);
        assertEquals("+", cells.get(3));
        assertEquals(3, new HashSet<>(cells.subList(0, 3)).size());
        assertEquals(View.VISIBLE, grid(fragment).getVisibility());
        List<Book> saved = BookRepository.getInstance().doQueryBookshelf();
        assertEquals(3, saved.size());
        for (Book book : saved) {
            assertEquals(BookTypeEnum.RECOMMEND.getValue(), book.getNovel_type());
            assertTrue(cells.contains(book.getName()));
        }
    }

    @Test
    public void emptyShelfShowsEmptyViewThatGoesToCategory() {
        List<Object> tabs = new ArrayList<>();
        Disposable d = EventBus.getInstance().toObservable(TabChangeEvent.class).subscribe(tabs::add);
        BookshelfFragment fragment = openShelf(false);
        // One cell means only the add tile: the empty view shows and the grid is hidden.
        waitFor(() -> cells(fragment).size() == 1);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, grid(fragment).getVisibility());

        // The tab event is checked right after the click, so it must be posted during the click
        // itself.
        click(fragment.getView().findViewById(R.id.tv_go_category));
        d.dispose();
        assertEquals(1, tabs.size());
        assertEquals(TabEnum.CATEGORY, ((TabChangeEvent) tabs.get(0)).getTab());
    }

    @Test
    public void pullToRefreshMarksUpdatedBooksAndWritesNoAddTile() {
        // 1001 is stored at "v12" and 1002 at "v9" with 9 chapters; opening the shelf runs an
        // update check that marks only 1002 as updated, sets its tip flag and raises its chapter
        // count to 10.
        Book current = book("1001", "星河旅人", BookTypeEnum.BOOKSHELF);
        current.setLast_version_v2("v12");
        Book old = book("1002", "山海剑歌", BookTypeEnum.BOOKSHELF);
        old.setLast_version_v2("v9");
        old.setChapter_count(9);
        BookRepository.getInstance().saveCollBooks(Arrays.asList(current, old));

        BookshelfFragment fragment = openShelf(false);
        waitFor(() -> BookRepository.getInstance().getCollBook("1002").isUpdate());
        assertFalse(BookRepository.getInstance().getCollBook("1001").isUpdate());
        assertTrue(BookRepository.getInstance().getCollBook("1002").isTipUpdate());
        assertEquals(10, BookRepository.getInstance().getCollBook("1002").getChapter_count());

        // the server has no newer version now: pulling again clears the mark
        fragment.onRefresh((SmartRefreshLayout) fragment.getView().findViewById(R.id.ptr_novel_list));
        waitFor(() -> !BookRepository.getInstance().getCollBook("1002").isUpdate());
        // The add tile is only shown, never written as a row of the add type.
        assertEquals(0, countRows("novel_type = " + BookTypeEnum.ADD.getValue()));
    }

    @Test
    public void tapOpensReaderAddTileGoesToCategoryLongPressDeletes() {
        BookRepository.getInstance().saveCollBook(book("1003", "城南旧梦", BookTypeEnum.BOOKSHELF));
        BookshelfFragment fragment = openShelf(false);
        waitFor(() -> cells(fragment).size() == 2);
        // the update check sent on opening has answered (it saves the shelf it read)
        waitFor(() -> BookRepository.getInstance().getCollBook("1003").getLast_version_v2() != null);

        // Cell 0 is the book and cell 1 the add tile: tapping the book opens the reader with it,
        // tapping the tile asks for the category tab.
        cell(fragment, 0).performClick();
        Intent intent = nextStarted(fragment.getActivity());
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1003", ((Book) intent.getParcelableExtra(ReaderActivity.EXTRA_COLL_BOOK)).getId());

        List<Object> tabs = new ArrayList<>();
        Disposable d = EventBus.getInstance().toObservable(TabChangeEvent.class).subscribe(tabs::add);
        cell(fragment, 1).performClick();
        d.dispose();
        assertEquals(TabEnum.CATEGORY, ((TabChangeEvent) tabs.get(0)).getTab());

        // A long press opens a dialog whose detail button deletes the book from the store, leaving
        // only the add tile and the empty view.
        cell(fragment, 0).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_detail));
        waitFor(() -> cells(fragment).size() == 1);
        assertFalse(BookRepository.getInstance().isExist("1003"));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void entriesOpenImportAndSearch() {
        BookshelfFragment fragment = openShelf(false);
        click(fragment.getView().findViewById(R.id.tv_import));
        // Neither entry is awaited: each click starts its activity at once.
        assertEquals(FileSystemActivity.class.getName(), nextStarted(fragment.getActivity()).getComponent().getClassName());
        click(fragment.getView().findViewById(R.id.tv_search));
        assertEquals(SearchActivity.class.getName(), nextStarted(fragment.getActivity()).getComponent().getClassName());
    }

    @Test
    public void shelfReloadsOnBookshelfEvent() {
        BookshelfFragment fragment = openShelf(false);
        waitFor(() -> cells(fragment).size() == 1);
        // The book is saved first, then the add event makes the shelf reload; the new book shows
        // in the first cell.
        BookRepository.getInstance().saveCollBook(book("1004", "青灯夜雨", BookTypeEnum.BOOKSHELF));
        EventBus.getInstance().post(new BookshelfEvent(ActionEnum.ADD));
        waitFor(() -> cells(fragment).size() == 2);
        assertEquals("青灯夜雨", cells(fragment).get(0));
    }

    /**
     * Opens the app's "books.db" read-only and counts rows of the book table matching the given
     * condition, which is pasted into the SQL as it stands; try-with-resources closes cursor and
     * database.
     */
    private static int countRows(String where) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("books.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM book WHERE " + where, null)) {
            assertNotNull(c);
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
