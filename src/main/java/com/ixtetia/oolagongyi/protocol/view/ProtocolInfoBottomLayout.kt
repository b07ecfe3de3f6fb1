/*
 * Shows a bottom bar whose scroll-down arrow bounces until a "knew" button replaces it. Two 800 ms
 * linear animators move the arrow 15 px down and back, then up and back, and each one's end
 * listener starts the other, so they loop forever. showKnewView stops that loop, hides the arrow
 * and shows the button, whose clicks go to listener.
 */
package com.ixtetia.oolagongyi.protocol.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout

class ProtocolInfoBottomLayout(context: Context?,
                               attrs: AttributeSet?) : BaseConstraintLayout(context, attrs) {

    private lateinit var downAnim: ObjectAnimator
    private lateinit var upAnim: ObjectAnimator
    var listener: KnowClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_protocol_info_bottom
    }

    override fun initData() {
        findViewById<TextView>(R.id.tvKnew)?.setOnClickListener { listener?.onKnowClick() }
    }

    override fun initView() {
        // Both animators move the same arrow and start and end at 0, so handing over between them
        // never makes the arrow jump.
        downAnim = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.ivScrollDown), "translationY",
                0f, 15f, 0f
        )
        upAnim = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.ivScrollDown), "translationY",
                0f, -15f, 0f
        )

        downAnim.apply {
            duration = 800L
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    upAnim.start()
                }
            })
        }
        upAnim.apply {
            duration = 800L
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Clearing the delay here means only the first downward bounce waits one
                    // second, and each later one follows the upward bounce at once.
                    downAnim.startDelay = 0
                    downAnim.start()
                }
            })
        }
        downAnim.startDelay = 1000
        downAnim.start()
    }

    /**
     * 设置显示"知道了" 按钮
     */
    fun showKnewView() {
        // This check makes the method act only once, because after the button is shown, later
        // calls do nothing.
        if (findViewById<TextView>(R.id.tvKnew)?.visibility == View.GONE) {
            stopAnimations()
            (findViewById<TextView>(R.id.tvKnew))?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivScrollDown)?.visibility = View.GONE
        }
    }

    fun stopAnimations() {
        // Listeners are removed before cancel because cancel also ends the animator, and the end
        // listener would otherwise start the other animator and keep the loop going.
        downAnim.run {
            removeAllListeners()
            cancel()
        }
        upAnim.run {
            removeAllListeners()
            cancel()
        }
    }

    interface KnowClickListener {
        fun onKnowClick()
    }
}
