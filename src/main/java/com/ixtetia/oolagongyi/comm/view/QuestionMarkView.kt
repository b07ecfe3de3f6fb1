/*
 * Draws a stroked circle that fits the view's smaller side, with a filled "?" centred inside it.
 * onSizeChanged works out the radius, and onDraw moves the origin to the view's centre. One shared
 * paint serves both shapes, so onDraw switches its style to STROKE for the ring and to FILL for
 * the glyph on every draw. The stroke width is resolved lazily, and the paint reads it when the
 * paint is first built.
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
import kotlin.math.abs

class QuestionMarkView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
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
    private val colorLazy = lazy { ResourceUtils.getColor(R.color.color_666666) }

    /**
     * 画笔
     */
    private val mPaint: Paint
        get() = paintLazy.value

    /**
     * 画笔的构造
     */
    private val paintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Reading mStrokeWidth here triggers its own lazy, so the paint and the stroke width
            // always agree.
            strokeWidth = mStrokeWidth
            style = Paint.Style.STROKE
            color = mColor
            textAlign = Paint.Align.CENTER
            textSize = ResourceUtils.getDimensionPixelSize(R.dimen.sp_10) * 1.0F
        }
    }
    /**
     * 线宽
     */
    private val mStrokeWidth: Float
        get() = strokeWidthLazy.value

    /**
     * 线宽构造器
     */
    private val strokeWidthLazy = lazy {
        ResourceUtils.getDimensionPixelSize(R.dimen.dp_1) * 1.0F
    }

    /**
     * Stays 0 until the first layout calls onSizeChanged, so an earlier draw shows only the "?".
     */
    private var radius = 0F

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {
            //画布中心点移动到绘制圆的中心
            translate(width / 2.0f, height / 2.0f)
            mPaint.style = Paint.Style.STROKE
            drawCircle(0f, 0f, radius, mPaint)
            mPaint.style = Paint.Style.FILL
            // ascent is negative and descent positive. With ascent -9 and descent 3, the baseline
            // lands at y 3, so the glyph spans -6 to 6 and sits vertically centred.
            drawText("?", 0f, abs(mPaint.ascent() + mPaint.descent()) / 2, mPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //获取控件宽高中较小的值，减去线宽后作为绘制圆的直径
        radius = (if (w > h) {
            h - mStrokeWidth
        } else {
            w - mStrokeWidth
        }) / 2f
    }
}
