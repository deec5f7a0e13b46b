/*
 * Shows the user's bookshelf as a three-column grid with pull-to-refresh, an empty-state panel,
 * and entries for import, search and the category tab. initData sets up the grid and BookAdapter
 * and asks the presenter to initShelf. BookshelfView methods such as showBookList and
 * finishRefreshing then update the grid and the refresh state. Tapping an item opens the reader or
 * switches tabs, and a long press opens a BookDeleteDialog whose onDeleteBook removes the book and
 * reloads the shelf. Lifecycle methods and several callbacks report to TraceAspect through join
 * points built at class load, and shelf entries are logged to Analytics.
 */
package com.melronia.fsn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseFragment;
import com.arms.base.DefaultAdapter;
import com.melronia.fsn.R;
import com.melronia.fsn.adapter.shelf.BookAdapter;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.aspect.TraceAspect;
import com.melronia.fsn.contract.view.BookshelfView;
import com.melronia.fsn.di.component.BookshelfComponent;
import com.melronia.fsn.di.component.DaggerBookshelfComponent;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.enums.TabEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.TabChangeEvent;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.mvp.presenter.BookshelfPresenter;
import com.melronia.fsn.ui.activity.FileSystemActivity;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.ui.activity.SearchActivity;
import com.melronia.fsn.ui.dialog.BookDeleteDialog;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.widget.SongTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * <p>描述：书架</p>
 */
