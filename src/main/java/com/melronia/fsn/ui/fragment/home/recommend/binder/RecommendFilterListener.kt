package com.melronia.fsn.ui.fragment.home.recommend.binder

import com.melronia.fsn.enums.CompleteFilterEnum

/**
 * Receives filter changes from the ranking module: a tab index with the checked category text, or
 * a completion filter.
 */
interface RecommendFilterListener {
    fun onCategoryChanged(index: Int, category: String)

    fun onCompleteFilterChanged(filter: CompleteFilterEnum)
}
