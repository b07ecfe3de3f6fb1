/*
 * Turns scroll changes into start and stop events: the first change calls listener.onCancel, and
 * once no change has come for more than 100 ms, the view calls listener.onConfirm.
 */
package com.ixtetia.oolagongyi.views

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

class StateNestedScrollView : NestedScrollView {
    var listener: ConfirmCallback? = null
    private var scrolling = false
    private val scrollDelay = 100L
    /**
     * -1 means idle. Only the runnable resets it, so later changes in the same scroll do not post
     * the runnable again.
     */
    private var lastScrollTime = -1L // 记录上次滑动事件
    private var scrollRunnable: Runnable? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Rechecks every 100 ms. With changes at 0, 50 and 90 ms, the check near 100 ms sees 10 ms
        // and reposts, and the check near 200 ms sees 110 ms and stops.
        scrollRunnable = Runnable {
            if (System.currentTimeMillis() - lastScrollTime > scrollDelay) {
                lastScrollTime = -1L
                scrolling = false
                onScrollStopped()
            } else {
                postDelayed(scrollRunnable, scrollDelay)
            }
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (lastScrollTime == -1L) {//开始滑动
            if (!scrolling) {
                onScrollStarted()
                scrolling = true
                postDelayed(scrollRunnable, scrollDelay)
            }
        }
        this.lastScrollTime = System.currentTimeMillis()
    }

    private fun onScrollStopped() {
        listener?.onConfirm()
    }

    private fun onScrollStarted() {
        listener?.onCancel()
    }
}
