/*
 * Shows the publishing institution's logo and name, and routes taps on the logo, the name or the
 * more-arrow to one callback. bindDetail does nothing for a null detail.
 */
package com.ixtetia.oolagongyi.gift.mall.detail.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.utils.ImageLoader

/**
 * 发布机构

 */
class DetailOrgLayout : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_detail_org, this)
    }

    fun bindDetail(detail: GiftDetail?, listener: OrgClickListener?) {
        if (detail == null) return
        ImageLoader.loadImage(
            findViewById<ImageView?>(R.id.ivLogo),
            detail.institutionLogo, R.mipmap.mine_head_big
        )
        // An empty name leaves whatever text the view already had rather than clearing it.
        if (!TextUtils.isEmpty(detail.institutionName)) {
            findViewById<TextView>(R.id.tvName).text = detail.institutionName
        }
        // With a null listener no click handlers are set, so any handlers from an earlier bind
        // stay attached.
        listener?.let { orgListener ->
            findViewById<ImageView>(R.id.ivLogo).setOnClickListener { orgListener.onOrgClick() }
            findViewById<TextView>(R.id.tvName).setOnClickListener { orgListener.onOrgClick() }
            findViewById<ImageView>(R.id.ivMore).setOnClickListener { orgListener.onOrgClick() }
        }
    }

    interface OrgClickListener {
        fun onOrgClick()
    }
}
