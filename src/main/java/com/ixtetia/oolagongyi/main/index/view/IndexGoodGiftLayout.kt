/*
 * A section inflated from layout_index_good_gift that shows rewards in a three-column grid, hides
 * itself when there are none, and reports taps on the "more" label and on single rewards to
 * listener. goodGiftList is shared: the adapter displays it, updateRewards refills it in place,
 * and the click handler indexes it by adapter position. Both the list and the adapter are lazy, so
 * they are created on first use, whether that is inflation or an update.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class IndexGoodGiftLayout(context: Context?, attrs: AttributeSet?) : BaseConstraintLayout(context, attrs) {
    /**
     * The adapter holds this same instance, so its contents must change in place and it must never
     * be replaced.
     */
    private val goodGiftList: ArrayList<RecycleReward> by lazy { ArrayList<RecycleReward>() }
    private val goodGiftAdapter: GoodGiftAdapter by lazy { GoodGiftAdapter(context, goodGiftList) }
    var listener: GoodGiftListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The safe call skips grid setup if the inflated layout has no rvGoodGift.
        findViewById<RecyclerView>(R.id.rvGoodGift)?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
            // This guard stops repeated inflation callbacks from adding the spacing twice.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(GridSpacingItemDecoration(3, ResourceUtils.getDimenPx(R.dimen.dp_10), false))
            }

            recyclerView.adapter = goodGiftAdapter
        }

        findViewById<AlphaTextView>(R.id.tvRightMore)?.setOnClickListener {
            listener?.onMoreClick()
        }

        // The position indexes goodGiftList directly, so the list and the adapter's view of it
        // must stay in step.
        goodGiftAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                listener?.onRewardClick(goodGiftList[position])
            }

        })
    }

    fun updateRewards(list: List<RecycleReward>?) {

        // The list is cleared before the check, so old rewards are dropped on every call, and on
        // null or empty input the whole section is hidden.
        goodGiftList.clear()
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
            goodGiftList.addAll(list)
            // This is a full refresh, and every visible cell rebinds.
            goodGiftAdapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_index_good_gift
    }

    /**
     * Binding loads the image and writes the button label back into the reward bean. Nothing in
     * this method sets text on a view.
     */
    private class GoodGiftAdapter(context: Context?, datas: List<RecycleReward>?) : CommonAdapter<RecycleReward>(context, R.layout.item_index_good_gift, datas) {
        override fun convert(holder: ViewHolder?, reward: RecycleReward?, position: Int) {
            holder?.let { viewHolder ->
                val ivLogo = viewHolder.getView<ImageView>(R.id.ivLogo)
                reward?.let {
                    ImageLoader.loadImage(ivLogo, reward.img, R.drawable.shape_default_bg)

                    // The checks run in order, so a reward that is both not open and finished gets
                    // the not-open label. Only an open, unfinished reward reaches the else branch.
                    reward.btnTxtName = when {
                        !reward.isOpenExchange -> {
                            "未开启"
                        }
                        reward.isExchangeFinish -> {
                            "已兑完"
                        }
                        else -> {
                            "马上换"
                        }
                    }
                }
            }
        }
    }

    interface GoodGiftListener {
        fun onMoreClick()
        fun onRewardClick(reward: RecycleReward)
    }
}
