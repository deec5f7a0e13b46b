package com.melronia.fsn.ui.fragment.recommend

/**
 * Hands the exposure keys reported by [ExposureFrameLayout] to the current listener.
 */
object ExposureManager {
    private var listener: ((String) -> Unit)? = null

    fun setListener(listener: ((String) -> Unit)?) {
        this.listener = listener
    }

    /** A null key (not yet bound) is dropped. */
    fun report(key: String?) {
        if (key != null) {
            listener?.invoke(key)
        }
    }
}
