/*
 * Base class for the reader tests. open starts ReaderActivity with a Book extra, keeps the
 * controller and activity in fields, and waits for the first load to finish. pageView and loader
 * look up the page view and its PageLoader on each call, so they follow whichever reader was
 * opened last. tap and drag send touch sequences to the page view and then run the main looper so
 * page turns complete before assertions. Every helper except remoteBook, idle and screenshot needs
 * a reader opened first.
 */
package com.melronia.fsn.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.R;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.widget.page.PageLoader;
import com.melronia.fsn.widget.page.PageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Opens the reader on a book and works it as a reader would: taps, drags, the menu buttons.
 */
public abstract class ReaderTestSupport extends AppTestBase {
    /**
     * Replaced by each open; tests use it to pause, resume or destroy the current reader.
     */
    protected ActivityController<ReaderActivity> controller;
    protected ReaderActivity activity;

    /** A book of the server stand-in's data, not on the shelf. */
    protected static Book remoteBook(String id, String name, int freeChapters) {
        Book book = new Book();
        book.setId(id);
        book.setName(name);
        book.setFree_chapter_count(freeChapters);
        // BROWSER type marks the book as one whose chapters come from the server rather than a
        // local file.
        book.setNovel_type(BookTypeEnum.BROWSER.getValue());
        return book;
    }

    protected ReaderActivity open(Book book) {
        Intent intent = new Intent().putExtra(ReaderActivity.EXTRA_COLL_BOOK, book);
        controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        activity = controller.get();
        // Returns only once the loader reports STATUS_FINISH, so a book that fails to load makes
        // this wait fail.
        waitFor(() -> loader().getStatus() == PageLoader.STATUS_FINISH);
        return activity;
    }

    protected PageView pageView() {
        return activity.findViewById(R.id.read_pv_page);
    }

    protected PageLoader loader() {
        // Looked up on each call rather than stored, so it follows the reader after another open.
        return pageView().getPageLoader(null);
    }

    protected void tap(float xShare, float yShare) {
        View view = pageView();
        // Positions are shares of the view size: tap(0.9f, 0.5f) on a 1080x1920 view lands at
        // (972, 960).
        float x = view.getWidth() * xShare;
        float y = view.getHeight() * yShare;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point 50 ms apart make a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Drags across the page: negative to turn forward, positive to turn back. */
    protected void drag(float dxShare) {
        View view = pageView();
        float y = view.getHeight() / 2f;
        float x0 = view.getWidth() / 2f;
        // For example, dxShare -0.6 on a 1080px-wide view moves from x 540 to -108, with a
        // midpoint move at 216.
        float x1 = x0 + view.getWidth() * dxShare;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y, 0));
        // Steps the clock 50 ms at a time, for at most 40 steps or two seconds, until the turn
        // animation stops.
        for (int i = 0; i < 40 && pageView().isAnimating(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        idle();
    }

    protected static void idle() {
        // Runs only tasks that are already due; delayed tasks need idleFor to advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes what the screen shows to target/name.png. */
    protected static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
