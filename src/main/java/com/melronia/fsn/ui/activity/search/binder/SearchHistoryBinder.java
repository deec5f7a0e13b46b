/*
 * Binds the search-history block and supplies addWord, the helper HotWordBinder also uses to fill
 * the binder_search_words layout. convert shows the clear icon and wires it to onClearHistory.
 * Each History becomes one word whose tap passes that History back through the listener.
 */
package com.melronia.fsn.ui.activity.search.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.History;

import java.util.List;

/**
 * 搜索历史块: 每条历史一个词, 点词再搜, 垃圾桶清空历史.
 */
public class SearchHistoryBinder extends BaseItemBinder<SearchHistoryItem> {

    public interface OnHistoryListener {
        void onHistoryClick(History history);

        void onClearHistory();
    }

    private final OnHistoryListener listener;

    public SearchHistoryBinder(OnHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.binder_search_words;
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchHistoryItem data, int position, List<Object> payloads) {
        View clear = holder.getView(R.id.iv_clear_history);
        // Only this binder makes the shared layout's clear icon visible; the hot-word binder does
        // not touch it.
        clear.setVisibility(View.VISIBLE);
        clear.setOnClickListener(v -> listener.onClearHistory());
        LinearLayout words = holder.getView(R.id.ll_words);
        // Holders are reused, so words from an earlier bind are removed first or they would pile
        // up.
        words.removeAllViews();
        for (History history : data.getHistories()) {
            addWord(words, history.getName(), v -> listener.onHistoryClick(history));
        }
    }

    /**
     * 往词块里加一个可点的词.
     */
    public static TextView addWord(LinearLayout parent, CharSequence word, View.OnClickListener listener) {
        // Inflating against the parent with attachToRoot false keeps its layout params. The view
        // is added by hand below and returned so callers can restyle it.
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_text, parent, false);
        view.setText(word);
        view.setOnClickListener(listener);
        parent.addView(view);
        return view;
    }
}
