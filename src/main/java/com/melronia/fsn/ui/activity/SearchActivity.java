/*
 * Runs a search screen. The text box feeds a presenter, which sends back autocomplete suggestions,
 * paged results, saved history and a hot ranking through the SearchView callbacks. Each way of
 * starting a search (Enter key, search button, suggestion tap or history tap) sets the presenter's
 * keyword, resets its paging and then calls loadSearchResults, so the first page is requested. The
 * suppressSearch flag is shared between the history click handler and the text watcher. It keeps
 * text filled in by code from being treated as typing. Result rows either open the reader or put
 * the book on the shelf through BookRepository and an EventBus event.
 */
package com.melronia.fsn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arms.core.di.component.AppComponent;
import arms.core.utils.Preconditions;
import arms.core.utils.ActivityStarter;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.base.DefaultAdapter;
import com.melronia.fsn.R;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.view.SearchView;
import com.melronia.fsn.di.component.DaggerSearchComponent;
import com.melronia.fsn.di.component.SearchComponent;
import com.melronia.fsn.enums.ActionEnum;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.listener.BookshelfAddListener;
import com.melronia.fsn.util.DateUtils;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.widget.adapter.AutoFillAdapter;
import com.melronia.fsn.widget.adapter.HistoryAdapter;
import com.melronia.fsn.widget.adapter.RankAdapter;
import com.melronia.fsn.widget.adapter.SearchResultAdapter;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.History;
import com.melronia.fsn.mvp.model.entity.SearchRank;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.mvp.presenter.SearchPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Date;
import java.util.List;

