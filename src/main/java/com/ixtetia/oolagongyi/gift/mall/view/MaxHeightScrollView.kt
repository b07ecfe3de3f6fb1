/*
 * Limits this NestedScrollView to 60% of the screen height by replacing the parent's height spec
 * with an AT_MOST spec, so a 2000-pixel screen caps it at 1200 pixels.
 */
package com.ixtetia.oolagongyi.gift.mall.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

/**
 * 自定义高度最大为屏幕60%的ScrollView
 */
class MaxHeightScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((ScreenUtils.getScreenHeight() * 0.6).toInt(), MeasureSpec.AT_MOST))
    }
}
