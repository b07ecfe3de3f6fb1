/*
 * Base for clickable spans whose text colour follows a pressed flag set through onExpandChanged.
 * Clicks reach onSpanClicked only while the widget is attached to a window.
 */
package com.ixtetia.oolagongyi.newInformation.view.expend

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.view.ViewCompat

/**
 * 实现了视图 AttachedToWindow 检测的 Span 基类
 */
abstract class BaseClickSpan(var normalColor: Int, var pressedColor: Int) : ClickableSpan(), ExpandStateListener {

    var pressed: Boolean = false
        private set

    /**
     * 响应用户点击
     */
    abstract fun onSpanClicked(widget: View?)

    override fun onClick(widget: View) {
        // 判断视图是否已渲染
        if (ViewCompat.isAttachedToWindow(widget)) {
            onSpanClicked(widget)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = if (pressed) pressedColor else normalColor
        ds.isUnderlineText = false
    }

    override fun onExpandChanged(expanded: Boolean) {
        // SpanTouchHelper sets this true on touch down over the span, and false when the touch
        // leaves, lifts or ends otherwise.
        pressed = expanded
    }
}
