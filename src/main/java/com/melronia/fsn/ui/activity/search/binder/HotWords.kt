/*
 * Wraps each string in a HotWord together with the position mapWithIndex passes for it.
 */
package com.melronia.fsn.ui.activity.search.binder

import com.velnodex.base.ext.mapWithIndex

fun stringToHotWord(list: List<String>): List<HotWord> = mapWithIndex(list) { element, position ->
    HotWord(position, element)
}
