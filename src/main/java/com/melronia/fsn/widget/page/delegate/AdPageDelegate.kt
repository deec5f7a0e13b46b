/*
 * Reader page that shows an ad: tapping the image shows a toast, and the title counts how many
 * position changes the page has been shown for.
 */
package com.melronia.fsn.widget.page.delegate

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.melronia.fsn.R
import com.jobview.base.utils.extension.click
import com.melronia.fsn.utils.ToastUtils

class AdPageDelegate : BasePageDelegate() {

    override fun provideLayoutId(): Int? {
        return getLayoutId()
    }

    override fun init(savedInstanceState: Bundle?) {
        val ivAd = mRootView.findViewById<ImageView>(R.id.iv_ad)!!
        ivAd.click {
            ToastUtils.show("广告被点击了")
        }
        updateTitle(0)
    }

    /**
     * init calls updateTitle(0) while lastPosition is -1, so the first title shown reads "第 1
     * 个广告".
     */
    private var adIndex = 0
    private var lastPosition = -1

    fun updateTitle(position: Int) {
        // A repeat call for the same position leaves the count unchanged; each new position raises
        // it by one, so the number counts changes rather than reflecting the position.
        if (lastPosition != position) {
            adIndex ++
            val title = mRootView.findViewById<TextView>(R.id.text_title)!!
            title.text = "第 $adIndex 个广告"
            lastPosition = position
        }
    }

    override fun updateTheme() {

    }

    fun getLayoutId(): Int = R.layout.reader_item_ad
}
