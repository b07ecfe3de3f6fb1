/*
 * Binds each top-level medal card in the horizontal list and sizes every card to 240/375 of the
 * screen width. Medals whose type is not 1 show a child strip of upMedals tiers, and tapping a
 * tier rebinds the card's icon, name, description and claim button to that tier. Type 1 medals
 * hide the strip and bind the medal directly. Claim taps go to onReceiveMedalListener with the
 * card's section and the tier position.
 */
package com.ixtetia.oolagongyi.medal

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.ChildRecyclerView
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class MyMedalAdapter(context: Context?, datas: List<Medal>?) :
    CommonAdapter<Medal>(context, R.layout.item_medal_list, datas) {

    /**
     * This listener must be set before a claim button is tapped, or the tap does nothing.
     */
    var onReceiveMedalListener: OnReceiveMedalListener? = null
    /**
     * Scales a 240-unit card against a 375-unit screen; a 1080px screen gives 691. The activity's
     * scroll listener uses the same width.
     */
    val itemWidth by lazy { (ScreenUtils.getScreenWidth() * 240.0f / 375.0f).toInt() }

    override fun convert(holder: ViewHolder?, medal: Medal?, position: Int) {
        holder?.run {
            val section = position
            getConvertView().layoutParams.width = itemWidth
            val childRv = getView(R.id.rv_medal_child) as ChildRecyclerView
            val medalIcon = getView(R.id.iv_head) as ImageView
            val confirmBtn = getView(R.id.tv_submit) as TextView
            medal?.apply {
                if (type != 1) {
                    if (childRv.visibility != View.VISIBLE) {
                        childRv.visibility = View.VISIBLE
                    }
                    // The card first shows the tier chosen by getFirstWaitOrLastCompletedIndex, or
                    // the medal itself when upMedals is null. The claim position passed is
                    // medal.lastPosition.
                    val childMedal = upMedals?.get(medal.getFirstWaitOrLastCompletedIndex()) ?: medal
                    bindMedalItem(holder, confirmBtn, medalIcon, childMedal, section, medal.lastPosition)
                    childRv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                    // A new child adapter and click listener are created on every bind, because
                    // the view holder may be recycled for another medal.
                    val medalChildAdapter = MyMedalChildAdapter(mContext, medal.upMedals)
                    childRv.adapter = medalChildAdapter
                    medalChildAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                        override fun onItemClick(view: View?, holder1: RecyclerView.ViewHolder?, position: Int) {
                            with(medal.lastPosition) {
                                // Tapping the tier already shown is ignored for rebinding. The
                                // chosen tier is stored on the medal, so it survives later binds.
                                if (this == null || position != this) {
                                    bindMedalItem(holder, confirmBtn, medalIcon, medal.upMedals?.get(position), section, position)
                                    medal.lastPosition = position
                                }
                            }
                            EventTracker.trackEventWithLabel(mContext, "page_identity_medal", "btn_medal_${(medal.upMedals?.get(position) ?: childMedal).medalName}")
                        }
                    })
                } else {
                    if (childRv.visibility != View.INVISIBLE) {
                        childRv.visibility = View.INVISIBLE
                    }
                    bindMedalItem(holder, confirmBtn, medalIcon, medal, section, 0)
                }
            }
        }
    }

    private fun bindMedalItem(
        holder: ViewHolder?,
        confirmBtn: TextView?,
        medalIcon: ImageView,
        t: Medal?,
        section: Int,
        position: Int?
    ) {
        // A null medal leaves the views with their previous content. A null position is sent as 0
        // on claim.
        t?.apply {
            ImageLoader.loadImage(medalIcon, this.iconImg, R.drawable.shape_default_bg)
            holder?.setText(R.id.tv_name, this.medalName)
            holder?.setText(R.id.tv_describe, this.getMedalExplain2())
            // The claim button is shown only for medals waiting to be received. INVISIBLE keeps
            // its layout space so the card height stays the same.
            if (isWaitReceive()) {
                confirmBtn?.visibility = View.VISIBLE
                confirmBtn?.setOnClickListener {
                    onReceiveMedalListener?.onMedalClick(section, position ?: 0)
                }
            } else {
                confirmBtn?.visibility = View.INVISIBLE
            }
        }
    }

    interface OnReceiveMedalListener {
        fun onMedalClick(section: Int, position: Int)
    }

}
