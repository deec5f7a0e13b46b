package com.melronia.fsn.widget.page.delegate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The view of a special page of the reader (the book's title page, an ad page): its layout is
 * inflated into the parent, then init runs.
 */
abstract class BasePageDelegate {
    lateinit var context: Context
    lateinit var mRootView: View

    open fun provideLayoutId(): Int? = null

    open fun init(savedInstanceState: Bundle?) {}

    open fun updateTheme() {}

    fun attach(parent: ViewGroup, savedInstanceState: Bundle?): View {
        context = parent.context
        mRootView = LayoutInflater.from(context).inflate(provideLayoutId() ?: 0, parent, false)
        init(savedInstanceState)
        return mRootView
    }
}
