/*
 * Binds topic categories into a CommonAdapter list, showing each category's logo image and name in
 * the item_welfare_type_sub layout.
 */
package com.ixtetia.oolagongyi.main.newWelfare.adapter

import android.content.Context
import android.widget.ImageView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class TypeAdapter(context: Context?, datas: List<TopicType>?) :
    CommonAdapter<TopicType>(context, R.layout.item_welfare_type_sub, datas) {


    override fun convert(holder: ViewHolder?, type: TopicType?, position: Int) {
        // A null holder skips the row; a null category passes a null logo to ImageLoader and sets
        // an empty title.
        holder?.run {
            ImageLoader.loadImage(getView<ImageView>(R.id.type_img), type?.logo, R.drawable.loading_failure_bg)
            setText(R.id.type_title, type?.cateName ?: "")
        }
    }

}
