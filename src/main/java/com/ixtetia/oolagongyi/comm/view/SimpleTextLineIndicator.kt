/*
 * Shows a row of text tabs with a short colored bar beneath that marks the selected tab; the
 * vertical layout holds a horizontal tab row above the bar. Tabs are built from a title array, and
 * each TextView takes its index as id, which then picks its highlight color and bar drawable. A
 * tap runs a 150 ms animation that slides the bar and fades the colors, ignores further taps until
 * it ends, then posts the tab index to the listener. moveIndicator drives the same styling from an
 * outside offset, and selectedView and currentIndex hold the selection these paths share.
 */
package com.ixtetia.oolagongyi.comm.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils

/**
 * @description: 带下划线的文字标签指示器
 */
class SimpleTextLineIndicator constructor(context: Context, attrs: AttributeSet?) :
        LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Receives the id, which is the zero-based index, of the tapped tab once its slide animation
     * has ended.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(index: Int)
    }

    companion object {
        /**
         * Default titles, used until setTitles replaces them.
         */
        private val sTitles = arrayOf("创益", "活动", "好物")
    }

    /**
     * Highlight colors indexed by tab id; a tab being selected fades from mEndColor to its entry
     * here.
     */
    private val mColors by lazy {
        intArrayOf(
                ResourceUtils.getColor(R.color.color_FFC21A),
                ResourceUtils.getColor(R.color.color_0091FF),
                ResourceUtils.getColor(R.color.color_FA6400))
    }
    /**
     * Bar drawables, indexed by tab id in the same way as mColors.
     */
    private val mLineColorRes by lazy {
        intArrayOf(
                R.drawable.shape_corner_bg_ffc21a_360dp,
                R.drawable.shape_corner_bg_0091ff_360dp,
                R.drawable.shape_corner_bg_fa6400_360dp
        )
    }
    private val mEndColor by lazy { ResourceUtils.getColor(R.color.color_999999) }
    private val mBeginTextSize by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.sp_21) }
    private val mEndTextSize by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.sp_16) }
    /**
     * The selected tab keeps the small text size and is scaled by this ratio so it looks as large
     * as the begin size; for example, 42 px over 32 px gives 1.3125.
     */
    private val mMaxScale by lazy { mBeginTextSize * 1.0f / mEndTextSize }
    private val mMinScale by lazy { 1.0f }
    private val mPaddingLeft by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_15) }
    private val mPaddingTop by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_5) }
    private val mLineWidth by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_15) }
    private val mLineHeight by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_3) }
    /**
     * Equals mMaxScale minus 1, so 1 plus this reaches mMaxScale and mMaxScale minus this returns
     * to 1; with 42 and 32 px it is 0.3125.
     */
    private val mDiffSizePercent by lazy { (mBeginTextSize - mEndTextSize) * 1.0f / mEndTextSize }

    private val mEvaluator by lazy { ArgbEvaluator() }

    private val container: LinearLayout
    private var titles: Array<String> = sTitles
    private var indicatorLine: View
    private var lineAnimator: ValueAnimator? = null
    private var selectedView: TextView? = null
    private var listener: OnTabSelectedListener? = null
    /**
     * Cleared while a tap animation runs, so onClick ignores taps until it ends.
     */
    private var interactive = true
    /**
     * Set by buildTabs and moveIndicator and compared in resetIndicator.
     */
    private var currentIndex: Int = 0 //当前选择下标

    /**
     * No tabs are created here; they appear only through onFinishInflate or setTitles, and the bar
     * starts with the first drawable.
     */
    init {
        orientation = VERTICAL
        container = LinearLayout(context)
        container.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        container.orientation = LinearLayout.HORIZONTAL
        indicatorLine = View(context)
        indicatorLine.layoutParams = LayoutParams(mLineWidth, mLineHeight)
        indicatorLine.setBackgroundResource(mLineColorRes[0])
        addView(container)
        addView(indicatorLine)
    }

    /**
     * Tapping the already selected tab, or tapping during an animation, does nothing; otherwise
     * the selection and the bar drawable switch at once, before the slide finishes.
     */
    override fun onClick(v: View?) {
        if (interactive && selectedView != v) {
            animateIndicator(selectedView, v as TextView?)
            selectedView = v
            indicatorLine.setBackgroundResource(mLineColorRes[selectedView?.id ?: 0])
        }
    }

    /**
     * Cancelling stops the update listener from touching the views after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lineAnimator?.run {
            cancel()
        }
    }

    /**
     * Builds the tabs from the current titles once the XML children are inflated.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setTitles(titles)
    }

    fun setOnSimpleTextLineIndicatorListener(listener: OnTabSelectedListener?) {
        this.listener = listener
    }

    fun setTitles(titles: Array<String>) {
        this.titles = titles
        buildTabs()
    }

    /**
     * Rebuilds every tab and resets the selection to the first one.
     */
    private fun buildTabs() {
        container.removeAllViews()
        var indicatorLineMarginLeft = 0
        titles.forEachIndexed { index, s ->
            val tv = TextView(context)
            tv.id = index
            tv.includeFontPadding = false
            tv.gravity = Gravity.CENTER
            tv.text = s
            if (index == 0) {
                tv.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                tv.setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, mPaddingTop)
                tv.setTextColor(mColors[0])
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBeginTextSize.toFloat())
                // measure(0, 0) passes unspecified specs, so the first tab takes its natural size
                // at the large text size; that width is reused for every other tab and for the bar
                // offset.
                tv.measure(0, 0)
                indicatorLineMarginLeft = tv.measuredWidth
                val height = tv.measuredHeight
                tv.layoutParams.width = indicatorLineMarginLeft
                tv.layoutParams.height = height
                tv.layoutParams = tv.layoutParams
                selectedView = tv
                selectedView?.scaleX = mMaxScale
                selectedView?.scaleY = mMaxScale
                // The text shrinks after measuring, but the scale set above keeps it looking large
                // while its box keeps the measured size.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEndTextSize.toFloat())
            } else {
                // The other tabs share the first tab's width and fill the row's height.
                tv.layoutParams = LayoutParams(indicatorLineMarginLeft, LayoutParams.MATCH_PARENT)
                tv.setTextColor(mEndColor)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEndTextSize.toFloat())
            }
            container.addView(tv)
            tv.setOnClickListener(this)
        }
        // Centers the bar under the first tab, using the layout params width because the bar has
        // no laid-out width yet; a 100 px tab and a 30 px bar give 35.
        indicatorLine.translationX =
                (indicatorLineMarginLeft - indicatorLine.layoutParams.width) * 1.0f / 2
        currentIndex = 0
    }

    /**
     * On API 21 and above, sets the top padding to the status bar height; any error is printed and
     * ignored.
     */
    fun applyStatusBarPadding() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setPadding(
                        paddingLeft,
                        StatusBarUtils.getStatusBarHeight(context),
                        paddingRight,
                        paddingBottom
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * When position differs from currentIndex, returns the selected tab to gray at scale 1; the
     * null right side means only that tab is styled.
     */
    fun resetIndicator(position: Int) {
        if (currentIndex != position) {
            applyTextStyles(selectedView, null, 1f)
        }
    }

    /**
     * Each bar position is the tab's left plus half of the tab width minus the bar width, which
     * centers the bar; a null view counts as left 0 and width 0.
     */
    private fun animateIndicator(leftView: TextView?, rightView: TextView?) {
        val startPosition: Float =
                (leftView?.left ?: 0) + ((leftView?.width ?: 0) - indicatorLine.width) * 1.0f / 2
        val endPosition: Float =
                (rightView?.left
                        ?: 0) + ((rightView?.width ?: 0) - indicatorLine.width) * 1.0f / 2
        lineAnimator = ValueAnimator.ofFloat(startPosition, endPosition)
        lineAnimator?.duration = 150
        lineAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            indicatorLine.translationX = value
            // The fraction runs from 0 to 1 in either direction; moving left with start 200 and
            // end 50, a value of 125 gives 1 - 75/150 = 0.5.
            val animateFraction = when {
                startPosition < endPosition -> {
                    (value - startPosition) / (endPosition - startPosition)
                }
                else -> {
                    1 - (value - endPosition) / (startPosition - endPosition)
                }
            }
            applyTextStyles(leftView, rightView, animateFraction)
        }
        lineAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                interactive = false
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                interactive = true
                // Posting delivers the new tab's id after the current frame's work.
                rightView?.run {
                    post {
                        listener?.onTabSelected(this.id)
                    }
                }
            }
        })
        lineAnimator?.start()
    }


    /**
     * The right tab fades from gray to its color and the left tab from its color to gray. Scale
     * changes only at fraction 1, snapping the right tab to mMaxScale and the left tab to 1, so
     * frames in between change color only.
     */
    private fun applyTextStyles(leftTextView: TextView?, rightTextView: TextView?, animateFraction: Float) {
        // A null right tab falls back to the first color.
        val textColor = mColors[rightTextView?.id ?: 0]
        rightTextView?.run {
            setTextColor(mEvaluator.evaluate(animateFraction, mEndColor, textColor) as Int)
            if (animateFraction >= 1) {
                scaleX = mMinScale + mDiffSizePercent * animateFraction
                scaleY = scaleX
            }
        }
        val textColor2 = mColors[leftTextView?.id ?: 0]
        leftTextView?.run {
            setTextColor(mEvaluator.evaluate(animateFraction, textColor2, mEndColor) as Int)
            if (animateFraction >= 1) {
                scaleX = mMaxScale - mDiffSizePercent * animateFraction
                scaleY = scaleX
            }
        }
    }

    /**
     * An offset of 0 leaves the bar under currentPosition and 1 puts it under newPosition; the
     * work is posted so the children have a laid-out left and width.
     */
    fun moveIndicator(
            newPosition: Int,
            currentPosition: Int,
            positionOffset: Float
    ) {
        // align left position and the size of tab
        container.post {
            val leftTextView = container.getChildAt(currentPosition) as TextView?
            val rightTextView = container.getChildAt(newPosition) as TextView?

            val leftLinePosition =
                    (leftTextView?.left ?: 0) + ((leftTextView?.width ?: 0) - indicatorLine.width) * 1.0f / 2
            val rightLinePosition =
                    (rightTextView?.left ?: 0) + ((rightTextView?.width ?: 0) - indicatorLine.width) * 1.0f / 2

            // Linear interpolation; left 35, right 135 and offset 0.4 give 75.
            val lineTransition = leftLinePosition + (rightLinePosition - leftLinePosition) * positionOffset
            indicatorLine.translationX = lineTransition
            val animateFraction = positionOffset
            applyTextStyles(leftTextView, rightTextView, animateFraction)

            // Every call marks newPosition as selected, even when the offset is still below 1.
            selectedView = rightTextView
            currentIndex = newPosition

            val index = rightTextView?.id ?: 0
            indicatorLine.setBackgroundResource(mLineColorRes[index])
        }
    }

}
