/*
 * Test helpers that host the shelf tab and read what it shows. Every activity is built through
 * open, which records its controller so that closeScreens can tear it down after each test.
 * openShelf stores the run preference, hosts a new BookshelfFragment in a plain AppCompatActivity
 * and returns it. grid and cells then read that fragment's RecyclerView adapter, while click and
 * nextStarted drive the screen and report which activity it started.
 */
package com.melronia.fsn.shelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.ui.fragment.BookshelfFragment;
import com.melronia.fsn.utils.PreferenceHelper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Hosts the shelf tab in an activity and reads what it shows.
 */
abstract class ShelfTestSupport extends AppTestBase {
    /**
     * The controllers are kept in the order they were opened, so that each one is closed after the
     * test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : controllers) {
            // Walking pause, stop and destroy in lifecycle order keeps activities from one test
            // from staying alive into the next.
            c.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        controllers.add(c);
        return c.get();
    }

    /** The shelf tab in a host activity; a later run unless firstRun. */
    BookshelfFragment openShelf(boolean firstRun) {
        // The preference is stored before the host and fragment exist; firstRun=true stores false.
        PreferenceHelper.getInstance().putBoolean("key_query_recommend", !firstRun);
        AppCompatActivity host = open(AppCompatActivity.class);
        BookshelfFragment fragment = new BookshelfFragment();
        // commitNow attaches the fragment synchronously, so getView() is ready for grid() as soon
        // as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static RecyclerView grid(BookshelfFragment fragment) {
        return fragment.getView().findViewById(com.melronia.fsn.R.id.rv_shelf_books);
    }

    /** Names of the shelf's cells; the add tile is "+". */
    static List<String> cells(BookshelfFragment fragment) {
        List<String> names = new ArrayList<>();
        for (Book book : ((com.melronia.fsn.adapter.shelf.BookAdapter) grid(fragment).getAdapter()).getBooks()) {
            // Cells of the ADD type read "+", so one book plus the add tile gives ["name", "+"].
            names.add(book.getNovel_type() == BookTypeEnum.ADD.getValue() ? "+" : book.getName());
        }
        return names;
    }

    static Book book(String id, String name, BookTypeEnum type) {
        Book book = new Book();
        book.setId(id);
        book.setName(name);
        book.setNovel_type(type.getValue());
        book.setModify_time(new Date());
        return book;
    }

    /** Clicks, then lets the main looper run (debounced listeners re-enable on it). */
    static void click(android.view.View view) {
        view.performClick();
        // Idling runs every task now due on the main looper, so listeners that re-enable
        // themselves there are ready for the next click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // If the activity recorded no start, the application's record is checked instead.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
