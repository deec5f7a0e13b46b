/*
 * Drives the search screen that the shelf and category tabs open, through Robolectric and against
 * the test server's routes, and checks what it shows, which requests it sends, what it stores and
 * which activities it starts. Each test opens the screen with a helper that waits for the six rank
 * entries, then types or submits words and polls the view tree with the shared texts, views,
 * lastRequest and nextStarted helpers until the expected state appears.
 */
package com.melronia.fsn.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.R;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.server.StubServer;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.ui.activity.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * SearchActivity (from the shelf and category tabs) against the server stand-in.
 */
public class SearchActivityTest extends SearchTestSupport {

    /**
     * Waits until the rank list holds six entries, so each test starts only after the screen's
     * first answer has been bound.
     */
    private SearchActivity open() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rank = activity.findViewById(R.id.recyclerView_rank);
        waitFor(() -> rank.getAdapter().getItemCount() == 6);
        return activity;
    }

    /**
     * Searches the way a user types and taps the button, as opposed to picking a suggestion.
     */
    private void submit(SearchActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(word);
        activity.findViewById(R.id.tv_search).performClick();
    }

    private static List<String> results(SearchActivity activity) {
        return texts(activity.findViewById(R.id.ptr_novel_list), R.id.tv_name);
    }

    @Test
    public void searchSuggestReadJoinAndHistory() {
        SearchActivity activity = open();
        EditText et = activity.findViewById(R.id.et_search);
        // Typing "海" without submitting is expected to bring two suggestions into the auto-fill
        // list.
        et.setText("海");
        RecyclerView auto = activity.findViewById(R.id.recyclerView_auto);
        waitFor(() -> texts(auto, R.id.tv_name).size() == 2);

        // Submitting returns the two books whose names hold "海", and the suggestion list must then
        // be hidden.
        activity.findViewById(R.id.tv_search).performClick();
        waitFor(() -> results(activity).equals(Arrays.asList("山海剑歌", "深海回声")));
        assertEquals(View.GONE, auto.getVisibility());

        List<Object> events = new ArrayList<>();
        // Subscribes before the join click so the bookshelf event it posts is caught; disposed
        // after the wait so later code does not collect into this list.
        Disposable d = EventBus.getInstance().toObservable(BookshelfEvent.class).subscribe(events::add);
        View list = activity.findViewById(R.id.ptr_novel_list);
        // Reading the first row (1002) opens the reader but must not shelve it; joining the second
        // row (1005) shelves only that book, giving exactly one shelf event.
        views(list, R.id.tv_read).get(0).performClick();
        Intent reader = nextStarted(activity);
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1002", ((Book) reader.getParcelableExtra(ReaderActivity.EXTRA_COLL_BOOK)).getId());
        views(list, R.id.tv_join).get(1).performClick();
        assertTrue(BookRepository.getInstance().isExist("1005"));
        assertFalse(BookRepository.getInstance().isExist("1002"));
        waitFor(() -> events.size() == 1);
        d.dispose();

        RecyclerView history = activity.findViewById(R.id.recyclerView_history);
        // The submitted word is kept as the single history entry; clearing hides the history list
        // and empties the stored history.
        waitFor(() -> texts(history, R.id.tv_name).equals(Arrays.asList("海")));
        activity.findViewById(R.id.iv_clear_history).performClick();
        waitFor(() -> history.getVisibility() == View.GONE);
        assertTrue(BookRepository.getInstance().queryHistory().isEmpty());
    }

    @Test
    public void wordNoBookContainsShowsNoList() {
        SearchActivity activity = open();
        submit(activity, "不存在的书");
        // Waiting for the logged request first means the hidden-list check only counts once the
        // search for this word was sent.
        waitFor(() -> lastRequest("api/search") != null);
        waitFor(() -> activity.findViewById(R.id.ptr_novel_list).getVisibility() == View.GONE);
        assertTrue(results(activity).isEmpty());
    }

    @Test
    public void rankEntryOpensItsBook() {
        SearchActivity activity = open();
        RecyclerView rank = activity.findViewById(R.id.recyclerView_rank);
        waitFor(() -> !views(rank, R.id.tv_name).isEmpty());
        // The first rank entry is expected to open the reader with book 1001.
        views(rank, R.id.tv_name).get(0).performClick();
        // A one-slot array lets the polling lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(activity)) != null);
        assertEquals("1001", ((Book) started[0].getParcelableExtra(ReaderActivity.EXTRA_COLL_BOOK)).getId());
    }

    /** A typed search after a picked suggestion no longer filters by that suggestion's author. */
    @Test
    public void typedSearchAfterSuggestionSendsNoAuthor() {
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_search)).setText("深海");
        RecyclerView auto = activity.findViewById(R.id.recyclerView_auto);
        waitFor(() -> views(auto, R.id.tv_name).size() == 1);
        // Picking the only suggestion for "深海" runs a search filtered by its author, whose name
        // shows in the logged request.
        views(auto, R.id.tv_name).get(0).performClick();
        waitFor(() -> results(activity).equals(Arrays.asList("深海回声")));
        assertTrue(lastRequest("api/search").contains("林青山"));

        // A plain search afterwards must return both books matching "青" and log a request with no
        // author field.
        submit(activity, "青");
        waitFor(() -> results(activity).equals(Arrays.asList("星河旅人", "青灯夜雨")));
        assertFalse(lastRequest("api/search").contains("author"));
    }

    /** Suggestions that arrive after the search was submitted stay hidden. */
    @Test
    public void lateSuggestionsDoNotCoverResults() {
        SearchActivity activity = open();
        submit(activity, "海");
        // Waits for both the results and the auto-fill request, then settles so a suggestion
        // answer still in flight can arrive; the list must stay hidden anyway.
        waitFor(() -> results(activity).size() == 2 && lastRequest("api/getAutoFill") != null);
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView_auto).getVisibility());
    }

    /** A failed search still ends the list's refresh: the view hears of it. */
    @Test
    public void failedSearchReachesTheView() {
        SearchActivity activity = open();
        submit(activity, "海");
        waitFor(() -> results(activity).size() == 2);
        // From here every search answer fails with an error code, so the refresh below can only
        // end through the failure path.
        server.route("api/search", (body, srv) -> {
            throw new StubServer.Fail("5000", "服务繁忙");
        });
        try {
            // Calls the refresh listener directly; the list disappearing shows the failure reached
            // the view.
            activity.onRefresh((SmartRefreshLayout) activity.findViewById(R.id.ptr_novel_list));
            waitFor(() -> activity.findViewById(R.id.ptr_novel_list).getVisibility() == View.GONE);
        } finally {
            // Puts the normal search routes back on the shared server even when the wait throws,
            // so later code does not get failing searches.
            com.melronia.fsn.server.SearchRoutes.register(server);
        }
    }
}
