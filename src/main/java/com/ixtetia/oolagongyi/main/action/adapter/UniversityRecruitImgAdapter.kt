/*
 * Binds each IndexInstitution to an image-only tile in a list. Every tile is sized from the screen
 * width, and only the first and last tiles get outer spacing of dp_10.
 */
package com.ixtetia.oolagongyi.main.action.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class UniversityRecruitImgAdapter(context: Context?, datas: List<IndexInstitution>?)
    : CommonAdapter<IndexInstitution>(context, R.layout.item_university_recruit_img, datas) {

    /**
     * Integer math truncates: a 1080 px screen gives 1080 * 140 / 375 = 403.
     */
    private val itemWidth by lazy { ScreenUtils.getScreenWidth() * 140 / 375 }
    /**
     * Height follows the width at a fixed ratio: 403 * 104 / 140 = 299 after truncation.
     */
    private val itemHeight by lazy { this.itemWidth * 104 / 140 }
    private val itemSpacing by lazy { ResourceUtils.getDimenPx(R.dimen.dp_10) }

    override fun convert(holder: ViewHolder?, t: IndexInstitution?, pos: Int) {
        if (holder != null) {
            // Only the picture is shown; no title view is bound here.
            ImageLoader.loadImage(holder.getView<ImageView>(R.id.iv_action_selected_pic), t?.pic, R.mipmap.loading_failure_517_270)
            val itemView = holder.getConvertView()
            val params = itemView.layoutParams as RecyclerView.LayoutParams?
            if (params != null) {
                params.width = itemWidth
                params.height = itemHeight
                if (params is ViewGroup.MarginLayoutParams) {
                    // Both margins are written for every position because recycled views keep
                    // their old params. A single-item list takes the position-0 branch and gets
                    // only the left margin.
                    when (pos) {
                        0 -> {
                            params.leftMargin = itemSpacing
                            params.rightMargin = 0
                        }
                        datas.size - 1 -> {
                            params.leftMargin = 0
                            params.rightMargin = itemSpacing
                        }
                        else -> {
                            params.leftMargin = 0
                            params.rightMargin = 0
                        }
                    }
                }
            }
        }
    }
}
