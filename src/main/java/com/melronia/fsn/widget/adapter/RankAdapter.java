/*
 * Shows the hot-search ranking, each row as one line of index, period, name, two spaces and tips,
 * e.g. "3. Name  tips".
 */
package com.melronia.fsn.widget.adapter;

import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.SearchRank;

/**
 * 热搜榜: 名次、书名与热度.
 */
public class RankAdapter extends SimpleListAdapter<SearchRank.Rank> {

    public RankAdapter() {
        super(R.layout.item_search_text);
    }

    @Override
    void bind(Holder holder, SearchRank.Rank item, int position) {
        holder.text(R.id.tv_name).setText(item.getIndex() + ". " + item.getName() + "  " + item.getTips());
    }
}
