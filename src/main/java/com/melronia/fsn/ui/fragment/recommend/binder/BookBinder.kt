/*
 * Gives BaseRecommendBinder the single-book row layout and passes the optional click listener up
 * to it unchanged.
 */
package com.melronia.fsn.ui.fragment.recommend.binder

import com.melronia.fsn.R
import com.melronia.fsn.mvp.model.entity.RecommendBook

/**
 * A recommend row showing one book.
 */
class BookBinder(clickListener: ((position: Int, item: RecommendBook) -> Unit)?) :
        BaseRecommendBinder(clickListener) {

    override fun getLayoutId(): Int = R.layout.item_recommend_book
}
