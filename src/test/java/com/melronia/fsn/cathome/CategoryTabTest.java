/*
 * Runs the category tab against the test server. The fragment is shown in a bare activity with a
 * chosen gender, and the pager's current page is taken as a NovelFragment. Its book list is then
 * forced through a fixed-size layout so that row views exist to read and click. Position 0 of the
 * list is a header holding the server's total, for example 共 4 本 while only three books are
 * loaded. Requests are checked by scanning the server log for the last line of a path.
 */
package com.melronia.fsn.cathome;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melronia.fsn.R;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.ui.activity.SearchActivity;
import com.melronia.fsn.ui.fragment.CategoryFragment;
import com.melronia.fsn.ui.fragment.NovelFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category tab: categories from the server (the user's gender first), a page per category
 * with its filters and a paged book list.
 */
public class CategoryTabTest extends CatHomeTestSupport {

    /**
     * Waits for the pager adapter, then returns the adapter's item at the pager's current
     * position, cast to NovelFragment.
     */
    private static NovelFragment page(FragmentActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        return (NovelFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static RecyclerView books(NovelFragment page) {
        // Lays the list out by hand at 480 by 2000 pixels so view holders exist. Without a layout,
        // findViewHolderForAdapterPosition returns null.
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String header(RecyclerView list) {
        // Position 0 is the header row, a TextView showing the total as 共 n 本.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString();
    }

    @Test
    public void categoriesComeGenderFirst() {
        FragmentActivity activity = show(new CategoryFragment(), GenderEnum.GIRL);
        MagicIndicator indicator = activity.findViewById(R.id.magic_indicator);
        // Two titles mean the categories have arrived. With GIRL set, 女生 must come first.
        waitFor(() -> indicator.getNavigator() != null && indicator.getNavigator().getTitleCount() == 2);
        assertEquals("女生", ((TextView) indicator.getNavigator().getTitleView(0)).getText().toString());
        assertEquals("男生", ((TextView) indicator.getNavigator().getTitleView(1)).getText().toString());

        NovelFragment page = page(activity);
        // Three rows are the header plus two books, which matches the header's 共 2 本.
        waitFor(() -> page.getView() != null && books(page).getAdapter() != null && books(page).getAdapter().getItemCount() == 3);
        assertEquals("共 2 本", header(books(page)));
    }

    @Test
    public void loadMoreAppendsFilterChangesBooksAndTapOpensReader() {
        FragmentActivity activity = show(new CategoryFragment(), GenderEnum.BOY);
        NovelFragment page = page(activity);
        // Four rows are the header plus a first page of three books, while the header already
        // shows the full total of four.
        waitFor(() -> page.getView() != null && books(page).getAdapter() != null && books(page).getAdapter().getItemCount() == 4);
        assertEquals("共 4 本", header(books(page)));

        // the list asks for more at its end
        page.onLoadMore((com.scwang.smart.refresh.layout.SmartRefreshLayout) page.getView().findViewById(R.id.ptr_novel_list));
        waitFor(() -> books(page).getAdapter().getItemCount() == 5);
        assertTrue(lastRequest("api/getCategoryBooks").contains("\"page\":\"2\""));

        // completion filter: 连载
        page.getView().findViewById(R.id.tv_complete).performClick();
        // The filter opens in a popup window, which Robolectric tracks as the latest one. Its
        // content is a list that needs the same manual layout before its rows can be clicked.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView filters = (RecyclerView) popup.getContentView();
        filters.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 400, 800);
        // Position 1 in the filter list is 连载. Choosing it sends complete 1, and the reload leaves
        // a single book under the header.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> books(page).getAdapter().getItemCount() == 2);
        assertEquals("共 1 本", header(books(page)));
        assertEquals("连载", ((TextView) page.getView().findViewById(R.id.tv_complete)).getText().toString());
        assertTrue(lastRequest("api/getCategoryBooks").contains("\"complete\":\"1\""));

        // Row 1 is the first book after the header. Tapping it starts the reader, with the book
        // parcelled under extra_coll_book.
        books(page).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted(activity);
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", ((Book) intent.getParcelableExtra("extra_coll_book")).getId());
    }

    @Test
    public void failedLoadShowsRetryAndSearchOpens() {
        // Points the app at an unreachable local port so the load fails. The old value is restored
        // in finally so later tests reach the server again.
        String base = System.getProperty("fsn.api.base");
        System.setProperty("fsn.api.base", "http://127.0.0.1:1/");
        try {
            FragmentActivity activity = show(new CategoryFragment(), GenderEnum.BOY);
            View retryView = activity.findViewById(R.id.ll_default);
            waitFor(() -> retryView.getVisibility() == View.VISIBLE);

            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, tapping retry shows the network-check toast.
            shadowOf(cm).setActiveNetworkInfo(null);
            activity.findViewById(R.id.tv_retry).performClick();
            assertEquals(activity.getString(R.string.tips_network_checked), ShadowToast.getTextOfLatestToast());

            // Waits between clicks, because a tap right after the retry could be swallowed by the
            // debouncer.
            settle();
            activity.findViewById(R.id.tvSearch).performClick();
            assertEquals(SearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
            settle(); // lets the click debouncer re-arm
        } finally {
            System.setProperty("fsn.api.base", base);
        }
    }

    /**
     * Keeps overwriting so the latest matching line wins. The trailing space stops a longer path
     * with the same prefix from matching. If nothing matches, an empty string is returned, so
     * contains checks fail instead of throwing.
     */
    private static String lastRequest(String path) {
        String last = "";
        for (String line : server.log()) {
            if (line.startsWith("/" + path + " ")) {
                last = line;
            }
        }
        return last;
    }
}
