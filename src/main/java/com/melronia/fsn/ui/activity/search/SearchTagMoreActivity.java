/*
 * Shows the books matching one tag word passed in the launch intent, reusing the search presenter
 * and the SearchBookView contract. initData reads the tag, titles the page, builds a load-more
 * list and asks the presenter for results; every load-more request calls searchByTag again with
 * the same word, so paging is left to the presenter. Only showSearchResult does work here,
 * replacing or appending items and passing on whether more pages exist; the other view callbacks
 * are empty.
 */
package com.melronia.fsn.ui.activity.search;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.jobview.base.ui.widget.recycleview.multitype.MultiAdapterHelper;
import com.melronia.fsn.R;
import com.melronia.fsn.di.component.DaggerSearchBookComponent;
import com.melronia.fsn.contract.view.SearchBookView;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.History;
import com.melronia.fsn.mvp.model.entity.RankBook;
import com.melronia.fsn.mvp.model.entity.SearchBookResult;
import com.melronia.fsn.mvp.presenter.SearchBookPresenter;
import com.melronia.fsn.ui.activity.search.binder.SearchResultBinder;

import java.util.List;

public class SearchTagMoreActivity extends BaseActivity<SearchBookPresenter> implements SearchBookView {
    
    @BindView(R.id.rv_tag_books)
    RecyclerView rv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    MultiAdapterHelper adapterHelper;
    
    private String tagWord;
    
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_search_tag_more;
    }
    
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerSearchBookComponent.builder()
          .appComponent(appComponent)
          .view(this)
          .build()
          .inject(this);
    }
    
    
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The tag read here is the only query state; loadMore reuses it for every later page.
        tagWord = getIntent().getStringExtra("tag_word");
        tvTitle.setText(tagWord);
        setupAdapter();
        if (mPresenter != null) {
            mPresenter.searchByTag(tagWord);
        }
    }
    
    private void setupAdapter() {
        // Load-more is enabled here, unlike the recommendation list, and its callback re-queries
        // with the stored tagWord.
        adapterHelper = MultiAdapterHelper.create(rv)
                                          .setEnableLoadMore(true)
                                          .setTextLoadNoMore("没有更多了")
                                          .setEmptyText("没有匹配的内容")
                                          .setEmptyTextSize(14)
                                          .setExceptionIconRes(R.mipmap.ic_search_tag_empty)
                                          .setOnLoadMoreListener(() -> loadMore())
                                          .buildAdapter()
                                          .register(SearchBookResult.SearchResultBook.class,
                                                  new SearchResultBinder());
    }
    
    private void loadMore() {
        if (mPresenter != null) {
            mPresenter.searchByTag(tagWord);
        }
    }
    
    @Override
    public void showHistory(List<History> historyList) {
    
    }
    
    @Override
    public void showMessage(@NonNull String message) {
    
    }
    
    @Override
    public void launchActivity(Intent intent) {
        ViewDefaults.launchActivity(this, intent);
    }
    
    @Override
    public void killMyself() {
        ViewDefaults.killMyself(this);
    }
    
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
    
    /**
     * The context is used only to build the intent. The start goes through ActivityStarter.
     */
    public static void launch(Context context, String tagWord) {
        Intent intent = new Intent(context, SearchTagMoreActivity.class);
        intent.putExtra("tag_word", tagWord);
        ActivityStarter.startActivity(intent);
    }
    
    
    @Override
    public void showRecommend(List<RankBook> books, List<String> hotWords) {
    
    }
    
    @Override
    public void showAutoFill(List<AutoFill> autoFills, String keyword) {
    
    }
    
    @Override
    public void showSearchResult(String keyword, SearchBookResult.TagBean tagBean,
            List<SearchBookResult.SearchResultBook> books, boolean isFirstPage, boolean hasMore) {
        // Passes isFirstPage through and inverts hasMore, so the adapter is told the data has
        // ended exactly when the presenter reports no further pages.
        adapterHelper.updateItemsWithNotify(books, isFirstPage, !hasMore);
        
        
    }
    
}
