/*
 * Draws a page indicator: one rounded bar for the current page and a dot for each other page, in
 * two colours taken from attributes. updateIndicator rebuilds pointList with positions laid out
 * left to right. It sizes the view on its first valid call and afterwards only redraws. onMeasure
 * reports that stored size, and onDraw paints from pointList. Until a valid updateIndicator call
 * the view measures 0x0 and draws nothing.
 */
package com.ixtetia.oolagongyi.comm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ixtetia.oolagongyi.comm.R

class IndicatorDotView : View {

    /**
     * Fixed padding in raw pixels around the row; it is not scaled by screen density.
     */
    private val margin = 10f
    private val pointList: ArrayList<Point2> by lazy { ArrayList<Point2>() }
    private val rectF: RectF by lazy {
        RectF()
    }

    private var selectedColor = 0
    private var unSelectColor = 0

    //选中的
    private val selectedPaint: Paint by lazy {
        //选中的
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    //未选中的
    private val unSelectPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    //矩形长度
    private var rectWidth = 100f

    //圆半径
    private var circleRadius = 0f

    private var currentIndex = 0

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        context?.apply {
            obtainStyledAttributes(attrs, R.styleable.IndicatorDotView)?.apply {
                selectedColor = getColor(
                    R.styleable.IndicatorDotView_selectedColor,
                    Color.parseColor("#FFDD50")
                )
                unSelectColor = getColor(
                    R.styleable.IndicatorDotView_unSelectColor,
                    Color.parseColor("#DADADA")
                )
                rectWidth = getDimension(R.styleable.IndicatorDotView_rectWidth, rectWidth)
                circleRadius = getDimension(R.styleable.IndicatorDotView_circleRadius, circleRadius)
                recycle()
            }
        }
        selectedPaint.color = selectedColor
        unSelectPaint.color = unSelectColor
        // Starting at -1 makes the first call with index 0 count as a change.
        currentIndex = -1
    }

    // 设置位置
    fun updateIndicator(size: Int, curIndex: Int) {
        // Repeating the same index returns at once, even if size has changed.
        if (currentIndex == curIndex) {
            return
        }
        currentIndex = curIndex
        //当前位置>=0 且 当前位置<点的数量
        if (curIndex < 0 || size <= curIndex) {
            // The out-of-range index has already been stored, so the old points stay and a repeat
            // call with this index returns early.
            return
        }
        // The gap between items equals one dot diameter.
        val space = circleRadius * 2

        var nextLeft = margin
        pointReady = false
        pointList.clear()
        for (i in 0 until size) {
            if (i == curIndex) {
                // The bar's top-left corner is (nextLeft, margin). Dots store their centre x and a
                // y of circleRadius, and margin is added when they are drawn.
                pointList.add(
                    Point2(
                        nextLeft,
                        margin,
                        circleRadius * 2,
                        Type.rect
                    )
                )
                nextLeft += (rectWidth + space)
            } else {
                pointList.add(
                    Point2(
                        nextLeft + circleRadius,
                        circleRadius,
                        circleRadius,
                        Type.point
                    )
                )
                nextLeft += (circleRadius * 2 + space)
            }
        }

        pointReady = true
        // These names refer to the private fields below, not View's measured size, so sizing
        // happens only while they are still 0. Example with circleRadius 5, rectWidth 100, size 3,
        // index 1: the items end at nextLeft 160, giving width 160-10-10+20 = 160 and height 10+20
        // = 30.
        if (this.measuredWidth == 0 || this.measuredHeight == 0) {
            measuredWidth = (nextLeft - space - margin + margin * 2).toInt()
            measuredHeight = (circleRadius * 2 + margin * 2).toInt()
            requestLayout()
        } else {
            invalidate()
        }
    }

    private var measuredWidth = 0
    private var measuredHeight = 0
    private var pointReady = false

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        for (point in pointList) {
            // Skips drawing while pointList is being rebuilt.
            if (!pointReady) {
                break
            }
            if (point.type == Type.rect) {
                rectF.set(
                    point.x,
                    point.y,
                    point.x + rectWidth,
                    point.y + circleRadius * 2
                )

                canvas?.run {
                    // The corner radius is point.radius, which for the bar is twice circleRadius.
                    drawRoundRect(rectF, point.radius, point.radius, selectedPaint)
                }
            } else {
                canvas?.run {
                    drawCircle(point.x, point.y + margin, point.radius, unSelectPaint)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs and always reports the size stored by
        // updateIndicator.
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    private object Type {
        const val rect = 1
        const val point = 0
    }

    private inner class Point2(var x: Float, var y: Float, var radius: Float, var type: Int)
}
