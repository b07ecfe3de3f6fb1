/*
 * Draws a horizontal bar split by a slanted edge into a left and a right filled path, with each
 * side's percentage drawn over it. updatePath turns leftPercent and the view's width and height
 * into leftPath and rightPath. onDraw only fills those paths and draws the text, so any change of
 * percent or size must go through updatePath before a redraw. animatePercent steps leftPercent
 * with a ValueAnimator, while setPercentWithColor sets the colors and percent at once.
 */
package com.ixtetia.oolagongyi.newInformation.view.mutivote.twovote

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

class PercentView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

  private val grayColor = Color.parseColor("#E0E0E0")

  private val yellowColor = Color.parseColor("#FFDD50")

  private val fillPaint = Paint()
  private val textPaint = TextPaint()

  private val leftPath = Path()
  private val rightPath = Path()

  // 百分比, 默认50%
  private var leftPercent = 50
  private var rightPercent = 50
  private var lastPercent = leftPercent
  /**
   * True when the animation target is 0 or 100, so the paths keep being rebuilt while the value
   * passes below 10 or above 90.
   */
  private var extreme = false

  // 左右两侧进度条的宽度
  private var leftX = 0f
  private var rightX = 0f

  // 左侧条的颜色,默认灰色
  private var leftColor = grayColor

  // 右侧条的颜色,默认黄色
  private var rightColor = yellowColor
  // 文字的颜色,默认黑色
  private var textColor = Color.BLACK

  // 交错宽度,默认40px
  private var slantWidth = 40

  // 两个进度条的偏移距离
  private var slantOffset = 15

  // 分割线的颜色,默认黑色
  private var dividerColor = Color.BLACK

  // 柱条间距
  private var barSpacing = 30

  // 圆角大小
  private var cornerRadius = 20f

  init {
    fillPaint.isAntiAlias = true
    fillPaint.style = Paint.Style.FILL
    fillPaint.color = leftColor

    textPaint.isAntiAlias = true
    textPaint.textSize = 40f
    textPaint.color = textColor
  }

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)

    // left
    fillPaint.color = leftColor
    canvas?.drawPath(leftPath, fillPaint)

    // right
    fillPaint.color = rightColor
    canvas?.drawPath(rightPath, fillPaint)

    // 添加文字
    var offsetY = (textPaint.descent() + textPaint.ascent()) / 2
    val leftText = "$leftPercent%"
    val rightText = "$rightPercent%"
    // The baseline is height/2 minus the midpoint of ascent and descent, which centres the glyphs
    // vertically; for ascent -30 and descent 10 the baseline sits 10px below the middle. The text
    // is inset by 2*cornerRadius, 40px by default.
    canvas?.drawText(leftText, cornerRadius * 2, height / 2f - offsetY, textPaint)
    var rightTextWidth = textPaint.measureText(rightText)
    // Measuring the text makes its end land at that same inset from the right edge.
    val rightTextX = width - 2 * cornerRadius - rightTextWidth
    canvas?.drawText(rightText, rightTextX, height / 2f - offsetY, textPaint)

  }

  /**
   * Every mode takes the spec size unchanged, so wrap_content fills whatever space the parent
   * offers.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val widthMode = MeasureSpec.getMode(widthMeasureSpec)
    val widthSize = MeasureSpec.getSize(widthMeasureSpec)
    val heightMode = MeasureSpec.getMode(heightMeasureSpec)
    val heightSize = MeasureSpec.getSize(heightMeasureSpec)
    // 根据模式计算控件的大小
    val finalWidth = when (widthMode) {
      MeasureSpec.EXACTLY -> widthSize
      else -> {
        // 使用父布局给出的宽度
        widthSize
      }
    }
    val finalHeight = when (heightMode) {
      MeasureSpec.EXACTLY -> heightSize
      else -> {
        // 使用父布局给出的高度
        heightSize
      }
    }
    setMeasuredDimension(finalWidth, finalHeight)
  }


  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Path coordinates come from width and height, which are 0 before the first layout, so the
    // paths are rebuilt at the real size here.
    updatePath()
  }

  /**
   * 比例更新, 由控件宽度*比例得到 X 轴绘制位置，然后进行路径更新
   */
  fun animatePercent(newTarget: Int, newLeftPercent: Int) {
    // newLeftPercent  新的左边百分比
    // newTarget       更新的目标百分比, 取值 0~100
    extreme = newTarget == 0 || newTarget == 100
    // 初始化百分比, leftPercent 开始 ,  rightPercent 最后
    leftPercent = newLeftPercent
    // The bar jumps to newLeftPercent, then after a 500 ms delay counts to newTarget over 1000 ms;
    // arguments (40, 70) first show 40/60 and end at 70/30.
    rightPercent = 100 - leftPercent
    // 更新绘制路径
    updatePath()
    // 保存本次的进度值
    lastPercent = newTarget

    // The range check runs after the state and paths were already set from newLeftPercent, so an
    // out-of-range target throws with that state kept and no animation started.
    if (newTarget in 0..100) {
      // 属性动画
      val valueAnimator = ValueAnimator.ofInt(leftPercent, newTarget)
      valueAnimator.addUpdateListener {
        // 更新左右百分比
        leftPercent = it.animatedValue as Int
        rightPercent = 100 - leftPercent

        // Outside 10..90 the shape stays at its last rebuilt form while the text keeps counting,
        // unless extreme lets the paths follow the value to the full-width bar.
        if (leftPercent in 10..90 || extreme) {
          // 更新绘制的路径
          updatePath()
        }
        invalidate()
      }
      valueAnimator.duration = 1000 // 时间长度
      valueAnimator.startDelay = 500
      // 开始进度动画
      valueAnimator.start()
    } else {
      throw IllegalArgumentException("数据格式出错")
    }
  }

  /**
   * 设置左右百分比，以及对应位置的颜色
   * leftIsYellow 左侧进度为黄色
   */
  fun setPercentWithColor(newLeftPercent: Int, leftIsYellow: Boolean) {
    if (leftIsYellow) {
      leftColor = yellowColor
      rightColor = grayColor
    } else {
      leftColor = grayColor
      rightColor = yellowColor
    }
    // 设置为当前状态,即继续上次的进度
    leftPercent = newLeftPercent
    rightPercent = 100 - leftPercent
    updatePath()
    invalidate()
  }

  private fun updatePath() {
    // At 0 or 100 one side becomes a single full-width rounded rectangle and the other path is
    // left empty.
    if (leftPercent == 0 || leftPercent == 100) {
      if (leftPercent == 0) {
        leftPath.reset()
        rightPath.reset()
        rightPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            cornerRadius, cornerRadius, Path.Direction.CCW
        )
      } else {
        leftPath.reset()
        rightPath.reset()
        leftPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            cornerRadius, cornerRadius, Path.Direction.CCW
        )
      }
      return
    }

    // 百分比在 5~978 之间时更新倾斜的两段路径
    if (leftPercent in 5..978) {

      // rightPercent is always 100 - leftPercent, so the divisor is 100; width 600 and leftPercent
      // 30 give leftX 180.
      leftX = width * (leftPercent.toFloat() / (leftPercent + rightPercent))
      // 控件宽度-进度条宽度
      rightX = width - leftX

      leftPath.reset()
      // The left shape is a cornerRadius-wide strip rounded on its left corners, joined to a
      // quadrilateral whose top edge ends at leftX and bottom edge at leftX - slantWidth, here 180
      // and 140.
      val leftRect = RectF(0f, 0f, cornerRadius, height.toFloat())
      val leftCornerRadius = cornerRadius
      val rightCornerRadius = 0f

      leftPath.moveTo(0f, 0f) // 左上
      //半圆
      leftPath.addRoundRect(
          leftRect, floatArrayOf(
          leftCornerRadius,
          leftCornerRadius,
          rightCornerRadius,
          rightCornerRadius,
          rightCornerRadius,
          rightCornerRadius,
          leftCornerRadius,
          leftCornerRadius
      )
          , Path.Direction.CCW
      )
      // 左侧斜边部分
      leftPath.moveTo(cornerRadius, 0f)
      leftPath.lineTo(leftX, 0f) // 左上右 leftX
      leftPath.lineTo(leftX - slantWidth, height.toFloat()) // 左下右 leftX - slantWidth
      leftPath.lineTo(cornerRadius, height.toFloat())// 右下左 cornerRadius


      rightPath.reset()
      // The right side mirrors this, with its slanted edge shifted right by slantOffset; with
      // leftX 180 it runs from 195 at the top to 155 at the bottom, leaving a 15px gap.
      val rightRect = RectF(width - cornerRadius, 0f, width.toFloat(), height.toFloat())
      val rLCorernerRadius = 0f
      val rRCorernerRadius = cornerRadius

      rightPath.moveTo(width - cornerRadius, 0f)//左上
      rightPath.addRoundRect(
          rightRect, floatArrayOf(
          rLCorernerRadius,
          rLCorernerRadius,
          rRCorernerRadius,
          rRCorernerRadius,
          rRCorernerRadius,
          rRCorernerRadius,
          rLCorernerRadius,
          rLCorernerRadius
      ), Path.Direction.CCW
      )
      //矩形右侧
      rightPath.moveTo(width - cornerRadius, 0f) //右上
      rightPath.lineTo(width - cornerRadius, height.toFloat()) //右下
      rightPath.lineTo(leftX - slantWidth + slantOffset, height.toFloat()) //左下
      rightPath.lineTo(leftX + slantOffset, 0f) //左上
      rightPath.lineTo(width - cornerRadius, 0f) //右上, 闭合
    }
  }

}
