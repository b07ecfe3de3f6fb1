/*
 * Binds the ranked-star rows shown under the search box, one Rank per row, with its ranking, star
 * details and a divider line.
 */
package com.ixtetia.oolagongyi.star.search

import android.content.Context
import android.view.View
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder
import de.hdodenhof.circleimageview.CircleImageView

/**
 * @description  搜索框下推荐明星适配器
 */
class StarSearchHotAdapter(context: Context?, datas: ArrayList<Rank>) : CommonAdapter<Rank>(context, R.layout.include_star_search_index, datas) {
    override fun convert(holder: ViewHolder?, item: Rank, position: Int) {
        if (holder == null) {
            return
        }

        val head = holder.getView<CircleImageView>(R.id.star_icon)
        val lineView = holder.getView<View>(R.id.line)

        // The ranking text is always set, even when allStar is null.
        holder.setText(R.id.fan_number_text, "排名 ${item.ranking}")
        // The image, name and star-power text are set only when allStar is present; otherwise
        // those views keep whatever a recycled holder showed.
        item.allStar?.apply {
            ImageLoader.loadBitmap(head, headImg, R.mipmap.default_head)
            holder.setText(R.id.fan_item_star_name, name)
            holder.setText(R.id.fan_search_star_text, "星力值 ${item.starNum}")
        }

        // The divider is hidden only when position equals datas.size - 1. For example, with 5 rows
        // only position 4 hides it.
        if (position == datas.size - 1) {
            lineView.visibility = View.GONE
        } else {
            lineView.visibility = View.VISIBLE
        }
    }
}
