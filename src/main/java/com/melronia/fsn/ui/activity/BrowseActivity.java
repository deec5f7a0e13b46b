/*
 * Lists the recently browsed books and lets the user open one, add one to the shelf, or clear the
 * whole history after confirming. initData creates the adapter and asks the presenter for the
 * list, and showBooks switches between the list and an empty state. openBook and addToBookshelf
 * are the BrowseView callbacks. Clearing and shelving both end by reloading the list through the
 * presenter, so the screen always reflects the stored records.
 */
package com.melronia.fsn.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import arms.core.di.component.AppComponent;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.callback.ComponentHost;
import com.melronia.fsn.contract.view.BrowseView;
import com.melronia.fsn.di.component.DaggerBrowseComponent;
import com.melronia.fsn.enums.ActionEnum;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.mvp.presenter.BrowsePresenter;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.ui.adapter.BrowseAdapter;
import com.melronia.fsn.ui.dialog.CommonDialog;
import com.melronia.fsn.utils.BookJumpHelper;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.log.core.AppLogger;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseActivity extends BaseActivity<BrowsePresenter> implements BrowseView, ComponentHost, ScreenAutoTracker {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    @BindView(R.id.tv_clear_browse)
    TextView tvClearBrowse;

    /**
     * Created in initData and reused by showBooks; showBooks must not run before initData.
     */
    private BrowseAdapter browseAdapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerBrowseComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //数据
        browseAdapter = new BrowseAdapter(this);
        // The adapter gets this activity, which is both the BrowseView and the ComponentHost.
        recyclerView.setAdapter(browseAdapter);

        if (mPresenter != null) {
            mPresenter.loadBrowseList();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_browse;
    }

    @OnClick({R.id.iv_back, R.id.tv_clear_browse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeActivity();
                break;
            case R.id.tv_clear_browse:
                // Only onConfirm acts. It deletes every browse record and reloads, which makes
                // showBooks switch to the empty state; cancel and dismiss leave the history as it
                // is.
                new CommonDialog(BrowseActivity.this, null, "确定要清空最近的阅读记录?", getString(R.string.browse_clear), new CommonDialog.Callback() {
                    @Override
                    public void onConfirm(View view) {
                        BookRepository.getInstance().deleteAllBrowse();
                        if (mPresenter != null) {
                            mPresenter.loadBrowseList();
                        }
                    }

                    @Override
                    public void onCancel(View view) {
                    }

                    @Override
                    public void onDismiss() {
                    }
                }).show();
                break;

        }
    }

    @Override
    public void openBook(Book book) {
        // Opens the book with source value 0, unlike the value 10 used on the recommendation page.
        BookJumpHelper.open(mContext, book, 0);
    }

    /**
     * 添加到书架，并刷新最近浏览列表
     */
    @Override
    public void addToBookshelf(Book bookRecord) {

        // The book is logged before its type and mode change, so the log shows its state as it was
        // in the browse list; logging errors are caught.
        try {
            AppLogger.INSTANCE.i("AppAddBookshelf", BookJumpHelper.toJson(bookRecord));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks the record as a shelf book in the current app mode, saves it, posts an ADD event
        // for shelf listeners, and reloads the list so the shelved entry appears updated.
        bookRecord.setNovel_type(BookTypeEnum.BOOKSHELF.getValue());
        bookRecord.setMode(AppConfig.getInstance().getMode());
        BookRepository.getInstance().saveCollBook(bookRecord);
        EventBus.getInstance().post(new BookshelfEvent(ActionEnum.ADD));
        ToastUtils.show("加入书架成功");
        if (mPresenter != null) {
            mPresenter.loadBrowseList();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Called by the back button; it only finishes the activity.
     */
    public void closeActivity() {
        finish();
    }

    @Override
    public String getScreenUrl() {
        try {
            return ScreenUrlRegistry.getScreenUrls().get(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getClass().getName();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return null;
    }

    @Override
    public void showBooks(List<Book> books) {
        // A null or empty list shows the empty view and hides the clear button, so clearing is not
        // offered when there is nothing to clear. The adapter keeps its old data in that case.
        if (books == null || books.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            llDefault.setVisibility(View.VISIBLE);
            tvClearBrowse.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llDefault.setVisibility(View.GONE);
            tvClearBrowse.setVisibility(View.VISIBLE);
            browseAdapter.setData(books);
        }
    }

}
