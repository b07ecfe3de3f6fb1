/*
 * Draws a vertical column of 18 filled dots and one stroked ring in the third slot, all sized from
 * the view's width and height. onSizeChanged derives the dot radius, the center line and the gap
 * between shapes. onDraw then walks 19 slots from top to bottom. It translates the canvas
 * cumulatively, so each move is relative to the previous shape's center. showFront controls the
 * two dots above the ring and showBehind the sixteen below it, while the ring is drawn in every
 * case.
 */
package com.ixtetia.oolagongyi.donation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

class DashLineView : View {

    private val dashCount: Int = 19
    /**
     * Created lazily, so its stroke width is read from strokeWidth at the first onDraw and kept
     * after that.
     */
    private val mPaint: Paint by lazy {

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.strokeWidth = strokeWidth
        paint
    }

    private var dotRadius: Float = 0f
    private var centerX: Float = 0f
    private var gap: Float = 0f
    private var strokeWidth: Float = 8f

    var mRingColor = ResourceUtils.getColor(R.color.color_FECE38)

    var mCircleColor = ResourceUtils.getColor(R.color.color_CCCCCC)

    var showFront: Boolean = true

    var showBehind: Boolean = true

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            canvas.save()
            for (i in 0..dashCount-1) {
                when (i) {
                    0 -> {
                        canvas.translate(centerX, dotRadius + gap / 2)
                        if (showFront){
                            //填充
                            mPaint.style = Paint.Style.FILL
                            mPaint.color = mCircleColor
                            canvas.drawCircle(0f, 0f, dotRadius, mPaint)
                        }
                    }
                    2 -> {
                        //绘制空心圆
                        mPaint.style = Paint.Style.STROKE
                        mPaint.color = mRingColor
                        // Moves from the last dot's center past its radius, a gap and the ring
                        // radius (centerX) to reach the ring center. A radius of centerX -
                        // strokeWidth / 2 keeps the stroke's outer edge at the view's sides: for w
                        // = 60 the radius is 25 and the 10 px stroke reaches 30.
                        canvas.translate(0f, centerX + gap + dotRadius)
                        canvas.drawCircle(0f, 0f, centerX - strokeWidth / 2, mPaint)
                    }
                    3 -> {
                        // Leaves the ring by its radius and a gap, landing on the first dot below
                        // it.
                        canvas.translate(0f, dotRadius + gap + centerX)
                        if (showBehind){
                            //填充
                            mPaint.style = Paint.Style.FILL
                            mPaint.color = mCircleColor
                            canvas.drawCircle(0f, 0f, dotRadius, mPaint)
                        }
                    }
                    else -> {
                        canvas.translate(0f, dotRadius + gap + dotRadius)
                        // Slot 1 is the second dot above the ring, and slots 4 to 18 are the dots
                        // below it.
                        if ((i == 1 && showFront) || (i != 1 && showBehind)){
                            //填充
                            mPaint.style = Paint.Style.FILL
                            mPaint.color = mCircleColor
                            canvas.drawCircle(0f, 0f, dotRadius, mPaint)
                        }
                    }
                }
            }
            canvas.restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // w / 2 is both the horizontal center and the ring's outer radius, and each dot is a third
        // of the width across.
        centerX = w / 2f
        dotRadius = w / 6f
        strokeWidth = dotRadius
        // The leftover height is split into 19 parts, which leaves half a gap at the top and
        // bottom and a full gap between shapes. For w = 60 and h = 800: dotRadius is 10 and gap =
        // (800 - 18 × 20 - 60) / 19 = 20. If h is smaller than the shapes need, gap goes negative
        // and the shapes overlap.
        gap = (h - (dashCount - 1) * dotRadius * 2 - centerX * 1 * 2) / (dashCount)
    }

}
