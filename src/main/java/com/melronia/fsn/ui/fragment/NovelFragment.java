/*
 * Shows one category's book list inside a tab: it reads its arguments, builds category groups of
 * four, a radio filter and two popup filters, and passes choices to CategoryNovelPresenter, which
 * reports back through onBooksLoaded. Each filter or category change sets presenter state and then
 * calls loadBooks(true), while onLoadMore calls loadBooks(false). Scrolling fills exposureBuffer
 * with the visible books and reports them at once, and flushExposure and setUserVisibleHint report
 * them again. Several methods pair a static descriptor with their arguments in a JoinPoint for
 * TraceAspect, inside a finally block where there is one, so the aspect runs even when the body
 * throws.
 */
package com.melronia.fsn.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseFragment;
import com.arms.base.DefaultAdapter;
import com.melronia.fsn.R;
import com.melronia.fsn.adapter.list.CategoryBookAdapter;
import com.melronia.fsn.adapter.list.CategoryGroupAdapter;
import com.melronia.fsn.adapter.list.FilterAdapter;
import com.melronia.fsn.aspect.LogAction;
import com.melronia.fsn.aspect.TraceAspect;
import com.melronia.fsn.callback.CategoryCallback;
import com.melronia.fsn.contract.view.BookListView;
import com.melronia.fsn.di.component.CategoryNovelComponent;
import com.melronia.fsn.di.component.DaggerCategoryNovelComponent;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.CategoryFilter;
import com.melronia.fsn.mvp.model.entity.CategoryGroup;
import com.melronia.fsn.mvp.model.entity.ParentCategory;
import com.melronia.fsn.mvp.presenter.CategoryNovelPresenter;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.MessageHandler;
import com.melronia.fsn.widget.EndlessScrollListener;
import com.melronia.fsn.widget.popup.FilterPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class NovelFragment extends BaseFragment<CategoryNovelPresenter>
                                        implements BookListView,
                                                    CategoryCallback,
                                                    OnLoadMoreListener,
                                                    MessageHandler.HandlerCallback,
                                                    DefaultAdapter.OnItemClickListener<Object> {

    /**
     * Built once by initJoinPoints. Each woven method combines its descriptor with this instance
     * and its arguments to make a JoinPoint.
     */
    private static JoinPoint.StaticPart lazyLoadDataPoint;
    private static JoinPoint.StaticPart exposureBooksPoint;
    private static JoinPoint.StaticPart doExposureTabPoint;
    private static JoinPoint.StaticPart onItemClickPoint;
    private static JoinPoint.StaticPart exposureCategoryFilterPoint;
    private static JoinPoint.StaticPart setUserVisibleHintPoint;
    private static final String logTag;
    private FilterPopup filterPopup;
    /**
     * -1 means no row is preselected when the completion popup opens. Otherwise it holds the last
     * tapped row.
     */
    private int completeFilterIndex = -1;
    private int wordCountFilterIndex = -1;
    /**
     * Read only in the two dismiss listeners, where true skips restoring the arrow and scheduling
     * the re-enable. handleMessage sets it back to false.
     */
    private boolean filterDismissPending = false;
    /**
     * Delivers messages 1 and 2 to handleMessage, which re-enables the matching filter label.
     */
    public final MessageHandler messageHandler = new MessageHandler(this);

    @BindView(R.id.recyclerView_filter) RecyclerView recyclerViewFilter;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.tv_complete) TextView tvComplete;
    @BindView(R.id.tv_word_count) TextView tvWordCount;
    @BindView(R.id.ptr_novel_list) SmartRefreshLayout ptrNovelList;
    @BindView(R.id.radio_filter) RadioGroup radioFilter;

    private CategoryBookAdapter bookAdapter;
    private CategoryGroupAdapter categoryGroupAdapter;
    private ArrayList<ParentCategory> categoryList;
    private int categoryId;
    private String categoryName;
    private int tabIndex;
    /**
     * Holds the last set of visible books that was reported. Each scroll callback clears it first,
     * so a null or empty position list leaves it empty.
     */
    private StringBuilder exposureBuffer = new StringBuilder();

    private void initScrollExposure() {

        // Each visible position with a book adds "id|name|6". For example, positions [3, 4]
        // holding books 10 "X" and 11 "Y" give "10|X|6,11|Y|6", and that string goes to
        // exposureBooks.
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(positions -> {
            exposureBuffer.setLength(0);

            if (bookAdapter == null || positions == null || positions.isEmpty()) {
                return;
            }

            int index = 0;
            final int COUNT = positions.size();
            for (Integer i : positions) {
                ++index;
                Book book = bookAdapter.getBook(i);
                if (book != null) {
                    exposureBuffer
                            .append(book.getId()).append("|")
                            .append(book.getName()).append("|")
                            .append("6");

                    // index counts every position, including ones with no book, so the comma test
                    // compares against the full count.
                    if (index != COUNT) {
                        // For a non-last item, append ","
                        exposureBuffer.append(",");
                    }
                }
            }
            // A last position without a book leaves a trailing comma behind.
            if (exposureBuffer.length() > 0 && exposureBuffer.charAt(exposureBuffer.length() - 1) == ',') {
                exposureBuffer.setLength(exposureBuffer.length() - 1);
            }

            if (exposureBuffer.length() > 0) {
                exposureBooks(exposureBuffer.toString());
            }

        }, (isLoadMore) -> { }, recyclerView);

        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    static {
        // Must run before any instance method builds a JoinPoint, because until then the
        // descriptors are null.
        initJoinPoints();
        logTag = NovelFragment.class.getSimpleName();
    }

    // Join point descriptors passed to TraceAspect
    private static final void initJoinPoints() {
        // Each descriptor records a method's name, declaring type, parameter types and names, and
        // return type, which TraceAspect reads from the JoinPoint.
        Factory factory = new Factory("NovelFragment.java", NovelFragment.class);
        lazyLoadDataPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "lazyLoadData", "com.melronia.fsn.ui.fragment.NovelFragment", "", "", "", "void"), 124);
        exposureBooksPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "exposureBooks", "com.melronia.fsn.ui.fragment.NovelFragment", "java.lang.String", "books", "", "void"), 201);
        doExposureTabPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "doExposureTab", "com.melronia.fsn.ui.fragment.NovelFragment", "java.lang.String", "tabName", "", "void"), 205);
        onItemClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.melronia.fsn.ui.fragment.NovelFragment", "android.view.View:int:java.lang.Object:int", "view:viewType:data:position", "", "void"), 234);
        exposureCategoryFilterPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "exposureCategoryFilter", "com.melronia.fsn.ui.fragment.NovelFragment", "int:java.lang.String:int:java.lang.String:java.lang.String:java.lang.String", "parentId:parentName:childId:childName:tag:action", "", "void"), 250);
        setUserVisibleHintPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUserVisibleHint", "com.melronia.fsn.ui.fragment.NovelFragment", "boolean", "isVisibleToUser", "", "void"), 417);
    }

    /**
     * The keys written here must match the ones lazyLoadData reads back. The category list is
     * stored as a Serializable ArrayList.
     */
    public static NovelFragment newInstance(int tabIndex,
                                            int categoryId,
                                            String categoryName,
                                            ArrayList<ParentCategory> categories) {
        NovelFragment fragment = new NovelFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", tabIndex);
        bundle.putSerializable("category_list", categories);
        bundle.putInt("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Acts as a toggle: a call while the popup is showing closes it, drops the reference and
     * returns. Otherwise it builds a new popup that lists the completion filters with the stored
     * choice preselected, and shows it under the label.
     */
    private void showCompleteFilter() {

        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            filterPopup = null;
            return;
        }

        filterPopup = FilterPopup.create()
                            .setContentView(getContext(),
                                    R.layout.popup_filter)
                            .setFocusAndOutsideEnable( true)
                            .setBackgroundDimEnable(false)
                            .apply();

        // Stays disabled until message 1 arrives, 100 ms after the popup is dismissed.
        tvComplete.setEnabled(false);

        RecyclerView rv = (RecyclerView) filterPopup.findViewById(R.id.recyclerView_filter);

        String[] filters = getResources().getStringArray(R.array.category_book_complete_filter);
        List<CategoryFilter> list = new ArrayList<>();
        for (int i = 0 ; i < filters.length; ++i) {
            String filter = filters[i];
            // Row i is marked selected only when it equals completeFilterIndex, so with -1 no row
            // is.
            list.add(new CategoryFilter(filter, i, i == completeFilterIndex));
        }

        FilterAdapter adapter = new FilterAdapter(list);
        rv.setAdapter(adapter);

        // A tap updates the label, sends the row's filter id to the presenter, reloads from the
        // start, stores the position and closes the popup, which fires the dismiss listener below.
        adapter.setOnItemClickListener((view, viewType, data, position) -> {
            adapter.setSelectedPosition(position);
            CategoryFilter item = (CategoryFilter)data;

            tvComplete.setText(item.getFilter());
            tvComplete.setTextColor(Color.parseColor("#F54949"));

            if (mPresenter != null) {
                mPresenter.setCompleteFilter(item.getFilterId());
                mPresenter.loadBooks(true);
            }

            completeFilterIndex = position;

            filterPopup.dismiss();
        });

        // Restores the expand-more arrow and schedules message 1, whose handler re-enables
        // tvComplete and clears filterDismissPending.
        filterPopup.setOnDismissListener(() -> {
            if (!filterDismissPending) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_grey_dark_16dp);
                tvComplete.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                messageHandler.sendEmptyMessageDelayed(1, 100);
            }
        });

        filterPopup.showAtAnchorView(tvComplete, 2, 4, 0, -40);

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_less_grey_dark_16dp);
        // The arrow points up while the popup is open, and the dismiss listener restores it.
        tvComplete.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Follows the same flow as showCompleteFilter for the word-count list, without the toggle
     * branch. It replaces filterPopup every time and re-enables its label through message 2.
     */
    private void showWordCountFilter() {

        filterPopup = FilterPopup.create()
                .setContentView(getContext(),
                        R.layout.popup_filter)
                .setFocusAndOutsideEnable( true)
                .setBackgroundDimEnable(false)
                .apply();

        tvWordCount.setEnabled(false);

        RecyclerView rv = (RecyclerView) filterPopup.findViewById(R.id.recyclerView_filter);

        String[] filters = getResources().getStringArray(R.array.category_book_wordcount_filter);
        List<CategoryFilter> list = new ArrayList<>();
        for (int i = 0 ; i < filters.length; ++i) {
            String filter = filters[i];
            list.add(new CategoryFilter(filter, i, i == wordCountFilterIndex));
        }

        FilterAdapter adapter = new FilterAdapter(list);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener((view, viewType, data, position) -> {
            // Positions after the third entry are shifted by one
            int newPosition = (position > 2) ? position + 1 : position;
            // Taps 0–2 pass through unchanged, and tap 3 becomes 4, so 3 is never sent. The
            // presenter gets the shifted value, while the adapter and wordCountFilterIndex keep the
            // raw tap position that preselects the entry on reopen.
            adapter.setSelectedPosition(position);
            wordCountFilterIndex = position;

            CategoryFilter item = (CategoryFilter)data;

            tvWordCount.setText(item.getFilter());
            tvWordCount.setTextColor(Color.parseColor("#F54949"));

            if (mPresenter != null) {
                mPresenter.setWordCountFilter(newPosition);
                mPresenter.loadBooks(true);
            }

            filterPopup.dismiss();
        });

        // Restores the arrow and schedules message 2 after 100 ms to re-enable tvWordCount.
        filterPopup.setOnDismissListener(() -> {
            if (!filterDismissPending) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_grey_dark_16dp);
                tvWordCount.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                messageHandler.sendEmptyMessageDelayed(2, 100);
            }
        });

        filterPopup.showAtAnchorView(tvWordCount, 2, 4, 0, -40);

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_less_grey_dark_16dp);
        tvWordCount.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_novel_child, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Reports a tab exposure named by logTag, then re-reports the last visible books. It sends
     * nothing while the buffer is empty.
     */
    @Override
    public void flushExposure() {
        if (exposureBuffer.length() > 0) {
            doExposureTab(logTag);
            exposureBooks(exposureBuffer.toString());
        }
    }

    /**
     * Reads the arguments saved by newInstance and wires up scroll exposure, the radio filter, the
     * book adapter and the category groups, then selects the first category, which starts the
     * first load. categoryList must hold at least one entry, because entry 0 is read without a
     * check.
     */
    @Override
    protected void lazyLoadData() {

        // Here TraceAspect is notified before the body runs, not in a finally block.
        TraceAspect.aspectOf()
                .onFragmentLazy(Factory.makeJP(lazyLoadDataPoint, this, this));

        Bundle bundle = getArguments();
        tabIndex = bundle.getInt("tabIndex");
        categoryList = (ArrayList<ParentCategory>) bundle.getSerializable("category_list");
        categoryId = bundle.getInt("categoryId");
        categoryName = bundle.getString("categoryName");

        if (mPresenter != null) {
            mPresenter.setTabIndex(tabIndex);
        }

        initScrollExposure();

        CategoryGroup categoryGroup = new CategoryGroup(1);
        categoryGroup.setSelected(true);

        List<CategoryGroup> groups = new ArrayList<>();
        groups.add(categoryGroup);

        // rb_finished sends book filter 1 and rb_hot sends 2, each followed by a reload from the
        // start. Any other id does nothing.
        radioFilter.setOnCheckedChangeListener((group, checkedId) -> {
            if (mPresenter != null) {
                if (checkedId == R.id.rb_finished) {
                    mPresenter.setBookFilter(1);
                    mPresenter.loadBooks(true);

                } else if (checkedId == R.id.rb_hot) {
                    mPresenter.setBookFilter(2);
                    mPresenter.loadBooks(true);
                }
            }
        });

        if (mPresenter != null) {
            // Sets the starting book filter without loading. The first load comes from
            // onCategoryChecked below.
            mPresenter.setBookFilter(1);
        }

        // The adapter must exist before onCategoryChecked starts a load, because onBooksLoaded
        // writes into bookAdapter.
        bookAdapter = new CategoryBookAdapter();
        bookAdapter.setTotal(mPresenter.getTotal());
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(this);

        // Packs the categories into groups of four, numbered from 1. With 10 categories, group 1
        // gets 0–3, group 2 gets 4–7 and group 3 gets 8–9. Only the first category is marked
        // checked.
        int index = 1;
        for (int i = 0; i < categoryList.size(); i++) {
            ParentCategory parentCategory = categoryList.get(i);
            parentCategory.setChecked(i == 0);
            if (categoryGroup.childCount() == 4) {
                index++;
                categoryGroup = new CategoryGroup(index);
                groups.add(categoryGroup);
            }
            categoryGroup.addChildCategory(parentCategory);
        }

        // Choosing the first category with a null tag sets the presenter's category, loads the
        // list and reports a show action for the filter.
        onCategoryChecked(categoryList.get(0).getId(),
                            categoryList.get(0).getName(),
                            null,
                            LogAction.ACTION_SHOW.getValue());

        categoryGroupAdapter = new CategoryGroupAdapter(groups, this);
        recyclerViewFilter.setAdapter(categoryGroupAdapter);
        ptrNovelList.setOnLoadMoreListener(this);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onBooksLoaded(List<Book> books, boolean hasMore, int total) {
        Analytics.track("category_book_show", categoryName);
        Logger.debug(logTag, categoryName + " 书库书籍列表展示");

        bookAdapter.setTotal(total);
        bookAdapter.setBooks(books);
        ptrNovelList.finishLoadMore();
        ptrNovelList.setNoMoreData(!hasMore);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    /**
     * Logs the tab name, then hands the JoinPoint to TraceAspect in the finally block.
     */
    public void doExposureTab(String tabName) {
        JoinPoint joinPoint = Factory.makeJP(doExposureTabPoint, this, this, tabName);
        try {
            Logger.debug(logTag, tabName);
        } finally {
            TraceAspect.aspectOf().doExposureTab(joinPoint);
        }
    }

    /**
     * books is the comma-separated list built in initScrollExposure, and TraceAspect receives it
     * through the JoinPoint.
     */
    public void exposureBooks(String books) { // 用户浏览到的书库书籍列表
        JoinPoint joinPoint = Factory.makeJP(exposureBooksPoint, this, this, books);
        try {
            Logger.debug(logTag, books);
        } finally {
            TraceAspect.aspectOf().exposureBooks(joinPoint);
        }
    }

    public void exposureCategoryFilter(int parentId, String parentName, int childId, String childName, String tag, String action) {
        // The ints are boxed with Conversions.intObject because JoinPoint arguments are Objects.
        JoinPoint joinPoint = Factory.makeJP(exposureCategoryFilterPoint, this, this, new Object[]{Conversions.intObject(parentId), parentName, Conversions.intObject(childId), childName, tag, action});
        try {
            Logger.debug(logTag, "parentId:" + parentId + "parentName：" + parentName + " childId：" + childId + " childName：" + childName + " tag:" + tag + " action：" + action);
        } finally {
            TraceAspect.aspectOf().exposureCategoryFilter(joinPoint);
        }
    }

    @Override
    public void onCategoryChecked(int childId ,
                                  String childName ,
                                  String tag,
                                  String action) {
        Logger.debug(logTag, "parentId:" + childId + " tag:" + tag);
        if (mPresenter != null) {
            mPresenter.setCategory(childId, tag);
            mPresenter.loadBooks(true);
        }

        exposureCategoryFilter(categoryId, categoryName, childId, childName, tag, action);
    }

    @Override
    public void onItemClick(@NonNull View view , int viewType , @NonNull Object data , int position ) {
        JoinPoint joinPoint = Factory.makeJP(onItemClickPoint, this, this, new Object[]{view, Conversions.intObject(viewType), data, Conversions.intObject(position)});
        try {
            Book book = (Book) data;
            Analytics.track("category_book_click", book.getId(), book.getName());
            ReaderActivity.startReader(getContext(), book);
        } finally {
            TraceAspect.aspectOf().onItemClickListener(joinPoint);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            mPresenter.loadBooks(false);
        }
    }

    @Override
    public void onChildSelected(int groupId, int childIndex) {
        categoryGroupAdapter.selectChild(groupId, childIndex);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ActivityStarter.showMessage(message);
    }

    @OnClick({R.id.tv_complete, R.id.tv_word_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                showCompleteFilter();
                break;

            case R.id.tv_word_count:
                showWordCountFilter();
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // showCompleteFilter()
                tvComplete.setEnabled(true);
                filterDismissPending = false;
                break;

            case 2: // showWordCountFilter
                tvWordCount.setEnabled(true);
                filterDismissPending = false;
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        TraceAspect.aspectOf()
                .onUserVisibleHint(Factory.makeJP(setUserVisibleHintPoint, this, this, Conversions.booleanObject(isVisibleToUser)));
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && exposureBuffer.length() > 0) {
            exposureBooks(exposureBuffer.toString());
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        CategoryNovelComponent.Builder componentBuilder = DaggerCategoryNovelComponent.builder();
        componentBuilder.appComponent(appComponent);
        componentBuilder.view(this);
        componentBuilder.build().inject(this);
    }
}
