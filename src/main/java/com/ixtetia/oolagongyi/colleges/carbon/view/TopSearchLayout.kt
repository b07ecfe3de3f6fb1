/*
 * Switches a search bar between a white look and a gray look. Each apply method sets the
 * background, icon and text color of the same three views, and skips any view the layout lacks.
 * The drawables and colors are loaded lazily on first use and then reused, so the two methods can
 * be called in any order and any number of times without reloading resources.
 */
package com.ixtetia.oolagongyi.colleges.carbon.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout

class TopSearchLayout(context: Context?) : BaseConstraintLayout(context) {

    override fun getLayoutId() = R.layout.layout_carbon_rank_top_search

    fun applyGrayStyle() {
        findViewById<ConstraintLayout>(R.id.lySearch)?.background = grayBg
        findViewById<ImageView>(R.id.ivSearch)?.setImageDrawable(grayIcon)
        findViewById<TextView>(R.id.tvSearch)?.setTextColor(grayColor)
    }

    fun applyWhiteStyle() {
        findViewById<ConstraintLayout>(R.id.lySearch)?.background = whiteBg
        findViewById<ImageView>(R.id.ivSearch)?.setImageDrawable(whiteIcon)
        findViewById<TextView>(R.id.tvSearch)?.setTextColor(whiteColor)
    }

    /**
     * Each style's resources are fetched only on the first call that needs them, so a style that
     * is never applied never loads them.
     */
    private val whiteBg by lazy {
        ResourceUtils.getDrawable(R.drawable.shape_corner_bg_33ffffff_stroke_80ffffff_360dp)
    }

    private val whiteIcon by lazy {
        ResourceUtils.getDrawable(R.mipmap.icon_search_white60)
    }

    private val grayBg by lazy {
        ResourceUtils.getDrawable(R.drawable.shape_corner_bg_eeeeee_360dp)
    }

    private val grayIcon by lazy {
        ResourceUtils.getDrawable(R.mipmap.icon_search_gray60)
    }

    private val whiteColor by lazy {
        ResourceUtils.getColor(R.color.color_white)
    }

    private val grayColor by lazy {
        ResourceUtils.getColor(R.color.color_999999)
    }
}
