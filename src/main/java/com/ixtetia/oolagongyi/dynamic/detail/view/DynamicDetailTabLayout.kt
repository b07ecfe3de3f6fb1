/*
 * Draws a two-tab header, comment on the left and like on the right, with an indicator bar that
 * slides between them. A tab click goes through onClick, which clears the old selection, starts a
 * short translation animation and records the new tab. The animator listener then disables both
 * tabs while the bar moves, restores the selection when it stops and posts the left or right
 * callback. selectedTab is the state shared by the click handler, the listener and the posted
 * runnable.
 */
package com.ixtetia.oolagongyi.dynamic.detail.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.R

class DynamicDetailTabLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), View.OnClickListener {

    private var tabAnimator: ValueAnimator? = null
    private var selectedTab: View? = null

    @BindView(R.id.tv_comment)
    lateinit var mTvComment: TextView

    @BindView(R.id.tv_like)
    lateinit var mTvLike: TextView

    @BindView(R.id.v_center)
    lateinit var mViewCenter: View

    @BindView(R.id.v_bottom)
    lateinit var mViewBottom: View
    private var listener: OnDetailTabListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_dynamic_detail_tab, this)
        ButterKnife.bind(this)
    }

    override fun onClick(v: View) {
        when {
            // Clicking the tab that is already selected does nothing, so no animation or callback
            // fires.
            this.selectedTab === v -> return
            else -> {
                selectedTab?.isSelected = false
                when (v) {
                    mTvComment -> {
                        // Offset that centres the indicator under the like tab
                        val indicatorXTo =
                            mTvLike.left + (mTvLike.width - mViewBottom.width) / 2f - mViewBottom.left
                        // Moving back to the comment tab runs from the like offset down to zero,
                        // which is the indicator's own layout position.
                        animateIndicatorTo(indicatorXTo, 0f)
                    }
                    mTvLike -> {
                        // Example: a like tab with left 200 and width 100, and an indicator with
                        // width 40 and left 20, give 200 + 30 - 20 = 210, so the bar spans 230 to
                        // 270, centred in 200 to 300.
                        val indicatorXTo =
                            mTvLike.left + (mTvLike.width - mViewBottom.width) / 2f - mViewBottom.left
                        animateIndicatorTo(0f, indicatorXTo)
                    }
                }
                // This is set after start() returns but before the animation ends, so
                // onAnimationEnd and the posted runnable see the new tab.
                selectedTab = v
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A cancelled ValueAnimator still reports its end, so cancelling here also re-enables both
        // tabs.
        tabAnimator?.apply {
            cancel()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTvComment.isSelected = true
        selectedTab = mTvComment
        mTvComment.setOnClickListener(this)
        mTvLike.setOnClickListener(this)
    }

    interface OnDetailTabListener {
        fun onTabLeftClick(view: View)
        fun onTabRightClick(view: View)
    }

    fun setOnDetailTabListener(listener: OnDetailTabListener) {
        this.listener = listener
    }

    /**
     * An explicit null still prints as the word null, because Kotlin string templates render null
     * that way.
     */
    fun setTabLabels(commentNo: String? = "0", likeNo: String? = "0") {
        mTvComment.text = "评论 $commentNo"
        mTvLike.text = "点赞 $likeNo"
    }

    private fun animateIndicatorTo(from: Float, to: Float) {
        val animator = ValueAnimator.ofFloat(from, to)
        tabAnimator = animator
        animator?.apply {
            duration = 150L
            addUpdateListener {
                mViewBottom.translationX = it.animatedValue as Float
            }
            addListener(TabAnimatorListener(this@DynamicDetailTabLayout))
            start()
        }
    }

    class TabAnimatorListener(private val tabLayout: DynamicDetailTabLayout) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator?) {
            super.onAnimationStart(animation)
            // Both tabs stay disabled while the bar moves, so a click cannot start a second
            // animation partway through.
            tabLayout.mTvComment.isEnabled = false
            tabLayout.mTvLike.isEnabled = false
        }

        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            tabLayout.mTvComment.isEnabled = true
            tabLayout.mTvLike.isEnabled = true
            tabLayout.selectedTab?.isSelected = true
            tabLayout.listener?.let {
                // Posting delays the callback until after the current animation frame, and nothing
                // is posted when no listener is set.
                tabLayout.selectedTab?.post(TabClickRunnable(it, this))
            }
        }

        class TabClickRunnable(private val listener: OnDetailTabListener,
                               private val animatorListener: TabAnimatorListener) : Runnable {
            override fun run() {
                val tabLayout = animatorListener.tabLayout
                if (tabLayout.selectedTab === tabLayout.mTvComment) {
                    listener.onTabLeftClick(tabLayout.mTvComment)
                } else {
                    listener.onTabRightClick(tabLayout.mTvLike)
                }
            }
        }
    }
}
