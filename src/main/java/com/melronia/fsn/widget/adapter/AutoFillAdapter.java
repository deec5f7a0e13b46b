/*
 * Shows search suggestions, one row per item, as name, two spaces and author, with the first match
 * of the current keyword coloured red. update stores the keyword together with the new list, so
 * rows bound after that refresh highlight the new keyword.
 */
package com.melronia.fsn.widget.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.AutoFill;

import java.util.List;

/**
 * 搜索联想: 书名 (关键词高亮) 与作者.
 */
public class AutoFillAdapter extends SimpleListAdapter<AutoFill> {
    private String keyword;

    public AutoFillAdapter() {
        super(R.layout.item_search_text);
    }

    public void update(List<AutoFill> list, String keyword) {
        this.keyword = keyword;
        setData(list);
    }

    @Override
    void bind(Holder holder, AutoFill item, int position) {
        String text = item.getName() + "  " + item.getAuthor();
        SpannableString span = new SpannableString(text);
        // A null or empty keyword gives -1 and no span; the match is case-sensitive and may fall
        // in the author part, e.g. keyword "Li" in "Tale  Li" starts at 6.
        int start = keyword == null || keyword.isEmpty() ? -1 : text.indexOf(keyword);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.RED), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.text(R.id.tv_name).setText(span);
    }
}
