/*
 * A RecyclerView that asks its ancestors to stop intercepting on every touch event it receives, so
 * that when nested inside another scrolling view it keeps the gesture.
 */
package com.ixtetia.oolagongyi.comm.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ChildRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
