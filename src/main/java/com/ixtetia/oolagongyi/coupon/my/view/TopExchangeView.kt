/*
 * Input bar for typing a coupon exchange code, inflated from a layout and wired up from init. The
 * exchange button trims the text and passes only non-empty codes to the listener. The clear icon
 * shows only while the trimmed text is non-empty, and it empties the field. The view also
 * registers itself as a global layout listener that drops the field's focus once the visible
 * window frame suggests the keyboard is gone. That registration stays on the view tree observer
 * until unregisterLayoutListener is called.
 */
package com.ixtetia.oolagongyi.coupon.my.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

/**
 * 优惠券兑换码输入视图
 */
@SuppressLint("ViewConstructor")
class TopExchangeView(context: Context) : FrameLayout(context), ViewTreeObserver.OnGlobalLayoutListener {

    var listener: TopExchangeViewListener? = null
    private val visibleRect  by lazy {
        Rect()
    }
    /**
     * Threshold for the gap below the visible frame, given as 100 dp and turned into pixels once
     * on first layout.
     */
    private val keyboardHeight by lazy { ResourceUtils.dp2Px(100f) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_coupon_top_exchange, this)
        bindListeners()
    }

    fun clearInput() {
        findViewById<EditText>(R.id.edtCode)?.setText("")
    }


    fun bindListeners() {
        findViewById<TextView>(R.id.tvExchange)?.setOnClickListener {
            // Trimmed, so a code of only spaces is dropped without calling the listener.
            val code = findViewById<EditText>(R.id.edtCode).text.trim().toString()
            if (!TextUtils.isEmpty(code)) {
                listener?.onCodeSubmit(code)
            }
        }
        //清空文字
        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            findViewById<EditText>(R.id.edtCode)?.setText("")
        }
        findViewById<EditText>(R.id.edtCode)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Uses the trimmed length, so typing only spaces keeps the clear icon hidden.
                val code = s.toString().trim().length
                findViewById<ImageView>(R.id.ivClose).visibility = if (code > 0)  View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Registered here, once per bindListeners call; each registration needs a matching
        // unregisterLayoutListener.
        viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    /**
     * 取消键盘监听
     */
    fun unregisterLayoutListener() {
        // removeOnGlobalLayoutListener exists from API 16; older devices need the earlier method
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
        } else {
            viewTreeObserver?.removeGlobalOnLayoutListener(this)
        }
        // Also drops anything posted to this view's handler. The handler is null when the view is
        // detached, so the call is skipped then.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onGlobalLayout() {
        try {
            // The vertical offset is reset on every layout pass.
            translationY = 0f
            getWindowVisibleDisplayFrame(visibleRect)
            val screenHeight = rootView.height
            // The gap between the root view's height and the bottom of the visible frame stands in
            // for the keyboard height. For example, if the root is 2000 px, the frame bottom is
            // 1950 px and the threshold is 300 px, the gap of 50 px means no keyboard, so focus is
            // cleared.
            val heightDifference = screenHeight - visibleRect.bottom
            if (heightDifference < keyboardHeight) {
                findViewById<EditText>(R.id.edtCode)?.clearFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface TopExchangeViewListener {
        fun onCodeSubmit(code: String)
    }
}
