/*
 * Binds the item_star_search_new layout, which shows only the star's name.
 */
package com.ixtetia.oolagongyi.star.search

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * @description 明星搜索适配器
 */
class StarSearchNewAdapter(context: Context?, datas: MutableList<StarDetailParent.AllStar>?) : CommonAdapter<StarDetailParent.AllStar>(context, R.layout.item_star_search_new, datas) {
    override fun convert(holder: ViewHolder?, star: StarDetailParent.AllStar?, position: Int) {
        // A null holder or star leaves the row unbound.
        if (holder == null || star == null) {
            return
        }
        holder.setText(R.id.tv_nickname, star.name)
    }
}
