/*
 * Binds a hot-word block. Each entry that stringToHotWord yields from the item's words becomes a
 * clickable word through SearchHistoryBinder.addWord, and the returned TextView is then recoloured
 * by its rank.
 */
package com.melronia.fsn.ui.activity.search.binder

import android.graphics.Color
import android.widget.LinearLayout
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder
import com.melronia.fsn.R

/**
 * 热门搜索词块: 前三名的词换色, 点词即搜.
 */
class HotWordBinder(private val onWordClick: (String) -> Unit) : BaseItemBinder<HotWordItem>() {

    override fun getViewLayoutId(): Int = R.layout.binder_search_words

    override fun convert(holder: BaseViewHolder, data: HotWordItem, position: Int, payloads: MutableList<Any>) {
        val words: LinearLayout = holder.getView(R.id.ll_words)
        words.removeAllViews()
        for (hot in stringToHotWord(data.words)) {
            // Positions 0, 1 and 2 get #E65100; position 3 and later get #333333.
            SearchHistoryBinder.addWord(words, hot.word) { onWordClick(hot.word) }
                .setTextColor(if (hot.position < 3) Color.parseColor("#E65100") else Color.parseColor("#333333"))
        }
    }
}
