/*
 * Shows the recent-reading card for a Book passed in the arguments under the key "book". Tapping
 * anywhere on the card opens the reader for that book and hides the card, while the close icon
 * only hides it.
 */
package com.melronia.fsn.ui.delegate;

import android.view.View;
import android.widget.TextView;

import com.jobview.base.ui.delegate.BaseViewDelegate;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.ui.activity.ReaderActivity;

/**
 * 首页底部的"最近阅读"卡片: 点击继续阅读, 点关闭收起.
 */
public class RecentReadingDelegate extends BaseViewDelegate {

    @Override
    protected int getLayoutId() {
        return R.layout.delegate_recent_reading;
    }

    @Override
    protected void onViewCreated(View rootView) {
        // The caller must put a Book under "book" in the arguments before the view is created.
        Book book = arguments.getParcelable("book");
        ((TextView) rootView.findViewById(R.id.tv_recent_name)).setText(book.getName());
        rootView.setOnClickListener(v -> {
            ReaderActivity.startReader(activity, book);
            close();
        });
        rootView.findViewById(R.id.iv_recent_close).setOnClickListener(v -> close());
    }

    private void close() {
        rootView.setVisibility(View.GONE);
    }
}
