/*
 * Asks whether to add a Book to the bookshelf. onViewClicked is the single handler for both
 * buttons. Cancel saves the book with the current app mode and posts a DELETE BookshelfEvent.
 * Confirm stamps a new modify time, sets the mode and the bookshelf type, rewrites the stored book
 * and its chapters, posts an ADD event and shows a toast. Either way the optional OnJoinListener
 * runs and the dialog dismisses. The Book must be non-null, because initData and both actions read
 * its id and name.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.enums.ActionEnum;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.log.core.AppLogger;
import com.melronia.log.sensors.constant.PopAction;

import java.util.Date;

public class JoinBookshelfDialog extends BaseDialog {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_join_layout)
    LinearLayout llJoinLayout;
    @BindView(R.id.h_line)
    View hLine;
    @BindView(R.id.v_line)
    View vLine;

    private Activity activity;
    /**
     * Both button actions change this object in place before writing it to BookRepository, so the
     * caller's reference sees the new mode too.
     */
    private Book book;
    /**
     * Stays null unless setListener is called; a null listener is simply skipped in onViewClicked.
     */
    OnJoinListener listener;

    public JoinBookshelfDialog(@NonNull Activity activity, Book book) {
        super(activity);
        this.book = book;
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bookshelf_join;
    }

    @Override
    protected void initData() {
        AppLogger.INSTANCE.logPopAction("add_bookshelf_dialog", PopAction.show);
        Analytics.trackEvent("reader_shelf_dialog", book.getId(), book.getName());
    }

    @Override
    public void dismiss() {
        // Every dismissal logs close, including the one at the end of onViewClicked, so a button
        // press logs its own pop action followed by close.
        AppLogger.INSTANCE.logPopAction("add_bookshelf_dialog", PopAction.close);
        super.dismiss();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // Colors are chosen once from the night mode setting when initView runs; they are not
        // reapplied if the mode changes while the dialog is open.
        if (ReadSettings.getInstance().isNightMode()) {
            llJoinLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_join_bookshelf_bg_night));
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.nb_night_list_dialog_title));
            tvCancel.setTextColor(ContextCompat.getColor(context, R.color.nb_night_desc));
            tvSure.setTextColor(ContextCompat.getColor(context, R.color.nb_night_dialog_sure));
            hLine.setBackgroundColor(ContextCompat.getColor(context, R.color.nb_night_dividing_line));
            vLine.setBackgroundColor(ContextCompat.getColor(context, R.color.nb_night_dividing_line));
        } else {
            llJoinLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_join_bookshelf_bg));
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_light_info));
            tvCancel.setTextColor(ContextCompat.getColor(context, R.color.text_light_desc));
            tvSure.setTextColor(ContextCompat.getColor(context, R.color.text_light_list_dialog_title));
            hLine.setBackgroundColor(ContextCompat.getColor(context, R.color.dividing_line));
            vLine.setBackgroundColor(ContextCompat.getColor(context, R.color.dividing_line));
        }
    }

    public void setListener(OnJoinListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                cancelJoin(book);
                AppLogger.INSTANCE.logPopAction("add_bookshelf_dialog", PopAction.cancle);
                break;
            case R.id.tv_sure:
                joinBookshelf(book);
                AppLogger.INSTANCE.logPopAction("add_bookshelf_dialog", PopAction.click);
                break;
            default:
                break;
        }
        // Runs for both buttons, after the repository writes and events, and gets no argument, so
        // it cannot tell which button was pressed.
        if(listener != null){
            listener.onClick();
        }
        dismiss();
    }

    private void cancelJoin(Book book) {
        // Cancel refreshes only the mode from AppConfig and then saves; the novel type and modify
        // time keep the values the book already had.
        book.setMode(AppConfig.getInstance().getMode());
        BookRepository.getInstance().saveCollBook(book);
        EventBus.getInstance().post(new BookshelfEvent(ActionEnum.DELETE));

        Analytics.trackEvent("reader_shelf_dialog_cancel", book.getId(), book.getName());
    }

    //加入书架
    private void joinBookshelf(Book book) {
        // 刷新收藏时间
        book.setModify_time(new Date());
        //修改类型
        book.setMode(AppConfig.getInstance().getMode());
        book.setNovel_type(BookTypeEnum.BOOKSHELF.getValue());
        // The stored row is removed and then written again, so the saved copy carries the new
        // modify time, mode and bookshelf type.
        BookRepository.getInstance().deleteCollBook(book);
        BookRepository.getInstance().saveCollBook(book);
        // 存储章节到数据库
        BookRepository.getInstance().deleteBookChapter(book.getId());
        // Old chapter rows for this book id are deleted synchronously first, then the in-memory
        // chapter list is saved asynchronously.
        BookRepository.getInstance().saveBookChaptersWithAsync(book.getBookChapters());

        EventBus.getInstance().post(new BookshelfEvent(ActionEnum.ADD));

        Analytics.trackEvent("event_click_join_bookshelf", book.getId(), book.getName());

        ToastUtils.show("加入书架成功");

        // Confirm sends two analytics events, the join-bookshelf click and the dialog's ok, both
        // keyed by book id and name.
        Analytics.trackEvent("reader_shelf_dialog_ok", book.getId(), book.getName());
    }

    @Override
    public void show() {
        super.show();


    }

    public interface OnJoinListener {
        void onClick();
    }
}
