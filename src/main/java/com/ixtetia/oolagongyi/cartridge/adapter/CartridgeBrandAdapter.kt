/*
 * Binds each CartridgeModel to an item_cartridge_brand row, sizing every row from the screen width
 * and marking one row as selected. The selected index lives only in selectedPosition:
 * setSelectedPosition stores it, and rows show the change once they are bound again.
 */
package com.ixtetia.oolagongyi.cartridge.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgeModel
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class CartridgeBrandAdapter(context: Context?, datas: List<CartridgeModel>?)
    : CommonAdapter<CartridgeModel>(context, R.layout.item_cartridge_brand, datas) {

    private var selectedPosition = 0
    private val widthRatio: Float by lazy { ScreenUtils.getScreenWidth() * 0.2f }
    /**
     * Height keeps a 75:55 width-to-height ratio at a fifth of the screen width, e.g. width 1080 →
     * 216 → 216 × 55 / 75 = 158.4, truncated to 158.
     */
    private val itemHeight: Int by lazy { (widthRatio * 55f / 75f).toInt() }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getSelectedPosition() = selectedPosition

    override fun convert(holder: ViewHolder?, model: CartridgeModel?, i: Int) {
        holder?.run {
            // The height is only forced when the row's params are RecyclerView.LayoutParams;
            // otherwise the row keeps its layout height.
            getConvertView()?.layoutParams.let { it as? RecyclerView.LayoutParams }?.apply {
                height = itemHeight
            }
            model?.run {
                // A null name is shown as the literal text "null".
                setText(R.id.tvName, name ?: "null")
            }
            // Since selectedPosition starts at 0, the first row shows as selected until a caller
            // sets another index.
            val selected = selectedPosition == i
            setVisible(R.id.ivSelected, selected)
            getConvertView()?.isSelected = selected
        }
    }

}
