/*
 * Shows a full-width dialog at the bottom of the screen with two delete choices for one book at a
 * given list position, and reports the choice through DeleteListener. The constructor stores the
 * book, the position and the listener. initView() places the window and hides the name view.
 * onViewClicked() maps the clicked id to onDeleteAt, to onDeleteBook or to neither, and then
 * always dismisses the dialog.
 */
package com.melronia.fsn.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.Book;

/**
 * 书籍删除对话框
 */
public class BookDeleteDialog extends BaseDialog {

    /**
     * Hidden in initView() on every setup, whatever the layout declares; its id still has a click case
     * below.
     */
    @BindView(R.id.book_name)
    TextView bookName;


    /**
     * May be null. Clicks then only dismiss the dialog.
     */
    private DeleteListener listener;
    private Book book;
    /**
     * Passed back unchanged to onDeleteAt so the caller can find the book's row.
     */
    private int position;

    public BookDeleteDialog(Context context,Book book,int position, DeleteListener listener) {
        super(context);
        this.listener = listener;
        this.book = book;
        this.position =position;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_book_delete;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        // The null check skips the window layout when no window exists. The name view is hidden
        // either way.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ShelfDialogAnim);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        bookName.setVisibility(View.GONE);

    }

    @OnClick({R.id.book_name, R.id.btn_detail, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.book_name:
                if(listener !=null){
                    listener.onDeleteAt(book, position);
                }
                break;
            case R.id.btn_detail:
                if(listener !=null){
                    listener.onDeleteBook(book);
                }
                break;
        }
        // Runs after every case. btn_cancel has no case of its own, so it only closes the dialog,
        // and so does every other bound click.
        dismiss();
    }


    /**
     * Implemented by the caller. onDeleteAt receives the book and its position, while onDeleteBook
     * receives only the book.
     */
    public interface DeleteListener {
        void onDeleteAt(Book book, int position);


        void onDeleteBook(Book book);

    }

}
