/*
 * Clickable span that paints a dark gray background behind its text while highlighted is true, and
 * a transparent one otherwise. It forwards each click to clickListener.
 */
package com.ixtetia.oolagongyi.newInformation.view.expend

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 按下时显示灰色背景，并将点击转发给监听器的 Span
 */
class ContextClickSpan(private val context: Context, var clickListener: ViewClickListener) : ClickableSpan() {

    /**
     * Read only in updateDrawState; setting it does not itself trigger a redraw.
     */
    var highlighted = false

    override fun onClick(widget: View) {
        clickListener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        if (highlighted) {
            ds.bgColor = context.resources.getColor(android.R.color.darker_gray)
        } else {
            ds.bgColor = context.resources.getColor(android.R.color.transparent)
        }
        ds.isUnderlineText = false
    }
}
