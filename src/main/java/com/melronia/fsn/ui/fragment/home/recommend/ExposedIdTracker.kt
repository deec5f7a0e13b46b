/*
 * Remembers every id passed to track and calls onNewIdListener only the first time each id
 * appears.
 */
package com.melronia.fsn.ui.fragment.home.recommend

/**
 * 记录已出现过的id。
 * 同一个id只通知一次监听。
 */
object ExposedIdTracker {

    private val seenIds = mutableListOf<String>()

    var onNewIdListener: ((String) -> Unit)? = null

    fun track(id: String) {
        if (seenIds.contains(id)) {
            return
        }
        seenIds.add(id)
        onNewIdListener?.invoke(id)
    }
}
