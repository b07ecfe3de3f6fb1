/*
 * Inflates its own layout into itself and passes taps on tvKnowBean to whatever listener the
 * caller has set. bindUserInfo then fills the avatar and bean count from user information.
 */
package com.ixtetia.oolagongyi.mine.OolaCoinList.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Desc: 值记录列表头部布局
 */
class BeanRecordListHeadLayout(context: Context) : FrameLayout(context) {

    /**
     * The listener is read at tap time, so it may be set after construction. Taps while it is null
     * do nothing.
     */
    var listener: OnKnowBeanClickListener? = null

    init {
        LayoutInflater
                .from(context)
                .inflate(R.layout.layout_bean_record_list_head, this)
        findViewById<TextView>(R.id.tvKnowBean)
                .setOnClickListener { listener?.onKnowBeanClick() }
    }

    fun bindUserInfo(information: UserInformation?) {
        // Returns and leaves the views unchanged when the information or its baseInfo is null.
        val baseInfo = information?.baseInfo ?: return
        // 头像
        ImageLoader.loadBitmap(findViewById<CircleImageView>(R.id.ivHead), baseInfo.headImg, R.mipmap.default_head)
        // 噢啦豆数量
        findViewById<TextView>(R.id.tvBeanCount).text = baseInfo.oolaBeans.toString()
    }

    interface OnKnowBeanClickListener {
        fun onKnowBeanClick()
    }

}
