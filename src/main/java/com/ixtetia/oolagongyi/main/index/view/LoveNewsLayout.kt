/*
 * A "latest donations" strip that auto-scrolls a list of Donation rows. The viewport is sized from
 * one measured row. The scrolling flag records whether auto-scroll is treated as running, so
 * pauseScroll and resumeScroll act only on a change of state. updateData replaces the rows and
 * then always pauses, so a caller must call resumeScroll afterwards. Tapping the strip or any row
 * opens the donation list once the user agreement check passes.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.AlphaConstraintLayout
import com.ixtetia.oolagongyi.comm.widget.RepeatLayoutManager
import com.ixtetia.oolagongyi.donation.DonationListActivity
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.project.new1.view.AutoScrollRecyclerView2
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

//最新捐赠
class LoveNewsLayout : AlphaConstraintLayout {

    /**
     * Set to true in the constructor, so the first pauseScroll stops the view, while a
     * resumeScroll before any pause does nothing.
     */
    private var scrolling = false
    private val dataList by lazy { ArrayList<Donation>() }
    private val adapter by lazy { LoveNewsAdapter(context, dataList) }
    /**
     * Resolved once and reused for every bound row.
     */
    private val moneyColor by lazy { ResourceUtils.getColor(R.color.color_EC6428) }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_index_love_news, this)

        scrolling = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflated with no parent only to measure one row's natural height; it is never added to
        // this layout.
        val item = LayoutInflater.from(context).inflate(R.layout.item_love_news, null)
        // The UNSPECIFIED constant used as a whole spec means size 0 in UNSPECIFIED mode, so the
        // row measures to its content.
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // For example, a row measuring 60 px gives a 120 px viewport that advances 60 px per
        // scroll step.
        findViewById<AutoScrollRecyclerView2>(R.id.rvLoveNews)?.let {
            //布局两行高度
            it.layoutParams.height = (item.measuredHeight * 2)
            //滚动一行高度
            it.setScrollHeight(item.measuredHeight)
            it.scrollDelay = 3000
            it.layoutManager = RepeatLayoutManager(LinearLayoutManager.VERTICAL)
            it.adapter = adapter
        }

        setOnClickListener {
            openDonationList()
        }
        adapter.setOnItemClickListener { _, _, _ ->
            openDonationList()
        }

    }

    /**
     * Count of the items last passed to updateData.
     */
    fun getDataSize() = dataList.size

    /**
     * An empty list clears the rows but leaves this layout visible.
     */
    fun updateData(data: List<Donation>) {
        dataList.clear()
        dataList.addAll(data)
        adapter.notifyDataSetChanged()
        // Auto-scroll stays stopped after every update until resumeScroll is called.
        pauseScroll()
    }

    fun pauseScroll() {
        if (scrolling) {
            scrolling = false
            // The flag is cleared before stopping, so repeated pauses are no-ops.
            findViewById<AutoScrollRecyclerView2>(R.id.rvLoveNews)?.stopAutoScroll()
        }
    }

    fun resumeScroll() {
        if (!scrolling) {
            scrolling = true
            findViewById<AutoScrollRecyclerView2>(R.id.rvLoveNews)?.startScroll()
        }
    }

    private fun openDonationList() {
        UserAgreementHelper.checkAgreement(
            context,
            object : UserAgreementHelper.AgreedCallback {
                override fun onAgreed() {
                    val context = context
                    DonationListActivity.start(context)
                }
            }
        )
    }

    private inner class LoveNewsAdapter(context: Context?, datas: List<Donation>?) :
        CommonAdapter<Donation>(context, R.layout.item_love_news, datas) {

        override fun convert(holder: ViewHolder?, item: Donation?, position: Int) {
            if (holder != null && item != null) {
                // For example, projectMoney 100 gives "100元" and the tip "·捐赠100元至" followed by
                // orgName.
                val moneyText = "${item.projectMoney}元"
                val tips = "·捐赠${moneyText}至${item.orgName}"
                val textView = holder.getView(R.id.title) as TextView
                holder.setText(R.id.title, tips)
                // Runs after setText so the highlight applies to the newly set text.
                TextSpanUtils.colorAllKeywords(textView, moneyColor, moneyText)
            }
        }
    }
}
