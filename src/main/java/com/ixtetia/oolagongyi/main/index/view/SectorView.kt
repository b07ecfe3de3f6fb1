/*
 * Fills one corner region of the view. The region is bounded by a quadratic curve between two
 * opposite corners and the two sides that meet at a third corner. init reads the fill colour and
 * shapeType from the SectorView attributes. onSizeChanged rebuilds mPath for the new size, and
 * onDraw fills it, so nothing is drawn before the first size change.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ixtetia.oolagongyi.R

/**
 * 支持多种形状的扇形View，shapeType 取 0~3
 */
class SectorView constructor(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {
    private val mPath: Path by lazy {
        Path()
    }
    private val mPaint: Paint by lazy {
        Paint()
    }
    /**
     * Filled corner: 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right; other values
     * leave the path empty.
     */
    private var shapeType = 3

    init {
        // A null context throws at the !!.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.SectorView)!!
        // 索引0：背景色，索引1：形状类型
        mPaint.color = typedArray.getColor(0, Color.WHITE)
        shapeType = typedArray.getInteger(1, 3)
        typedArray.recycle()
        mPaint.style = Paint.Style.FILL                //实心，记得像是默认就是实心。不过还是设置一下
        mPaint.isAntiAlias = true              //抗锯齿
    }

    private fun updatePath() {
        val w = width.toFloat()
        val h = height.toFloat()
        mPath.reset()
        // Each control point sits at 0.2 or 0.8 of each side, nearer the filled corner, so the
        // curve bows toward that corner.
        when (shapeType) {
            0 -> {
                mPath.moveTo(0f, h)
                mPath.quadTo(w * 0.2f, h * 0.2f, w, 0f)
                mPath.lineTo(0f, 0f)
            }
            1 -> {
                mPath.moveTo(0f, 0f)
                mPath.quadTo(w * 0.8f, h * 0.2f, w, h)
                mPath.lineTo(w, 0f)
            }
            2 -> {
                mPath.moveTo(0f, 0f)
                mPath.quadTo(w * 0.2f, h * 0.8f, w, h)
                mPath.lineTo(0f, h)
            }
            3 -> {
                mPath.moveTo(0f, h)
                mPath.quadTo(w * 0.8f, h * 0.8f, w, 0f)
                mPath.lineTo(w, h)
            }
        }
        // Closing joins the third corner back to the curve's start, which completes the filled
        // region.
        mPath.close()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            canvas.drawPath(mPath, mPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * 清除View缓存
     */
    fun clearCache() {
        viewCache?.clear()
    }
}
