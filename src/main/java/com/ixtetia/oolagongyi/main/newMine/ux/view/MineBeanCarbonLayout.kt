/*
 * Inflates its own layout into this FrameLayout, shows a bean count and a carbon value, and passes
 * taps on the left and right areas to an optional listener.
 */
package com.ixtetia.oolagongyi.main.newMine.ux.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ixtetia.oolagongyi.R

class MineBeanCarbonLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  init {
    LayoutInflater.from(context).inflate(R.layout.layout_mine_bean_carbon, this)
  }

  /**
   * Null arguments are shown as the text "null", because Kotlin's toString on a null receiver
   * returns that string.
   */
  fun setBeanAndCarbon(bean: Int?, carbon: Float?) {
    findViewById<TextView>(R.id.tvBean)?.text = bean.toString()
    findViewById<TextView>(R.id.tvCarbon)?.text = carbon.toString()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    // The listener field is read at click time, so it may be set or replaced after inflation.
    findViewById<View>(R.id.vLeft)?.setOnClickListener {
      listener?.onLeftClick()
    }
    findViewById<View>(R.id.vRight)?.setOnClickListener {
      listener?.onRightClick()
    }
  }

  var listener: OnBeanCarbonListener? = null

  interface OnBeanCarbonListener {
    fun onLeftClick()
    fun onRightClick()
  }
}
