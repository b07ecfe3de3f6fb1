/*
 * Binds each Rank into a fixed-width card showing a star's avatar, name, title and star value.
 * Position decides the extras: the first three cards get a crown and a colored border, and the
 * first and last cards get an outer margin. Every visual is set again on each bind because views
 * are recycled between positions.
 */
package com.ixtetia.oolagongyi.main.index.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class StarTelephoneAdapter(context: Context?, datas: List<Rank>) :
        CommonAdapter<Rank>(context, R.layout.item_star_telephone, datas) {
    /**
     * On a 1080-pixel screen this is 1080*262/375 = 754 pixels, since integer division drops the
     * fraction.
     */
    private val itemWidth by lazy { ScreenUtils.getScreenWidth() * 262 / 375 }
    private val edgeMargin by lazy { ResourceUtils.getDimenPx(R.dimen.dp_5) }
    override fun convert(holder: ViewHolder?, rank: Rank?, position: Int) {
        if (holder == null) return
        holder.convertView.layoutParams.width = itemWidth
        val params = holder.convertView.layoutParams as RecyclerView.LayoutParams
        // Both margins are set in every branch, so a recycled card does not keep another
        // position's margin; a one-item list takes the position-0 branch and gets only the left
        // margin.
        when (position) {
            0 -> {
                params.leftMargin = edgeMargin
                params.rightMargin = 0
            }
            datas.size - 1 -> {
                params.leftMargin = 0
                params.rightMargin = edgeMargin
            }
            else -> {
                params.leftMargin = 0
                params.rightMargin = 0
            }
        }
        val ivCrown = holder.getView(R.id.ivCrown) as ImageView
        val vEdging = holder.getView<View>(R.id.vEdging)
        // Positions 0, 1 and 2 each pick their own crown image and border drawable.
        if (position < 3) {
            ivCrown.visibility = View.VISIBLE
            vEdging.visibility = View.VISIBLE
            when (position) {
                0 -> {
                    ivCrown.setImageResource(R.mipmap.crown_one)
                    vEdging.setBackgroundResource(R.drawable.shape_corner_bg_00000000_stroke_ffc736_5dp)
                }
                1 -> {
                    ivCrown.setImageResource(R.mipmap.crown_two)
                    vEdging.setBackgroundResource(R.drawable.shape_corner_bg_00000000_stroke_ceced6_5dp)
                }
                2 -> {
                    ivCrown.setImageResource(R.mipmap.crown_three)
                    vEdging.setBackgroundResource(R.drawable.shape_corner_bg_00000000_stroke_eecc7a_5dp)
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the crown and border space, so lower-ranked cards
            // have the same layout as the top three.
            ivCrown.visibility = View.INVISIBLE
            vEdging.visibility = View.INVISIBLE
        }
        holder.setText(R.id.tvStarRank, "星力值：${rank?.starNum}")
        // When allStar is null, the avatar, name and description are reset to defaults.
        if (rank?.allStar == null) {
            // Through Glide, so a request still pending for the previous star is replaced.
            ImageLoader.loadResource(holder.getView(R.id.ivStarAvatar) as ImageView?, R.mipmap.default_head, R.mipmap.default_head)
            holder.setText(R.id.tvStarName, "")
            holder.setText(R.id.tvStarDesc, "")
        }
        // When a star is present, the avatar loads from headImg with default_head passed to the
        // loader, and the name and title fill the text fields.
        rank?.allStar?.let {
            ImageLoader.loadImage(holder.getView(R.id.ivStarAvatar) as ImageView?, it.headImg, R.mipmap.default_head)
            holder.setText(R.id.tvStarName, it.name)
            holder.setText(R.id.tvStarDesc, it.title)
        }
    }
}
