/*
 * Base binder for recommended-book list items that fills in the cover, title and author line, and
 * makes the whole item open the reader. Subclasses supply the layout and can reuse
 * bindJoinBookshelf for their own add buttons. An add saves the book, posts a BookshelfEvent,
 * marks the item as shelved, asks the adapter to rebind that position with an "add" payload, then
 * calls the optional clickListener.
 */
package com.melronia.fsn.ui.fragment.recommend.binder

import android.widget.ImageView
import android.widget.TextView
import com.melronia.fsn.R
import com.melronia.fsn.app.AppConfig
import com.melronia.fsn.enums.ActionEnum
import com.melronia.fsn.enums.BookTypeEnum
import com.melronia.fsn.event.BookshelfEvent
import com.melronia.fsn.event.EventBus
import com.melronia.fsn.mvp.model.entity.RecommendBook
import com.melronia.fsn.mvp.model.sqlite.BookRepository
import com.melronia.fsn.ui.activity.ReaderActivity
import com.melronia.fsn.ui.fragment.recommend.ExposureFrameLayout
import com.melronia.fsn.util.ImageLoader
import com.velnodex.base.ext.click
import com.velnodex.base.view.multitype.binder.BaseItemBinder
import com.velnodex.base.view.multitype.binder.ItemViewHolder
import com.velnodex.base.view.shape.ShapeTextView
import java.util.Date

abstract class BaseRecommendBinder(val clickListener: ((position: Int, item: RecommendBook) -> Unit)?) :
        BaseItemBinder<RecommendBook>() {

    private fun bindBookInfo(holder: ItemViewHolder?, item: RecommendBook, position: Int){
        val mCover = holder?.getView<ImageView>(R.id.iv_cover)
        val tvName = holder?.getView<TextView>(R.id.tv_name)
        val tvAuthor = holder?.getView<TextView>(R.id.tv_author)
        val mJoinBookShell = holder?.getView<ShapeTextView>(R.id.join_btn)
        val mHotLabel = holder?.getView<TextView>(R.id.hot_label)
        val flRoot = holder?.getView<ExposureFrameLayout>(R.id.fl_root)
        flRoot?.exposureKey = item.id

        ImageLoader.loadRounded(mCover, item.image_url, 4, R.drawable.placeholder_bookshelf)
        tvName?.text = item.name
        // Counts of 10000 or more are shown in units of 万 with two decimals, so 123456 becomes
        // "12.35万字"; smaller counts are shown as the plain number.
        val wordCount = if (item.word_count >= 10000) {
            String.format("%.2f万字", item.word_count / 10000f)
        } else {
            item.word_count.toString()
        }
        tvAuthor?.apply {
            text = context.getString(R.string.foo_format, item.author, item.category_name, wordCount)
        }
        bindJoinBookshelf(mJoinBookShell, item, position)
        flRoot?.click {
            // A book not found in the repository is opened as a browser-type book; novel_type is
            // changed on the item itself before it is handed to the reader.
            if (!BookRepository.getInstance().isExist(item.id)) { //当前书籍没有加入书架
                item.novel_type = BookTypeEnum.BROWSER.value
            }
            ReaderActivity.startReader(mContext, item)
        }
    }

    override fun convert(holder: ItemViewHolder?, item: RecommendBook, position: Int, payloads: List<Any>?) {
        bindBookInfo(holder, item, position)
    }

    protected fun bindJoinBookshelf(view: ShapeTextView?, item: RecommendBook, position: Int) {
        view?.apply {
            // The button's enabled state follows whether the book is already on the shelf.
            isEnabledPlus = item.isExitBookShell.not()
            click {
                // Type, mode and both timestamps are set on the item before saving, so the stored
                // book carries them.
                item.novel_type = BookTypeEnum.BOOKSHELF.value
                item.mode = AppConfig.getInstance().mode
                item.create_time = Date()
                item.modify_time = Date()
                BookRepository.getInstance().saveCollBook(item)
                EventBus.getDefault().post(BookshelfEvent(ActionEnum.ADD))
                // The flag is set before notifyItemChanged, so the rebind with the "add" payload
                // sees the book as shelved.
                item.isExitBookShell = true
                adapter.notifyItemChanged(position, "add")
                clickListener?.invoke(position, item)
            }
        }
    }

}
