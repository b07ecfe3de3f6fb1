/*
 * Shows a four-tab sort header and turns taps into selection state, an indicator line position and
 * listener callbacks. Every tap goes through onClick, which clears the previous selection, moves
 * vBottomLine under the tapped view and updates the price arrow through setPriceDownUp. It then
 * hands off to notifyTabClick. Tapping the price tab again flips its order, while repeating any
 * other tab is ignored. setTabClickPos drives the same path with performClick but uses
 * suppressCallback to skip the listener for that one click, and all child lookups go through
 * findViewCached.
 */
package com.ixtetia.oolagongyi.main.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

class MallHeadSortLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), View.OnClickListener {
    private var selectedView: View? = null
    /**
     * Price order code for descending; onClick toggles between this and priceSequence.
     */
    private var priceInverted = 0//价格降序
    /**
     * Tab indices sent to the listener and matched by setTabClickPos: 0 to 3 map to the
     * good-thing, hot, new and price views.
     */
    private var tabGoodThing = 0//好物
    private val tabHot = 1//热点
    private val tabNew = 2//新品
    private val tabPrice = 3//价格
    /**
     * Current arrow state; starts at -1, so the price arrow begins normal.
     */
    private var priceStatus = -1//-1==正常 1==升序 0==降序
    /**
     * When true, notifyTabClick reaches the listener; setTabClickPos sets it false for one
     * programmatic click.
     */
    private var suppressCallback: Boolean = true
    /**
     * Created on the first findViewCached call; maps view id to the child found.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_mall_head_sort, this)
    }

    /**
     * Stores status, then restyles the price text and arrow; an unknown value still updates
     * priceStatus but leaves the views as they were.
     */
    private fun setPriceDownUp(status: Int) {
        priceStatus = status
        when (status) {
            priceNormal -> {
                val tv = findViewCached(R.id.tvPrice) as TextView
                tv.isSelected = false
                (findViewCached(R.id.ivPrice) as ImageView).setImageResource(R.mipmap.icon_price_normal24)
            }
            priceSequence -> {
                val tv = findViewCached(R.id.tvPrice) as TextView
                tv.isSelected = true
                (findViewCached(R.id.ivPrice) as ImageView).setImageResource(R.mipmap.icon_price_sequence24)
            }
            priceInverted -> {
                val tv = findViewCached(R.id.tvPrice) as TextView
                tv.isSelected = true
                (findViewCached(R.id.ivPrice) as ImageView).setImageResource(R.mipmap.icon_price_inverted24)
            }
        }
    }

    private val priceNormal = -1//正常
    private val priceSequence = 1//升序

    override fun onClick(view: View) {
        // A second tap on the selected non-price tab does nothing, not even a callback; the price
        // tab falls through so it can flip order.
        if (selectedView == view && view != findViewCached(R.id.lyPrice)) {
            return
        }
        selectedView?.isSelected = false
        if (view != findViewCached(R.id.lyPrice)) {//不是价格的矩形,取消上次选中，把箭头置为正常
            (findViewCached(R.id.vBottomLine))?.translationX = calcBottomLineOffset(view)
            setPriceDownUp(priceNormal)
        } else {
            (findViewCached(R.id.vBottomLine))?.translationX = calcBottomLineOffset(findViewCached(R.id.lyPrice) as LinearLayout)
            // From inverted (0) go to sequence (1), otherwise to inverted: starting at normal
            // (-1), the first tap gives descending, the next ascending, then descending again.
            setPriceDownUp(if (priceStatus == priceInverted) priceSequence else priceInverted)
        }
        selectedView = view
        selectedView?.isSelected = true
        // Passes the freshly set priceStatus, so the callback chosen matches the arrow just shown.
        notifyTabClick(view, priceStatus)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (findViewCached(R.id.tvGoodThing) as TextView?)?.apply {
            isSelected = true
            setOnClickListener(this@MallHeadSortLayout)
        }
        (findViewCached(R.id.tvHot) as TextView?)?.apply {
            isSelected = false
            setOnClickListener(this@MallHeadSortLayout)
        }
        (findViewCached(R.id.tvNew) as TextView?)?.apply {
            isSelected = false
            setOnClickListener(this@MallHeadSortLayout)
        }
        (findViewCached(R.id.lyPrice) as LinearLayout?)?.apply {
            isSelected = false
            setOnClickListener(this@MallHeadSortLayout)
        }
        // Marks the default tab without notifying the listener, so onClick treats a tap on it as a
        // repeat; the indicator is placed inside post because left and right are still zero until
        // layout has run.
        selectedView = findViewCached(R.id.tvGoodThing) as TextView?
        post {
            (findViewCached(R.id.vBottomLine))?.translationX = calcBottomLineOffset(findViewCached(R.id.tvGoodThing) as TextView)
        }
    }

