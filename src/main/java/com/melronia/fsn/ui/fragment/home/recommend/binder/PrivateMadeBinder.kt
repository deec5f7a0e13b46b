/*
 * Binds one RecommendBook into the binder_book card, filling the topic, description, cover, title,
 * info line and popularity, and wiring a click that opens the book. The root ExposureFrameLayout
 * receives the book id as its exposureId.
 */
package com.melronia.fsn.ui.fragment.home.recommend.binder

import android.widget.ImageView
import android.widget.TextView
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder
import com.jobview.base.utils.extension.click
import com.melronia.fsn.R
import com.melronia.fsn.mvp.model.entity.RecommendBook
import com.melronia.fsn.ui.fragment.home.recommend.ExposureFrameLayout
import com.melronia.fsn.utils.loadRoundedImage
import com.melronia.fsn.utils.openRecommendBook
import com.velnodex.base.utils.orDefault

class PrivateMadeBinder : BaseItemBinder<RecommendBook>() {
    override fun getViewLayoutId(): Int {
        return R.layout.binder_book
    }

    override fun convert(
        holder: BaseViewHolder?,
        item: RecommendBook,
        mPosition: Int,
        payloads: MutableList<Any>?
    ) {
        // Each view is looked up through a nullable holder, so a null holder leaves the fields
        // unset instead of throwing.
        val tvDesc: TextView? = holder?.getView(R.id.tvDesc)
        val tvTopic: TextView? = holder?.getView(R.id.tvTitle)
        val ivCover: ImageView? = holder?.getView(R.id.ivCover)
        val tvBookTitle: TextView? = holder?.getView(R.id.tvBookTitle)
        val tvPop: TextView? = holder?.getView(R.id.tvPop)
        val tvBookInfo: TextView? = holder?.getView(R.id.tvBookInfo)
        val rootView: ExposureFrameLayout? = holder?.getView(R.id.rootView)
        tvTopic?.text = "#${item.title}"
        tvDesc?.text = item.desc_info
        rootView?.exposureId = item.id
        ivCover.loadRoundedImage(item.image_url, 4, R.drawable.book_def)
        tvBookTitle?.text = item.name
        tvBookInfo?.apply {
            // For example, a word_count of 12000 gives "12000字".
            val words = "${item.word_count}".orDefault("0") + "字"
            // completed selects compSerialStatus and otherwise book_serial. The chosen text fills
            // the middle slot of directoryAndWordCount, between the category name and the word
            // count.
            val compStatus = mContextOnItemBinder.getString(
                if (item.completed) R.string.compSerialStatus
                else R.string.book_serial
            )
            text = mContextOnItemBinder.getString(R.string.directoryAndWordCount, item.category_name, compStatus, words)
        }
        tvPop?.apply {
            // A rankPopularity of 350 is shown as "350人气".
            val pop = "${item.rankPopularity}".orDefault("0") + "人气"
            text = pop
        }
        // Clicking the card opens the book through openRecommendBook, passing the fixed value 8.
        rootView?.click {
            item.openRecommendBook(
                mContextOnItemBinder,
                8
            )
        }
    }
}
