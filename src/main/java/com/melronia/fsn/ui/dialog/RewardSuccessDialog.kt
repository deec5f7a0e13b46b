/*
 * Shows a reward-success dialog from dialog_reward_success: the given RewardType supplies the
 * picture, the main text format and an optional subtitle, content is filled into those formats,
 * and tapping the background view closes the dialog.
 */
package com.melronia.fsn.ui.dialog

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.arms.base.BaseDialog
import com.melronia.fsn.R
import com.jobview.base.utils.extension.click

/**
 * 获取奖励成功弹框
 */
class RewardSuccessDialog(context: Context, private val rewardType: RewardType, private val content: String?) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_reward_success

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initView() {
        requireViewById<ImageView>(R.id.im_picture).setImageResource(rewardType.imageRes)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, content is put into contentFormat and parsed as HTML. Older versions
            // show the raw content without the format. A null content prints as "null" through
            // String.format.
            requireViewById<TextView>(R.id.tv_content).text = Html.fromHtml(String.format(rewardType.contentFormat, content), 0)
        } else {
            requireViewById<TextView>(R.id.tv_content).text = content
        }
        // When subContent is null, tv_sub keeps whatever text the layout gives it.
        rewardType.subContent?.let {
            requireViewById<TextView>(R.id.tv_sub).text = String.format(it, content)
        }
        requireViewById<View>(R.id.view_bg).click {
            dismiss()
        }
    }
}
