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

    private SearchBookActivity open() {
        SearchBookActivity activity = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        waitFor(() -> texts(activity.findViewById(R.id.rv_recommend), R.id.tv_name).contains("热搜榜"));
        return activity;
    }

    private static void search(SearchBookActivity activity, String word) {
        EditText et = activity.findViewById(R.id.et_search);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> results(SearchBookActivity activity) {
        return texts(activity.findViewById(R.id.rv_result), R.id.tv_name);
    }


    @Test
    public void tagBlockMoreOpensTheTagPage() {
        SearchBookActivity activity = open();
        search(activity, "冒险");
        waitFor(() -> results(activity).equals(Arrays.asList("星河旅人", "山海剑歌")));
        assertEquals(Arrays.asList("#冒险 (2)"), texts(activity.findViewById(R.id.rv_result), R.id.tv_tag));
        views(activity.findViewById(R.id.rv_result), R.id.tv_more).get(0).performClick();
        Intent tagPage = nextStarted(activity);
        assertEquals(SearchTagMoreActivity.class.getName(), tagPage.getComponent().getClassName());
        assertEquals("冒险", tagPage.getStringExtra("tag_word"));
    }

    @Test
    public void tagPageListsTheTagsBooks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTagMoreActivity.class)
                .putExtra("tag_word", "悬疑");
        SearchTagMoreActivity activity = Robolectric.buildActivity(SearchTagMoreActivity.class, intent).setup().get();
        assertEquals("悬疑", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> texts(activity.findViewById(R.id.rv_tag_books), R.id.tv_name)
                .equals(Arrays.asList("深海回声", "落雪长安")));
        views(activity.findViewById(R.id.rv_tag_books), R.id.tv_read).get(1).performClick();
        assertEquals("1006", ((Book) nextStarted(activity).getParcelableExtra(ReaderActivity.EXTRA_COLL_BOOK)).getId());
    }

}
