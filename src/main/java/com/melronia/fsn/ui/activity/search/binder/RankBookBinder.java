/*
 * Shows a hot-rank book as one text line and opens it in the reader on tap. The click copies id,
 * name, cover and category into a fresh Book. It then hands that Book to SearchResultBinder.read,
 * which marks it as a browse book if it is not stored.
 */
package com.melronia.fsn.ui.activity.search.binder;

import android.view.View;
import android.widget.TextView;

import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.RankBook;

import java.util.List;

/**
 * 热搜榜的一本书: 书名、分类与热度, 点了打开阅读器.
 */
public class RankBookBinder extends BaseItemBinder<RankBook> {

    @Override
    protected int getViewLayoutId() {
        return R.layout.item_search_text;
    }

    @Override
    protected void convert(BaseViewHolder holder, RankBook data, int position, List<Object> payloads) {
        TextView view = holder.getView(R.id.tv_name);
        // For example, name A, category B and ranking text C give "A · B · C".
        view.setText(data.getName() + " · " + data.getCategory_name() + " · " + data.getRankingText());
    }

    @Override
    protected void onItemClick(View view, int position, RankBook item) {
        Book book = new Book();
        book.setId(item.getId());
        book.setName(item.getName());
        book.setImage_url(item.getImage_url());
        book.setCategory_name(item.getCategory_name());
        SearchResultBinder.read(view.getContext(), book);
    }
}
