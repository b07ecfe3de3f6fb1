/*
 * Builds a vertical bar with a full-width submit button and an optional tip strip above it. The
 * button is created in the init block when the layout starts out with no children. The tip is
 * created lazily by addTipView, which runs only while the button is the layout's sole child, and
 * is inserted at index 0. showTip, hideTip and setYellowTipTxt all route through addTipView before
 * touching the tip. A separate map caches findViewById lookups until clearViewCache is called.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.layout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

import java.util.HashMap

/**
 * @Description 底部tip和提交按钮组合体
 */
class BottomSubmitLayout : LinearLayout {
    /**
     * Stays null until addTipView succeeds; every tip method null-checks it.
     */
    var tvCartridgeTip: TextView? = null
    var tvBtnGo: TextView? = null
    private val smallPadding = ResourceUtils.getDimen(R.dimen.dp_10)
    private val largePadding = ResourceUtils.getDimen(R.dimen.dp_13)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        orientation = VERTICAL
        // Init runs after the super constructor, so the button is built only if no child exists
        // yet; it becomes index 0.
        if (childCount == 0) {
            tvBtnGo = TextView(context).apply {
                // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the side margins are
                // twice the vertical ones.
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                    leftMargin = smallPadding * 2
                    topMargin = smallPadding
                    rightMargin = smallPadding * 2
                    bottomMargin = smallPadding
                }
                setBackgroundResource(R.drawable.selector_shape_corner_bg_3fc585_360dp)
                // The button starts disabled; a caller must enable it.
                isEnabled = false
                setGravity(Gravity.CENTER)
                setPadding(0, largePadding, 0, largePadding)
                text = "提交预约"
                setTextColor(ResourceUtils.getColor(R.color.color_white))
                // getDimen yields pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a
                // second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_18).toFloat())
                setTypeface(Typeface.DEFAULT_BOLD)
            }
            addView(tvBtnGo, 0)
        }
    }

    // Adds the tip view above the button once, only while the button is the sole child
    private fun addTipView() {
        // Once the tip is added the count is 2, so later calls do nothing; if any other child
        // exists, no tip is ever made.
        if (childCount == 1) {
            tvBtnGo?.let {
                tvCartridgeTip = TextView(context).apply {
                    setLineSpacing(0F, 1.1F)
                    layoutParams = LinearLayout.LayoutParams(-1, -2)
                    setBackgroundColor(ResourceUtils.getColor(R.color.color_FFF0D9))
                    setPadding(smallPadding, smallPadding, smallPadding, smallPadding)
                    text = "响应国家号召节能减排支持可持续发展，2个墨盒起可预约回收"
                    setTextColor(ResourceUtils.getColor(R.color.color_F56535))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_12).toFloat())
                }
                // Index 0 places the tip above the button.
                addView(tvCartridgeTip, 0)
            }
        }
    }

    fun hideTip() {
        if (tvCartridgeTip == null) {
            // Calling hideTip first creates the visible tip and then hides it at once.
            addTipView()
        }
        tvCartridgeTip?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            }
        }
    }

    fun showTip() {
        if (tvCartridgeTip == null) {
            addTipView()
        }
        tvCartridgeTip?.let {
            if (it.visibility == View.GONE) {
                it.visibility = View.VISIBLE
            }
        }
    }

    fun setButtonBgColor(colorBgRes: Int) {
        tvBtnGo?.setBackgroundResource(colorBgRes)
    }

    fun setButtonTxt(btnTxt: String) {
        tvBtnGo?.text = btnTxt
    }

    fun setYellowTipTxt(tipContent: String) {
        // Repeat calls add no second tip, so only the text changes.
        addTipView()
        tvCartridgeTip?.text = tipContent
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result is stored but still counts as a miss, so it is looked up again next time.
        var cache: View? = viewCache!![resId]
        if (cache == null) {
            cache = findViewById(resId)
            viewCache!![resId] = cache
        }
        return cache
    }

    /**
     * Call this after children are replaced, or stale views are returned.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
}
