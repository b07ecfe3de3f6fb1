/*
 * Binds each UserTask to a row of item_task_center_new through CommonAdapter's convert callback.
 * Title, summary, icon and a status label come from the item. The row's divider, background and
 * bottom margin are then chosen by position, and that styling is set again on every call because
 * holders are reused.
 */
package com.ixtetia.oolagongyi.task.new1.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserTask
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class TaskCenterAdapter(context: Context?, datas: List<UserTask>?) : CommonAdapter<UserTask>(context, R.layout.item_task_center_new, datas) {

    /**
     * Read from resources on the first bind and reused for later rows.
     */
    private val bottomMargin by lazy { ResourceUtils.getDimenPixelSize(R.dimen.dp_10) }

    override fun convert(holder: ViewHolder?, item: UserTask?, position: Int) {
        if (holder == null) {
            return
        }

        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvDes = holder.getView<TextView>(R.id.tvDes)
        val tvRight = holder.getView<TextView>(R.id.tvRight)
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        val vBottomLine = holder.getView<View>(R.id.vBottomLine)
        val lyContainer = holder.getView<ConstraintLayout>(R.id.lyContainer)

        // A null item skips this block and leaves a reused holder's old text and image in place,
        // while the position styling below still runs.
        item?.apply {
            tvName.text = title
            tvDes.text = summary
            tvRight.text = if (finish) "已完成" else btnText
            // Finished tasks show the fixed label with isSelected false, and unfinished ones show
            // btnText with isSelected true, so state-based styling on tvRight can tell them apart.
            tvRight.isSelected = !finish

            ImageLoader.loadImage(ivImg, icon, R.drawable.loading_failure_bg)
        }

        // The cast throws ClassCastException unless lyContainer's layout params are
        // RecyclerView.LayoutParams.
        val params: RecyclerView.LayoutParams = lyContainer.layoutParams as RecyclerView.LayoutParams
        // Only the row whose position equals datas.size loses its divider and gets the rounded
        // bottom and margin. Other rows reset all three, because holders are reused.
        if (position == datas.size) {
            vBottomLine.visibility = View.INVISIBLE
            lyContainer.setBackgroundResource(R.drawable.shape_corner_bottom_white_10dp)
            params.bottomMargin = bottomMargin
        } else {
            vBottomLine.visibility = View.VISIBLE
            lyContainer.setBackgroundResource(R.color.color_white)
            params.bottomMargin = 0
        }
    }

}
