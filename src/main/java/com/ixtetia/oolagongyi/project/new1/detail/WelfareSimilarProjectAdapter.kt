/*
 * Adapter that fills item_welfare_similar_project rows from LoveProject items, loading the detail
 * picture into the logo and setting the name and intro text.
 */
package com.ixtetia.oolagongyi.project.new1.detail

import android.content.Context
import android.widget.ImageView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

import java.util.ArrayList

// 公益相关项目
class WelfareSimilarProjectAdapter(context: Context?, datas: ArrayList<LoveProject>?) :
        CommonAdapter<LoveProject>(context, R.layout.item_welfare_similar_project, datas) {

    override fun convert(holder: ViewHolder?, welfare: LoveProject?, position: Int) {
        if (holder != null) {
            val ivLogo: ImageView = holder.getView(R.id.iv_logo)
            // A null holder or item leaves the row untouched. The mipmap passed to ImageLoader is
            // an extra image argument alongside the picture source.
            welfare?.let {
                ImageLoader.loadImage(ivLogo, it.detailPic, R.mipmap.loading_failure_517_270)
                holder.setText(R.id.tv_name, it.name)
                holder.setText(R.id.tv_content, it.detailIntro)
            }
        }
    }
}
