/*
 * Binds a list of nullable DetailComment entries. Each null entry becomes a "no more comments"
 * footer and each non-null entry becomes a reply row, with the two item delegates choosing by
 * nullness. Reply rows read the adapter's shared lazy date formats and its selectedPosition, which
 * the owner sets to highlight one row's content. Taps on the avatar, name, like icon, like count
 * and content, plus a long press on the content, are only registered here, so whoever listens to
 * the adapter decides what they do.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment.more

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat

class CommentReplyMoreAdapter(context: Context?, datas: List<DetailComment?>?) :
        MultiItemTypeAdapter<DetailComment?>(context, datas) {

    init {
        addItemViewDelegate(CommentItemDelegate())
        addItemViewDelegate(EndTipDelegate())
    }

    /**
     * Both formats are built on first use, shared by every row, and handed together to
     * getCommentTime for each bound comment.
     */
    private val dateTimeFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd")
    }

    private class EndTipDelegate : ItemViewDelegate<DetailComment?> {
        private val topPadding by lazy {
            ResourceUtils.getDimensionPixelSize(R.dimen.dp_23)
        }
        private val bottomPadding by lazy {
            ResourceUtils.getDimensionPixelSize(R.dimen.dp_22)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.layout_list_end_tip
        }

        override fun isForViewType(item: DetailComment?, position: Int): Boolean {
            // A null item marks the footer, so the data list must hold null where the end tip
            // should appear.
            return item == null
        }

        override fun convert(holder: ViewHolder, comment: DetailComment?, position: Int) {
            holder.getConvertView().setPadding(0, topPadding, 0, bottomPadding)
            // The text size uses pixel units because the sp dimension is already read as a pixel
            // size, which keeps it from being scaled a second time.
            holder.setText(R.id.tv_bottom_line, "- 没有更多评论了 -")
            (holder.getView(R.id.tv_bottom_line) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.sp_11).toFloat())
        }
    }

    /**
     * Declared inner because it reads the adapter's date formats and selectedPosition.
     */
    private inner class CommentItemDelegate : ItemViewDelegate<DetailComment?> {
        private val textColor by lazy {
            ResourceUtils.getColor(R.color.color_666666)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_dynamic_comment_reply
        }

        override fun isForViewType(item: DetailComment?, position: Int): Boolean {
            return item != null
        }

        override fun convert(holder: ViewHolder?, comment: DetailComment?, position: Int) {
            if (holder == null) return
            // The first row has nothing above it, so its top divider is hidden; every other row
            // shows it.
            if (position == 0) {
                holder.setVisible(R.id.v_top_line, false)
            } else {
                holder.setVisible(R.id.v_top_line, true)
            }

            var content: TextView? = null
            if (comment != null) {
                ImageLoader.loadBitmap((holder.getView(R.id.iv_head) as CircleImageView), comment.userAvatar, R.mipmap.default_head)

                holder.setText(R.id.tv_name, comment.userName)
                holder.setText(R.id.tv_date, comment.getCommentTime(dateTimeFormat, dateFormat))
                // A missing praise count is shown as 0.
                holder.setText(R.id.tv_like, (comment.praiseNumber ?: 0).toString())
                holder.setImageResource(R.id.iv_like, if (comment.praiseStatus) R.mipmap.infor_heart else R.mipmap.icon_like_no)
                // For target "Li" and content "hi" the text reads 回复@Li：hi, and only the "@Li："
                // part gets textColor.
                val spanColorString = "@" + comment.targetUserName + "："
                val contentStr = "回复$spanColorString${comment.content}"

                content = (holder.getView(R.id.tv_content) as TextView?)
                content?.text = contentStr
                TextSpanUtils.colorAllKeywords(content, textColor, spanColorString)

            }
            // selectedPosition is read only here at bind time, so a new value appears once the row
            // is bound again; -1 matches no position.
            if (selectedPosition == position) {
                content?.setBackgroundResource(R.color.color_F1F1F1)
            } else {
                content?.setBackgroundResource(R.drawable.selector_bg_ffffff_f1f1f1)
            }

            // Registering these views sends their clicks to the adapter's listeners instead of
            // handling them inside the row.
            holder.addOnClickListener(R.id.iv_like)
            holder.addOnClickListener(R.id.tv_like)
            holder.addOnClickListener(R.id.tv_content)
            holder.addOnLongClickListener(R.id.tv_content)

            holder.addOnClickListener(R.id.iv_head)
            holder.addOnClickListener(R.id.tv_name)

        }


    }

    /**
     * 内容背景高亮显示的条目位置
     */
    var selectedPosition = -1
}
