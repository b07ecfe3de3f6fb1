/*
 * Movement method that first offers each touch to SpanTouchHelper. Only when no span takes the
 * touch does it fall back to Touch.onTouchEvent for scrolling, which skips LinkMovementMethod's
 * own link handling.
 */
package com.ixtetia.oolagongyi.newInformation.view.expend

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.view.MotionEvent
import android.widget.TextView

class SpanMovementMethod : LinkMovementMethod() {
    /**
     * 用于监听 TextView 中 Span 对象的 onTouch 事件
     */
    val touchHelper = SpanTouchHelper()

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

        val handle = touchHelper.handleTouch(widget, buffer, event)
        return handle || Touch.onTouchEvent(widget, buffer, event)
    }
}
