/*
 * Lists recommended LoveGift items in a vertical RecyclerView and passes a tapped item back to the
 * caller. bindRecommendList builds a new layout manager and GoodThingRecommendAdapter on every
 * call, then attaches GiftClickListener. That listener maps the clicked position back into the
 * same list that was given to the adapter.
 */
package com.ixtetia.oolagongyi.order.record.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.order.record.adapter.GoodThingRecommendAdapter
import com.zad.adapter.base.MultiItemTypeAdapter

class GoodThingRecommendLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_good_thing_recommend, this)
    }

    fun bindRecommendList(recommendList: List<LoveGift>, listener: OnLoveGiftClickListener?) {
        val recyclerView = findViewById<RecyclerView>(R.id.rvGoodThingList)
        // If rvGoodThingList is not found, nothing is bound and no click listener is set.
        recyclerView?.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val giftAdapter = GoodThingRecommendAdapter(context, recommendList)
            adapter = giftAdapter
            // The listener holds the same list reference as the adapter, so positions line up:
            // position 2 yields recommendList[2].
            giftAdapter.setOnItemClickListener(GiftClickListener(recommendList, listener))
        }
    }

    private class GiftClickListener(
        private val gifts: List<LoveGift>,
        private val listener: OnLoveGiftClickListener?
    ) : MultiItemTypeAdapter.OnItemClickListener {
        /**
         * position indexes gifts directly, and a null listener ignores the click.
         */
        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            listener?.onGiftClick(gifts[position])
        }
    }

    /**
     * Receives the LoveGift at the tapped position.
     */
    interface OnLoveGiftClickListener {
        fun onGiftClick(gift: LoveGift)
    }
}
