/*
 * Stops both animations passed in and hides the text view when the watched view leaves its window;
 * attaching the view does nothing.
 */
package com.ixtetia.oolagongyi.star.detail

import android.view.View
import android.view.animation.Animation
import android.widget.TextView

class AttachStateListener(private val anim: Animation,
                          private val anim2: Animation,
                          private val textView: TextView
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View?) {

    }

    override fun onViewDetachedFromWindow(v: View?) {
        anim.cancel()
        anim2.cancel()
        textView.visibility = View.GONE
    }
}
