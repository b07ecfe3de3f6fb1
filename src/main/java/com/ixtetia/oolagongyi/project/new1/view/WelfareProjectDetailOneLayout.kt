/*
 * Shows a project's status marker and a short message list that either scrolls by itself or
 * shrinks to fit its rows. setMessages refills the shared msgList, attaches the adapter, and picks
 * a mode. More than three items restore the height from the layout and start auto-scrolling. Three
 * or fewer stop the scroll and size the list to its rows. A scroll listener fades the first
 * visible row as it moves out of view, and the isAutoScrolling flag decides whether
 * startAutoScroll and stopAutoScroll reach the list at all.
 */
package com.ixtetia.oolagongyi.project.new1.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.layout_welfare_project_detail_one.view.*
import kotlin.math.abs

class WelfareProjectDetailOneLayout : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.layout_welfare_project_detail_one, this)
    }

    /**
     * Created on first use and shared with msgAdapter and bindList; setMessages clears and refills
     * this same object rather than replacing it.
     */
    private val msgList by lazy {
        ArrayList<LoveProject>()
    }
    private val msgAdapter by lazy {
        ProjectDetailScrollMsgAdapter(context, msgList)
    }
    private val itemSpacing by lazy {
        ResourceUtils.getDimensionPixelSize(R.dimen.dp_5)
    }
    private var msgListHeight = 0
    // Height from the layout file, used again when a long list follows a short one.
    private var defaultListHeight = 0

    private var isAutoScrolling = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Single-column spacing uses the same itemSpacing that the short-list height formula adds
        // between rows.
        rvMsg.addItemDecoration(
            GridSpacingItemDecoration(
                1, itemSpacing,
                false
            )
        )
        rvMsg.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Read here, once rvMsg exists, and before any setMessages call rewrites
        // layoutParams.height.
        defaultListHeight = rvMsg.layoutParams.height
        setupScrollListener()
    }


    // 添加滚动监听器
    private fun setupScrollListener() {
        rvMsg.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 获取当前第一个可见的ItemView透明度改变。
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Only the first visible row is faded; rows further down are not touched here.
                    val position = layoutManager.findFirstVisibleItemPosition()
                    val view = layoutManager.findViewByPosition(position)
                    setItemViewAlpha(view)
                }
            }
        })
    }

    private val alphaThreshold = 0.2f // 透明度阈值
    private val alphaFactor = 2f
    private fun setItemViewAlpha(view: View?) {
        view?.run {
            // y is negative once the row slides above the top, so its absolute value is the hidden
            // height; both values are converted to dp before taking the ratio.
            val hiddenPartHeight = ResourceUtils.px2dp(abs(y.toInt())).toFloat()
            val itemHeight = ResourceUtils.px2dp(height).toFloat()
            //隐藏高度占Item高度的比例
            val percent = 1.0f * hiddenPartHeight / itemHeight
            //使得透明度该的比较明显
            val temp = 1.0f * percent
            //超过阈值的部分，未超过阈值时为0
            val offset = if (temp - alphaThreshold >= 0) temp - alphaThreshold else 0f
            //使得超出阈值透明度也只有1.0f
            val alpha = 1 - if (1.0f >= alphaFactor * offset) offset * alphaFactor else 1.0f
            // Example: a 40dp row with 20dp hidden gives percent 0.5, offset 0.3 and alpha 0.4;
            // with 30dp hidden, offset 0.55 doubles past 1, so alpha is 0; with up to 8dp hidden
            // (the 0.2 threshold), alpha stays 1.
            this.alpha = alpha
        }

    }

    /** 停止滚动 */
    fun stopAutoScroll() {
        // The flag is set only while a list of more than three messages is shown; setMessages
        // calls this before clearing it, so a shorter list stops a running scroll.
        if (isAutoScrolling) {
            rvMsg.stopAutoScroll()
        }
    }

    /** 启动自动滚动 */
    fun startAutoScroll() {
        // Does nothing unless setMessages last received more than three items.
        if (isAutoScrolling) {
            rvMsg.startScroll()
        }
    }

    /**
     * Returns the same list object the adapter was built with, not a copy.
     */
    val bindList: java.util.ArrayList<com.ixtetia.oolagongyi.comm.beans.LoveProject>
        get() = msgList

    fun setMessages(list: List<LoveProject>?) {
        msgList.clear()
        // A null or empty list leaves msgList cleared, turns auto-scrolling off and notifies the
        // adapter; rvMsg.adapter is only assigned on the non-empty path below.
        if (list.isNullOrEmpty()) {
            stopAutoScroll()
            isAutoScrolling = false
            startAutoScroll()
            msgAdapter.notifyDataSetChanged()
            return
        }
        msgList.addAll(list)
        rvMsg.adapter = msgAdapter
        val count = msgList.size
        // Four or more items keep the fixed height from the layout and scroll automatically; fewer
        // items shrink the list to fit.
        if (count > 3) {
            rvMsg.layoutParams.height = defaultListHeight
            isAutoScrolling = true
            startAutoScroll()
        } else {
            stopAutoScroll()
            isAutoScrolling = false
            // The height is computed for the current number of rows. For
            // example, items 40px high with 5px spacing give 3×40 + 2×5 = 130px.
            run {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_project_detail_scroll_msg, null)
                // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the row's natural
                // height from its item layout.
                itemView.measure(0, 0)
                val itemHeight = itemView.measuredHeight
                msgListHeight = (itemHeight * count) + (count - 1) * itemSpacing
            }
            rvMsg.layoutParams.height = msgListHeight
        }
    }

    /** 项目结束状态 */
    fun setProjectFinishState(isProjectFinish: Boolean) {
        // isSelected follows the finished flag together with the label text and the bottom-rounded
        // background drawable.
        tv_marker.isSelected = isProjectFinish
        if (isProjectFinish) {
            tv_marker.text = "已结束"
            tv_marker.background = ResourceUtils.getDrawable(R.drawable.shape_corner_f1f1f1_bottom_10dp)
        } else {
            tv_marker.text = "进行中"
            tv_marker.background =
                ResourceUtils.getDrawable(R.drawable.shape_corner_gradient_fff3b1_fee379_bottom_10dp)
        }
    }
}
