package com.jobview.base.utils.extension

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.melronia.fsn.util.ImageLoader

/** Sets a click listener that hands the clicked view to block. */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(this) }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Context.getResColor(id: Int): Int = ContextCompat.getColor(this, id)

/** The list without its null elements. */
fun <T> List<T?>?.toNotNullList(): List<T> = this?.filterNotNull() ?: emptyList()

/** Loads url into the view with corners of radius dp, showing placeholder meanwhile. */
fun ImageView.loadUrl(url: String?, radius: Int, placeholder: Int) {
    ImageLoader.loadRounded(this, url, radius, placeholder)
}
