/*
 * Tracks a single press on an ExpandStateListener span inside a TextView across down, move and up
 * events. findClickableSpan maps the touch point to a text offset and returns the first such span
 * there. handleTouch keeps the pressed span between events, toggles its pressed state and selects
 * its text range while pressed. It also tells a TouchSpanCallback view whether a span is being
 * touched, and fires onClick on up.
 */
package com.ixtetia.oolagongyi.newInformation.view.expend

import android.text.Selection
import android.text.Spannable
import android.view.MotionEvent
import android.widget.TextView

/**
 * 设置 Span Touch 事件的工具类
 */
class SpanTouchHelper {
    private var pressedSpan: ExpandStateListener? = null

    fun findClickableSpan(textView: TextView, spannable: Spannable, event: MotionEvent): ExpandStateListener? {

        val x: Int = event.x.toInt()
        val y: Int = event.y.toInt()

        // Converts view coordinates to layout coordinates: with x 120, a total left padding of 20
        // and a scrollX of 30, touchX2 is 130.
        val touchX = x - textView.totalPaddingLeft
        val touchY = y - textView.totalPaddingTop

        val touchX2 = touchX + textView.scrollX
        val touchY2 = touchY + textView.scrollY

        val layout = textView.layout
        val line = layout.getLineForVertical(touchY2)

        try {
            var offsetForHorizontal = layout.getOffsetForHorizontal(line, touchX2.toFloat())
            // getOffsetForHorizontal snaps to the nearest character, so a touch left or right of
            // the line's text is marked -1 instead of hitting a span at the line's edge.
            if (touchX2.toFloat() < layout.getLineLeft(line) || touchX2.toFloat() > layout.getLineRight(line)) {
                offsetForHorizontal = -1
            }

            val physicsSpan = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ExpandStateListener::class.java)
            if (physicsSpan.isNotEmpty()) {
                return physicsSpan[0]
            }

        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }

        return null
    }

    fun handleTouch(view: TextView?, spannable: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {

            // view must be non-null for down, move and up events.
            pressedSpan = findClickableSpan(view!!, spannable, event)
            if (pressedSpan != null) {
                pressedSpan?.onExpandChanged(true)
                Selection.setSelection(
                        spannable,
                        spannable.getSpanStart(pressedSpan),
                        spannable.getSpanEnd(pressedSpan))
            }

            if (view is TouchSpanCallback) {
                view.setTouchSpanHit(
                        pressedSpan != null)
            }

            return pressedSpan != null


        } else if (event.action == MotionEvent.ACTION_MOVE) {

            val touchendSpan = findClickableSpan(view!!, spannable, event)
            // Leaving the span cancels the press for the rest of the gesture; moving back onto it
            // does not restore it, because only a down sets pressedSpan.
            if (pressedSpan != null && touchendSpan != pressedSpan) {
                pressedSpan?.onExpandChanged(false)
                pressedSpan = null
                Selection.removeSelection(spannable)
            }

            if (view is TouchSpanCallback) {
                view.setTouchSpanHit(
                        pressedSpan != null)
            }

            return pressedSpan != null

        } else if (event.action == MotionEvent.ACTION_UP) {

            val handled: Boolean
            if (pressedSpan != null) {
                pressedSpan?.onExpandChanged(false)
                // The click happens only if the finger lifts while still over the span it went
                // down on.
                pressedSpan?.onClick(view!!)
                handled = true
            } else {
                handled = false
            }

            pressedSpan = null
            Selection.removeSelection(spannable)

            if (view is TouchSpanCallback) {
                view.setTouchSpanHit(handled)
            }

            return handled

        } else {

            if (pressedSpan != null) {
                pressedSpan?.onExpandChanged(false)
            }

            if (view is TouchSpanCallback) {
                view.setTouchSpanHit(
                        false)
            }
            Selection.removeSelection(spannable)
        }

        return false
    }

}
