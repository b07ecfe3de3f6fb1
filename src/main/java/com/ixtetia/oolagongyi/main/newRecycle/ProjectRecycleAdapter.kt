/*
 * Shows projects as fixed-size image cards. Each bind sizes the card from the screen width and
 * loads the project's detailPic. A throttled click opens the project's detail screen and records a
 * click event carrying the card's position.
 */
package com.ixtetia.oolagongyi.main.newRecycle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.upload.EventTracker

class ProjectRecycleAdapter(val items: List<LoveProject>, val context: Context) :
    RecyclerView.Adapter<ProjectRecycleAdapter.InnerHolder>() {

    /**
     * Screen width is read once, when the adapter is built.
     */
    val itemWidth = ScreenUtils.getScreenWidth()

    val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        val view = holder.itemView

        // Re-applied on every bind, because recycled views keep whatever parameters they had.
        applyItemSize(view, position)

        val loveProject = items[position]
        // The click reads the project from this tag when it fires, so a view rebound to another
        // project opens the new one.
        holder.itemView.tag = loveProject

        holder.itemView.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)

                val tagProject = holder.itemView.tag as LoveProject

                // 调转详情页面
                WelfareProjectDetailActivity.openSingleTop(context, tagProject.id)

                // Uses the position captured at bind time, e.g. 2 gives "project_detail_2".
                sendEvent(context, "click", "project_detail_" + position)
            }
        })

        ImageLoader.loadImage(holder.backImage, loveProject.detailPic, R.mipmap.loading_failure_517_270)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
        return InnerHolder(inflater.inflate(R.layout.item_more_project, parent, false))
    }

    /**
     * For a 1080 px screen the width is 1080 × 0.53 = 572.4 and the height is 572.4 × 0.56 ≈
     * 320.5, truncated to 572 and 320. The local itemWidth shadows the field.
     */
    private fun applyItemSize(view: View, position: Int) {
        val itemWidth = itemWidth * 0.53

        val itemHeight = itemWidth * 0.56

        val layoutParams = view.layoutParams as RecyclerView.LayoutParams

        layoutParams.width = itemWidth.toInt()
        layoutParams.height = itemHeight.toInt()

        view.layoutParams = layoutParams
    }

    private fun sendEvent(context: Context, event: String, value: String?) {
        // pageType is fixed, action is the event name, and text is added only when a value is
        // given.
        val params = HashMap<String, String?>()
        params["pageType"] = "page_recycle"
        params["action"] = event
        if (value != null) {
            params["text"] = value
        }

        EventTracker.onEvent(context, params)
    }

    class InnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val backImage: ImageView = itemView.findViewById(R.id.back)
    }
}
