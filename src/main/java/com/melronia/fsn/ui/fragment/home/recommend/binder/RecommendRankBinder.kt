/*
 * Binds the recommend page's ranking module, which has up to three label tabs, four
 * gender-specific category buttons, a completion filter, and a horizontal list of book columns. A
 * tab or category change reports the current tab index and the checked category text to
 * filterListener. The completion group reports a CompleteFilterEnum. Tabs, category texts and
 * their listeners are set only on a full bind, while the book lists, the more button and the
 * completion listener are set on every bind. selectedIndex is shared by the tab listener, book
 * clicks and the more button, so it decides which label each of them uses.
 */
package com.melronia.fsn.ui.fragment.home.recommend.binder

import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseBindingItemBinder
import com.jobview.base.ui.widget.recycleview.rcy.RcyCommonAdapter
import com.jobview.base.ui.widget.recycleview.rcy.RcyViewHolder
import com.jobview.base.utils.extension.click
import com.jobview.base.utils.extension.getResColor
import com.jobview.base.utils.extension.loadUrl
import com.jobview.base.utils.extension.toNotNullList
import com.melronia.fsn.R
import com.melronia.fsn.app.AppConfig
import com.melronia.fsn.databinding.BinderRecommendRankBinding
import com.melronia.fsn.enums.CompleteFilterEnum
import com.melronia.fsn.mvp.model.entity.RankBook
import com.melronia.fsn.mvp.model.remote.req.BaseLogReq
import com.melronia.fsn.ui.activity.rank.RankActivity
import com.melronia.fsn.ui.fragment.home.recommend.RecommendRankItem
import com.melronia.fsn.utils.openRankBook
import com.melronia.log.EventLogSender
import com.melronia.log.tracker.AppLogger
import com.velnodex.base.utils.splitEvery
import com.velnodex.base.view.tablayout.TabStyler

/**
 * 推荐页，排行榜模块。
 */
