/*
 * A banner for the about page. It loads each image resized, with loading_failure_bg as the
 * fallback, and shows it centred inside its view. Whenever the page changes, it writes the current
 * item's title into the tvName text view.
 */
package com.ixtetia.oolagongyi.about.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.ui.NewBannerView

/**
 * 关于页轮播
 */
class AboutBannerView(context: Context?, attrs: AttributeSet?) : NewBannerView(context, attrs) {

    override fun getSelectedIndicatorColorId(): Int {
        return 0
    }

    override fun loadImage(view: ImageView?, s: String?) {
        ImageLoader.loadImageResized(view, s, R.drawable.loading_failure_bg)
    }

    override fun getBannerLayout(): Int = R.layout.layout_new_banner_2_about

    /**
     * Shows the first item's title by calling onPageChanged(0). With a null or empty bannerList,
     * nothing changes.
     */
    fun setScrollerDuration() {
        onPageChanged(0)
    }

    override fun setScaleType(ivImage: ImageView?) {
        ivImage?.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    override fun onPageChanged(position: Int) {
        bannerList?.let {
            val count = it.size
            // Guards against an index outside the list, for example position 3 when there are 3
            // items.
            if (position in 0 until count) {
                (findViewById<TextView>(R.id.tvName))?.text = it[position].title
            }
        }
    }

}
