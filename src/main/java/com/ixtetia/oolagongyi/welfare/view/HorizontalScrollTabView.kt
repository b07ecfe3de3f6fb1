/*
 * Shows welfare categories as a row of bold, pill-style text tabs inside a horizontal scroller,
 * with a single selected tab. setCategories builds each tab into an internal LinearLayout. A click
 * on an unselected tab moves the selection, scrolls that tab toward mid-screen and notifies the
 * OnScrollTabListener. selectTab drives the same path by clicking a child in code, and
 * needCallback lets callers silence that one notification.
 */
package com.ixtetia.oolagongyi.welfare.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.WelfareCategory
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

class HorizontalScrollTabView : HorizontalScrollView {
    private var scrollTabListener: OnScrollTabListener? = null
    private val dp6 by lazy { ResourceUtils.getDimension(R.dimen.dp_6) }
    private val dp10 by lazy { ResourceUtils.getDimension(R.dimen.dp_10) }
    /**
     * Half the screen width, not the view width; scroll targets are computed against it.
     */
    private val centerPos by lazy { ScreenUtils.getScreenWidth() / 2 }
    private var selectedTab: View? = null;
    private val lyContainer by lazy {
        LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }
    }
    /**
     * True until the first notification, whose scroll is posted instead of run at once.
     */
    private var firstScroll = true
    /**
     * Applies to one selection only: notifyTabSelected, or selectTab when the tab is already
     * selected, sets it back to true.
     */
    var needCallback = true

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        addView(lyContainer)
    }

    fun setOnScrollTabListener(onScrollTabListener: OnScrollTabListener) {
        this.scrollTabListener = onScrollTabListener
    }

    fun setCategories(list: List<WelfareCategory>) {
        if (list.isNotEmpty()) {
            // The margins depend on the index: the first tab gets twice the normal left gap and
            // the last tab twice the normal right gap. With one category only the first branch
            // matches, so it gets no extra right margin.
            for (position in 0 until list.size) {
                val tvTab = TextView(context).apply {
                    text = list[position].cateName
                    setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ResourceUtils.getDimension(R.dimen.sp_12).toFloat())
                    setTextColor(ResourceUtils.getColor(R.color.selector_f79900_666666))
                    background =
                            ResourceUtils.getDrawable(R.drawable.selector_corner_bg_f5f5f5_stroke_f79900_360dp)
                    typeface = Typeface.DEFAULT_BOLD
                    setPadding(dp6 * 2, dp6, dp6 * 2, dp6)
                    minWidth = ResourceUtils.getDimension(R.dimen.dp_72)
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                }
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                when (position) {
                    0 -> {
                        // The first tab starts selected without notifying the listener or
                        // scrolling, so calling selectTab(0) right after setCategories does
                        // nothing.
                        selectedTab?.isSelected = false
                        selectedTab = tvTab
                        tvTab.isSelected = true
                        params.leftMargin = dp10 * 2
                    }
                    list.size - 1 -> {
                        tvTab.isSelected = false
                        params.leftMargin = dp10
                        params.rightMargin = dp10 * 2
                    }
                    else -> {
                        tvTab.isSelected = false
                        params.leftMargin = dp10
                    }
                }
                tvTab.layoutParams = params
                tvTab.setOnClickListener {
                    // Clicks on the already selected tab are ignored, so neither a scroll nor a
                    // callback happens for them.
                    if (selectedTab != it) {
                        selectedTab?.isSelected = false
                        selectedTab = it
                        selectedTab?.isSelected = true
                        notifyTabSelected(it, position, list[position].id)
                    }
                }
                lyContainer.addView(tvTab)
            }
        }
    }

    /**
     * Scrolls so the tab's center sits at centerPos. For example, left 900, right 1060 and
     * centerPos 540 give 980 - 540 = 440. smoothScrollTo clamps targets outside the scroll range,
     * so tabs near the start resolve to 0. The first call is posted so it runs later on the UI
     * thread, after work already queued, such as a pending layout.
     */
    private fun notifyTabSelected(it: View, position: Int, id: Int?) {
        if (firstScroll) {
            post {
                smoothScrollTo(it.left + (it.right - it.left) / 2 - centerPos, 0)
            }
            firstScroll = false
        } else {
            smoothScrollTo(it.left + (it.right - it.left) / 2 - centerPos, 0)
        }
        if (needCallback) {
            scrollTabListener?.onTabSelected(it, position, id)
        }
        needCallback = true
    }

    /**
     * performClick runs the click listener synchronously, so the given needCallback applies to
     * exactly that selection and is then restored. Positions at or past childCount are ignored.
     */
    fun selectTab(position: Int, needCallback: Boolean = true) {
        this.needCallback = needCallback
        if (lyContainer.childCount > position) {
            lyContainer.getChildAt(position).performClick()
        }
        this.needCallback = true
    }

    interface OnScrollTabListener {
        fun onTabSelected(view: View, position: Int, id: Int?)
    }
}
