/*
 * Renders benefit items where a null entry stands for a placeholder row holding the collapse
 * toggle. Two delegates split rows by nullness: non-null items get the welfare layout and null
 * gets the toggle layout. The welfare delegate checks whether the list ends with the placeholder
 * to work out which real row is last, then hides that row's divider and bottom padding.
 */
package com.ixtetia.oolagongyi.star.detail.view

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

/**
 * 明星主页 - 福利与善举的adapter
 *
 * 注意：
 * 此adapter中将[展开收起]作为一个 item 插入到集合中
 * 并通过其类型加以判断
 */
class StarWelfareDeedsAdapter(context: Context?, datas: List<StarDetailParent.BenefitThing?>?)
    : MultiItemTypeAdapter<StarDetailParent.BenefitThing>(context, datas) {
    init {
        addItemViewDelegate(WelfareItemDelegate())
        addItemViewDelegate(ExpandItemDelegate())
    }

    inner class WelfareItemDelegate : com.zad.adapter.base.ItemViewDelegate<StarDetailParent.BenefitThing> {
        /**
         * Bottom padding for real rows, dropped only on the row right before a trailing
         * placeholder.
         */
        private val padding by lazy {
            ResourceUtils.getDimensionPixelSize(R.dimen.dp_15)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_star_welfare_deeds
        }

        override fun isForViewType(thing: StarDetailParent.BenefitThing?, position: Int): Boolean {
            return thing != null
        }

        override fun convert(holder: ViewHolder?, thing: StarDetailParent.BenefitThing?, position: Int) {
            holder?.run {
                setText(R.id.tv_date, thing?.title)
                setText(R.id.tv_desc, thing?.thing)
                val tvDesc = getView(R.id.tv_desc) as TextView
                // With three real items plus a placeholder, itemCount is 4, so position 2 is the
                // last real row and loses its divider and padding.
                if (this@StarWelfareDeedsAdapter.datas[itemCount - 1] == null) {// 判断当前集合中最后一个元素是否是占位item[展开收起]
                    if (position == itemCount - 2) {// 所以需要减二
                        setVisible(R.id.v_line, false)
                        tvDesc.setPadding(0, 0, 0, 0)
                    } else {
                        setVisible(R.id.v_line, true)
                        tvDesc.setPadding(0, 0, 0, padding)
                    }
                } else {
                    tvDesc.setPadding(0, 0, 0, padding)
                    // Without a placeholder every row keeps its padding and only the final row
                    // hides its divider.
                    setVisible(R.id.v_line, position != itemCount - 1)
                }
            }
        }
    }

    /**
     * 福利善举 - 占位item
     */
    private inner class ExpandItemDelegate : com.zad.adapter.base.ItemViewDelegate<StarDetailParent.BenefitThing> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_star_welfare_deeds_expand
        }

        override fun isForViewType(thing: StarDetailParent.BenefitThing?, position: Int): Boolean {
            return thing == null
        }

        override fun convert(holder: ViewHolder?, thing: StarDetailParent.BenefitThing?, position: Int) {
            // Always shows the collapse state, and registers the click so the owning layout's
            // child-click listener can shrink the list again.
            val expandLayout = holder?.getView(R.id.ly_expand) as StarUpDownExpandLayout?
            expandLayout?.showCollapse()
            holder?.addOnClickListener(R.id.ly_expand)
        }
    }
}
