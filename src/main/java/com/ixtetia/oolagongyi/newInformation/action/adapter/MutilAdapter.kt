/*
 * Shows a grid of pictures from a list of Pic items, loading each url into an ImageView and
 * reporting taps to a PicCallback listener along with selectedPosition. When isFour is set, slot 2
 * gets no picture and its tap goes to onIndexChanged instead. Taps on the other slots pass a copy
 * of the list without that slot, so indices match the remaining pictures.
 */
package com.ixtetia.oolagongyi.newInformation.action.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Pic
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.newInformation.a.PicCallback

class MutilAdapter(val actions: List<Pic>, val context: Context, val isFour: Boolean) : RecyclerView.Adapter<MutilAdapter.OneViewHolder>() {

    /**
     * Passed back unchanged with every callback; this adapter never changes it.
     */
    var selectedPosition: Int = 0
    var listener: PicCallback? = null


    override fun getItemCount(): Int {
        return actions.size
    }

    override fun onBindViewHolder(holder: OneViewHolder, position: Int) {
        if (isFour && position == 2) {
            holder.imageView.setOnClickListener {
                listener?.onIndexChanged(selectedPosition)
            }
        } else {
            ImageLoader.loadImage(holder.imageView, actions[position].url, R.mipmap.loading_failure_375_310)
            holder.imageView.setOnClickListener {
                if (isFour) {
                    val list = arrayListOf<Pic>()
                    list.addAll(actions)
                    list.removeAt(2)
                    // Indices after the removed slot shift down by one: a tap on position 3
                    // reports index 2, while positions 0 and 1 stay as they are.
                    listener?.onPicsLoaded(list, if (position > 2) position - 1 else position, selectedPosition)
                } else {
                    listener?.onPicsLoaded(actions, position, selectedPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): OneViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_adapter_muti, viewGroup, false)
        return OneViewHolder(view)
    }

    class OneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.one)
    }

}
