/*
 * Slides an icon sideways with scrolling: when dragging starts it animates translationX to baseX
 * plus offset over 500 ms, and when scrolling goes idle it animates back to baseX over 500 ms. The
 * settling state leaves it where it is.
 */
package com.ixtetia.oolagongyi.star.detail

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class RightBottomScrollListener(private val icon: ImageView,
                                private val baseX: Float,
                                private val offset: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            icon.animate()?.translationX(baseX)?.setDuration(500L)?.start()

        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            icon.animate()?.translationX(baseX+offset)?.setDuration(500L)?.start()
        }
    }
}
