/*
 * Provides a three-tab header for order lists: current orders, history orders and goods orders.
 * Tapping the current or history tab moves the selected state and slides the underline under that
 * tab, then calls the listener. Tapping the goods tab only calls the listener, leaving the
 * selection and underline where they were. selectedTab holds the highlighted tab and starts as the
 * current-order tab, set up in onFinishInflate().
 */
package com.ixtetia.oolagongyi.main.order.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import kotlinx.android.synthetic.main.layout_order_tab.view.*

class OrderTabLayout(
    context: Context?, attrs: AttributeSet?
) : BaseConstraintLayout(context, attrs), View.OnClickListener {

    private var selectedTab: View? = null
    var listener: TabListener? = null

    override fun onClick(v: View?) {
        // A tap on the tab that is already highlighted is ignored, so the listener is not called
        // again for it.
        if (selectedTab == v) {
            return
        }
        //GoodsOrder的不需要改变state
        if (v != this.tvGoodsOrder) {
            selectedTab?.isSelected = false
        }
        when (v) {
            this.tvCurrentOrder -> {
                selectedTab = this.tvCurrentOrder
                selectedTab?.isSelected = true
                vBottomLine?.translationX = computeCenterOffset(this.tvCurrentOrder)
                listener?.onCurrentOrderTab()
            }
            this.tvHistoryOrder -> {
                selectedTab = this.tvHistoryOrder
                selectedTab?.isSelected = true
                vBottomLine?.translationX = computeCenterOffset(this.tvHistoryOrder)
                listener?.onHistoryTab()
            }
            this.tvGoodsOrder -> {
                listener?.onGoodsTab()
            }
        }
    }

    /**
     * 获取bottomline起点的横坐标
     */
    private fun computeCenterOffset(view: View) = (view.left + (view.right - view.left - bottomLineWidth) / 2).toFloat()

    // Width of the underline, used to center it under a tab. A tab spanning x 100 to 300 with a 60
    // px line gives an offset of 100 + (200 - 60) / 2 = 170.
    private val bottomLineWidth by lazy {
        ResourceUtils.getDimensionPx(R.dimen.dp_30)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.tvCurrentOrder?.run {
            this.isSelected = true
            this.setOnClickListener(this@OrderTabLayout)
        }
        this.tvHistoryOrder?.run {
            this.isSelected = false
            this.setOnClickListener(this@OrderTabLayout)
        }
        this.tvGoodsOrder?.run {
            this.isSelected = false
            this.setOnClickListener(this@OrderTabLayout)
        }
        selectedTab = this.tvCurrentOrder
        // Posted so the offset is computed after layout, once the tab has its real left and right
        // positions.
        this.post {
            vBottomLine?.translationX = computeCenterOffset(this.tvCurrentOrder)
        }
    }


    override fun getLayoutId() = R.layout.layout_order_tab

    // Callbacks for tab taps. The current and history callbacks fire only when the tab changes.
    // The goods callback fires on every tap, since that tab never becomes selectedTab.
    interface TabListener {

        fun onHistoryTab()
        fun onGoodsTab()
        fun onCurrentOrderTab()
    }
}
