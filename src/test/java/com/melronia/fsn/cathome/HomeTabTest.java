/*
 * Runs the recommend feed tab against the test server. open shows the fragment with the BOY gender
 * and lets the main looper's clock run. It waits until a full first page of HomeRoutes.PAGE_SIZE
 * rows has arrived and the refresh layout is idle. Each test then works on rows read from the
 * MultiTypeAdapter's item list, and row forces a scroll and a tall manual layout so the view at a
 * position exists. The server log and HomeRoutes.exposed show which requests and exposure reports
 * reached the server.
 */
package com.melronia.fsn.cathome;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.melronia.fsn.R;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.mvp.model.entity.RecommendBook;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.server.HomeRoutes;
import com.melronia.fsn.ui.activity.search.SearchBookActivity;
import com.melronia.fsn.ui.fragment.recommend.RecommendFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home tab: the recommend feed with refresh, load-more, joining the shelf, video rows and
 * exposure reports.
 */
public class HomeTabTest extends CatHomeTestSupport {

    private static RecyclerView list(FragmentActivity activity) {
        return activity.findViewById(R.id.rv);
    }

    private static List<Object> rows(FragmentActivity activity) {
        // Reads the adapter's backing list directly, so ids and binder indexes can be checked
        // without binding any views.
        return ((MultiTypeAdapter) list(activity).getAdapter()).getItems();
    }

    private static String id(FragmentActivity activity, int position) {
        return ((RecommendBook) rows(activity).get(position)).getId();
    }

    /**
     * Scrolls to the position and lays the list out at 480 by 4000 so that row has a bound view
     * holder.
     */
    private static View row(FragmentActivity activity, int position) {
        RecyclerView rv = list(activity);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static FragmentActivity open() {
        FragmentActivity activity = show(new RecommendFragment(), GenderEnum.BOY);
        waitRunning(() -> list(activity).getAdapter() != null && rows(activity).size() == HomeRoutes.PAGE_SIZE);
        SmartRefreshLayout refresh = activity.findViewById(R.id.ptr_novel_list);
        // Waits for the refresh layout to go idle, so later autoLoadMore and autoRefresh calls
        // start from the None state.
        waitRunning(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        return activity;
    }

    @Test
    public void feedLoadsMoreRefreshesAndReportsExposure() {
        FragmentActivity activity = open();
        assertEquals("1001", id(activity, 0));
        // Each row carries the index of the binder that shows it. Rows 0 and 3 must map to binders
        // 0 and 3.
        assertEquals(0, ((RecommendBook) rows(activity).get(0)).getShowBinderIndex());
        assertEquals(3, ((RecommendBook) rows(activity).get(3)).getShowBinderIndex());

        SmartRefreshLayout refresh = activity.findViewById(R.id.ptr_novel_list);
        refresh.autoLoadMore();
        // One load-more must bring the list to six rows, with book 1006 last.
        waitRunning(() -> rows(activity).size() == 6);
        assertEquals("1006", id(activity, 5));

        // The refresh starts from an idle layout. Getting back to a full first page shows the list
        // was replaced, not appended to.
        waitRunning(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        refresh.autoRefresh();
        waitRunning(() -> rows(activity).size() == HomeRoutes.PAGE_SIZE);

        // rows on screen for 1.5 s are reported
        waitRunning(() -> HomeRoutes.exposed(server).contains("1001"));
    }

    @Test
    public void joinAddsToShelfAndRefreshesTheNextBlock() {
        FragmentActivity activity = open();
        // Remembers the row after the joined book, because joining must replace that next block.
        String next = id(activity, 1);
        View join = row(activity, 0).findViewById(R.id.join_btn);
        join.performClick();
        // The shelf write is checked right after the click. The replacement of row 1 comes from
        // the server, so it is waited for.
        assertTrue(BookRepository.getInstance().isExist("1001"));
        waitRunning(() -> !id(activity, 1).equals(next));
        assertNotEquals(next, id(activity, 1));
        assertFalse(row(activity, 0).findViewById(R.id.join_btn).isEnabled());
    }

    @Test
    public void videoRowPlaysAndPauses() {
        FragmentActivity activity = open();
        // Row 2 is a video row holding a NiceVideoPlayer. Tapping its start view plays it, and the
        // shared player manager must then report a playing player.
        View video = row(activity, 2);
        NiceVideoPlayer player = video.findViewById(R.id.player);
        player.findViewById(R.id.start).performClick();
        waitRunning(() -> player.getState() == NiceVideoPlayer.STATE_PLAYING);
        assertFalse(NiceVideoPlayerManager.instance().isNotPlaying());

        // Tapping the row's iv_click_btn must pause playback at once, with no wait.
        video.findViewById(R.id.iv_click_btn).performClick();
        assertEquals(NiceVideoPlayer.STATE_PAUSED, player.getState());
        assertTrue(NiceVideoPlayerManager.instance().isNotPlaying());
    }

    @Test
    public void searchOpensAndReselectRefreshes() {
        FragmentActivity activity = open();
        // Counts feed requests before reselecting the tab, so any new request shows that
        // reselecting triggered a reload.
        long before = server.log().stream().filter(l -> l.startsWith("/api/getRecommendFeed")).count();
        RecommendFragment fragment = (RecommendFragment) activity.getSupportFragmentManager().getFragments().get(0);
        fragment.onTabReselect();
        waitRunning(() -> server.log().stream().filter(l -> l.startsWith("/api/getRecommendFeed")).count() > before);

        activity.findViewById(R.id.txt_search).performClick();
        assertEquals(SearchBookActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        settle(); // lets the click debouncer re-arm
    }

    @Test
    public void offlineShowsTheRetryView() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The application's connectivity manager is set to offline before the fragment is shown,
        // so the very first load already sees no network.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        FragmentActivity activity = show(new RecommendFragment(), GenderEnum.BOY);
        waitRunning(() -> activity.findViewById(R.id.ll_default).getVisibility() == View.VISIBLE);
    }
}
