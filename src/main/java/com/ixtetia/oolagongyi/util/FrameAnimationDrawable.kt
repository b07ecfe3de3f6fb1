/*
 * Extends AnimationDrawable so it can freeze on a frame and tell a listener when a looping
 * animation first shows its last frame. While pinned, each frame change shows the last index
 * chosen while unpinned, until unpinFrame is called.
 */
package com.ixtetia.oolagongyi.util

import android.graphics.drawable.AnimationDrawable

class FrameAnimationDrawable : AnimationDrawable() {

    private var listener: OnFrameEndListener? = null

    private var pinned = false

    private var lastIndex = 0
    private var hasReachedEnd: Boolean = false


    fun setListener(listener: OnFrameEndListener?) {
        this.listener = listener
    }

    fun unpinFrame() {
        pinned = false
    }

    override fun selectDrawable(index: Int): Boolean {
        val result = if (pinned) {
            super.selectDrawable(lastIndex)
        } else {
            super.selectDrawable(index)
        }

        if (!pinned) {
            lastIndex = index
            // Fires at most once per instance, because hasReachedEnd is never reset; one-shot
            // animations never notify.
            if (index == getNumberOfFrames() - 1 && !hasReachedEnd && result && !isOneShot) {
                hasReachedEnd = true
                listener?.onFinished()
            }
        }
        return result
    }

    fun pinFrame() {
        pinned = true
    }

    interface OnFrameEndListener {
        fun onFinished()
    }
}
