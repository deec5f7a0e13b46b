/*
 * Collects a star rating and a text for a book, prefilled from the constructor's values, and posts
 * them as a CommentReq on an IO thread, handling the reply on the main thread. A rating below one
 * star is refused with a toast before any request is made. When the reply is flagged as success,
 * the dialog closes and then calls onCommentSubmitted, which subclasses override. Otherwise the
 * server's message or a network notice is shown and the dialog stays open.
 */
package com.melronia.fsn.ui.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.RatingBar;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.remote.req.CommentReq;
import com.melronia.fsn.utils.RequestClient;
import com.melronia.fsn.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 点评书籍: stars (1-5) and a text, sent to the server; {@link #onCommentSubmitted()} follows a
 * stored comment.
 */
public class BookCommentDialog extends BaseDialog {
    private final String bookId;
    private final int score;
    private final String content;

    public BookCommentDialog(Context context, String bookId, int score, String content) {
        super(context, R.style.CustomDialogTheme);
        this.bookId = bookId;
        this.score = score;
        this.content = content;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_book_comment;
    }

    @Override
    protected void initView() {
        ((RatingBar) findViewById(R.id.rb_comment)).setRating(score);
        ((EditText) findViewById(R.id.et_comment)).setText(content);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_sure).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        // The float rating is truncated, so 3.5 stars sends 3 and anything under 1.0 counts as no
        // score.
        int stars = (int) ((RatingBar) findViewById(R.id.rb_comment)).getRating();
        String text = ((EditText) findViewById(R.id.et_comment)).getText().toString().trim();
        if (stars < 1) {
            ToastUtils.show("请先打分");
            return;
        }
        RequestClient.getApiService().commentBook(new CommentReq(bookId, stars, text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.isFlag()) {
                        // Dismiss runs before the hook, so an override sees the dialog already
                        // closed.
                        dismiss();
                        onCommentSubmitted();
                    } else {
                        ToastUtils.show(resp.getMsg());
                    }
                }, e -> ToastUtils.show("网络不稳定，请重试"));
    }

    /** The comment was stored. */
    public void onCommentSubmitted() {
    }
}
