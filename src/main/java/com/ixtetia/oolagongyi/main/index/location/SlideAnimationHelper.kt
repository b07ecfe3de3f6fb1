/*
 * Slides an ImageView horizontally by transX and back over 400 ms, tracking whether it is shown so
 * that hide and show animate only from the opposite state. The shown flag changes only when an
 * animation ends, and a cancelled animation restores the state the slide started from.
 */
package com.ixtetia.oolagongyi.main.index.location

import android.animation.Animator
import android.widget.ImageView

class SlideAnimationHelper(
    private val imageView: ImageView,
    private val transX: Float
) {

    /**
     * Starts true, so the view is assumed to rest at zero translation.
     */
    private var shown = true

    /**
     * Because shown stays true until the slide-out ends, calling hide again mid-slide starts
     * slideOut again.
     */
    fun hide() {
        if (shown) {
            slideOut()
        }
    }

    fun show() {
        if (!shown) {
            slideIn()
        }
    }

    private fun slideOut() {
        imageView.run {
            animate()
                .translationX(transX)
                .setDuration(400)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        //结束动画
                        shown = false
                    }

                    // A cancel, for example from a new animation on the same view, leaves the view
                    // treated as still shown.
                    override fun onAnimationCancel(animation: Animator) {
                        shown = true
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                }).start()
        }
    }

    private fun slideIn() {
        imageView.run {
            animate()
                .translationX(0f)
                .setDuration(400)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        //结束动画
                        shown = true
                    }

                    // The mirror case: a cancelled slide-in keeps the view treated as hidden.
                    override fun onAnimationCancel(animation: Animator) {
                        shown = false
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                }).start()
        }
    }

}
