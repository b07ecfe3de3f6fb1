/*
 * Scrolls a RecyclerView downward on its own by reposting a Runnable every 10 ms, each run moving
 * it 1 px, which is about 100 px per second. The chain stops once running or active is false or
 * the view has been collected, and touches are ignored.
 */
package com.ixtetia.oolagongyi.project.new1.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

public class AutoScrollRecyclerView : RecyclerView {

    private var running = false
    private var active = false

    private var scrollTask = ScrollTask(this)

    class ScrollTask(reference: AutoScrollRecyclerView) : Runnable {
        /**
         * 这里使用弱引用,防止内存泄漏(如果不使用弱引用，那么AutoScrollRecyclerView则会一直驻留在内存中)
         */
        private val viewRef = WeakReference<AutoScrollRecyclerView>(reference)

        override fun run() {
            val view = viewRef.get()
            if (view != null && view.running && view.active) {
                //每次向下滚动1px
                view.scrollBy(0, 1)
                //延时10ms
                view.postDelayed(view.scrollTask, 10)
            }
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /**
     * 停止自动滚动
     */
    public fun stopAutoScroll() {
        running = false
        removeCallbacks(scrollTask)
    }

    /**
     * 开始自动滚动
     */
    public fun startScroll() {
        //如果有运行中的线程 需要先停止
        if (running) {
            // Stopping first keeps a single chain queued; two chains would each scroll 1 px per
            // tick and double the speed.
            stopAutoScroll()
        }
        active = true
        running = true
        postDelayed(scrollTask, 10)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Returning false ignores every touch, so the user cannot drag or fling the list.
        return false
    }
}
