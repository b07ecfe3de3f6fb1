/*
 * Inflates layout_login_bottom_common into itself and forwards taps on its WeChat icon to an
 * optional listener.
 */
package com.ixtetia.oolagongyi.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixtetia.oolagongyi.R

class LoginBottomCommonLayout : LinearLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_login_bottom_common, this)
    }

    /**
     * Runs after XML inflation, once the children added in the constructor exist; mListener is
     * read at tap time, so a listener set later still works and a tap with none set does nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<ImageView>(R.id.ivWeChat)
                .setOnClickListener {
                    mListener?.onWeChatLoginClick()
                }

    }

    private var mListener: OnOtherLoginItemListener? = null

    fun setOnOtherLoginItemListener(listener: OnOtherLoginItemListener) {
        mListener = listener
    }

    interface OnOtherLoginItemListener {
        fun onWeChatLoginClick()
    }
}
