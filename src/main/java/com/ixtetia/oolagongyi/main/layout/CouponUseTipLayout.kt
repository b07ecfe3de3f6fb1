/*
 * Inflates a coupon-usage tip and shakes it sideways in a loop while it is shown. show() makes it
 * visible and starts the animator after 2 s, and the animator's end listener restarts it for as
 * long as tipShown stays true. hide() clears tipShown before cancelling, so the end callback that
 * the cancel triggers does not restart it.
 */
package com.ixtetia.oolagongyi.main.layout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

/**
 * Desc: 每5s左右抖动一次的优惠券使用提示View
 */
class CouponUseTipLayout constructor(context: Context, attrs: AttributeSet?)
  : FrameLayout(context, attrs) {

  private val dp6F by lazy { ResourceUtils.getDimension(R.dimen.dp_3) * 1.0f }

  private val dp5F by lazy { ResourceUtils.getDimension(R.dimen.dp_5) / 2f }

  private val dp3F by lazy { ResourceUtils.getDimension(R.dimen.dp_3) / 2f }

  private val dp2F by lazy { ResourceUtils.getDimension(R.dimen.dp_2) / 2f }

  /**
   * The offsets swing left and right, each smaller than the one before, and settle at 0, so the
   * tip makes a damped shake.
   */
  private val tipAnim by lazy {
    ObjectAnimator.ofFloat(
        this, "translationX", *floatArrayOf(
        0f, -dp6F, dp5F, -dp3F, dp2F, 0f
    )
    )
  }

  private var tipShown: Boolean = false

  init {
    LayoutInflater.from(context).inflate(R.layout.layout_coupon_use_tip, this)
  }

  fun show() {
    if (!tipShown) {
      tipShown = true
      visibility = View.VISIBLE
      tipAnim.duration = 500L
      tipAnim.interpolator = AccelerateDecelerateInterpolator()
      // Old listeners are removed first so that each show/hide cycle keeps only one restart
      // listener instead of adding another.
      tipAnim.removeAllListeners()
      tipAnim.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
          super.onAnimationEnd(animation)
          if (tipShown) {
            // A 4500 ms delay plus the 500 ms run gives one shake about every 5 s.
            tipAnim.startDelay = 2000L * 2 + 500L
            tipAnim.start()
          } else {
            tipAnim.cancel()
          }
        }
      })
      tipAnim.startDelay = 2000L
      tipAnim.start()
    }
  }

  fun hide() {
    if (tipShown) {
      tipShown = false
      visibility = View.GONE
      tipAnim.cancel()
    }
  }
}
