package com.ixtetia.oolagongyi.medal

import android.content.Context
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * Renders the tier icons in a medal card's child strip. The left connector view is hidden on the
 * first item and shown on every later one, so connectors appear only between icons.
 */
class MyMedalChildAdapter(context: Context?, datas: List<Medal>?) :
    CommonAdapter<Medal>(context, R.layout.item_medal_child_list, datas) {

    override fun convert(holder: ViewHolder?, t: Medal?, position: Int) {
        holder?.apply {
            if (position == 0) {
                setVisible(R.id.v_left, false)
            } else {
                setVisible(R.id.v_left, true)
            }
            // Icons load with a default background placeholder. A null medal skips icon loading,
            // leaving the view's previous image.
            t?.run { ImageLoader.loadImage(getView(R.id.iv_icon) as ImageView, this.iconImg, R.drawable.shape_default_bg) }
        }
    }
}
