/*
 * Maps each gender value to four category names, the first always 全部, used to label the ranking
 * module's category buttons.
 */
package com.melronia.fsn.ui.fragment.home.recommend.binder

import com.melronia.fsn.enums.GenderEnum

object GenderCategoryMap {
    private val genderCategories = mapOf(
        GenderEnum.BOY.value to listOf("全部", "都市", "历史", "玄幻"),
        GenderEnum.GIRL.value to listOf("全部", "现言", "古言", "幻言")
    )

    fun getGenderCategories() = genderCategories
}
