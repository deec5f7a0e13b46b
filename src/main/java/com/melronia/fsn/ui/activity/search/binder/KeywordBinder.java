/*
 * Binds one keyword row into item_search_text's tv_name. It reports a tap through a Kotlin
 * function type, so both Java and Kotlin callers can pass a lambda.
 */
package com.melronia.fsn.ui.activity.search.binder;

import android.widget.TextView;

import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;
import com.melronia.fsn.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 一个关键词, 点了即搜.
 */
public class KeywordBinder extends BaseItemBinder<KeywordItem> {
    private final Function1<String, Unit> onWordClick;

    public KeywordBinder(Function1<String, Unit> onWordClick) {
        this.onWordClick = onWordClick;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.item_search_text;
    }

    @Override
    protected void convert(BaseViewHolder holder, KeywordItem data, int position, List<Object> payloads) {
        TextView view = holder.getView(R.id.tv_name);
        view.setText(data.getWord());
        // The word is read from the bound item at tap time, and the Unit the callback returns is
        // ignored.
        view.setOnClickListener(v -> onWordClick.invoke(data.getWord()));
    }
}
