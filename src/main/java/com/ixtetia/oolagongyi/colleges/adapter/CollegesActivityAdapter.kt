/*
 * Binds a list of school activities to three row layouts: a null entry shows the no-data row, a
 * non-null entry shows an activity card, and an entry flagged isLoadMore shows the end row. The
 * activity card builds its date range once per item and caches it on the item, so later rebinds
 * skip the date formatting.
 */
package com.ixtetia.oolagongyi.colleges.adapter

import android.content.Context
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolActivity
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import java.text.SimpleDateFormat

class CollegesActivityAdapter(context: Context?, datas: List<SchoolActivity?>?)
  : MultiItemTypeAdapter<SchoolActivity?>(context, datas) {

  init {
    addItemViewDelegate(EmptyItem())
    addItemViewDelegate(ActivityItem())
    addItemViewDelegate(EndItem())
  }

  inner class EndItem : ItemViewDelegate<SchoolActivity?> {
    override fun getItemViewLayoutId(): Int = com.ixtetia.oolagongyi.R.layout.item_colleges_activity_end

    override fun isForViewType(activity: SchoolActivity?, position: Int): Boolean =
        activity != null && activity.isLoadMore == true

    override fun convert(holder: ViewHolder?, activity: SchoolActivity?, position: Int) {}
  }

  inner class EmptyItem : ItemViewDelegate<SchoolActivity?> {
    override fun getItemViewLayoutId(): Int = com.ixtetia.oolagongyi.R.layout.item_no_data_common

    override fun isForViewType(activity: SchoolActivity?, position: Int): Boolean = activity == null

    override fun convert(holder: ViewHolder?, activity: SchoolActivity?, position: Int) {}
  }

  inner class ActivityItem : ItemViewDelegate<SchoolActivity?> {
    /**
     * Both formatters are created lazily for each ActivityItem and shared by every row it binds.
     * They are handed together to DateUtils.reformatDateWith for each timestamp.
     */
    private val datePatternLazy = lazy {
      SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }
    private val chineseDatePatternLazy = lazy {
      SimpleDateFormat("yyyy年MM月dd日")
    }

    override fun getItemViewLayoutId(): Int = com.ixtetia.oolagongyi.R.layout.item_colleges_activity

    override fun isForViewType(activity: SchoolActivity?, position: Int): Boolean = activity != null

    override fun convert(holder: ViewHolder?, activity: SchoolActivity?, pos: Int) {
      if (holder == null) {
        return
      }
      val iv = holder.getView(R.id.ivLogo) as ImageView?

      if (activity != null) {
        // tempDateStr is filled only while it is still null, by joining the reformatted begin and
        // end times with a hyphen. Because the string is stored on the activity object itself, a
        // reloaded list of new objects is formatted again.
        if (activity.tempDateStr == null) {
          activity.tempDateStr =
              "${DateUtils.reformatDateWith(activity.beginTime, datePattern(), chineseDatePattern())}" +
                  "-${DateUtils.reformatDateWith(activity.endTime, datePattern(), chineseDatePattern())}"
        }

        ImageLoader.loadImage(iv, activity.coverImg, com.ixtetia.oolagongyi.R.drawable.shape_default_bg)
        holder.setText(com.ixtetia.oolagongyi.R.id.tvTime, activity.tempDateStr)
        holder.setText(R.id.tvTitle, activity.name)
        holder.setText(com.ixtetia.oolagongyi.R.id.tvPeopleNum, "${activity.joinTimes}")
        // carbonReduction is first turned into a string and then passed through
        // StringUtils.toPlainDecimal before it is displayed.
        holder.setText(com.ixtetia.oolagongyi.R.id.tvCarbonReduction,
            "${StringUtils.toPlainDecimal("${activity.carbonReduction}")}")
      }

    }

    private fun datePattern(): SimpleDateFormat {
      return datePatternLazy.value
    }

    private fun chineseDatePattern(): SimpleDateFormat {
      return chineseDatePatternLazy.value
    }
  }
}
