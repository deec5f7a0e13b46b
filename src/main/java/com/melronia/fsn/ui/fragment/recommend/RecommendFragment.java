/*
 * Shows the recommend tab as a paged list of RecommendBook rows inside a SmartRefreshLayout; each
 * row uses the binder selected by its own getShowBinderIndex. Refresh and load-more ask the
 * presenter through loadRecommendBooks, and results come back through showRecommendBooks, which
 * either resets or appends the page data, or overwrites rows from a start position. The fragment
 * is also a callback: invoke(String) forwards exposure keys to the presenter, and invoke(Integer,
 * RecommendBook) requests data starting after a row. The NiceVideoPlayerManager player is
 * suspended and resumed with the fragment's lifecycle and visibility, and released on recycle or
 * destroy. A scroll listener auto-plays the video row crossing the list's middle and tracks scroll
 * distance for the tab bar.
 */
package com.melronia.fsn.ui.fragment.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseFragment;
import com.melronia.fsn.R;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.contract.view.RecommendView;
import com.melronia.fsn.di.component.DaggerRecommendComponent;
import com.melronia.fsn.di.component.RecommendComponent;
import com.melronia.fsn.enums.TabEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.TabStateEvent;
import com.melronia.fsn.mvp.model.entity.RecommendBook;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.presenter.RecommendPresenter;
import com.melronia.fsn.ui.activity.search.SearchBookActivity;
import com.melronia.fsn.ui.fragment.recommend.binder.BookBinder;
import com.melronia.fsn.ui.fragment.recommend.binder.BookListBinder;
import com.melronia.fsn.ui.fragment.recommend.binder.VideoBinder;
import com.melronia.fsn.utils.NetworkUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.widget.NavigateTabBar;
import com.velnodex.base.view.multitype.BinderLinker;
import com.velnodex.base.view.multitype.PageAdapter;
import com.velnodex.base.view.multitype.holder.MultiViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 推荐
 */
