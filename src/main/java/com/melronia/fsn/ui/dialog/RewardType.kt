package com.melronia.fsn.ui.dialog

import androidx.annotation.DrawableRes
import com.melronia.fsn.R

/**
 * 奖励类型: picture, HTML text (the reward goes in at %s) and an optional sub text.
 */
enum class RewardType(@DrawableRes val imageRes: Int, val contentFormat: String, val subContent: String?) {
    NEW_USER_WELFARE(R.drawable.reward_vip, "恭喜获得<font color='#FF6A3D'>%s天</font>会员", "新人福利已到账，全场免费畅读"),
    EXIT_WELFARE(R.drawable.reward_vip, "恭喜获得<font color='#FF6A3D'>%s天</font>会员", null)
}
