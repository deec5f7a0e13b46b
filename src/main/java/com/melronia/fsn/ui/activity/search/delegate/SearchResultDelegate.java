/*
 * Overlay above the recommend list that shows autocomplete suggestions while typing and paged
 * search results after a search. The root starts hidden; showAutoFill and showSearchResult reveal
 * it, and hideResult hides it. resultShowing is the shared flag that stops an empty suggestion
 * list from hiding results that are on screen. The last searched keyword is kept so that load-more
 * asks the listener for more of that same keyword. Each result page holds an optional tag block
 * first, then the books.
 */
package com.melronia.fsn.ui.activity.search.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jobview.base.ui.delegate.BaseViewDelegate;
import com.jobview.base.ui.widget.recycleview.multitype.MultiAdapterHelper;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.SearchBookResult;
import com.melronia.fsn.ui.activity.search.SearchTagMoreActivity;
import com.melronia.fsn.ui.activity.search.binder.SearchResultBinder;
import com.melronia.fsn.widget.adapter.AutoFillAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在推荐列表上的一层: 输入时的联想, 搜索后的结果 (首页先是标签块, 其 "更多" 打开标签书单) 与加载更多.
 */
public class SearchResultDelegate extends BaseViewDelegate {

    public interface OnSearchListener {
        void onLoadMore(String keyword);

        void onAutoFillClick(AutoFill autoFill);
    }

    /**
     * May be null; every call through it is null-checked.
     */
    private OnSearchListener listener;
    private RecyclerView rvAutoFill;
    private AutoFillAdapter autoFillAdapter;
    private MultiAdapterHelper resultHelper;
    /**
     * Stays null until the first showSearchResult, so a load-more before then reports null.
     */
    private String keyword;
    private boolean resultShowing;

    @Override
    protected int getLayoutId() {
        return R.layout.delegate_search_result;
    }

    @Override
    protected void onViewCreated(View root) {
        root.setVisibility(View.GONE);
        rvAutoFill = root.findViewById(R.id.rv_auto_fill);
        autoFillAdapter = new AutoFillAdapter();
        autoFillAdapter.setOnItemClickListener((view, viewType, data, position) -> {
            if (listener != null) {
                listener.onAutoFillClick(data);
            }
        });
        rvAutoFill.setAdapter(autoFillAdapter);
        // The result list pages by load-more and shows its own empty text and icon. It renders
        // TagBean items with TagBinder and result books with SearchResultBinder.
        resultHelper = MultiAdapterHelper.create(root.findViewById(R.id.rv_result))
                .setEnableLoadMore(true)
                .setTextLoadNoMore("没有更多了")
                .setEmptyText(activity.getString(R.string.search_no_result))
                .setExceptionIconRes(R.mipmap.ic_search_empty)
                .setOnLoadMoreListener(() -> {
                    if (listener != null) {
                        listener.onLoadMore(keyword);
                    }
                })
                .buildAdapter()
                .register(SearchBookResult.TagBean.class, new TagBinder())
                .register(SearchBookResult.SearchResultBook.class, new SearchResultBinder());
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public void showAutoFill(List<AutoFill> data, String upKeyword) {
        autoFillAdapter.update(data, upKeyword);
        // Null data and empty data both count as no suggestions.
        boolean any = data != null && !data.isEmpty();
        rvAutoFill.setVisibility(any ? View.VISIBLE : View.GONE);
        // With no suggestions while results are showing, the overlay stays visible and only the
        // suggestion list is hidden. With no suggestions and no results, the whole overlay is
        // hidden.
        rootView.setVisibility(any || resultShowing ? View.VISIBLE : View.GONE);
    }

    public void showSearchResult(String keyword, SearchBookResult.TagBean tagBean,
            List<SearchBookResult.SearchResultBook> books, boolean isFirstPage, boolean hasMore) {
        this.keyword = keyword;
        resultShowing = true;
        // Results replace the suggestion list, which stays hidden until the next showAutoFill that
        // has data.
        rvAutoFill.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
        List<Object> items = new ArrayList<>();
        if (tagBean != null) {
            items.add(tagBean);
        }
        if (books != null) {
            items.addAll(books);
        }
        // The page flag and the negated hasMore go to the helper as given; a null tag with null
        // books gives an empty page.
        resultHelper.updateItemsWithNotify(items, isFirstPage, !hasMore);
    }

    /** 加载更多没有发出时收起 "加载中". */
    public void finishLoadMore() {
        resultHelper.updateItemsWithNotify(null, false, false);
    }

    public void hideResult() {
        // Clearing the flag lets a later empty showAutoFill hide the overlay again.
        resultShowing = false;
        rvAutoFill.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
    }

    public boolean isResultShowing() {
        return resultShowing;
    }

    /**
     * 标签块: 标签名与书数, "更多" 打开该标签的书单.
     */
    private static class TagBinder extends BaseItemBinder<SearchBookResult.TagBean> {
        @Override
        protected int getViewLayoutId() {
            return R.layout.binder_search_tag;
        }

        @Override
        protected void convert(BaseViewHolder holder, SearchBookResult.TagBean data, int position,
                List<Object> payloads) {
            TextView tag = holder.getView(R.id.tv_tag);
            // For example, tag name X with count 12 shows "#X (12)".
            tag.setText("#" + data.getName() + " (" + data.getCount() + ")");
            holder.getView(R.id.tv_more).setOnClickListener(
                    v -> SearchTagMoreActivity.launch(v.getContext(), data.getName()));
        }
    }
}
