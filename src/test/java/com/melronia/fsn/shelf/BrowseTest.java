/*
 * Checks the browse history screen, which lists books stored with the browser type. openWith
 * stores one browsed book per name, opens the screen and waits for its rows; the tests then open a
 * row, shelve one from its add button, or clear the whole history through a confirm dialog while a
 * shelved book stays.
 */
package com.melronia.fsn.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.R;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.ui.activity.BrowseActivity;
import com.melronia.fsn.ui.activity.ReaderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Browse history: books read but not shelved; open one, shelve one, clear all.
 */
public class BrowseTest extends ShelfTestSupport {

    /**
     * Ids run "200", "201" and onward, in the order of the names.
     */
    private BrowseActivity openWith(String... names) {
        int i = 0;
        for (String name : names) {
            BookRepository.getInstance().saveCollBook(book("20" + i++, name, BookTypeEnum.BROWSER));
        }
        BrowseActivity activity = open(BrowseActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for both the adapter count and the laid-out children, since the tests click rows
        // through getChildAt.
        waitFor(() -> list.getAdapter().getItemCount() == names.length && list.getChildCount() == names.length);
        return activity;
    }

    @Test
    public void openAndShelveBrowsedBook() {
        BrowseActivity activity = openWith("城南旧梦");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        assertEquals(ReaderActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        List<Object> events = new ArrayList<>();
        Disposable d = EventBus.getInstance().toObservable(BookshelfEvent.class).subscribe(events::add);
        // Shelving from the row posts one shelf event and removes the book from the list, leaving
        // the empty view.
        list.getChildAt(0).findViewById(R.id.tv_browse_add).performClick();
        d.dispose();
        assertTrue(BookRepository.getInstance().isExist("200"));
        assertEquals(1, events.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_default).getVisibility());
    }

    @Test
    public void clearAllEmptiesHistoryButKeepsShelf() {
        BookRepository.getInstance().saveCollBook(book("300", "星河旅人", BookTypeEnum.BOOKSHELF));
        BrowseActivity activity = openWith("城南旧梦", "青灯夜雨");
        click(activity.findViewById(R.id.tv_clear_browse));
        // Confirming clears only browsed books; book 300, stored as shelved, must remain.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_default).getVisibility());
        assertEquals(0, BookRepository.getInstance().doQueryBrowse().size());
        assertTrue(BookRepository.getInstance().isExist("300"));
    }
}
