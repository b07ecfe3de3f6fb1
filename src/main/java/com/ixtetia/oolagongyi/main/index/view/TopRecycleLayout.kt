/*
 * Shows a header block with three icon labels, a vertically auto-scrolling list of recycle-people
 * messages and a price tag that shakes on a loop. onFinishInflate wires the views once, then
 * setRecyclePeople and bindProductCat feed data and switch the scrolling and the shake on or off.
 * The people list is one instance shared with the adapter and refilled in place. Two flags,
 * scrollStopped and tipActive, keep each start and stop call from running twice in a row.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.AlphaImageView
import com.ixtetia.oolagongyi.comm.widget.RepeatLayoutManager
import com.ixtetia.oolagongyi.main.index.adapter.IndexScrollMsgAdapter
import com.ixtetia.oolagongyi.project.new1.view.AutoScrollRecyclerView2

/**
 * A null context throws at once because of the non-null assertion.
 */
class TopRecycleLayout(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context!!, attrs) {

    private val recyclePeopleList by lazy { ArrayList<RecyclePeople>() }
    /**
     * The adapter holds the same list instance, so setRecyclePeople refills it rather than
     * replacing it.
     */
    private val msgAdapter by lazy { IndexScrollMsgAdapter(context, recyclePeopleList) }
    /**
     * The adapter only receives this listener inside setRecyclePeople, so set it before passing
     * data.
     */
    var listener : OnRecycleClickListener? = null

    init{
        LayoutInflater.from(context).inflate(R.layout.layout_index_top_recycle, this)
    }

    interface OnRecycleClickListener{
        fun onToRecycleClick()
        fun onScrollMsgClick()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The dp_12 pixel size serves as the width and height of each label icon.
        val textSize = ResourceUtils.getDimenPixels(R.dimen.dp_12)
        findViewById<TextView>(R.id.tvCity).setCompoundIcon(R.mipmap.icon_ornament_city_grey24, textSize)
        findViewById<TextView>(R.id.tvFree).setCompoundIcon(R.mipmap.icon_ornament_free_grey24, textSize)
        findViewById<TextView>(R.id.tvLeaf).setCompoundIcon(R.mipmap.icon_ornament_leaf_grey24, textSize)

        findViewById<AutoScrollRecyclerView2>(R.id.rvScrollMsg).apply {
            setScrollHeight(ResourceUtils.getDimenPixels(R.dimen.dp_30))
            scrollDelay = 3000
            layoutManager = RepeatLayoutManager(LinearLayoutManager.VERTICAL)
            adapter = msgAdapter
        }

        // The nullable lookup skips the click hook if the layout has no ivToRecycle view.
        findViewById<AlphaImageView?>(R.id.ivToRecycle)?.setOnClickListener{
            listener?.onToRecycleClick()
        }
    }

    /**
     * This starts true because the list does not scroll until data arrives.
     */
    private var scrollStopped = true
    fun startMsgScroll(){
        // Scrolling needs two entries; onResume calls this without looking at the list.
        if(scrollStopped && recyclePeopleList.size > 1){
            findViewById<AutoScrollRecyclerView2>(R.id.rvScrollMsg).startScroll()
            scrollStopped = false
        }
    }

    fun stopMsgScroll(){
        if(!scrollStopped){
            findViewById<AutoScrollRecyclerView2>(R.id.rvScrollMsg).stopScroll()
            scrollStopped = true
        }
    }

    /**
     * These offsets form a shake that fades out. For example, if dp_3 is 9px, dp_5 is 15px and
     * dp_2 is 6px, the tag moves to -9, 7.5, -4.5 and 3, then back to 0.
     */
    private val dp6F by lazy { ResourceUtils.getDimenPixels(R.dimen.dp_3) * 1.0f }
    private val dp5F by lazy { ResourceUtils.getDimenPixels(R.dimen.dp_5) / 2.0f }
    private val dp3F by lazy { ResourceUtils.getDimenPixels(R.dimen.dp_3) / 2.0f }
    private val dp2F by lazy { ResourceUtils.getDimenPixels(R.dimen.dp_2) / 2.0f }

