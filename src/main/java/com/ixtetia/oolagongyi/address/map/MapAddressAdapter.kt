/*
 * Binds SearchAreaData items into item_map_address rows and marks the row whose index equals the
 * stored selected position with an orange icon and a visible check mark. The host reads and writes
 * that position. updateSelectedPosition redraws every row, while setSelectedPosition only stores
 * the value. When load-more is enabled, binding a row near the end of the list calls the
 * registered SearchAreaListener so the host can fetch another page.
 */
package com.ixtetia.oolagongyi.address.map

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.location.SearchAreaData
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class MapAddressAdapter(context: Context?, datas: List<SearchAreaData>?)
    : CommonAdapter<SearchAreaData>(context, R.layout.item_map_address, datas) {

    private var loadMoreEnabled = false
    /**
     * Starts at 0, so the first row shows as selected until a caller changes it.
     */
    private var selectedPosition = 0

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    /**
     * Stores the index without notifying, so rows already on screen keep their old highlight until
     * they are bound again.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun isLoadMoreEnabled(): Boolean {
        return loadMoreEnabled
    }

    override fun convert(holder: ViewHolder?, data: SearchAreaData?, position: Int) {
        if (holder != null && data != null) {
            holder.setText(R.id.tvTitle, data.title)
            holder.setText(R.id.tvLocation, data.address)

            if (selectedPosition == position) {
                holder.setImageResource(R.id.imgLocation, R.mipmap.icon_location_orange60)
                holder.setVisible(R.id.ivSelect, true)
            } else {
                holder.setImageResource(R.id.imgLocation, R.mipmap.icon_location_grey60)
                holder.setVisible(R.id.ivSelect, false)
            }
        }

        // ask for the next page once the second-to-last item is bound
        if (loadMoreEnabled && itemCount >= 10 && position == itemCount - 2) {
            // With 10 rows this fires when row 8 is bound, and lists shorter than 10 rows never
            // fire it. The check runs even when holder or data is null.
            searchAreaListener?.onLoadMore()
        }
    }

    fun interface SearchAreaListener {
        fun onLoadMore()
    }

    private var searchAreaListener: SearchAreaListener? = null

    fun setOnSearchAreaListener(loadMoreListener: SearchAreaListener?) {
        searchAreaListener = loadMoreListener
    }
}
