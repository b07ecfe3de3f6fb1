/*
 * Shows how a gift's donation is explained: a text line and, when a love project is attached, that
 * project's picture and name. The layout is inflated once in the constructor. bindDonation only
 * toggles visibility and fills views, so it can be called again with new data.
 */
package com.ixtetia.oolagongyi.gift.mall.detail.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.utils.ImageLoader

/**
 * 好物

 */
class DetailGoodThingExplainLayout : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_detail_good_thing_explain, this)
    }

    fun bindDonation(donation: GiftDonation) {
        // A null or empty explanation hides the title instead of leaving a blank line.
        if (!TextUtils.isEmpty(donation.donateExplain)) {
            findViewById<TextView?>(R.id.tvTitle)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tvTitle)?.text = donation.donateExplain
        } else {
            findViewById<TextView?>(R.id.tvTitle)?.visibility = View.GONE
        }

        // The logo card and the project name are shown or hidden together, keyed only on whether a
        // project exists.
        if (donation.donatedLoveProject != null) {
            findViewById<TextView?>(R.id.tvDetail)?.visibility = View.VISIBLE
            findViewById<CardView?>(R.id.cvLogo)?.visibility = View.VISIBLE
            ImageLoader.loadImage(
                findViewById<ImageView?>(R.id.ivLogo),
                donation.donatedLoveProject!!.detailPic, R.drawable.loading_failure_bg
            )
            findViewById<TextView?>(R.id.tvDetail)?.text = donation.donatedLoveProject!!.name
        } else {
            findViewById<TextView?>(R.id.tvDetail)?.visibility = View.GONE
            findViewById<CardView?>(R.id.cvLogo)?.visibility = View.GONE
        }
    }
}
