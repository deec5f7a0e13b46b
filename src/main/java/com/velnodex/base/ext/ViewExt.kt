package com.velnodex.base.ext

import android.view.View

/**
 * Sets a click listener that hands the clicked view to block.
 */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(this) }
}

/**
 * Maps each element together with its position in the list.
 */
fun <E, R> mapWithIndex(list: List<E>, transform: (E, Int) -> R): List<R> =
    list.mapIndexed { index, element -> transform(element, index) }

object ViewExt {
    /** Same as [click], for callers that pass the view. A null view is ignored. */
    fun onClick(view: View?, block: (View) -> Unit) {
        view?.setOnClickListener { block(it) }
    }
}
