/*
 * Renders a book's cover page in the reader: the cover image, name, author line, score,
 * popularity, description and category rank. Parts whose value is zero are hidden. init only wires
 * the detail button, and updateTheme recolors the name and info text; it also runs at the end of
 * every render.
 */
package com.melronia.fsn.widget.page.delegate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.melronia.fsn.R
import com.melronia.fsn.mvp.model.entity.Book
import com.melronia.fsn.ui.dialog.BookDetailDialog
import com.melronia.fsn.util.ImageLoader
import com.melronia.fsn.ReadSettings
import com.velnodex.base.ext.click

class CoverPageDelegate : BasePageDelegate() {

    private var book : Book? = null


    override fun provideLayoutId(): Int? {
        return getLayoutId()
    }

    private fun renderBook(){
        val ivCover = mRootView.findViewById<ImageView>(R.id.iv_cover)!!
        ImageLoader.loadRounded(ivCover, book?.image_url, 6, R.drawable.placeholder_bookshelf)

        val bookName = mRootView.findViewById<TextView>(R.id.tv_book_name)!!
        bookName.text = book?.name

        // A count of 25000 is shown as "2.50万字"; counts below 10000 are shown as the raw number.
        val wordCount: String = if (book?.word_count ?: 0 >= 10000) {
            String.format("%.2f万字", (book?.word_count ?: 0) / 10000f)
        } else {
            book?.word_count.toString()
        }
        val bookInfo = mRootView.findViewById<TextView>(R.id.tv_book_info)!!
        bookInfo.text = context.getString(R.string.foo_format, book?.author, book?.category_name, wordCount)

        val tvScore = mRootView.findViewById<TextView>(R.id.tv_score)!!
        tvScore.text = String.format("%.1f", book?.rating_score)

        val ratingBar = mRootView.findViewById<RatingBar>(R.id.rb_score)!!
        ratingBar.rating = (book?.rating_score ?: 0f)


        // The score text, the rating bar and the divider line are hidden together, only when the
        // score is exactly 0.
        tvScore.visibility = if (book?.rating_score == 0f) {
            View.GONE
        } else {
            View.VISIBLE
        }
        ratingBar.visibility = if (book?.rating_score == 0f) {
            View.GONE
        } else {
            View.VISIBLE
        }
        mRootView.findViewById<View>(R.id.view_line)!!.visibility = if (book?.rating_score == 0f) {
            View.GONE
        } else {
            View.VISIBLE
        }


        // Uses the same 万 scaling as the word count, so 15000 becomes "1.50万".
        val bookPopularity: String = if ((book?.popularity ?: 0) >= 10000) {
            String.format("%.2f万", (book?.popularity ?: 0) / 10000f)
        } else {
            book?.popularity.toString()
        }

        val tvPopularity = mRootView.findViewById<TextView>(R.id.tv_popularity)!!
        tvPopularity.text = bookPopularity
        // The number and its unit label are both hidden when popularity is 0.
        tvPopularity.visibility = if (book?.popularity == 0) View.GONE else View.VISIBLE
        mRootView.findViewById<TextView>(R.id.tv_popularity_unit)!!.visibility =
            if (book?.popularity == 0) View.GONE else View.VISIBLE

        mRootView.findViewById<TextView>(R.id.tv_profile)!!.text = book?.desc_info
        mRootView.findViewById<TextView>(R.id.tv_category_rank)!!.text =
            context.getString(R.string.category_rank_format, book?.category_name, book?.category_rank.toString())

        // The rank is compared through its string form, so only a rank that prints as "0" hides
        // the line.
        mRootView.findViewById<TextView>(R.id.tv_category_rank)!!.visibility =
            if ((book?.category_rank.toString()) == "0") View.GONE else View.VISIBLE

        updateTheme()
    }

    override fun init(savedInstanceState: Bundle?) {
        val detailView = mRootView.findViewById<TextView>(R.id.tv_detail_view)!!
        detailView.click {
            // The book is read at tap time rather than when init runs, so a book set after init
            // still reaches the dialog.
            getBook()?.let { book ->
                BookDetailDialog(context, book.desc_info).show()
            }
        }
    }

    /**
     * Only the name and info text take the theme color; the other views keep their layout colors.
     */
    override fun updateTheme() {
        val theme = ReadSettings.getInstance().readTheme
        val textColor = context.getResources().getColor(theme.textColor)
        mRootView.findViewById<TextView>(R.id.tv_book_name)!!.setTextColor(textColor)
        mRootView.findViewById<TextView>(R.id.tv_book_info)!!.setTextColor(textColor)
    }


    fun getBook(): Book? {
        return book
    }

    fun setBook(book: Book?) {
        // The views are drawn only when no book was held before; replacing one book with another
        // stores it without redrawing.
        val  isNull = (this.book == null )
        this.book = book
        if(isNull){
            renderBook()
        }
    }

    fun getLayoutId(): Int = R.layout.reader_item_cover
}
