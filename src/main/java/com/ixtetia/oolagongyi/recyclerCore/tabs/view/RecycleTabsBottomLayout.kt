/*
 * Bottom bar with a submit button and a summary of the beans and carbon credits earned. It has two
 * modes. After showSubmitOnly, only the submit button is visible, and later calls only enable or
 * disable it. Otherwise showSelection and showNoSelection switch between the summary and a
 * no-selection tip. The first showSelection after a no-selection state starts the box animation,
 * which stops on no selection or on detach. Submit clicks go to the registered listener.
 */
package com.ixtetia.oolagongyi.recyclerCore.tabs.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

class RecycleTabsBottomLayout(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var listener: OnTabsBottomListener? = null

    /**
     * Set once by showSubmitOnly and never cleared in this class.
     */
    private var submitOnly = false

    /**
     * Non-null means showSelection has started the animation. showNoSelection nulls it so that the
     * next selection starts it again.
     */
    private var boxAnimation: AnimationDrawable? = null

    /**
     * Last values passed to showSelection. They are not updated in submit-only mode.
     */
    var totalBean = 0
    var carbonCredit = 0F

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_tabs_bottom, this)
    }

    fun showSubmitOnly() {
        submitOnly = true
        findViewById<ImageView>(R.id.ivBox)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvNoSelectTip)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivBean)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvBeanNum)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivCarbon)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvCarbonNum)?.visibility = View.GONE

        findViewById<TextView>(R.id.tvSubmit)?.apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // A height of 0 lets the ratio set in the ConstraintSet below derive the height
                // from the width. For example, a width of 670px gives 670 × 45 / 335 = 90px.
                height = 0
                val padding = ResourceUtils.getDimenPx(R.dimen.dp_10)
                // Side margins are twice the vertical ones. For example, a dp_10 of 30px gives
                // 60px at the sides and 30px at the top and bottom.
                leftMargin = 2 * padding
                rightMargin = leftMargin
                topMargin = padding
                bottomMargin = padding
            }
        }
        ConstraintSet().apply {
            // clone reads the children's current layout params. That is why the margins above are
            // set first: they are carried into the applied constraints.
            clone(findViewById<ConstraintLayout>(R.id.lyContainer))
            setDimensionRatio(R.id.tvSubmit, "H,335:45")
            // Tying both the top and the bottom to the parent centres the button vertically.
            connect(R.id.tvSubmit, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(
                R.id.tvSubmit,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        }.applyTo(findViewById<ConstraintLayout>(R.id.lyContainer))

    }

    fun showNoSelection() {
        // The submit button is disabled in both modes, but the summary views are changed only in
        // full mode.
        findViewById<TextView>(R.id.tvSubmit)?.alpha = 0.5f
        findViewById<TextView>(R.id.tvSubmit)?.isEnabled = false
        if (submitOnly) {
            return
        }
        findViewById<TextView>(R.id.tvTitle)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivBean)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvBeanNum)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivCarbon)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvCarbonNum)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvNoSelectTip)?.visibility = View.VISIBLE
        // Swapping to the static grey image replaces the animated background. The reference is
        // dropped so that showSelection picks up a fresh AnimationDrawable.
        findViewById<ImageView>(R.id.ivBox)?.setBackgroundResource(R.mipmap.icon_box_grey)
        boxAnimation?.stop()
        boxAnimation = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The reference is kept here, so showSelection does not restart the animation after
        // reattaching, because it starts it only when boxAnimation is null.
        boxAnimation?.stop()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The listener is read at click time, so it may be set before or after inflation.
        findViewById<TextView>(R.id.tvSubmit)?.setOnClickListener {
            listener?.onSubmit()
        }
    }

    fun setOnTabsBottomListener(listener: OnTabsBottomListener?) {
        this.listener = listener
    }

    fun setNotSelectedText(name: String?) {
        if (submitOnly) {
            return
        }
        // A null name shows as the text null after the prefix.
        findViewById<TextView>(R.id.tvNoSelectTip)?.text = "未选择$name"
    }

    /**
     * Enables submit in both modes. In full mode it also stores the totals and shows the bean
     * count, plus the carbon credits when they are positive.
     */
    fun showSelection(totalBean: Int, carbonCredit: Float) {
        findViewById<TextView>(R.id.tvSubmit)?.alpha = 1f
        findViewById<TextView>(R.id.tvSubmit)?.isEnabled = true
        if (submitOnly) {
            return
        }
        this.totalBean = totalBean
        this.carbonCredit = carbonCredit
        findViewById<TextView>(R.id.tvTitle)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivBean)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBeanNum)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNoSelectTip)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivBox)?.setBackgroundResource(R.drawable.anim_recycle_box)
        findViewById<TextView>(R.id.tvBeanNum)?.text = "$totalBean" + "噢啦豆"
        // For example, 0.0 hides the carbon views, and 1.5 shows 1.5 followed by the 碳积分 suffix.
        if (carbonCredit > 0) {
            findViewById<ImageView>(R.id.ivCarbon)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCarbonNum)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCarbonNum)?.text = "$carbonCredit" + "碳积分"
        } else {
            findViewById<ImageView>(R.id.ivCarbon)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvCarbonNum)?.visibility = View.GONE
        }

        // The animation is fetched from ivBox and started only on the first selection after a
        // reset. Repeated calls just update the text.
        if (boxAnimation == null) {
            boxAnimation = findViewById<ImageView>(R.id.ivBox)?.background as AnimationDrawable
            boxAnimation?.start()
        }
    }


    /**
     * Fired when the enabled submit button is clicked.
     */
    interface OnTabsBottomListener {
        fun onSubmit()
    }


}
