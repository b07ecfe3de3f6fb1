/*
 * Scrolls a RecyclerView in steps: a 1000 ms linear animator moves it by scrollHeight pixels, then
 * starts again after scrollDelay ms while both flags stay set. stopAutoScroll only clears running,
 * so the current step finishes and is not restarted. Touches are ignored.
 */
package com.ixtetia.oolagongyi.project.new1.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView

class AutoScrollRecyclerView2 constructor(context: Context, attrs: AttributeSet?)
    : RecyclerView(context, attrs) {

    private var running = false
    private var active = false

    private var scrollHeight: Int = 0
    private var lastOffset = 0

    /**
     * Built on first use with the scrollHeight of that moment, so setScrollHeight must come before
     * the first startScroll; later calls do not change it.
     */
    private val animator: ValueAnimator by lazy {
        ValueAnimator.ofInt(scrollHeight)
    }

    var scrollDelay = 1000L

    fun setScrollHeight(itemHeight: Int) {
        this.scrollHeight = itemHeight
    }

    /**
     * 开始动画
     */
    private fun startAnimation() {
        animator.apply {
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Int
                // Turns the animated offset into a per-frame step: with scrollHeight 200 and
                // values 0, 48, 100, the view scrolls 48 then 52.
                val delta = value - lastOffset
                lastOffset = value
                scrollBy(0, delta)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Reset so the deltas of the next cycle start from 0 again.
                    lastOffset = 0
                    if (running && active) {
                        startDelay = scrollDelay
                        start()
                    } else {
                        cancel()
                    }
                }
            })

            start()
        }
    }

    /**
     * 停止自动滚动
     */
    fun stopAutoScroll() {
        running = false
    }

    /**
     * 开始自动滚动
     */
    fun startScroll() {
        //如果有运行中的线程 需要先停止
        if (running) {
            // Clearing running before cancel keeps the end listener, which cancel also triggers,
            // from restarting the animator.
            running = false
            animator.cancel()
        }
        active = true
        running = true
        startAnimation()
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false
    }
}
