/*
 * Stacks a horizontal RecyclerView above a half-dp divider line and scrolls the list so that a
 * chosen item ends up centred on the screen. The adapter comes from outside through setAdapter,
 * and the recyclerView field stays public for direct use.
 */
package com.ixtetia.oolagongyi.org.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

class FloatTopTabLayout : LinearLayout {

    val recyclerView = RecyclerView(context)

    private val divider = View(context)

    /**
     * Offset added to child coordinates when scrollToItem runs with smooth true; resolved on first
     * use.
     */
    private val rvLeftLazy by lazy { ResourceUtils.getDimen(R.dimen.dp_57) }

    /**
     * Half the screen width, the x that an item's centre is moved to; cached by lazy on first use.
     */
    private val centerXLazy by lazy { ScreenUtils.getScreenWidth() / 2 }

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup()
    }

    private fun setup() {
        orientation = VERTICAL
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        divider.setBackgroundColor(ResourceUtils.getColor(R.color.color_F1F1F1))
        divider.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimen(R.dimen.dp_0_5))
        addView(recyclerView)
        addView(divider)
    }

    /**
     * 隐藏分割线
     */
    fun hideDivider() {
        divider.visibility = View.GONE
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }

    /**
     * 列表滚动到某个位置
     * @param smooth true：参考左侧列表起始位置，false：参考屏幕位置
     */
    fun scrollToItem(position: Int, smooth: Boolean = true) {
        // Only items currently laid out are found; for a position that is off screen or not yet
        // bound, findViewByPosition returns null and nothing scrolls.
        recyclerView.layoutManager?.apply {
            val child: View? = findViewByPosition(position)
            if (child != null) {
                // The flag only picks the reference frame; both branches below animate through
                // smoothScrollBy.
                val childLeft = if (smooth) {
                    child.left + rvLeftLazy
                } else {
                    child.left
                }
                val childRight = if (smooth) {
                    child.right + rvLeftLazy
                } else {
                    child.right
                }
                // Each branch moves the item's centre onto centerX: with centerX 540 and no
                // offset, a child spanning 700..800 scrolls by 700 - 540 + 50 = 210 to 490..590,
                // and a child spanning 200..300 scrolls by -(540 - 300 + 50) = -290 to the same
                // place. A left edge exactly at centerX causes no scroll.
                if (childLeft > centerXLazy) {
                    recyclerView.smoothScrollBy(childLeft - centerXLazy + child.width / 2, 0)
                } else if (childLeft < centerXLazy) {
                    recyclerView.smoothScrollBy(-(centerXLazy - childRight + child.width / 2), 0)
                }
            }
        }
    }


}
