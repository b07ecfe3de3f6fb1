/*
 * Inflates a guide page with left, right and bottom image views and lets callers set each image at
 * a size given in design units. Each size is scaled from a 375-unit-wide design to the screen
 * width, keeping its aspect ratio, and then the image is loaded with a fallback drawable. Each
 * setter returns this, so calls can be chained.
 */
package com.ixtetia.oolagongyi.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

class GuidePageLayout : ConstraintLayout {


    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_guide_page, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_guide_page, this)
    }

    /**
     * Width scales by screen width over 375 and height keeps the given ratio. For example, on a
     * 1080px screen, 150×100 gives w=432 and h=288. Null params stay null.
     */
    private fun resizeParams(params: ViewGroup.LayoutParams?, width: Float, height: Float): ViewGroup.LayoutParams? {
        val w = width / 375f * ScreenUtils.getScreenWidth()
        val h = height / width * w
        params?.height = h.toInt()
        params?.width = w.toInt()
        return params
    }

    fun setRightImage(@DrawableRes resId: Int, width: Float, height: Float): GuidePageLayout {
        resizeParams(findViewById<ImageView>(R.id.ivRight).layoutParams, width, height)
        ImageLoader.loadResource(findViewById<ImageView>(R.id.ivRight), resId, R.drawable.loading_failure_bg)
        return this
    }

    fun setLeftImage(@DrawableRes resId: Int, width: Float, height: Float): GuidePageLayout {
        resizeParams(findViewById<ImageView>(R.id.ivLeft).layoutParams, width, height)
        ImageLoader.loadResource(findViewById<ImageView>(R.id.ivLeft), resId, R.drawable.loading_failure_bg)
        return this
    }

    fun setBottomImage(@DrawableRes resId: Int, width: Float, height: Float, @Px bottomMargin: Int = 0): GuidePageLayout {
        resizeParams(findViewById<ImageView>(R.id.ivBottom).layoutParams, width, height)
        // Only a positive margin is applied; zero keeps the margin from the layout file.
        if (bottomMargin > 0) {
            (findViewById<ImageView>(R.id.ivBottom).layoutParams as LayoutParams).bottomMargin = bottomMargin
        }
        ImageLoader.loadResource(findViewById<ImageView>(R.id.ivBottom), resId, R.drawable.loading_failure_bg)
        return this
    }
}