    var listener: OnHeadSortListener? = null
    fun setOnHeadSortListener(l: OnHeadSortListener?) {
        listener = l
    }

    fun setTabClickPos(pos: Int) {
        // Clears the flag so the performClick below updates the UI while notifyTabClick swallows
        // its callback.
        suppressCallback = false
        when (pos) {
            tabGoodThing -> (findViewCached(R.id.tvGoodThing) as TextView?)?.performClick()
            tabHot -> (findViewCached(R.id.tvHot) as TextView?)?.performClick()
            tabNew -> (findViewCached(R.id.tvNew) as TextView?)?.performClick()
            tabPrice -> (findViewCached(R.id.lyPrice) as LinearLayout?)?.performClick()
        }
        // Restored here too, since notifyTabClick may never run: pos outside 0..3, a missing view,
        // or a repeat tap on the selected non-price tab all skip it.
        suppressCallback = true
    }

    private fun notifyTabClick(v: View?, priceStatus: Int) {
        // A suppressed call consumes the flag, so only one callback is skipped per setTabClickPos.
        if (!suppressCallback) {
            suppressCallback = true
            return
        }
        // Matches the tapped view against the cached tab views; any other view triggers nothing.
        when (v) {
            findViewCached(R.id.tvGoodThing) -> listener?.onGoodThingSelected(tabGoodThing)
            findViewCached(R.id.tvHot) -> listener?.onHotSelected(tabHot)
            findViewCached(R.id.tvNew) -> listener?.onNewSelected(tabNew)
            findViewCached(R.id.lyPrice) -> {
                // Descending when status is priceInverted, ascending otherwise.
                if (priceStatus == priceInverted) listener?.onPriceDescending(tabPrice) else
                    listener?.onPriceAscending(tabPrice)
            }
        }
    }


    /**
     * Indicator width from dp_30, resolved once on the first offset calculation.
     */
    private val bottomLineWidthLazy = lazy {
        ResourceUtils.getDimen(R.dimen.dp_30)
    }
    /**
     * Left position that centers a line of getBottomLineWidth() under view, in integer pixels:
     * left 100, right 220 and width 30 give 100 + (120 - 30) / 2 = 145.
     */
    private fun calcBottomLineOffset(view: View): Float {
        return (view.left + (view.right - view.left - getBottomLineWidth()) / 2).toFloat()
    }

    private fun getBottomLineWidth(): Int {
        return bottomLineWidthLazy.value
    }

    interface OnHeadSortListener {
        /**
         * 好东西
         */
        fun onGoodThingSelected(pos: Int)

        /**
         * 选中热点
         */
        fun onHotSelected(pos: Int)

        /**
         * 选中新品
         */
        fun onNewSelected(pos: Int)

        /**
         * 价格：升序
         */
        fun onPriceAscending(pos: Int)

        /**
         * 价格：降序
         */
        fun onPriceDescending(pos: Int)

    }

    /**
     * Returns the cached child or falls back to findViewById, caching only non-null results, so a
     * missing id is searched again on every call.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!![viewId] ?: findViewById<View>(viewId)?.apply { viewCache?.put(viewId, this) }
    }

    /**
     * Empties the map so later lookups query the hierarchy afresh; the map itself stays allocated.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
}
