/*
 * Forwards every scroll change of this WebView to one optional listener: onScrollChanged first
 * runs WebView's own handling, then passes the same four offsets to mScrollInterface, and setting
 * that listener to null stops the forwarding.
 */
package com.ixtetia.oolagongyi.protocol.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class MyWebView(context: Context, attributeSet: AttributeSet?) : WebView(context, attributeSet) {

    var mScrollInterface: ScrollListener? = null

    /**
     * 滚动回调监听
     */
    interface ScrollListener {
        fun onWebScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)

    }


    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mScrollInterface?.run {
            onWebScrollChanged(l, t, oldl, oldt)
        }

    }

    fun setOnCustomScrollChangeListener(listener: ScrollListener?) {
        mScrollInterface = listener
    }

}
