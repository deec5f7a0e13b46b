/*
 * One Robolectric test opens the book-finish screen for a completed book. It follows the screen
 * from the loaded recommendation through a four-star rating to adding the recommended book to the
 * shelf and starting the reader. The recommendation arrives after setup, so the test waits on the
 * book-name text before checking any labels.
 */
package com.melronia.fsn.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.ui.activity.BookFinishRecommendActivity;
import com.melronia.fsn.ui.activity.ReaderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * After the last chapter: the recommended book (by the same author), a rating, add and read.
 */
public class BookFinishRecommendTest extends AppTestBase {

    @Test
    public void recommendsRatesAndOpensTheRecommendedBook() {
        // book_complete true is what the 全书完 status label is checked against below.
        Intent intent = new Intent().putExtra("book_id", "1003").putExtra("book_name", "城南旧梦")
                .putExtra("book_complete", true);
        Activity activity = Robolectric.buildActivity(BookFinishRecommendActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tvBookName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("青灯夜雨", name.getText().toString());
        assertEquals("去书城", ((TextView) activity.findViewById(R.id.btnToChange)).getText().toString());
        assertEquals("全书完", ((TextView) activity.findViewById(R.id.tvBookStatus)).getText().toString());

        // These clicks call performClick directly. Confirming the rating dialog sends the rating,
        // and the already-rated row appears only once the reply has arrived.
        activity.findViewById(R.id.tvScore4Star).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        View done = activity.findViewById(R.id.rlAlreadyComment);
        waitFor(() -> done.getVisibility() == View.VISIBLE);
        assertEquals("好看", ((TextView) activity.findViewById(R.id.tv_comment_result)).getText().toString());

        // The shelf gets the recommended book's id 1004, not the finished book's 1003. The screen
        // also starts the reader and leaves a result intent carrying finish_self true.
        activity.findViewById(R.id.btnAddToShelf).performClick();
        assertTrue(BookRepository.getInstance().isExist("1004"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("finish_self", false));
    }
}
