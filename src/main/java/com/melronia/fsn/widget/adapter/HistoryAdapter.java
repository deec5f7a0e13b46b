/*
 * Shows search history: each History item's name goes into the tv_name text of the shared
 * search-text row layout.
 */
package com.melronia.fsn.widget.adapter;

import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.History;

/**
 * 搜索历史 (横向).
 */
public class HistoryAdapter extends SimpleListAdapter<History> {

    public HistoryAdapter() {
        super(R.layout.item_search_text);
    }

    @Override
    void bind(Holder holder, History item, int position) {
        holder.text(R.id.tv_name).setText(item.getName());
    }
}
