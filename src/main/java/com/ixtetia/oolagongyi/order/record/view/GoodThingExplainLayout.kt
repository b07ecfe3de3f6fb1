/*
 * Shows a donation's explanation text. When the donation names a love project, it also shows that
 * project's picture, name and intro and makes the whole layout clickable. bindGiftDonation hides
 * the title when the explanation is empty and reveals the gp_detail group only when a project
 * exists. A click passes the project's id to the caller's OnProjectClickListener through
 * ProjectClickListener.
 */
package com.ixtetia.oolagongyi.order.record.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.DonatedLoveProject
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.utils.ImageLoader

/**
 * 善举详情
 */
class GoodThingExplainLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_good_thing_explain, this)
    }

    fun bindGiftDonation(giftDonation: GiftDonation, listener: OnProjectClickListener?) {
        // TextUtils.isEmpty treats null and an empty string alike, so both hide tvTitle.
        if (TextUtils.isEmpty(giftDonation.donateExplain)) {
            findViewById<TextView>(R.id.tvTitle)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvTitle)?.text = giftDonation.donateExplain
        }
        // Without a project, the detail group and the click listener are left as they were.
        giftDonation.donatedLoveProject?.let { it ->
            findViewById<Group>(R.id.gp_detail)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivImage).run {
                ImageLoader.loadImage(
                    this, it.detailPic,
                    R.drawable.loading_failure_bg
                )
            }
            findViewById<TextView>(R.id.gp_tvSubTitle)?.text = it.name
            findViewById<TextView>(R.id.gp_tvDetail)?.text = it.detailIntro

            // The click listener goes on the whole layout, not only the detail views. It is built
            // with the listener given to this bind, and a null listener makes clicks do nothing.
            setOnClickListener(ProjectClickListener(it, this, listener))
        }
    }

    private class ProjectClickListener(
        private val project: DonatedLoveProject,
        private val layout: GoodThingExplainLayout,
        private val listener: OnProjectClickListener?
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            listener?.onProjectClick(project.id)
        }
    }

    /**
     * Receives the id of the project whose layout was clicked.
     */
    interface OnProjectClickListener {
        fun onProjectClick(projectId: Int)
    }
}
