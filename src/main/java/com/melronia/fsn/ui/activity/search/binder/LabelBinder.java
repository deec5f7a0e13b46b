/*
 * Binds a section heading onto the same item_search_text row that keywords use, made bold to set
 * it apart.
 */
package com.melronia.fsn.ui.activity.search.binder;

import android.graphics.Typeface;
import android.widget.TextView;

import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;
import com.melronia.fsn.R;

import java.util.List;

/**
 * 分区标题: "label_hot_word" 为热门搜索, 其余 ("label_hot_rank") 为热搜榜.
 */
public class LabelBinder extends BaseItemBinder<String> {

    @Override
    protected int getViewLayoutId() {
        return R.layout.item_search_text;
    }

    @Override
    protected void convert(BaseViewHolder holder, String data, int position, List<Object> payloads) {
        TextView view = holder.getView(R.id.tv_name);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        // Only the exact string label_hot_word picks the hot-word title; any other value, null
        // included, shows the hot-rank title.
        view.setText("label_hot_word".equals(data) ? R.string.search_label_hot_word : R.string.search_label_hot_rank);
    }
}
