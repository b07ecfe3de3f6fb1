/*
 * Shows a project's progress entries in a RecyclerView, choosing one of three row layouts from
 * each item's recommend flag. getItemViewType maps the flag to a type constant, onCreateViewHolder
 * inflates the matching holder for that constant, and onBindViewHolder fills it by holder class,
 * so all three must agree on the same constants. Progress and recommended rows forward clicks to
 * the shared listener with their position and item, while a LastHolder row gets no data or click
 * handling.
 */
package com.ixtetia.oolagongyi.main.newWelfare.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProgressBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.main.newWelfare.listener.TopicEventListener
import com.ixtetia.oolagongyi.ui.ThrottledClickListener

import java.text.SimpleDateFormat

class ProgressAdapter(val items: List<ProgressBean>, val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 公益项目各环节内容
     */
    val progressType = 0

    /**
     * Type for any item whose recommend value is neither 0 nor 1; onCreateViewHolder falls back to
     * LastHolder for it.
     */
    val lastType = 1

    /**
     * 公益项目推荐列表
     */
    val recommendType = 2

    private val screenWidth: Int = ScreenUtils.getScreenWidth()
    private val padding: Int = ResourceUtils.dpToPx(20f)
    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Both formats are built lazily on the first bind that needs them and then reused for every
     * row.
     */
    val parseFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm")
    }

    /**
     * Parsing with the pattern above and formatting with this one keeps the calendar date, drops
     * the hour and minute, and turns the dashes into dots.
     */
    val displayFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy.MM.dd")
    }

    /**
     * 图片的高度
     */
    val imageHeight = (screenWidth - padding * 2F) * 0.506f

    /**
     * Receives row clicks; while it is null, clicks do nothing.
     */
    var listener: TopicEventListener? = null

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // For example, recommend 0 gives progressType, 1 gives recommendType, and 2 or -1 give
        // lastType.
        return when (items[position].recommend) {
            0 -> progressType
            1 -> recommendType
            else -> lastType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Dispatches on the holder class made in onCreateViewHolder; a LastHolder matches no
        // branch and stays as inflated.
        when (holder) {
            is ProgressViewHolder -> {
                ImageLoader.loadImage(holder.cover, item.coverImg, R.mipmap.loading_failure_517_270)
                holder.title.text = item.title
                // If created does not fit the parse pattern, or parsing throws for any other
                // reason, the raw created text is shown instead.
                try {
                    val format = parseFormat.parse(item.created)
                    holder.date.text = displayFormat.format(format)
                } catch (e: Exception) {
                    e.printStackTrace()
                    holder.date.text = item.created
                }
                // A new listener is set on every bind so the captured position and item belong to
                // the row currently shown.
                holder.itemView.setOnClickListener(object : ThrottledClickListener() {
                    override fun onThrottledClick(view: View?) {
                        super.onThrottledClick(view)
                        listener?.onProgressUpdated(position, item)
                    }
                })
            }
            is RecommendViewHolder -> {
                holder.title.text = item.title
                // The height is fixed before loading so the cover keeps the computed size; with a
                // 1080px screen and dpToPx(20f) giving 60, (1080 - 120) * 0.506 = 485.76, which
                // becomes 485.
                holder.cover.layoutParams.height = imageHeight.toInt()
                holder.cover.adjustViewBounds = true
                ImageLoader.loadImage(holder.cover, item.coverImg, R.mipmap.loading_failure_517_270)
                holder.itemView.setOnClickListener(object : ThrottledClickListener() {
                    override fun onThrottledClick(view: View?) {
                        super.onThrottledClick(view)
                        listener?.onProgressUpdated(position, item)
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int
    ): RecyclerView.ViewHolder {
        // Anything other than recommendType or progressType, including lastType, gets the
        // LastHolder layout.
        return if (type == recommendType) {
            val inflate = inflater.inflate(R.layout.item_progress_recommend, parent, false)
            RecommendViewHolder(inflate)
        } else if (type == progressType) {
            val view = inflater.inflate(R.layout.item_welfare_progress, parent, false)
            ProgressViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_progress_nomore, parent, false)
            LastHolder(view)
        }
    }


    /**
     * Looks up its child views once at creation so binding does not search the layout again.
     */
    class ProgressViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val cover: ImageView = item.findViewById(R.id.ivLogo)
        val title: TextView = item.findViewById(R.id.tvTitle)
        val date: TextView = item.findViewById(R.id.tvDate)
        val line: View = item.findViewById(R.id.vLine)
    }

    class RecommendViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var cover: ImageView = item.findViewById(R.id.v_img)
        var title: TextView = item.findViewById(R.id.tv_title)
    }

    class LastHolder(item: View) : RecyclerView.ViewHolder(item) {
    }
}
