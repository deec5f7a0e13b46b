/*
 * Tests of the reader's shelf prompt. Pressing back on a book not on the shelf shows
 * JoinBookshelfDialog: its confirm saves the book to BookRepository, its cancel does not, and both
 * finish the reader. The second test then opens another book and uses the top bar's join button,
 * which saves the book and hides itself.
 */
package com.melronia.fsn.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.ui.dialog.JoinBookshelfDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Back on a book off the shelf asks to add it; either answer leaves; the top bar's button adds it.
 */
public class JoinBookshelfTest extends ReaderTestSupport {

    @Test
    public void backOffersTheShelfAndJoinSavesTheBook() {
        // remoteBook gives a server book that is not yet saved, which is the case where back shows
        // the prompt.
        open(remoteBook("1005", "深海回声", 9));
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof JoinBookshelfDialog);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(BookRepository.getInstance().isExist("1005"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelLeavesWithoutShelvingAndTheButtonShelves() {
        open(remoteBook("1006", "落雪长安", 7));
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(BookRepository.getInstance().isExist("1006"));
        assertTrue(activity.isFinishing());

        // open replaces the controller and activity fields, so the lookups below go to this new
        // reader.
        open(remoteBook("1002", "山海剑歌", 6));
        View join = activity.findViewById(R.id.tv_join_bookshelf);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        assertTrue(BookRepository.getInstance().isExist("1002"));
        assertEquals(View.GONE, join.getVisibility());
    }
}
