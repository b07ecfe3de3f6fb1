/*
 * Shows the post's image grid from a mutable list of paths. A null or empty entry renders as a
 * placeholder cell, and any other entry as a photo with a close button. The two delegates split
 * items by emptiness, so exactly one matches each item, and both force the cell height to the
 * shared item width. Drag reordering arrives through ItemTouchListener and swaps list entries;
 * swipes are ignored.
 */
package com.ixtetia.oolagongyi.dynamic.send

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.dynamic.send.touch.ItemTouchListener
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import java.util.Collections

/**
 * 编辑发布动态图片适配器
 */
class SendDynamicPhotoAdapter(context: Context?, datas: MutableList<String?>)
    : MultiItemTypeAdapter<String?>(context, datas), ItemTouchListener {

  /**
   * Registration order does not matter here, because the two isForViewType checks are exact
   * opposites.
   */
  init {
    addItemViewDelegate(EmptyPhotoDelegate())
    addItemViewDelegate(PhotoItemDelegate())
  }

  private class PhotoItemDelegate : com.zad.adapter.base.ItemViewDelegate<String?> {

    override fun getItemViewLayoutId(): Int {
      return R.layout.item_send_dynamic_photo
    }

    override fun isForViewType(item: String?, position: Int): Boolean {
      return !TextUtils.isEmpty(item)
    }

    override fun convert(holder: ViewHolder?, photo: String?, position: Int) {
      holder?.let {
        val view = it.getConvertView()
        val itemWidth = ItemSizeUtil.getItemWidth()
        // Only the height is forced to the shared item width; the width is left to the layout.
        view.layoutParams.height = itemWidth
        // Close taps are only registered here; what they do is up to the adapter's listener.
        it.addOnClickListener(R.id.iv_close)
        val view1 = it.getView<ImageView>(R.id.iv_photo)
        ImageLoader.loadImage(view1 as ImageView, photo, 0)
      }
    }
  }

  private class EmptyPhotoDelegate : com.zad.adapter.base.ItemViewDelegate<String?> {

    override fun getItemViewLayoutId(): Int {
      return R.layout.item_send_dynamic_photo_normal
    }

    override fun isForViewType(item: String?, position: Int): Boolean {
      return TextUtils.isEmpty(item)
    }

    override fun convert(holder: ViewHolder?, item: String?, position: Int) {
      holder?.let {
        val view = it.getConvertView()
        val itemWidth = ItemSizeUtil.getItemWidth()
        view.layoutParams.height = itemWidth
      }
    }
  }

  /**
   * This swaps the two entries rather than shifting the ones between them, so the data agrees with
   * notifyItemMoved only when the positions are adjacent. Does nothing when mDatas is null.
   */
  override fun onItemMove(fromPosition: Int, toPosition: Int) {
    mDatas?.let {
      Collections.swap(it, fromPosition, toPosition)
      notifyItemMoved(fromPosition, toPosition)
    }
  }

  /**
   * Swipes leave the list unchanged.
   */
  override fun onItemSwiped(position: Int) {
  }
}
