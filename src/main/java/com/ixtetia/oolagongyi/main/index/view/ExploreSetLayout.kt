/*
 * Inflates a view with up to three banner images, sizes its left block from the screen width, and
 * binds banners to image slots by their list position.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

import kotlinx.android.synthetic.main.layout_explore_set.view.*

class ExploreSetLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet?)
    : ConstraintLayout(context!!, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_explore_set, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The width is 175/375 of the screen width and the height is 170/175 of that width, using
        // integer division: on a 1080 px screen that gives 504 by 489.
        val w = ScreenUtils.getScreenWidth() * 175 / 375

        val layoutParams = leftLayout.layoutParams
        layoutParams.width = w
        layoutParams.height = w * 170 / 175
    }

    fun setBanners(banners: List<Banner>?, listener: OnBannerClickListener?) {
        // Only the first three banners get a slot; later ones map to null and are skipped, and a
        // null list binds nothing.
        banners?.withIndex()?.forEach { (index, banner) ->
            val view = when (index) {
                0 -> ivLeft
                1 -> ivRightTop
                2 -> ivRightBottom
                else -> null
            }

            if (view != null) {
                ImageLoader.loadImage(view, banner.pic, R.drawable.loading_failure_bg)
                view.setOnClickListener { listener?.onBannerClick(banner, index) }
            }
        }
    }

    interface OnBannerClickListener {
        fun onBannerClick(banner: Banner, position: Int)
    }
}
