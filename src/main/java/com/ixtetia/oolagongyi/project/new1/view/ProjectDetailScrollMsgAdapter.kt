/*
 * Shows a looping list of recent project messages, each with a trimmed nickname, an avatar and a
 * relative time. The list wraps around forever. onCreateViewHolder builds each row and hooks
 * attach and detach events that reset the row's opacity and stop its animation. onBindViewHolder
 * fills the row from the wrapped list index, then starts the slide-in animation again.
 */
package com.ixtetia.oolagongyi.project.new1.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat

class ProjectDetailScrollMsgAdapter(mContext: Context?, msgList: ArrayList<LoveProject>?) :
    RecyclerView.Adapter<ProjectDetailScrollMsgAdapter.ItemViewHolder>() {

    private var mContext: Context? = mContext
    private var msgList: ArrayList<LoveProject>? = msgList
    /**
     * Both formatters are built on first use and shared by every bind. They are passed to
     * DateUtils as the full and short date patterns.
     */
    private val mGeneralFmt by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }
    private val mShortDoFmt by lazy { SimpleDateFormat("yyyy.MM.dd") }

    override fun getItemCount(): Int {
        // The list never ends: positions run up to Int.MAX_VALUE and are wrapped onto msgList in
        // onBindViewHolder. An empty or missing msgList shows no rows.
        return if (msgList.isNullOrEmpty()) 0 else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A null list binds no data, but the entry animation still runs. With 3 messages, position
        // 7 maps to index 7 % 3 = 1.
        msgList?.let { list ->
            //循环滚动
            val pos = position % list.size

            list[pos]?.apply {
                var userName = nickName
                // Names over 8 characters are cut to their first 8 and get "..." added, so a
                // 10-character name shows as 11 characters. A null nickname is set as-is.
                if (userName != null && userName.length > 8) {
                    userName = userName.substring(0, 8)
                    userName += "..."
                }
                holder.nameView.text = userName
                ImageLoader.loadBitmap(holder.headView, headImgUrl, R.mipmap.default_head)
                holder.timeView.text = DateUtils.formatRelativeTimeDays(createAt, mGeneralFmt, mShortDoFmt)
            }
        }

        val itemView = holder.itemView
        // The animation restarts on every bind, including when a recycled holder is bound again.
        startEntryAnimation(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val root = LayoutInflater.from(mContext)
            .inflate(R.layout.item_project_detail_scroll_msg, parent, false)
        val holder = ItemViewHolder(root)
        // On attach, the row's alpha is forced back to 1. On detach, any running entry animation
        // is stopped so it does not carry over into the reused view.
        holder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View?) {
                holder.itemView.alpha = 1f
            }

            override fun onViewDetachedFromWindow(v: View?) {
                holder.itemView.clearAnimation()
            }

        })
        return holder
    }

    private fun startEntryAnimation(view: View) {
        val alphaAnim = AnimationUtils.loadAnimation(mContext, R.anim.horizontal_left_in)
        view.startAnimation(alphaAnim)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView = itemView.findViewById(R.id.tv_name)
        var headView: CircleImageView = itemView.findViewById(R.id.iv_head)
        var timeView: TextView = itemView.findViewById(R.id.tv_time)
    }
}
