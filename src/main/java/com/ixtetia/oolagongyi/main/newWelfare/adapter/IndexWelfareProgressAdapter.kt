/*
 * Shows a mixed list of ProgressBean rows using one of three item delegates, picked per item. A
 * null item becomes the footer row, a bean with recommend 1 gets a large cover card with a title,
 * and a bean with recommend 0 gets a thumbnail row with a title and a reformatted date. Only null
 * and the recommend values 1 and 0 match a delegate. The cover height and both date formats are
 * lazy fields, created once per adapter instance and shared by every row it binds.
 */
package com.ixtetia.oolagongyi.main.newWelfare.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProgressBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import com.zad.adapter.base.ItemViewDelegate
import java.text.SimpleDateFormat

class IndexWelfareProgressAdapter(context: Context?, datas: List<ProgressBean?>?)
    : MultiItemTypeAdapter<ProgressBean?>(context, datas) {

    private val spacing by lazy { ResourceUtils.dpToPx(20f) }
    // recommended cover height follows the screen width minus both side margins
    private val imageHeight by lazy { (ScreenUtils.getScreenWidth() - (spacing * 2)) * 0.506f }
    /**
     * Incoming created values are parsed with this pattern and then printed with dateFormat,
     * turning "yyyy-MM-dd HH:mm" text into "yyyy.MM.dd".
     */
    private val dateTimeFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm") }
    private val dateFormat by lazy { SimpleDateFormat("yyyy.MM.dd") }

    /**
     * The three isForViewType checks (null, recommend 1, recommend 0) never overlap, so
     * registration order does not change which delegate gets an item.
     */
    init {
        addItemViewDelegate(RecommendDelegate())
        addItemViewDelegate(WelfareDelegate())
        addItemViewDelegate(NoMoreDelegate())
    }

    private inner class RecommendDelegate : ItemViewDelegate<ProgressBean?> {
        override fun getItemViewLayoutId() = R.layout.item_progress_recommend

        override fun convert(holder: ViewHolder?, bean: ProgressBean?, position: Int) {
            if (holder != null && bean != null) {
                holder.setText(R.id.tv_title, bean.title)
                val view: View = holder.getView(R.id.v_img)
                val image = view as ImageView
                // The float height is truncated to whole pixels. For example, if dpToPx(20f) gives
                // 60 on a 1080 px wide screen, the height is (1080 - 120) * 0.506 = 485.76, which
                // becomes 485.
                image.layoutParams.height = imageHeight.toInt()
                image.adjustViewBounds = true
                ImageLoader.loadImage(image, bean.coverImg, R.mipmap.loading_failure_517_270)
            }
        }

        override fun isForViewType(bean: ProgressBean?, position: Int) = bean != null && bean.recommend == 1
    }

    private inner class WelfareDelegate : ItemViewDelegate<ProgressBean?> {
        override fun getItemViewLayoutId() = R.layout.item_welfare_progress

        override fun convert(holder: ViewHolder?, bean: ProgressBean?, position: Int) {
            if (holder != null && bean != null) {
                val view: View = holder.getView(R.id.one)
                ImageLoader.loadImage(view as ImageView, bean.coverImg, R.mipmap.loading_failure_517_270)
                holder.setText(R.id.title, bean.title)
                try {
                    // Any exception from parsing is caught, so one bad created value cannot stop
                    // this row from binding.
                    val date = dateTimeFormat.parse(bean.created)
                    holder.setText(R.id.time, dateFormat.format(date))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // fall back to the raw timestamp when it cannot be parsed
                    holder.setText(R.id.time, bean.created)
                }
            }
        }

        override fun isForViewType(bean: ProgressBean?, position: Int) = bean != null && bean.recommend == 0
    }

    // footer row, used for null items
    private inner class NoMoreDelegate : ItemViewDelegate<ProgressBean?> {
        override fun getItemViewLayoutId() = R.layout.item_progress_nomore

        /**
         * Nothing is bound, because the footer layout shows fixed content and the item here is
         * always null.
         */
        override fun convert(holder: ViewHolder?, bean: ProgressBean?, position: Int) {
        }

        override fun isForViewType(bean: ProgressBean?, position: Int) = bean == null
    }
}
