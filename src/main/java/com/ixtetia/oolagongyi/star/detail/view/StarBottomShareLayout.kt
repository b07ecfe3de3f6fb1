/*
 * Share panel for the star detail screen, built by filling in the hooks of NewBottomShareLayout.
 * It supplies a five-column grid, a fixed list of seven channels, an adapter that binds each
 * channel's icon and name, and a click listener that reports only the tapped position to
 * urlChannelListener.
 */
package com.ixtetia.oolagongyi.star.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.ShareBean
import com.ixtetia.oolagongyi.comm.view.NewBottomShareLayout
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class StarBottomShareLayout : NewBottomShareLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // With seven channels in five columns, the grid wraps into two rows: five items, then two.
        return GridLayoutManager(context, 5)
    }

    override fun createAdapter(shareBeanList: List<ShareBean>): ShareAdapter {
        return ShareItemAdapter(context, shareBeanList)
    }

    /**
     * shareType is ignored, so every call returns the same seven entries in this order. Clicks
     * report only their position, so position 6 is the report entry.
     */
    override fun createShareBeans(shareType: Int): ArrayList<ShareBean> {
        return arrayListOf(
                ShareBean("微信", R.mipmap.share_wechat),
                ShareBean("朋友圈", R.mipmap.share_friend),
                ShareBean("QQ好友", R.mipmap.share_qq),
                ShareBean("QQ空间", R.mipmap.share_space),
                ShareBean("微博", R.mipmap.share_weibo),
                ShareBean("复制链接", R.mipmap.share_copy_url),
                ShareBean("举报", R.mipmap.icon_dynamic_report)
        )
    }

    private inner class ShareItemAdapter : ShareAdapter {

        constructor(mContext: Context?, mDatas: List<ShareBean>) : super(mContext, mDatas)

        override fun convert(holder: ViewHolder?, t: ShareBean, position: Int) {
            // A null holder is skipped and nothing is bound.
            if (null == holder) {
                return
            }
            val imageView = holder.getView<ImageView>(R.id.iv_channel_ic)
            val textView = holder.getView<TextView>(R.id.tv_channel_name)
            imageView.setImageResource(t.resId)
            textView.text = t.name
        }
    }

    override fun getItemClickListener(): MultiItemTypeAdapter.OnItemClickListener {
        return object : MultiItemTypeAdapter.OnItemClickListener {

            override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
                // Only the index is forwarded, not the ShareBean. If urlChannelListener is null,
                // the tap does nothing.
                urlChannelListener?.onUrlChannelSelected(position)
            }
        }
    }

}
