/*
 * Spreads its children evenly across the row. onMeasure computes the width left over after the
 * children and divides it by the number of gaps, and onLayout applies that value as a right margin
 * on every child except the last.
 */
package com.ixtetia.oolagongyi.main.newRecycle.recycleview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AutoSpaceView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    var space: Int = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount - 1) {
            val childAt = getChildAt(i)
            (childAt.layoutParams as LayoutParams).setMargins(0, 0, space, 0)
        }
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = measuredWidth
        var childrenWidth = 0
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            childrenWidth += childAt.measuredWidth
        }
        // Example: width 300 with three children 60 wide gives (300 - 180) / 2 = 60 between each
        // pair.
        space = (measuredWidth - childrenWidth) / (childCount - 1)
    }
}
