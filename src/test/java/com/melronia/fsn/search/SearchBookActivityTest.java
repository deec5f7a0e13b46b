/*
 * Drives the search screen opened from the home tab and the tag page it leads to, through
 * Robolectric and against the test server. Tests open the screen once its recommend list shows the
 * "热搜榜" block, search by setting the field and firing the keyboard's search action, then poll the
 * view tree for results, suggestions, history and started activities. The back button is checked
 * in two steps: first it leaves the results, and only with an empty field does it close the
 * screen.
 */
package com.melronia.fsn.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.ui.activity.search.SearchBookActivity;
import com.melronia.fsn.ui.activity.search.SearchTagMoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * SearchBookActivity (from the home tab) and the tag page it opens, against the server stand-in.
 */
public class SearchBookActivityTest extends SearchTestSupport {

    /**
     * The "热搜榜" header in the recommend list is the sign that the first answer has been bound.
     */
    private SearchBookActivity open() {
        SearchBookActivity activity = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        waitFor(() -> texts(activity.findViewById(R.id.rv_recommend), R.id.tv_name).contains("热搜榜"));
        return activity;
    }

    /**
     * Submits through the keyboard's search action, which is how this screen takes a word.
     */
    private static void search(SearchBookActivity activity, String word) {
        EditText et = activity.findViewById(R.id.et_search);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> results(SearchBookActivity activity) {
        return texts(activity.findViewById(R.id.rv_result), R.id.tv_name);
    }

    @Test
    public void recommendSuggestSearchHistoryAndBack() {
        SearchBookActivity activity = open();
        View recommend = activity.findViewById(R.id.rv_recommend);
        // The recommend list mixes headers and book rows; a row's text joins name, category and
        // heat, as in "星河旅人 · 科幻 · 9800热度".
        assertTrue(texts(recommend, R.id.tv_name).contains("热门搜索"));
        assertTrue(texts(recommend, R.id.tv_name).contains("星河旅人 · 科幻 · 9800热度"));

        EditText et = activity.findViewById(R.id.et_search);
        et.setText("海");
        // Typing alone shows two suggestions and the delete icon before anything is submitted.
        waitFor(() -> texts(activity.findViewById(R.id.rv_auto_fill), R.id.tv_name).size() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_delete).getVisibility());
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results(activity).equals(Arrays.asList("山海剑歌", "深海回声")));
        // Submitting empties the suggestion list, so no suggestion row stays visible over the
        // results.
        assertTrue(views(activity.findViewById(R.id.rv_auto_fill), R.id.tv_name).isEmpty());

        views(activity.findViewById(R.id.rv_result), R.id.tv_join).get(0).performClick();
        assertTrue(BookRepository.getInstance().isExist("1002"));
        // Climbs two levels from the second row's name to the row view whose click opens the
        // reader, here for book 1005.
        View row = (View) views(activity.findViewById(R.id.rv_result), R.id.tv_name).get(1).getParent().getParent();
        row.performClick();
        Intent reader = nextStarted(activity);
        assertEquals("1005", ((Book) reader.getParcelableExtra(ReaderActivity.EXTRA_COLL_BOOK)).getId());

        // The first back press only leaves the results: the list empties, the activity keeps
        // running, and the recommend list gains a history block holding "海".
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(results(activity).isEmpty());
        assertFalse(activity.isFinishing());
        waitFor(() -> !views(recommend, R.id.iv_clear_history).isEmpty());
        assertEquals("海", BookRepository.getInstance().queryHistory().get(0).getName());
        views(recommend, R.id.iv_clear_history).get(0).performClick();
        waitFor(() -> views(recommend, R.id.iv_clear_history).isEmpty());
        assertTrue(BookRepository.getInstance().queryHistory().isEmpty());

        // The delete icon empties the field and hides itself, so the next back press finishes the
        // screen instead of leaving results.
        activity.findViewById(R.id.im_delete).performClick();
        assertEquals("", et.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.im_delete).getVisibility());
        waitFor(() -> true); // the click debouncer lets the next click through after a frame
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tagBlockMoreOpensTheTagPage() {
        SearchBookActivity activity = open();
        search(activity, "冒险");
        waitFor(() -> results(activity).equals(Arrays.asList("星河旅人", "山海剑歌")));
        // The tag block header shows the tag and its count, 2 here, matching the two result books.
        assertEquals(Arrays.asList("#冒险 (2)"), texts(activity.findViewById(R.id.rv_result), R.id.tv_tag));
        views(activity.findViewById(R.id.rv_result), R.id.tv_more).get(0).performClick();
        Intent tagPage = nextStarted(activity);
        assertEquals(SearchTagMoreActivity.class.getName(), tagPage.getComponent().getClassName());
        // The tag page gets its word through the "tag_word" extra, which the next test sets by
        // hand.
        assertEquals("冒险", tagPage.getStringExtra("tag_word"));
    }

    @Test
    public void tagPageListsTheTagsBooks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTagMoreActivity.class)
                .putExtra("tag_word", "悬疑");
        SearchTagMoreActivity activity = Robolectric.buildActivity(SearchTagMoreActivity.class, intent).setup().get();
        // The title shows the tag word from the extra; the read button of the second listed book
        // opens book 1006.
        assertEquals("悬疑", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> texts(activity.findViewById(R.id.rv_tag_books), R.id.tv_name)
                .equals(Arrays.asList("深海回声", "落雪长安")));
        views(activity.findViewById(R.id.rv_tag_books), R.id.tv_read).get(1).performClick();
        assertEquals("1006", ((Book) nextStarted(activity).getParcelableExtra(ReaderActivity.EXTRA_COLL_BOOK)).getId());
    }

    @Test
    public void presetWordIsSearchedOnEntry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBookActivity.class)
                .putExtra("intent_search_world", "苏晚");
        SearchBookActivity activity = Robolectric.buildActivity(SearchBookActivity.class, intent).setup().get();
        waitFor(() -> results(activity).equals(Arrays.asList("城南旧梦", "青灯夜雨")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_delete).getVisibility());
    }
}
