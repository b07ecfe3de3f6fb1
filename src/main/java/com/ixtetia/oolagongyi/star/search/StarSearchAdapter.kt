/*
 * Binds each star search result row in item_star_search to the star's head image, name and star
 * number.
 */
package com.ixtetia.oolagongyi.star.search

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder
import de.hdodenhof.circleimageview.CircleImageView

/**
 * @description 明星搜索适配器
 */
class StarSearchAdapter(context: Context?, datas: MutableList<StarDetailParent.AllStar>?) : CommonAdapter<StarDetailParent.AllStar>(context, R.layout.item_star_search, datas) {
    override fun convert(holder: ViewHolder?, star: StarDetailParent.AllStar?, position: Int) {
        // A null holder or star leaves the row unbound; a null headImg still goes to ImageLoader
        // with default_head as the fallback.
        if (holder == null || star == null) {
            return
        }
        ImageLoader.loadBitmap(holder.getView<CircleImageView>(R.id.iv_head), star.headImg, R.mipmap.default_head)
        holder.setText(R.id.tv_nickname, star.name)
        holder.setText(R.id.tv_star_num, star.starNum.toString())
    }
}
