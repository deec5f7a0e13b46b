package com.melronia.fsn.ui.activity.search.binder

/**
 * 热门搜索词与它的名次 (从 0 开始).
 */
data class HotWord(val position: Int, val word: String)