    // Horizontal shake of the price tag
    private val tipAnim by lazy {
        ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvRecyclePrice),
            "translationX", 0F, -dp6F, dp5F, -dp3F, dp2F, 0F)
    }

    private var tipActive = false
    fun startTipAnim(){
        val textView = findViewById<TextView>(R.id.tvRecyclePrice)
        if (textView != null && textView.visibility == View.VISIBLE) {
            if(!tipActive) {
                tipActive = true
                tipAnim.duration = 500
                tipAnim.interpolator = AccelerateDecelerateInterpolator()
                // Old listeners are cleared so that stopping and starting again does not stack
                // several restart loops.
                tipAnim.removeAllListeners()
                tipAnim.addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            // The loop continues only while tipActive is set, with 4.5 s between
                            // shakes after the first one.
                            if (tipActive) {
                                tipAnim.startDelay = 4500
                                tipAnim.start()
                            } else {
                                tipAnim.cancel()
                            }
                        }
                    }
                )
                // The first shake waits 2 s. Later shakes use the 4500 delay set in the listener.
                tipAnim.startDelay = 2000
                tipAnim.start()
            }
        }
    }

    fun stopTipAnim(){
        val textView = findViewById<TextView>(R.id.tvRecyclePrice)
        // This does nothing while the tag is hidden, so callers must stop the shake before hiding
        // the tag.
        if (textView != null && textView.visibility == View.VISIBLE) {
            if (tipActive) {
                tipActive = false
                tipAnim.cancel()
            }
        }
    }

    fun setRecyclePeople(recyclePeopleList: List<RecyclePeople>?) {
        // A null or empty list hides the message strip and stops it. The old entries stay in the
        // adapter.
        if(recyclePeopleList.isNullOrEmpty()){
            findViewById<AutoScrollRecyclerView2?>(R.id.rvScrollMsg)?.visibility = View.GONE
            stopMsgScroll()
            return
        }
        msgAdapter.listener = listener
        findViewById<AutoScrollRecyclerView2?>(R.id.rvScrollMsg)?.visibility = View.VISIBLE
        this.recyclePeopleList.clear()
        this.recyclePeopleList.addAll(recyclePeopleList)
        msgAdapter.notifyDataSetChanged()
        // One entry is shown without scrolling. Two or more start the scroll, unless it is already
        // running.
        if (recyclePeopleList.size > 1) {
            startMsgScroll()
        } else {
            stopMsgScroll()
        }
    }

    private fun TextView.setCompoundIcon(@DrawableRes iconId: Int, textSize: Int) {
        ResourceUtils.getDrawable(iconId).apply {
            // Bounds must be set because setCompoundDrawables draws with the drawable's own
            // bounds, here placed left of the text.
            setBounds(0, 0, textSize, textSize)
            setCompoundDrawables(this, null, null, null)
        }
    }

    fun bindProductCat(recycleProductCat: RecycleProductCat) {
        if(recycleProductCat.isOpenCashReward()){
            findViewById<TextView?>(R.id.tvRecyclePrice)?.apply {
                visibility = View.VISIBLE
                // If there is no cash detail, the tag becomes visible but keeps its previous text.
                recycleProductCat.getCashSupportDetail()?.let {
                    // Type 1 shows the fixed amount per kilogram. Any other type shows the city
                    // maximum as an upper bound.
                    text = when (it.type) {
                        1 -> "${StringUtils.trimTrailingZeros(it.preAmount?.toString())}元/公斤"
                        else -> "最高${StringUtils.trimTrailingZeros(it.cityMaxPreAmount?.toString())}元/公斤"
                    }
                }
                // The view is already visible here, so the visibility check in startTipAnim
                // passes.
                startTipAnim()
            }
        }else{
            // This is called before the tag is hidden, because stopTipAnim skips a view that is
            // not visible.
            stopTipAnim()
            findViewById<TextView?>(R.id.tvRecyclePrice)?.visibility = View.GONE
        }
    }
}
