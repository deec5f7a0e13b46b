/*
 * Binds recommended-book items that carry a video, on top of the base book info. Each holder keeps
 * one RecommendVideoPlayerController in its tag; that controller's join button is wired like the
 * base button and given a drawable matching the shelf state. A full bind with an empty payload
 * list attaches the controller, cover and video URL to the player. Partial binds with
 * RecommendFragment payloads either start auto-play or only refresh the play/pause icon.
 */
package com.melronia.fsn.ui.fragment.recommend.binder

import android.widget.ImageView
import android.widget.TextView
import com.melronia.fsn.R
import com.melronia.fsn.mvp.model.entity.RecommendBook
import com.melronia.fsn.ui.controller.RecommendVideoPlayerController
import com.melronia.fsn.ui.fragment.recommend.RecommendFragment
import com.melronia.fsn.util.ImageLoader
import com.velnodex.base.ext.click
import com.velnodex.base.utils.ViewUtils
import com.velnodex.base.view.multitype.binder.ItemViewHolder
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayerManager

class VideoBinder(private val compact: Boolean, clickListener: ((position: Int, item: RecommendBook) -> Unit)?) :
        BaseRecommendBinder(clickListener) {

    override fun getLayoutId(): Int {
        return if (compact) {
            R.layout.layout_recommend_video_user
        } else {
            R.layout.layout_recommend_video
        }
    }

    override fun convert(holder: ItemViewHolder?, item: RecommendBook, position: Int, payloads: List<Any>?) {
        super.convert(holder, item, position, payloads)
        val mBookCategory = holder?.getView<TextView>(R.id.book_category)
        mBookCategory?.text = item.category_name + "人气榜"
        val mPlayer = holder?.getView<NiceVideoPlayer>(R.id.player)
        val mIvClickBtn = holder?.getView<ImageView>(R.id.iv_click_btn)
        val tvScore = holder?.getView<TextView>(R.id.book_score)
        // With no score_desc the text is set to null, clearing any score left over from a recycled
        // item.
        tvScore?.let { textView ->
            textView.text = item.score_desc?.let { "${it}好评" }
        }

        // The player controller is created once per holder and cached on it
        val controller: RecommendVideoPlayerController? =
                holder?.let {
                    // The holder's tag must hold only this controller, because it is cast without
                    // a check.
                    if (it.tag == null) {
                        it.tag = RecommendVideoPlayerController(mContext)
                    }
                    it.tag as RecommendVideoPlayerController
                }
        bindJoinBookshelf(controller?.joinBookshelf, item, position)
        ViewUtils.setDrawable(
            controller?.joinBookshelf,
            if (item.isExitBookShell) R.drawable.bookshelf_btn else R.drawable.unbookshelf_btn,
            ViewUtils.POSITION.TOP
        )
        // A null payload list matches none of the three branches, so nothing below runs for it.
        if (payloads?.isEmpty() == true) {
            mIvClickBtn?.setImageResource(if (NiceVideoPlayerManager.instance().isNotPlaying()) R.drawable.click_play else R.drawable.click_pause)
            mIvClickBtn?.click {
                NiceVideoPlayerManager.instance().togglePause()
                // Every item is rebound with MODE_PAUSE, so all play/pause icons follow the shared
                // player manager's state.
                adapter.notifyItemRangeChanged(0, adapter.items.size, RecommendFragment.MODE_PAUSE)
            }
            mPlayer?.setController(controller)

            ImageLoader.load(controller?.coverImage, item.video_cover)
            mPlayer?.setUp(item.video_url, null)
        } else if (payloads?.contains(RecommendFragment.MODE_AUTO_PLAY) == true) {
            // autoPlay is cleared after one toggle, so later MODE_AUTO_PLAY rebinds do not toggle
            // this item again.
            if (item.autoPlay) { //设置了自动播放
                controller?.togglePlay()
                item.autoPlay = false
            }
        } else if (payloads?.contains(RecommendFragment.MODE_PAUSE) == true) {
            mIvClickBtn?.setImageResource(if (NiceVideoPlayerManager.instance().isNotPlaying()) R.drawable.click_play else R.drawable.click_pause)
        }
    }
}
