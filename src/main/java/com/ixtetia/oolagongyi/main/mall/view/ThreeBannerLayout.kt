/*
 * Inflates a three-image banner block and binds a banner list to it by position, loading each
 * picture and wiring taps to an OnBannerClickListener. Index 0 fills ivLeft, 1 fills ivRightTop
 * and 2 fills ivRightBottom. BannerClickListener keeps the index and banner together so the
 * callback receives both, and child views come from a memoising findViewCached lookup.
 */
package com.ixtetia.oolagongyi.main.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.view.AlphaImageView

class ThreeBannerLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_three_banner, this)
    }

    /**
     * A null list does nothing; items past index 2 are skipped, and with fewer than three banners
     * the unused views keep whatever image and listener an earlier call gave them.
     */
    fun bindBanners(banners: List<Banner>?, listener: OnBannerClickListener?) {
        banners?.forEachIndexed({ i: Int, banner: Banner ->
            val imageView: ImageView? = when (i) {
                0 -> findViewCached(R.id.ivLeft) as AlphaImageView?
                1 -> findViewCached(R.id.ivRightTop) as AlphaImageView?
                2 -> findViewCached(R.id.ivRightBottom) as AlphaImageView?
                else -> null
            }
            if (imageView != null) {
                // Loads banner.pic into the view, passing loading_failure_bg as the drawable
                // argument.
                ImageLoader.loadImage(imageView, banner.pic, R.drawable.loading_failure_bg)
                imageView.setOnClickListener(BannerClickListener(listener, IndexedValue(i, banner)))
            }
        })
    }

    /**
     * Captures the listener and the position-banner pair at bind time; with a null listener a tap
     * does nothing.
     */
    private class BannerClickListener(private val listener: OnBannerClickListener?, private val item: IndexedValue<Banner>) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.onBannerClick(item.value, item.index)
        }
    }

    interface OnBannerClickListener {
        fun onBannerClick(banner: Banner, pos: Int)
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Cached child or findViewById result; null results are not cached, so missing ids are
        // searched on each call.
        return viewCache!![viewId] ?: findViewById<View>(viewId)?.apply { viewCache?.put(viewId, this) }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
