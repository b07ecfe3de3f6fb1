/*
 * Makes a ViewPager as tall as its tallest attached page, rather than filling the height it is
 * given.
 */
package com.ixtetia.oolagongyi.main.newWelfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

class WrapViewPager(context: Context, attributeSet: AttributeSet?) : ViewPager(context, attributeSet) {

    constructor(context: Context) : this(context, null)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = 0
        for (i in 0 until childCount) {
            val views: View = getChildAt(i)
            // An UNSPECIFIED height lets each page report its natural height. The largest is then
            // passed to super as EXACTLY, and with no pages the height is 0.
            views.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            if (views.measuredHeight > maxHeight) {
                maxHeight = views.measuredHeight
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight,
            MeasureSpec.EXACTLY))
    }
}