public class RecommendFragment extends BaseFragment<RecommendPresenter> implements RecommendView,
        NavigateTabBar.OnTabReselectListener, Function1<String, Unit>,
        Function2<Integer, RecommendBook, Unit> {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    @BindView(R.id.ptr_novel_list)
    SmartRefreshLayout ptrNovelList;
    PageAdapter adapter;
    /**
     * Running sum of the dy values since the last refresh; it is compared with the list height to
     * decide whether the list has scrolled past one screen.
     */
    private int scrollDistance = 0;
    /**
     * Passed as the notifyItemChanged payload when a video row is chosen for auto-play.
     */
    public static int MODE_AUTO_PLAY = 1;
    public static int MODE_PAUSE = 2;
    VisibleItemScrollListener scrollListener;


    @Override
    public void hideLoading() {

    }

    /**
     * 通知Tab栏当前列表是否已滚动超过一屏
     */
    private void dispatchTabVisibility(RecyclerView recyclerView) {
        int height = recyclerView.getHeight();
        // Example: height 1600 and scrollDistance 1700 give true. A height of 0, before layout,
        // always gives false.
        boolean scrolledPastScreen = height != 0 && height < scrollDistance;
        EventBus.getInstance().post(new TabStateEvent(TabEnum.RECOMMEND, scrolledPastScreen));
    }

    @Override
    public void showUser(User user) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onTabReselect() {
        rv.scrollToPosition(0);
        // Scrolls to the top before refreshing, so the new first page is seen from its start.
        ptrNovelList.autoRefresh();
    }

    @Override
    public void launchActivity(Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    @Override
    public void showMessage(String promptMessage) {
        // Ending both the refresh and load-more states first means any message, including the
        // offline one, also stops the spinners.
        adapter.finishRefresh();
        adapter.finishLoadMore();
        Preconditions.checkNotNull(promptMessage);
        ActivityStarter.showMessage(promptMessage);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        if (!NetworkUtils.isConnected()) {
            // When offline, the presenter is not called; the network message and the empty view
            // are shown instead.
            showMessage(getString(R.string.cathome_network_error));
            showEmptyView();
        } else if (mPresenter != null) {
            hideEmptyView();
            // Refresh and load-more pass -1, while invoke(Integer, RecommendBook) passes a row position.
            mPresenter.loadRecommendBooks(true, -1);
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化视图
        initRecyclerView();
        // initRecyclerView runs before autoRefresh, so adapter exists when the refresh callback
        // and showMessage use it. The exposure listener set here is cleared in onDestroy.
        ExposureManager.INSTANCE.setListener(this);
        ptrNovelList.autoRefresh();
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        RecommendComponent.Builder builder = DaggerRecommendComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    /**
     * 显示空数据的界面
     */
    public void showEmptyView() {
        // Nothing is changed while the activity is finishing; exceptions from the view access are
        // printed rather than thrown.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        try {
            llDefault.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hideEmptyView() {
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        try {
            // Only hides the empty view when it is actually visible.
            if (llDefault.getVisibility() == View.VISIBLE) {
                llDefault.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    private void initRecyclerView() {
        // 实例化对象
        PageAdapter pageAdapter = PageAdapter.create(ptrNovelList, rv);
        // 开启上拉加载更多
        pageAdapter.setLoadMoreEnabled(true);
        // 设置到底时提示信息
        pageAdapter.setNoMoreText("没有更多了～");
        // 设置空数据时的布局
        pageAdapter.setEmptyLayout(R.mipmap.recommend_empty);
        // 设置刷新事件监听
        pageAdapter.setOnRefreshListener(new PageAdapter.OnRefreshListener() {
            @Override
            public void onRefreshFinished(boolean isFailure) {

            }

            @Override
            public void onRefresh() {
                //刷新事件
                refreshData();
            }
        });

        // 设置加载更多事件监听
        pageAdapter.setOnLoadMoreListener(() -> {
            // 加载更多事件
            if (!NetworkUtils.isConnected()) {
                showMessage(getString(R.string.cathome_network_error));
            } else if (mPresenter != null) {
                mPresenter.loadRecommendBooks(false, -1);
            }
        });

        // 设置空数据提示文字
        pageAdapter.setEmptyText("暂无推荐数据");
        pageAdapter.init();
        // 注册条目类型与对应的Binder
        pageAdapter
                .register(RecommendBook.class,
                        new BinderLinker<RecommendBook>() {
                            @Override
                            public int index(int position, RecommendBook bean) {
                                // Each item picks its own binder; the returned value selects among
                                // the binders listed after this linker.
                                return bean.getShowBinderIndex();
                            }
                        },
                        new BookBinder(this),
                        new BookListBinder(this),
                        new VideoBinder(true, this),
                        new VideoBinder(false, this));
        adapter = pageAdapter;

        // 回收正在播放的视频条目时释放播放器
        rv.setRecyclerListener(holder -> {
            if (holder instanceof MultiViewHolder) {
                MultiViewHolder viewHolder = (MultiViewHolder) holder;
                NiceVideoPlayer player = viewHolder.findView(R.id.player);
                // Only the recycled row whose player instance is the one getCurrentNiceVideoPlayer() returns
                // triggers releaseNiceVideoPlayer(); other recycled rows are left alone.
                if (player == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    // Releasing only the manager's current player keeps a video playing in another
                    // row alive when unrelated rows are recycled.
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
        // Kept in a field so that onDestroyView can remove the same listener instance.
        rv.addOnScrollListener(scrollListener = new VisibleItemScrollListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is suspended whenever the fragment stops and resumed in onStart, mirroring
        // the visibility-hint handling below.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        } else {
            NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
        }
    }

    @OnClick({R.id.txt_search, R.id.retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_search:
                launchActivity(new Intent(getContext(), SearchBookActivity.class));
                // 搜索埋点
                Analytics.track("search_click_entry", "书架");
                break;
            case R.id.retry:
                // Retry checks the network itself and only toasts when offline, instead of
                // refreshData's message plus empty view.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(R.string.cathome_network_error);
                } else {
                    refreshData();
                }
                break;
        }
    }

    @Override
    public Unit invoke(String exposureKey) {
        if (mPresenter != null) {
            mPresenter.reportExposure(exposureKey);
        }
        return null;
    }

    @Override
    public Unit invoke(Integer index, RecommendBook book) {
        // Requests data from the row after the tapped one. For example, index 4 asks for data
        // starting at 5, and showRecommendBooks then overwrites rows from 5 on.
        mPresenter.loadRecommendBooks(false, index + 1);
        return null;
    }

    @Override
    public void showRecommendBooks(List<RecommendBook> books, boolean isRefresh, boolean hasMore, int startPosition) {
        int offset = 0;
        if (startPosition > 0) {
            // 从startPosition起用新数据替换已有条目
            int count = Math.min(adapter.getItems().size() - startPosition, books.size());
            List<RecommendBook> replaced = books.subList(0, count);
            for (; offset < replaced.size(); offset++) {
                adapter.getItems().set(startPosition + offset, replaced.get(offset));
            }
            adapter.refreshRange(startPosition, count + startPosition);
        } else {
            // A startPosition of 0 or -1 takes this path; the third argument is true when no more
            // pages remain.
            adapter.setData(books, isRefresh, !hasMore);
            if (isRefresh) {
                // After a refresh the list is back at the top, so the distance is reset and the
                // tab bar is told the list is not past one screen.
                scrollDistance = 0;
                dispatchTabVisibility(rv);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExposureManager.INSTANCE.setListener(null);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroyView() {
        if (scrollListener != null) {
            // The scroll listener is removed before the view is torn down, so it no longer
            // receives scroll events.
            rv.removeOnScrollListener(scrollListener);
        }
        super.onDestroyView();
    }

    /**
     * 滚动停止时，让跨过列表中线的视频条目自动播放
     */
    class VisibleItemScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Reused for every getLocationOnScreen call, both for the list itself and for each
         * candidate row.
         */
        int[] itemLocation = new int[2];
        int screenCenterY;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                // Computed once, on the first scroll-state change; later size or position changes
                // of the list do not update it. For example, list top 200 and height 1400 give
                // 900.
                if (screenCenterY == 0) {
                    recyclerView.getLocationOnScreen(itemLocation);
                    screenCenterY = recyclerView.getHeight() / 2 + itemLocation[1];
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                        int firstLocation = manager.findFirstVisibleItemPosition();
                        int lastLocation = manager.findLastVisibleItemPosition();
                        // Rows are scanned top to bottom. Rows without a video URL are skipped,
                        // and the first row whose top is above the center and whose bottom is
                        // below it is marked for auto-play; the return stops the scan there.
                        for (int i = firstLocation; i <= lastLocation; i++) {
                            Object object = adapter.getItems().get(i);
                            if (object instanceof RecommendBook) {
                                RecommendBook book = (RecommendBook) object;
                                if (!TextUtils.isEmpty(book.getVideo_url())) {
                                    View currentView = manager.findViewByPosition(i);
                                    currentView.getLocationOnScreen(itemLocation);
                                    if (itemLocation[1] < screenCenterY && (itemLocation[1] + currentView.getHeight() > screenCenterY)) {
                                        book.setAutoPlay(true);
                                        adapter.notifyItemChanged(i, MODE_AUTO_PLAY);
                                        return;
                                    }
                                }
                            }
                        }

                        break;
                }
            } catch (Exception e) {
                // Failures such as a null row view are printed, and the scroll callback continues
                // normally.
                e.printStackTrace();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 向下滚动增加scrollDistance，向上滚动减少scrollDistance
            scrollDistance += dy;
            // 通知Tab栏是否已滚动超过一屏
            dispatchTabVisibility(recyclerView);
        }
    }
}
