/*
 * Binds a task-center list whose rows are one model type split by itemType: 0 is a section title,
 * 1 is a task row with a status button, and 2 is an end-of-list tip. The adapter registers one
 * delegate per itemType, and each delegate claims rows whose itemType matches and fills its own
 * layout in convert. Task rows take their icon, title, reward, remark, time limit and
 * taskFinishStatus from the item. Each delegate keeps its resources and measured width for the
 * life of the adapter, so they are shared across rows.
 */
package com.ixtetia.oolagongyi.task

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.AllTaskParent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

import de.hdodenhof.circleimageview.CircleImageView

class TaskCenterAdapter(context: Context?, datas: MutableList<AllTaskParent.TaskCenterParent.TaskCenter>?) :
    MultiItemTypeAdapter<AllTaskParent.TaskCenterParent.TaskCenter>(context, datas) {
    /**
     * Each delegate matches exactly one itemType, so an item with any other itemType matches none
     * of the three.
     */
    init {
        addItemViewDelegate(TitleItemDelegate())
        addItemViewDelegate(RewardItemDelegate())
        addItemViewDelegate(EndTipItemDelegate())
    }

    inner class TitleItemDelegate : com.zad.adapter.base.ItemViewDelegate<AllTaskParent.TaskCenterParent.TaskCenter> {
        /**
         * The lazy values are read from resources on first bind, not when the adapter is built.
         */
        private val topPadding by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_5) }
        private val otherPadding by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_20) }
        override fun getItemViewLayoutId(): Int = R.layout.item_task_center_1

        override fun isForViewType(item: AllTaskParent.TaskCenterParent.TaskCenter?, position: Int): Boolean {
            return item?.itemType == 0
        }

        override fun convert(viewHolder: ViewHolder?, item: AllTaskParent.TaskCenterParent.TaskCenter?, position: Int) {
            viewHolder?.getView<TextView>(R.id.tv_item_title)?.let {
                it.text = (item?.title)
                // Only the row at position 1 gets the dp_5 top padding, and every other title gets
                // dp_20. Padding is set in both branches because recycled views keep whatever
                // padding they had before.
                if (position - 1 == 0) {
                    it.setPadding(it.paddingLeft, topPadding, it.paddingRight, it.paddingBottom)
                } else {
                    it.setPadding(it.paddingLeft, otherPadding, it.paddingRight, it.paddingBottom)
                }
            }
        }

    }

    inner class RewardItemDelegate : com.zad.adapter.base.ItemViewDelegate<AllTaskParent.TaskCenterParent.TaskCenter> {
        /**
         * Zero means the button has not been measured yet.
         */
        private var cachedRightWidth = 0
        private val goToCompleteBackground by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_fece38_360dp) }
        private val claimRewardBackground by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_ff6f6f_360dp) }
        private val finishedBackground by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_ffffff_360) }
        private val textColor by lazy { ResourceUtils.getColor(R.color.color_080808) }
        private val finishedIcon by lazy { ResourceUtils.getDrawable(R.mipmap.icon_select_click) }
        private val textSize by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.sp_14) }


        override fun getItemViewLayoutId(): Int = R.layout.item_task_center_2

        override fun isForViewType(item: AllTaskParent.TaskCenterParent.TaskCenter?, position: Int): Boolean {
            return item?.itemType == 1
        }

        override fun convert(viewHolder: ViewHolder?, item: AllTaskParent.TaskCenterParent.TaskCenter?, position: Int) {
            item?.let { center ->
                ImageLoader.loadBitmap(viewHolder?.getView<CircleImageView>(R.id.iv_icon), center.icon, R.mipmap.mine_head_big)
                val titleTextView = viewHolder?.getView<TextView>(R.id.tv_title)
                // A null title or reward shows up here as the text "null", and the same holds for
                // the keyword in the next line.
                titleTextView?.text = "${center.title} ${center.reward}"

                TextSpanUtils.sizeAndColorKeywords(titleTextView, textColor, textSize, center.title.toString())
                viewHolder?.getView<TextView>(R.id.tv_describe)?.let {
                    it.text = (center.showRemark)
                }
                // TextUtils.isEmpty is true for both null and "", so either value hides the time
                // view with GONE, which also frees its space.
                if (!TextUtils.isEmpty(center.showTimeLimit)) {
                    viewHolder?.getView<TextView>(R.id.tv_time)?.let {
                        it.text = (center.showTimeLimit)
                    }
                    viewHolder?.getView<TextView>(R.id.tv_time)?.let {
                        it.visibility = (View.VISIBLE)
                    }
                } else {
                    viewHolder?.getView<TextView>(R.id.tv_time)?.let {
                        it.visibility = (View.GONE)
                    }
                }
                var rightTextView = viewHolder?.getView<TextView>(R.id.tv_right)
                // The button is measured once and its width reused for every row
                if (cachedRightWidth == 0) {
                    rightTextView?.measure(0, 0)
                    cachedRightWidth = rightTextView?.measuredWidth!!
                }
                // The click listener on tv_right is registered again on every bind.
                viewHolder?.addOnClickListener(R.id.tv_right)
                rightTextView?.let {
                    // Fixing the width keeps buttons the same size whatever label each status
                    // sets.
                    it.layoutParams?.width = cachedRightWidth
                    it.visibility = View.VISIBLE
                    // Statuses 1 and 2 are selected with no icon, and 3 is unselected with a check
                    // icon. All three are enabled. Every branch resets selection, background and
                    // compound drawables, so a recycled row keeps none of them from its last
                    // status.
                    when (center.taskFinishStatus) {
                        1 -> {
                            it.text = "去完成"
                            it.isSelected = true
                            it.background = goToCompleteBackground
                            it.setCompoundDrawables(null, null, null, null)
                            it.isEnabled = true
                        }
                        2 -> {
                            it.text = "领取奖励"
                            it.isSelected = true
                            it.background = claimRewardBackground
                            it.setCompoundDrawables(null, null, null, null)
                            it.isEnabled = true
                        }
                        3 -> {
                            it.text = "已完成"
                            it.isSelected = false
                            it.background = finishedBackground
                            // setCompoundDrawables draws a drawable only within bounds already set
                            // on it. The single lazy drawable is shared by every finished row.
                            finishedIcon.setBounds(0, 0, finishedIcon.minimumWidth, finishedIcon.minimumHeight)
                            it.setCompoundDrawables(finishedIcon, null, null, null)
                            it.isEnabled = true
                        }
                        else -> {
                            // INVISIBLE keeps the button's space, so rows with an unknown status
                            // keep their layout. Disabling the button stops its clicks.
                            it.visibility = View.INVISIBLE
                            it.isEnabled = false
                        }
                    }
                }
            }

        }

    }

    private inner class EndTipItemDelegate : com.zad.adapter.base.ItemViewDelegate<AllTaskParent.TaskCenterParent.TaskCenter> {
        /**
         * Unlike the other delegates, this padding is computed when the adapter is constructed
         * rather than lazily.
         */
        private val endTipPadding = ResourceUtils.dpToPx(22f)

        override fun getItemViewLayoutId(): Int  = R.layout.layout_list_end_tip

        override fun isForViewType(item: AllTaskParent.TaskCenterParent.TaskCenter?, position: Int): Boolean {
          return  item?.itemType == 2
        }

        override fun convert(
            viewHolder: ViewHolder,
            item: AllTaskParent.TaskCenterParent.TaskCenter,
            position: Int
        ) {
            // The same padding is applied above and below the tip, and the item's fields are not
            // read at all.
            viewHolder.getConvertView().setPadding(0, endTipPadding, 0, endTipPadding)
        }
    }

}
