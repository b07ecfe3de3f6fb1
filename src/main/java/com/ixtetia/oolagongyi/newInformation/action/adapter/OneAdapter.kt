/*
 * Shows a single picture, the first of a NewAction's pics, with its url resized to fit the item
 * width. On tap it hands the full pics list to the PicCallback, starting at index 0, along with
 * selectedPosition.
 */
package com.ixtetia.oolagongyi.newInformation.action.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.newInformation.a.PicCallback

class OneAdapter(val action: NewAction, val context: Context) : RecyclerView.Adapter<OneAdapter.OneViewHolder>() {

    var selectedPosition: Int = 0
    var listener: PicCallback? = null

    /**
     * Screen width minus 40 dp, computed once when the adapter is built; the requested image url
     * is limited to this width.
     */
    var itemWidth = ScreenUtils.getScreenWidth() - ImageUrlUtils.dpToPx(40.toFloat())


    /**
     * Always one row, whatever the size of action.pics.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: OneViewHolder, position: Int) {
        ImageLoader.loadImage(holder.imageView, ImageUrlUtils.resizeWidthLimit(action.pics?.get(0)?.url, itemWidth),
                R.mipmap.loading_failure_517_270)
        holder.imageView.setOnClickListener {
            // When pics is null nothing is reported, so a tap does nothing.
            action.pics?.let {
                listener?.onPicsLoaded(it, 0, selectedPosition)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): OneViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_adapter_one, viewGroup, false)
        return OneViewHolder(view)
    }

    class OneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.one)
    }

}
