/*
 * Renders LoveProject entries in a RecyclerView by picking one of three delegates for each entry:
 * a null entry shows the no-data layout, an entry with itemType 2 shows the category header, and
 * any other entry shows a project card. The three isForViewType checks do not overlap, so each
 * entry matches exactly one delegate. The header exposes its goto views through child click
 * listeners, which the hosting list handles, and project cards set their own margins and icon
 * sizes when bound.
 */
package com.ixtetia.oolagongyi.project.new1.list

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class WelfareProjectAdapter(context: Context?, datas: List<LoveProject>?) : MultiItemTypeAdapter<LoveProject>(context, datas) {
    init {
        addItemViewDelegate(HeaderItemDelegate())
        addItemViewDelegate(ProjectItemDelegate())
        addItemViewDelegate(EmptyItemDelegate())
    }

    class HeaderItemDelegate : ItemViewDelegate<LoveProject> {

        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder?, item: LoveProject, position: Int) {
            if (holder == null) return
            // Caps the title width at the screen width less dp_90; the lazy value is computed once
            // per delegate on the first bind.
            holder.getView<TextView>(R.id.tvCommunity).maxWidth = maxWidth
            ImageLoader.loadImage(holder.getView<ImageView>(R.id.ivCover), item.categoryCoverImg, R.mipmap.loading_failure_375_310)
            holder.setText(R.id.tvCommunity, item.title)
            if (item.intro != null) {
                holder.setText(R.id.tvTip, item.intro)
            } else {
                holder.setText(R.id.tvTip, "")
            }
            // One line combining the support times and the project count.
            holder.setText(R.id.tvSupport, "${item.supportTimes}人次已支持    ${item.projectNum}个项目")

            // The goto views are shown and made clickable only when a nonzero topic id is present;
            // a null or 0 id hides both.
            if (item.relationCommunityTopicId == null || item.relationCommunityTopicId == 0) {
                holder.setVisible(R.id.tvGoto, false)
                holder.setVisible(R.id.ivGoto, false)
            } else {
                holder.setVisible(R.id.tvGoto, true)
                holder.setVisible(R.id.ivGoto, true)
                holder.addOnClickListener(R.id.tvGoto)
                holder.addOnClickListener(R.id.ivGoto)
            }
        }

        override fun getItemViewLayoutId() = R.layout.item_welfare_category_head

        override fun isForViewType(item: LoveProject?, position: Int) = item != null && item.itemType == 2

        private val maxWidth: Int by lazy { ScreenUtils.getScreenWidth() - ResourceUtils.dimenToPx(R.dimen.dp_90) }
    }

    class ProjectItemDelegate : ItemViewDelegate<LoveProject> {
        override fun isForViewType(entity: LoveProject?, i: Int): Boolean {
            return entity != null && entity.itemType != 2
        }

        override fun convert(holder: ViewHolder?, project: LoveProject?, position: Int) {
            if (holder == null) return
            val cardView = holder.getView(R.id.fl_cardView) as FrameLayout
            val params = cardView.layoutParams as RecyclerView.LayoutParams
            // Position 1 gets three times the spacing on top and the normal spacing elsewhere. For
            // example, with a 15 px spacing its margins are 15, 45, 15, 15 (left, top, right,
            // bottom), while every other position gets 15 on all sides.
            if (position == 1) {
                //第一个
                params.setMargins(spacing, spacing * 3, spacing, spacing)
            } else {
                params.setMargins(spacing, spacing, spacing, spacing)
            }

            project ?: return
            ImageLoader.loadImage(holder.getView<ImageView>(R.id.iv_logo), ImageUrlUtils.toScreenWidth80(project.detailPic),
                R.mipmap.loading_failure_517_270)

            val hotView = holder.getView(R.id.tv_hot) as TextView
            // The hot text's natural height is measured once with unspecified size specs and
            // cached in measuredHeight. It is then reused as the width of the hot and people
            // icons, so each icon is as wide as a line of that text is tall.
            if (measuredHeight == 0) {
                hotView.measure(0, 0)
                measuredHeight = hotView.measuredHeight
            }

            holder.setText(R.id.tv_project_name, project.getName()).setText(R.id.tv_project_describe, project.getDetailIntro())
                .setText(R.id.tv_hot, project.getHotString()).setText(R.id.tv_people, project.getCountPersonString())
            (holder.getView(R.id.iv_hot) as ImageView).layoutParams.width = measuredHeight
            (holder.getView(R.id.iv_people) as ImageView).layoutParams.width = measuredHeight
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_love_project_new_2_cv
        }

        private val spacing: Int by lazy { ResourceUtils.dimenToPx(R.dimen.dp_5) }
        private var measuredHeight = 0
    }

    private class EmptyItemDelegate : ItemViewDelegate<LoveProject> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_no_data_common
        }

        override fun isForViewType(entity: LoveProject?, position: Int): Boolean {
            return entity == null
        }

        override fun convert(holder: ViewHolder, entity: LoveProject?, position: Int) {
        }
    }
}
