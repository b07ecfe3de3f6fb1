/*
 * Binds OlaWelfareBean items into a list through three delegates, and the adapter's two mode flags
 * decide which delegate and layout each row gets. A null item goes to EmptyDelegate. A non-null
 * item goes to ProjectDelegate when progressMode is false and to ProgressDelegate when it is true,
 * so exactly one delegate claims each item. indexMode also switches ProgressDelegate to a compact
 * layout that has no date. Both flags are read on each lookup, not copied at construction, so
 * setting them changes how later rows are matched and bound.
 */
package com.ixtetia.oolagongyi.welfare

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import java.text.SimpleDateFormat

class OlaWelfareAdapter(context: Context?, datas: List<OlaWelfareBean?>?) : MultiItemTypeAdapter<OlaWelfareBean>(context, datas) {

    /**
     * When true, ProgressDelegate uses the index layout and leaves tvDate unset.
     */
    var indexMode = false

    /**
     * Chooses between ProjectDelegate (false) and ProgressDelegate (true) for every non-null item.
     */
    var progressMode = true

    init {
        addItemViewDelegate(ProjectDelegate())
        addItemViewDelegate(ProgressDelegate())
        addItemViewDelegate(EmptyDelegate())
    }

    inner class ProjectDelegate : ItemViewDelegate<OlaWelfareBean> {

        /**
         * Lazy, so the color is resolved once per delegate, and only when a project row is first
         * bound.
         */
        private val supportColor by lazy { ResourceUtils.getColor(R.color.color_F56535) }

        override fun isForViewType(item: OlaWelfareBean?, position: Int): Boolean = item != null && !progressMode

        override fun convert(holder: ViewHolder?, item: OlaWelfareBean?, position: Int) {
            holder ?: return
            item ?: return

            ImageLoader.loadImage(holder.getView<ImageView>(R.id.ivLogo), item.detailPic,
                    R.drawable.loading_failure_bg)
            holder.setText(R.id.tvTitle, item.name)
            holder.setText(R.id.tvIntro, item.detailIntro)
            // For countPerson 12 the text becomes "共 12 人次支持", and only the "12" is colored with
            // supportColor.
            holder.getView<TextView>(R.id.tvSupport)?.apply {
                text = "共 ${item.countPerson} 人次支持"
                TextSpanUtils.colorAllKeywords(this, supportColor, item.countPerson.toString())
            }
        }

        override fun getItemViewLayoutId(): Int = R.layout.item_welfare_project
    }

    inner class ProgressDelegate : ItemViewDelegate<OlaWelfareBean> {

        /**
         * item.created is parsed in this pattern and rewritten in the dotted, day-only pattern
         * below.
         */
        private val dateTimeFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }
        private val dateFormat by lazy { SimpleDateFormat("yyyy.MM.dd") }

        override fun getItemViewLayoutId(): Int {
            return if (indexMode) {
                R.layout.item_project_progress_index
            } else {
                R.layout.item_welfare_progress
            }
        }

        override fun isForViewType(item: OlaWelfareBean?, position: Int): Boolean = item != null && progressMode

        override fun convert(holder: ViewHolder?, item: OlaWelfareBean?, position: Int) {
            holder ?: return
            item ?: return

            ImageLoader.loadImage(holder.getView<ImageView>(R.id.ivLogo), item.coverImg,
                    R.drawable.loading_failure_bg)
            holder.setText(R.id.tvTitle, item.title)
            // The index layout is given no date, so tvDate is set only in the full progress
            // layout.
            if (!indexMode) {
                holder.setText(R.id.tvDate, DateUtils.reformatDateWith(item.created, dateTimeFormat, dateFormat))
            }
        }
    }

    private class EmptyDelegate : ItemViewDelegate<OlaWelfareBean> {
        override fun getItemViewLayoutId(): Int = R.layout.item_no_data_common

        /**
         * Catches the null entries that both other delegates reject and shows the shared no-data
         * layout, which has nothing to bind.
         */
        override fun isForViewType(item: OlaWelfareBean?, position: Int): Boolean = item == null

        override fun convert(holder: ViewHolder?, item: OlaWelfareBean?, position: Int) {
        }
    }

    /**
     * Sets both flags to true, so later non-null rows use ProgressDelegate with the index layout.
     */
    fun resetModes() {
        indexMode = true
        progressMode = true
    }

}