class RecommendRankBinder(
    val filterListener: RecommendFilterListener?
) : BaseBindingItemBinder<RecommendRankItem, BinderRecommendRankBinding>() {

    /**
     * Index into item.labels for the selected tab. It starts at 0, only the tab listener changes
     * it, and it is kept across binds of this binder instance.
     */
    var selectedIndex: Int = 0

    override fun getViewLayoutId(): Int {
        return R.layout.binder_recommend_rank
    }

    override fun coverBinding(
        binding: BinderRecommendRankBinding,
        item: RecommendRankItem,
        mPosition: Int,
        payloads: List<Any>?
    ) {
        super.coverBinding(binding, item, mPosition, payloads)

        // Runs only when the payload list is present and empty. A null list or a partial refresh
        // with payloads keeps the existing tabs and listeners.
        if (payloads != null && payloads.isEmpty()) {
            binding.tabRank.setSlideAdapter(RankTabStyler())
            AppLogger.track(binding.rootView, mapOf("click_type" to "ranking"))
            binding.tabRank.setListener {
                // Stored before reporting, so the category listener, book clicks and the more
                // button all use the newly selected tab.
                selectedIndex = it
                filterListener?.onCategoryChanged(it, binding.groupCategory.readCheckedText())
            }
            // Label names are de-duplicated and capped at three tabs. For example, names A, B, A,
            // C, D produce the tabs A, B, C.
            val labels = item.labels.map { it.name }.distinct()
            binding.tabRank.setData(labels.take(3))

            // The !! throws if the configured gender has no entry in GenderCategoryMap. Each entry
            // holds exactly four names, one per radio button.
            val gender = GenderCategoryMap.getGenderCategories()[AppConfig.getInstance().gender]!!
            binding.apply {
                rbCategory1.text = gender[0]
                rbCategory2.text = gender[1]
                rbCategory3.text = gender[2]
                rbCategory4.text = gender[3]
            }
            // Reports the current tab index together with the newly checked category text, so both
            // filters always travel together.
            binding.groupCategory.setOnCheckedChangeListener { _, _ ->
                filterListener?.onCategoryChanged(selectedIndex, binding.groupCategory.readCheckedText())
            }
        }

        // 每4本书为一组，组之间横向排列
        val books = item.books.splitEvery(4)
        // The outer list scrolls horizontally, and each outer item is one four-book group from
        // splitEvery(4), shown as a vertical column.
        binding.rvRank.layoutManager = LinearLayoutManager(binding.rvRank.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // A fresh adapter is built from item.books on every bind, so the columns follow the latest
        // item.
        binding.rvRank.adapter =
            object : RcyCommonAdapter<List<RankBook>>(
                binding.rvRank.context,
                books.toNotNullList(),
                false,
                binding.rvRank
            ) {
                override fun getLayoutId(viewType: Int): Int {
                    return R.layout.item_recommend_rank_sub
                }

                // rowIndex is the column's position. The inner adapter captures it to compute each
                // book's overall rank.
                override fun convert(holder: RcyViewHolder, books: List<RankBook>, rowIndex: Int) {
                    super.convert(holder, books)
                    val rc: RecyclerView = holder.getView(R.id.rc)
                    rc.apply {
                        // Each column gets its own vertical inner list of RankBook rows.
                        layoutManager = LinearLayoutManager(context)
                        adapter = object :
                            RcyCommonAdapter<RankBook>(
                                context,
                                books.toNotNullList(),
                                false,
                                rc
                            ) {
                            override fun getLayoutId(viewType: Int): Int {
                                return R.layout.item_recommend_rank_book
                            }

                            override fun convert(
                                holder: RcyViewHolder,
                                book: RankBook,
                                index: Int
                            ) {
                                super.convert(holder, book)

                                // 整体排名：组序号 * 每组4本 + 组内位置
                                val rank = rowIndex * 4 + index
                                val tvBookTitle: TextView = holder.getView(R.id.tvBookName)
                                tvBookTitle.text = book.name

                                val ivCover: ImageView = holder.getView(R.id.im_cover)
                                ivCover.loadUrl(book.image_url, 4, R.drawable.book_def)

                                val tvCount: TextView = holder.getView(R.id.tvCount)
                                // rankingText is shown after a leading middle dot.
                                tvCount.text = "·${book.rankingText}"

                                val tvTopic: TextView = holder.getView(R.id.tvTopic)
                                tvTopic.text = book.category_name

                                // rank is zero-based, so the shown number adds 1. Only ranks 0 to
                                // 2 get colorFF564C. For example, column 1 at index 2 gives rank
                                // 6, shown as 7 in color8C8CA1.
                                val tvRank: TextView = holder.getView(R.id.tvRank)
                                tvRank.apply {
                                    text = "${rank + 1}"
                                    setTextColor(context.getResColor(if (rank < 3) R.color.colorFF564C else R.color.color8C8CA1))
                                }
                            }

                            // Opens the book with the fixed value 5 and the selected label's name,
                            // then sends the click log. If anything inside throws, for example an
                            // index outside item.labels, the exception is printed and ignored, and
                            // the log is not sent when opening fails.
                            override fun onItemClickListener(position: Int, bean: RankBook?) {
                                try {
                                    bean?.openRankBook(
                                        mContextOnItemBinder,
                                        5,
                                        item.labels[selectedIndex].name
                                    )
                                    val req = BaseLogReq("event_rank_novel_click")
                                    // s0 and s1 carry the book's id and name, and l1 carries the
                                    // selected label's id.
                                    req.setProperties(
                                        "s0" to bean?.id,
                                        "s1" to bean?.name,
                                        "s2" to "",
                                        "l0" to 0,
                                        "l1" to item.labels[selectedIndex].id
                                    )
                                    EventLogSender.send(req)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
        // Opens RankActivity for the selected tab's label id, using 0 when that label is null.
        binding.tvMoreRank.click {
            val label = item.labels[selectedIndex]
            val id = label?.id ?: 0
            RankActivity.RankNavigator.start(mContextOnItemBinder, id)
        }
        // Set on every bind. rb1 maps to 完结, rb2 maps to 连载, and any other checked id maps to 不限.
        // isChecked is not consulted.
        binding.groupComplete.setOnCheckedChangeListener { _, checkedId, isChecked ->
            filterListener?.onCompleteFilterChanged(
                when (checkedId) {
                    R.id.rb1 -> CompleteFilterEnum.完结
                    R.id.rb2 -> CompleteFilterEnum.连载
                    else -> CompleteFilterEnum.不限
                }
            )
        }
    }

    /**
     * Returns the checked button's text. If the lookup throws, it falls back to 全部, the first name
     * in each gender list.
     */
    private fun RadioGroup.readCheckedText(): String {
        return try {
            findViewById<RadioButton>(checkedRadioButtonId)?.text.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return "全部"
        }
    }

    /**
     * Styles the rank tabs with item_rank_tab. The selected title is 18sp in color222222, and the
     * others are 15sp in color666666.
     */
    class RankTabStyler : TabStyler {
        override fun bindTitle(
            holder: RcyViewHolder,
            mTitle: String,
            position: Int,
            isSelect: Boolean
        ) {
            val tvTitle: TextView = holder.getView(R.id.tvTitle)
            if (isSelect) {
                tvTitle.run {
                    textSize = 18f
                    setTextColor(context.getResColor(R.color.color222222))
                }
            } else {
                tvTitle.run {
                    textSize = 15f
                    setTextColor(context.getResColor(R.color.color666666))
                }
            }
            tvTitle.text = mTitle
        }

        override fun layoutIdFor(position: Int): Int {
            return R.layout.item_rank_tab
        }
    }
}
