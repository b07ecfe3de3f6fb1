/*
 * Shows either a donation target or a coupon reward in one shared title, name and logo area, and
 * hides itself when the given data does not apply. Both show methods write the same views and set
 * donationMode. Whichever call last made the view visible therefore decides the content and what
 * the help icon's dialog is told.
 */
package com.ixtetia.oolagongyi.main.recycle.channel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.main.recycle.channel.dialog.DoubtTipDialog

class GetCouponOrProjectLayout : BaseConstraintLayout {

    override fun getLayoutId(): Int {
        return R.layout.layout_get_coupon_or_project
    }

    // true while a donation target is shown, false while a coupon reward is shown
    private var donationMode: Boolean = false

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()

        // donationMode is read when the icon is tapped, not when the listener is attached, so the
        // dialog follows any later show call.
        findViewById<ImageView>(R.id.ivDoubtTip)?.setOnClickListener {
            DoubtTipDialog.newInstance().show(context as? AppCompatActivity, donationMode)
        }
    }

    fun showDonationTarget(type: Int, target: ChannelDetailByChannelCode.DonationTarget?) {
        // Type 1 hides the view even when a target is present. Hiding leaves donationMode as it
        // was.
        if (type == 1 || target == null) {
            this.visibility = View.GONE
        } else {
            this.donationMode = true
            this.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle)?.text = "从本页面参与回收可助力公益项目"
            findViewById<TextView>(R.id.tvName)?.text = target.name

            ImageLoader.loadImage(findViewById<ImageView>(R.id.ivRightLogo), target.detailPic, R.drawable.shape_default_bg)
        }
    }

    fun showCouponReward(reward: RecycleReward?) {
        // A reward that is not a coupon is hidden the same way as a missing one.
        if (reward == null || !reward.isCoupon) {
            this.visibility = View.GONE
        } else {
            this.donationMode = false
            this.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle)?.text = "从本页面参与回收可得"
            findViewById<TextView>(R.id.tvName)?.text = reward.name

            ImageLoader.loadImage(findViewById<ImageView>(R.id.ivRightLogo), reward.img, R.drawable.shape_default_bg)
        }
    }
}