public class BookshelfFragment extends BaseFragment<BookshelfPresenter>
        implements BookshelfView, DefaultAdapter.OnItemClickListener<Book>, DefaultAdapter.OnItemLongClickListener<Book>,
        OnRefreshListener, BookDeleteDialog.DeleteListener {

    /**
     * Static descriptors for the traced methods. Each one is passed to Factory.makeJP together
     * with the call's arguments to build the JoinPoint handed to TraceAspect.
     */
    private static JoinPoint.StaticPart initDataPoint;
    private static JoinPoint.StaticPart exposureBooksPoint;
    private static JoinPoint.StaticPart itemClickPoint;
    private static JoinPoint.StaticPart resumePoint;
    private static JoinPoint.StaticPart hiddenChangedPoint;
    private static JoinPoint.StaticPart destroyPoint;

    @BindView(R.id.tv_shelf_title)
    SongTextView tvShelfTitle;
    @BindView(R.id.tv_import)
    TextView tvImport;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rv_shelf_books)
    RecyclerView rvShelfBooks;
    @BindView(R.id.rl_empty)
    ViewGroup rlEmpty;
    @BindView(R.id.ptr_novel_list)
    SmartRefreshLayout ptrNovelList;

    /**
     * Created in initData before the refresh listener is registered, so onRefresh can read its
     * books.
     */
    private BookAdapter bookAdapter;
    /**
     * Holds the delete dialog only while it is open. The dismiss listener set in onItemLongClick
     * clears it, so onDestroy dismisses only a dialog that is still showing.
     */
    private BookDeleteDialog deleteDialog;

    static {
        initJoinPoints();
    }

    // Join points reported to TraceAspect
    private static void initJoinPoints() {
        Factory factory = new Factory("BookshelfFragment.java", BookshelfFragment.class);
        initDataPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "initData", "com.melronia.fsn.ui.fragment.BookshelfFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 102);
        exposureBooksPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "exposureBooks", "com.melronia.fsn.ui.fragment.BookshelfFragment",
                "java.lang.String", "books", "", "void"), 138);
        itemClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.melronia.fsn.ui.fragment.BookshelfFragment",
                "android.view.View:int:com.melronia.fsn.mvp.model.entity.Book:int", "view:viewType:data:position", "",
                "void"), 161);
        resumePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.melronia.fsn.ui.fragment.BookshelfFragment", "", "", "",
                "void"), 208);
        hiddenChangedPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onHiddenChanged", "com.melronia.fsn.ui.fragment.BookshelfFragment", "boolean",
                "hidden", "", "void"), 216);
        destroyPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.melronia.fsn.ui.fragment.BookshelfFragment", "", "", "",
                "void"), 230);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookshelf
                , container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // TraceAspect is notified before any setup runs, unlike onItemClick, where it is notified
        // afterwards in finally.
        JoinPoint point = Factory.makeJP(initDataPoint, this, this, savedInstanceState);
        TraceAspect.aspectOf().onFragmentOnInit(point);
        updateSearchVisibility();

        // Three books per row. The adapter and its click, long-click and refresh listeners are
        // wired before initShelf, so if the presenter answers with showBookList, bookAdapter is
        // already set.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvShelfBooks.setLayoutManager(gridLayoutManager);
        bookAdapter = new BookAdapter();
        ptrNovelList.setOnRefreshListener(this);
        bookAdapter.setOnItemClickListener(this);
        bookAdapter.setOnItemLongClickListener(this);
        rvShelfBooks.setAdapter(bookAdapter);

        if (mPresenter != null) {
            mPresenter.initShelf();
        }
    }


    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ActivityStarter.showMessage(message);
    }


    @Override
    public void onItemClick(@NonNull View view, int viewType, @NonNull Book data, int position) {
        // AspectJ's Conversions boxes the int arguments, so the join point carries all four
        // arguments as objects.
        JoinPoint point = Factory.makeJP(itemClickPoint, this, this,
                new Object[]{view, Conversions.intObject(viewType), data, Conversions.intObject(position)});
        try {
            // An item whose novel_type equals the ADD value switches the home tab to the category
            // page instead of opening a reader. Any other book opens ReaderActivity and logs one
            // analytics event chosen by viewType; other viewType values log nothing.
            if (data.getNovel_type() == BookTypeEnum.ADD.getValue()) {
                EventBus.getInstance().post(new TabChangeEvent(TabEnum.CATEGORY));
            } else {
                //书架书籍 点击上报
                ReaderActivity.startReader(getContext(), data);
                if (viewType == BookTypeEnum.BOOKSHELF.getValue()) {
                    Analytics.onEvent("shelf_book_click", data.getId(), data.getName());
                } else if (viewType == BookTypeEnum.LOCAL.getValue()) {
                    Analytics.onEvent("shelf_click_local", data.getId(), data.getName());
                } else if (viewType == BookTypeEnum.RECOMMEND.getValue()) {
                    Analytics.onEvent("shelf_click_recommend", data.getId(), data.getName());
                }
            }
        } finally {
            TraceAspect.aspectOf().onItemClickListener(point);
        }
    }


    @Override
    public boolean onItemLongClick(@NonNull View view, int viewType, @NonNull Book data, int position) {
        // Items of the ADD type get no delete dialog. For any other book, a new BookDeleteDialog
        // is shown with the book and its position.
        if (data.getNovel_type() == BookTypeEnum.ADD.getValue())
            return false;
        deleteDialog = new BookDeleteDialog(getContext(), data, position, this);
        deleteDialog.setOnDismissListener(dialog -> deleteDialog = null);
        deleteDialog.show();
        return false;
    }

    @Override
    public void onDeleteBook(Book collBook) {
        // Deletes the book from BookRepository, then asks the presenter to reload the shelf with
        // false. onDeleteAt is left empty, so the position passed to the dialog is not used here.
        BookRepository.getInstance().deleteCollBook(collBook);
        if (mPresenter != null) {
            mPresenter.loadBookshelf(false);
        }
    }

    @Override
    public void onDeleteAt(Book book, int position) {

    }

    @Override
    public void updateSearchVisibility() {
        // Restricted mode hides the search entry entirely (GONE, taking no space); otherwise it is
        // visible.
        boolean isSearchHidden = AppConfig.getInstance().isRestrictedMode();
        tvSearch.setVisibility(isSearchHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void finishLoading() {
        ptrNovelList.finishRefresh();
    }

    @Override
    public void finishRefreshing() {
        ptrNovelList.finishRefresh();
    }

    /**
     * Pull-to-refresh hands the adapter's current list to the presenter. The spinner stops later
     * through finishRefreshing, finishLoading or showBookListAndFinish, each of which calls
     * finishRefresh.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            mPresenter.updateBooks(bookAdapter.getBooks());
        }
    }


    @Override
    public void showBookList(List<Book> mCollBookList) {
        bookAdapter.setBooks(mCollBookList);
        // Fewer than two entries counts as empty: a list of 0 or 1 items hides the grid and shows
        // rlEmpty, while 2 or more shows the grid. The adapter receives the list in either case.
        if (mCollBookList.size() < 2) {
            rvShelfBooks.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rvShelfBooks.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rule as showBookList, followed by ptrNovelList.finishRefresh().
     */
    @Override
    public void showBookListAndFinish(List<Book> mCollBookList) {
        bookAdapter.setBooks(mCollBookList);
        if (mCollBookList.size() < 2) {
            rvShelfBooks.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rvShelfBooks.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
        }
        ptrNovelList.finishRefresh();
    }

    @Override
    public void onBooksEmpty() {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

        // Builds the Dagger component from the app-wide component and this view, then injects this
        // fragment's dependencies.
        BookshelfComponent.Builder builder = DaggerBookshelfComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    @OnClick({R.id.tv_import, R.id.tv_search, R.id.tv_go_category})
    public void onViewClicked(View view) {
        // Import and search open their activities through launchActivity and then log an analytics
        // event. The category link only posts a TabChangeEvent, just as tapping the ADD item does.
        switch (view.getId()) {
            case R.id.tv_import:
                launchActivity(new Intent(getContext(), FileSystemActivity.class));
                Analytics.onEvent("shelf_import_btn", "书架页点击本地导入按钮");
                break;
            case R.id.tv_search:
                launchActivity(new Intent(getContext(), SearchActivity.class));
                Analytics.onEvent("search_click_entry", "书架");
                break;
            case R.id.tv_go_category:
                EventBus.getInstance().post(new TabChangeEvent(TabEnum.CATEGORY));
                break;
        }
    }

    @Override
    public void exposureBooks(String books) {
        // Has no body of its own: the books string reaches TraceAspect.exposureBooks only through
        // the join point.
        JoinPoint point = Factory.makeJP(exposureBooksPoint, this, this, books);
        TraceAspect.aspectOf().exposureBooks(point);
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(resumePoint, this, this);
        // shelf_enter is logged here only when the fragment is visible on resume, and in
        // onHiddenChanged each time it becomes visible. Both returning to a visible shelf and
        // switching back to the shelf tab therefore count.
        TraceAspect.aspectOf().onFragmentOnResume(point);
        super.onResume();
        if (!isHidden()) {
            Analytics.onEvent("shelf_enter", "进入书架页");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        JoinPoint point = Factory.makeJP(hiddenChangedPoint, this, this, Conversions.booleanObject(hidden));
        TraceAspect.aspectOf().onFragmentOnHiddenChanged(point);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger.debug(TAG, "bookshelf is show");
            Analytics.onEvent("shelf_enter", "进入书架页");
        }
    }

    @Override
    public void onDestroy() {
        JoinPoint point = Factory.makeJP(destroyPoint, this, this);
        try {
            // Closes a delete dialog that is still open before the fragment goes away. TraceAspect
            // is notified in finally even if super.onDestroy throws.
            if (deleteDialog != null) {
                deleteDialog.dismiss();
            }
            super.onDestroy();
        } finally {
            TraceAspect.aspectOf().onFragmentOnDestroy(point);
        }
    }

}
