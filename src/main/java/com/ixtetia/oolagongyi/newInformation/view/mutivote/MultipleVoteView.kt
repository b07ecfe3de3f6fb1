/*
 * A vote-option row that paints a rounded white background and outline, and once a fraction is
 * set, fills a band from the left edge in proportion to it. The band is coloured by selection
 * state. setPercent stores the fraction, updates the tick and percent text, and builds the fill
 * path through updateFontPath. If the view has no width yet, path building waits for
 * onSizeChanged. dispatchDraw paints these shapes before the child views, so the children sit on
 * top. Touch handling dims the paints while pressed and fires the click that reports an unselected
 * option to the listener.
 */
package com.ixtetia.oolagongyi.newInformation.view.mutivote

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener
import java.text.NumberFormat

class MultipleVoteView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {
    // 当前控件的宽度
    var finialWidth = 0
    // 当前控件的高度
    var finialHeight = 0
    // 百分比结果
    var result = 0F
    //背景圆角矩形区域
    lateinit var rect: RectF
    //是否绘制过
    var isSetPercent = false
    //是否被选中
    var isSelect = false
    //选中标志
    var tick: ImageView? = null
    //文字信息
    var title: TextView? = null
    //百分比信息
    var percent: TextView? = null
    //选项索引
    var index = 0
    //选中状态监听器
    var listener: VoteSelectListener? = null
    //当前宽度是否需要绘制
    var needToDraw = false
    //最外层背景路径
    val backPath = Path()
    //字体背景裁剪路径
    val fontPath = Path()
    //绘制裁剪区域的时候 裁剪路径
    var clipPath = Path()
    //左侧圆角
    var leftRadii = floatArrayOf(50F, 50F, 0F, 0F, 0F, 0F, 50F, 50F)
    //右侧圆角
    var rightRadii = floatArrayOf(0F, 0F, 50F, 50F, 50F, 50F, 0F, 0F)
    //百分比格式器
    val percentFormat = NumberFormat.getPercentInstance()
    //选中状态字体颜色
    val text_color = Color.parseColor("#FFC21A")
    //未选中背景色
    val un_select = Color.parseColor("#E0E0E0")
    //未选中字体颜色
    val untext_color = Color.parseColor("#080808")
    //选中背景色
    val select_color = Color.parseColor("#F9E9A7")
    //Y轴顶部内边距 px
    val topPadding = 2F
    //X轴左边内边距 px
    val lefPadding = 5F

    private val backGroundPaint by lazy {
        Paint()
    }

    private val backPaint by lazy {
        Paint()
    }

    private val fontPaint by lazy {
        Paint()
    }

    init {
        backGroundPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
        }

        backPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.parseColor("#DADADA")
            strokeWidth = 4F
        }

        fontPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.parseColor("#F9E9A7")
        }

        // The listener is called only while the option is unselected, so it always receives true
        // together with this row's index.
        setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                if (!isSelect) {
                    listener?.onSelectChanged(index, !isSelect)
                }
            }
        })

        percentFormat.minimumFractionDigits = 1

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tick = findViewById(R.id.tick)
        title = findViewById(R.id.title)
        percent = findViewById(R.id.percent)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        finialWidth = w
        finialHeight = h
        // The background is inset by the paddings; a 300×100 view gives a rect of (5, 2, 295, 98).
        rect = RectF().apply {
            set(lefPadding, topPadding, finialWidth - lefPadding, finialHeight - topPadding)
        }
        if (needToDraw || isSetPercent) {
            updateFontPath()
            needToDraw = false
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        backPath.reset()
        backPath.addRoundRect(rect, 50F, 50F, Path.Direction.CCW)


        if (!isSetPercent) {
            canvas?.drawPath(backPath, backGroundPaint)
            canvas?.drawPath(backPath, backPaint)
        } else {
            // Once a percentage is shown, the outline takes the fill colour and does not return to
            // its original grey.
            if (isSelect) {
                backPaint.color = select_color
                fontPaint.color = select_color
            } else {
                backPaint.color = un_select
                fontPaint.color = un_select
            }
            canvas?.drawPath(backPath, backGroundPaint)
            canvas?.drawPath(backPath, backPaint)
            canvas?.drawPath(fontPath, fontPaint)
        }

        super.dispatchDraw(canvas)
    }

    /**
     * 计算需要显示的底色路径
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun updateFontPath() {
        var currWidth = result * finialWidth
        val leftRectf = RectF()
        val rightRectf = RectF()
        fontPath.reset()
        // Example with width 300 and result 0.1: currWidth is 30. A rectangle from 5 to 30 is
        // intersected with the left rounded cap, so the short fill follows the curve.
        if (currWidth < 50) { //宽度小于50 绘制矩形和左侧圆角矩形相交部分
            leftRectf.set(lefPadding, topPadding, 50f, height.toFloat() - topPadding)
            val rectf = RectF(lefPadding, topPadding, currWidth, height.toFloat() - topPadding)
            fontPath.addRect(rectf, Path.Direction.CCW)
            clipPath.reset()
            clipPath.addRoundRect(leftRectf, leftRadii, Path.Direction.CCW)
            fontPath.op(clipPath, Path.Op.INTERSECT)
        } else if (currWidth > finialWidth - 50) { //绘制两部分Path
            //1. 绘制左侧圆弧连线以内
            leftRectf.set(lefPadding, topPadding, 50f, height.toFloat() - topPadding)
            fontPath.addRoundRect(leftRectf, leftRadii, Path.Direction.CCW)
            //2. 绘制中间矩形部分
            fontPath.moveTo(50f, topPadding)
            fontPath.lineTo(finialWidth - 50f, topPadding)
            fontPath.lineTo(finialWidth - 50f, height.toFloat())
            fontPath.lineTo(50f, height.toFloat())
            //3. 绘制右侧圆弧
            rightRectf.set(finialWidth - 50f, topPadding, currWidth, height.toFloat() - topPadding)
            fontPath.moveTo(finialWidth - 50f, topPadding)
            fontPath.addRoundRect(rightRectf, rightRadii, Path.Direction.CCW)
        } else { //绘制左侧圆角+RECTF部分
            //1. 绘制左侧圆弧连线以内
            leftRectf.set(lefPadding, topPadding, 50f, height.toFloat() - topPadding)
            fontPath.addRoundRect(leftRectf, leftRadii, Path.Direction.CCW)
            //2. 绘制中间矩形部分
            fontPath.moveTo(50f, topPadding)
            fontPath.lineTo(currWidth, topPadding)
            fontPath.lineTo(currWidth, height.toFloat() - topPadding)
            fontPath.lineTo(50f, height.toFloat() - topPadding)
        }
        isSetPercent = true
        invalidate()
    }

    /**
     * Always returns true, so this view takes the whole gesture stream. The click listener runs
     * only through the performClick call on ACTION_UP.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // An alpha of 122 of 255 dims the background and outline while the row is pressed;
                // the fill paint keeps full opacity.
                backGroundPaint.alpha = 122
                backPaint.alpha = 122
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                performClick()
                backGroundPaint.alpha = 255
                backPaint.alpha = 255
                invalidate()
            }

            MotionEvent.ACTION_CANCEL -> {
                backGroundPaint.alpha = 255
                backPaint.alpha = 255
                invalidate()
            }
        }
        return true
    }

    /**
     * 设置状态选择改变监听
     */
    fun setVoteItemListener(listener: VoteSelectListener) {
        this.listener = listener
    }

    /**
     * 设置百分比时，使用渐变动画，
     * 同时设置选中状态
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun animatePercent(percent: Float, isSelected: Boolean) {
        // Applies the selection state and text colour first, so each animated setPercent call
        // shows the right tick and colours.
        isSelect = isSelected
        if (isSelected) {
            this.percent?.setTextColor(text_color)
        } else {
            this.percent?.setTextColor(untext_color)
        }

        // Each frame passes a value from 0 up to the target into setPercent over 1000 ms,
        // rebuilding the path and the text every time. A target outside 0 to 1 throws on the first
        // update.
        val animator = ValueAnimator.ofFloat(0F, percent)
        animator.addUpdateListener { animation -> setPercent(animation.animatedValue as Float) }
        animator.duration = 1000
        animator.start()
    }

    /**
     * 设置百分比，非线性
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun setPercentAndSelected(percent: Float, isSelected: Boolean) {
        // Same state handling as animatePercent, but the fill jumps straight to the final value.
        isSelect = isSelected
        if (isSelected) {
            this.percent?.setTextColor(text_color)
        } else {
            this.percent?.setTextColor(untext_color)
        }
        setPercent(percent)
    }

    /**
     * 具体各个控件的显示-非线性
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun setPercent(result: Float) {
        // Both ends are inclusive; 0 and 1 are accepted.
        if (result < 0 || result > 1) {
            throw IllegalArgumentException("参数异常")
        }
        this.result = result
        if (isSelect) {
            // The tick follows isSelect; visibility is changed only when it differs from the
            // wanted state.
            if (tick?.visibility != VISIBLE) {
                tick?.visibility = VISIBLE
            }
        } else {
            if (tick?.visibility != GONE) {
                tick?.visibility = GONE
            }
        }
        if (percent?.visibility != VISIBLE) {
            percent?.visibility = VISIBLE
        }
        percent?.text = percentFormat.format(result)
        //宽度为0 需要等到宽度有值后再计算路径
        if (finialWidth == 0) {
            needToDraw = true
        } else {
            updateFontPath()
        }
    }

    fun reset() {}
}
