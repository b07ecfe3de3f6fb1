/*
 * Draws a filled, anti-aliased circle in the color_DADADA resource colour, centred in the view,
 * with a radius of half the width.
 */
package com.ixtetia.oolagongyi.comm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

class CircleView : View {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {}

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ResourceUtils.getColor(R.color.color_DADADA)
        paint.style = Paint.Style.FILL
        // These are integer halves: a 41x41 view gives centre (20,20) and radius 20, and a height
        // smaller than the width clips the circle at top and bottom.
        val x = width / 2
        val y = height / 2

        canvas?.run {
            drawCircle(x.toFloat(), y.toFloat(), x.toFloat(), paint)
        }
    }
}
