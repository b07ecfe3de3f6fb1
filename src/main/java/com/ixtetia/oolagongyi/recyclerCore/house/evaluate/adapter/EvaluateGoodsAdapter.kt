/*
 * Shows each sub-type of a recycling category as an item with its thumbnail and name, where the
 * first and last items get an outer margin. One position can be highlighted. setSelectedPosition
 * stores it and redraws the whole list, and convert paints that item with white text and a
 * background picked by the key from setCategoryKey. setCategoryKey does not refresh the list
 * itself, so it must be set before a selection change or rebind for the background to follow it.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.evaluate.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class EvaluateGoodsAdapter(
    context: Context?,
    datas: List<RecycleCategorySubType>?
) : CommonAdapter<RecycleCategorySubType>(context, R.layout.item_evaluate_goods, datas) {

  /**
   * -1 means nothing is highlighted, because no bound position equals it.
   */
  private var selectedPosition: Int = -1
  private var categoryKey: String? = null
  /**
   * Screen width minus the dp_73 dimension, split four ways; for example, 1080px minus 220px gives
   * 215px per item.
   */
  private val itemMinWidth by lazy { (ResourceUtils.getScreenWidth() - ResourceUtils.getDimenPx(R.dimen.dp_73)) / 4 }
  private val itemMargin by lazy { ResourceUtils.getDimenPx(R.dimen.dp_20) }
  private val selectedTextColor by lazy { ResourceUtils.getColor(R.color.color_white) }
  private val normalTextColor by lazy { ResourceUtils.getColor(R.color.color_999999) }
  private val furnitureBgRes by lazy { R.drawable.shape_corner_9c4bff_bottom_10dp }
  private val bikeBgRes by lazy { R.drawable.shape_corner_1677ff_bottom_10dp }

  fun setSelectedPosition(position: Int) {
    selectedPosition = position
    notifyDataSetChanged()
  }

  fun setCategoryKey(categoryKey: String?) {
    this.categoryKey = categoryKey
  }

  override fun convert(holder: ViewHolder?, type: RecycleCategorySubType?, position: Int) {
    holder ?: return
    val itemView = holder.getConvertView()
    val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
    // Every branch writes both margins because views are recycled, and a view last bound at an
    // edge would otherwise keep its margin.
    when (position) {
      0 -> {
        layoutParams.leftMargin = itemMargin
        layoutParams.rightMargin = 0
      }
      else -> {
        // With a single item, position 0 takes the first branch, so only the left margin is
        // applied.
        if (position == getDatas().size - 1) {
          layoutParams.leftMargin = 0
          layoutParams.rightMargin = itemMargin
        } else {
          layoutParams.leftMargin = 0
          layoutParams.rightMargin = 0
        }
      }
    }

    val ivLogo = holder.getView<ImageView>(R.id.ivLogo)
    holder.getView<TextView>(R.id.tvName).apply {
      minimumWidth = itemMinWidth
      type?.let {
        ImageLoader.loadImage(ivLogo, it.thumb, R.drawable.shape_default_bg)
        text = it.name
      }
      if (selectedPosition == position) {
        setTextColor(selectedTextColor)
        // Any other key turns the text white but leaves the background as it was.
        when (categoryKey) {
          "FURNITURE" -> {
            setBackgroundResource(furnitureBgRes)
          }
          "BIKE" -> {
            setBackgroundResource(bikeBgRes)
          }
        }
      } else {
        // Resource id 0 clears the background.
        setBackgroundResource(0)
        setTextColor(normalTextColor)
      }
    }
  }
}
