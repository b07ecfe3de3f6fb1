/*
 * Draws a horizontal row of filled, anti-aliased dots whose radius is half the view's height, with
 * dotSpacing pixels of gap between neighbours. The colour resource is resolved only when the paint
 * is first built, and the paint is built on the first draw. Both are then reused for every later
 * frame. Width is never read, so dots past the right edge are clipped.
 */
package com.ixtetia.oolagongyi.comm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

class MultipleCircleView : View {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)

    /**
     * 点间距离
     */
    private var dotSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.dp_5)

    /**
     * 点的数量
     */
    private var dotCount = 5

    /**
     * 颜色
     */
    private val mColor: Int
        @ColorInt
        get() = colorLazy.value

    /**
     * 颜色构造器
     */
    @ColorInt
    private val colorLazy = lazy { ResourceUtils.getColor(R.color.color_F0F0F0) }

    /**
     * 画笔
     */
    private val mPaint: Paint
        get() = paintLazy.value

    /**
     * 画笔的构造
     */
    private val paintLazy = lazy {
        // Reading mColor here forces colorLazy, so the colour is fetched only once, when the first
        // draw happens.
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = mColor
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val centerX: Float = (height / 2).toFloat()
        val centerY: Float = (height / 2).toFloat()

        for (i in 0 until dotCount) {
            // centerX is used as the radius. Dot i is centred after i full diameters plus i gaps.
            // For example, with height 20 and dotSpacing 5 the centres are at x = 10, 35, 60 and
            // so on. An odd height loses a pixel to integer division.
            canvas?.drawCircle((i * 2 + 1) * centerX + dotSpacing * i, centerY, centerX, mPaint)
        }
    }
}