// initData、onItemClick、onReadItemClick、onJoinItemClick 和 finish 由 TraceAspect 织入埋点
public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchView,
        OnRefreshLoadMoreListener, BookshelfAddListener, DefaultAdapter.OnItemClickListener {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.recyclerView_history)
    RecyclerView recyclerViewHistory;
    @BindView(R.id.tv_search_rank_update_time)
    TextView tvSearchRankUpdateTime;
    @BindView(R.id.recyclerView_rank)
    RecyclerView recyclerViewRank;
    @BindView(R.id.iv_clear_history)
    ImageView ivClearHistory;
    // 自动补全
    @BindView(R.id.recyclerView_auto)
    RecyclerView recyclerAuto;
    // 搜索结果
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_novel_list)
    SmartRefreshLayout ptrNovelList;
    private AutoFillAdapter autoFillAdapter;
    private SearchResultAdapter searchResultAdapter;
    private HistoryAdapter historyAdapter;
    private RankAdapter rankAdapter;
    /**
     * Set just before a history click writes the box text; the next non-empty afterTextChanged
     * clears it and skips the autocomplete request.
     */
    private boolean suppressSearch;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.search_activity;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    /**
     * Builds the search component from the app-wide component and this view, then injects this
     * activity's dependencies.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        SearchComponent.Builder builder = DaggerSearchComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    /**
     * Sets up the layouts, adapters and listeners, then asks the presenter for history and the hot
     * ranking; the presenter calls are skipped when mPresenter is null.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Analytics.onEvent("search_enter", "进入搜索页面");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewHistory.setLayoutManager(linearLayoutManager);
        // Two columns, so ranking entries are laid out in pairs per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerViewRank.setLayoutManager(manager);
        // This activity handles both pull-to-refresh and load-more for the result list; see
        // onRefresh and onLoadMore.
        ptrNovelList.setOnRefreshLoadMoreListener(this);

        // 自动补全
        autoFillAdapter = new AutoFillAdapter();
        // A suggestion carries both a name and an author, so the search is narrowed by author as
        // well; paging is reset first so results start from page one, and the keyword is saved to
        // history before loading.
        autoFillAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<AutoFill>() {
            @Override
            public void onItemClick(@NonNull View view, int viewType, @NonNull AutoFill data, int position) {
                hideInputMethod(etSearch);
                mPresenter.resetPaging();
                mPresenter.setKeyword(data.getName(), false);
                mPresenter.setAuthor(data.getAuthor());
                recyclerAuto.setVisibility(View.GONE);
                mPresenter.saveHistory();
                mPresenter.loadSearchResults();
            }
        });
        recyclerAuto.setAdapter(autoFillAdapter);

        searchResultAdapter = new SearchResultAdapter(this);
        recyclerView.setAdapter(searchResultAdapter);
        // Row taps go to onItemClick below, which always opens the book as browsed.
        searchResultAdapter.setOnItemClickListener(this);

        // 历史搜索
        historyAdapter = new HistoryAdapter();
        recyclerViewHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<History>() {
            @Override
            public void onItemClick(@NonNull View view, int viewType, @NonNull History data, int position) {
                // Must come before setText, because EditText.setText calls afterTextChanged
                // synchronously, and that is where the flag is read.
                suppressSearch = true;
                hideInputMethod(etSearch);
                String name = data.getName();
                etSearch.setText(name);
                // Puts the cursor after the filled-in text, e.g. index 4 for a four-character
                // name.
                etSearch.setSelection(name.length());
                // Unlike the other search paths, a history click does not call saveHistory.
                mPresenter.setKeyword(name, false);
                mPresenter.setAuthor(data.getAuthor());
                mPresenter.resetPaging();
                recyclerAuto.setVisibility(View.GONE);
                mPresenter.loadSearchResults();
            }
        });

        etSearch.addTextChangedListener(new SearchTextWatcher());
        etSearch.setOnKeyListener(new SearchKeyListener());
        // 加载历史数据
        if (mPresenter != null) {
            mPresenter.loadHistory();
            mPresenter.loadHotRank();
        }

        // 排行榜
        rankAdapter = new RankAdapter();
        rankAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<SearchRank.Rank>() {
            @Override
            public void onItemClick(@NonNull View view, int viewType, @NonNull SearchRank.Rank data, int position) {
                // A rank tap does not search by name; the presenter fetches the book by its
                // related id.
                Analytics.onEvent("search_rank_click", data.getRelatedId(), data.getName());
                if (mPresenter != null) {
                    mPresenter.loadBook(data.getRelatedId());
                }
            }
        });
        recyclerViewRank.setAdapter(rankAdapter);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * One handler for four ids, wired by SearchActivity_ViewBinding through debounced click
     * listeners.
     */
    @OnClick({R.id.iv_clear, R.id.tv_search, R.id.iv_clear_history, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:// 返回
                closeActivity();
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged with an empty string, which hides
                // suggestions, results and the clear icon and blanks the presenter keyword.
                etSearch.setText("");
                showInputMethod(etSearch);
                break;
            case R.id.tv_search:
                String keyword = etSearch.getText().toString();
                // The event is logged before the empty check, so empty submissions are counted
                // too.
                Analytics.onEvent("search_do_search", keyword);
                hideInputMethod(etSearch);
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.show(R.string.search_input_empty);
                    return;
                }
                if (mPresenter != null) {
                    recyclerAuto.setVisibility(View.GONE);
                    mPresenter.setKeyword(keyword, false);
                    mPresenter.resetPaging();
                    mPresenter.saveHistory();
                    mPresenter.loadSearchResults();
                }
                break;
            case R.id.iv_clear_history:
                if (mPresenter != null) {
                    recyclerAuto.setVisibility(View.GONE);
                    mPresenter.clearHistory();
                }
                break;
        }
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The keyword goes to the adapter with the list. The suggestion list is shown only when it has
     * at least one entry, and null counts as empty.
     */
    @Override
    public void showAutoFill(List<AutoFill> autoFills, String keyword) {
        autoFillAdapter.update(autoFills, keyword);
        if (autoFills == null || autoFills.isEmpty()) {
            recyclerAuto.setVisibility(View.GONE);
        } else {
            recyclerAuto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty result hides the list but leaves the adapter's earlier rows in place. Both
     * the refresh and the load-more indicators are stopped, whichever one was running.
     */
    @Override
    public void showSearchResult(List<Book> result, List<Book> updateBooks, boolean isPaging) {
        if (result == null || result.isEmpty()) {
            ptrNovelList.setVisibility(View.GONE);
        } else {
            searchResultAdapter.setData(result);
            ptrNovelList.setVisibility(View.VISIBLE);
        }

        ptrNovelList.finishRefresh();
        ptrNovelList.finishLoadMore();
        // isPaging true gives setNoMoreData(false), so load-more stays available; isPaging false
        // marks the end and stops further load-more requests.
        ptrNovelList.setNoMoreData(!isPaging);

        if (mPresenter != null) {
            Analytics.onEvent("search_result_show", mPresenter.getKeyword());
        }
    }

    /**
     * A book already in the repository keeps its stored type; a book not found there is opened as
     * a browsed book.
     */
    @Override
    public void onReadItemClick(Book book, int pos) {
        if (!BookRepository.getInstance().isExist(book.getId())) {
            book.setNovel_type(BookTypeEnum.BROWSER.getValue());
        }
        ReaderActivity.startReader(this, book);
    }

    @Override
    public void onJoinItemClick(Book book, int pos) {
        // Marks the book as a shelf book, sets creation and modification time to now and records
        // the current app mode before saving it. The ADD event then tells listeners that the shelf
        // changed.
        book.setNovel_type(BookTypeEnum.BOOKSHELF.getValue());
        book.setCreate_time(new Date());
        book.setModify_time(new Date());
        book.setMode(AppConfig.getInstance().getMode());

        BookRepository.getInstance().saveCollBook(book);
        EventBus.getInstance().post(new BookshelfEvent(ActionEnum.ADD));
    }

    /**
     * Unlike onReadItemClick, a row tap always marks the book as browsed, even when it is already
     * stored; data that is not a Book throws ClassCastException at the cast.
     */
    @Override
    public void onItemClick(@NonNull View view, int viewType, @NonNull Object data, int position) {
        Book book = (Book) data;
        if (mPresenter != null) {
            Analytics.onEvent("search_result_click", mPresenter.getKeyword(), book.getId(), book.getName());
        }
        book.setNovel_type(BookTypeEnum.BROWSER.getValue());
        ReaderActivity.startReader(this, book);
    }

    /**
     * Same type rule as onReadItemClick: only books missing from the repository are marked as
     * browsed.
     */
    @Override
    public void openReader(Book item) {
        if (!BookRepository.getInstance().isExist(item.getId())) {
            item.setNovel_type(BookTypeEnum.BROWSER.getValue());
        }
        ReaderActivity.startReader(this, item);
    }

    /**
     * Clears the shown rows before reloading, so page one replaces the old results instead of
     * being added after them.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            mPresenter.resetPaging();
            searchResultAdapter.setData(null);
            mPresenter.loadSearchResults();
        }
    }

    /**
     * Paging is not reset here, so the presenter goes on from its current page.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            mPresenter.loadSearchResults();
        }
    }

    /**
     * The history list and its clear icon are always shown or hidden together.
     */
    @Override
    public void showHistory(List<History> historyData) {
        if (historyData == null || historyData.isEmpty()) {
            recyclerViewHistory.setVisibility(View.GONE);
            ivClearHistory.setVisibility(View.GONE);
        } else {
            recyclerViewHistory.setVisibility(View.VISIBLE);
            ivClearHistory.setVisibility(View.VISIBLE);
            historyAdapter.setData(historyData);
        }
    }

    @Override
    public void showSearchRank(List<SearchRank.Rank> rankList) {
        // The update time shown is the moment the list reached this screen, not a time carried in
        // the data.
        tvSearchRankUpdateTime.setText(DateUtils.format(new Date()));
        rankAdapter.setData(rankList);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ActivityStarter.showMessage(message);
    }

    /**
     * Only the ACTION_DOWN of Enter starts a search. With empty text the key is consumed (true)
     * and nothing is searched. Every other path returns false, so the event still goes on to other
     * handlers, even after a search.
     */
    public class SearchKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // 回车键执行搜索
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String keyword = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        return true;
                    }

                    Analytics.onEvent("search_do_search", keyword);
                    hideInputMethod(etSearch);
                    recyclerAuto.setVisibility(View.GONE);
                    if (null != mPresenter) {
                        mPresenter.setKeyword(keyword, false);
                        mPresenter.resetPaging();
                        mPresenter.saveHistory();
                        mPresenter.loadSearchResults();
                    }
                }
            }
            return false;
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    public class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Logger.d("afterTextChanged", editable.toString());
            String text = editable.toString();
            // With an empty box, hide the suggestions, the clear icon and the results, scroll the
            // result list to the top and blank the presenter keyword, without any request.
            if (TextUtils.isEmpty(text)) {
                if (recyclerAuto.getVisibility() == View.VISIBLE) {
                    recyclerAuto.setVisibility(View.GONE);
                }
                ivClear.setVisibility(View.GONE);
                ptrNovelList.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
                mPresenter.setKeyword("", true);
            } else {
                ivClear.setVisibility(View.VISIBLE);
                // The clear icon is updated before this check, so text filled in by a history
                // click still shows it; only the autocomplete request is skipped.
                if (suppressSearch) {
                    suppressSearch = false;
                    return;
                }
                // Typing hides the old results while suggestions for the new text are fetched.
                ptrNovelList.setVisibility(View.GONE);
                mPresenter.setKeyword(text, true);
                mPresenter.loadAutoFill();
            }
        }
    }
}
