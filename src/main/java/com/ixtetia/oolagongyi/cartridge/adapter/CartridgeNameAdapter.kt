/*
 * Binds each CartridgeModel to an item_cartridge_name row showing its cover image and name, with
 * loading_failure_bg passed to ImageLoader for failed images.
 */
package com.ixtetia.oolagongyi.cartridge.adapter

import android.content.Context
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgeModel
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class CartridgeNameAdapter(context: Context?, datas: List<CartridgeModel>?)
    : CommonAdapter<CartridgeModel>(context, R.layout.item_cartridge_name, datas) {

    override fun convert(holder: ViewHolder?, model: CartridgeModel?, i: Int) {
        holder?.run {
            val ivCover = getView(R.id.ivCover) as ImageView?
            model?.run {
                ImageLoader.loadImage(ivCover, image, R.drawable.loading_failure_bg)
                setText(R.id.tvName, name)
            }

        }
    }

}
