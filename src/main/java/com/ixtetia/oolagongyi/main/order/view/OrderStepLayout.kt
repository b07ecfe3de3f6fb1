/*
 * Renders the progress header of a recycling order from a RecycleOrderInfo. bindOrderInfo() first
 * fills the location-or-time row and its background, depending on whether the order is offline. It
 * then moves the selected state from the previously highlighted step label to the label matching
 * the order's status name. The highlighted label is kept in currentStepText between calls.
 * onFinishInflate() starts it at the first step, so the first bind has a label to clear.
 */
package com.ixtetia.oolagongyi.main.order.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import kotlinx.android.synthetic.main.layout_index_order_step.view.*

/**
 * 回收订单的流程UI
 */
class OrderStepLayout(
    context: Context?, attrs: AttributeSet?
) : BaseConstraintLayout(context, attrs) {
    // Label of the step currently highlighted; each bind deselects it before choosing the new one.
    private var currentStepText: TextView? = null
    private var stepOneIcon: ImageView? = null

    fun bindOrderInfo(item: RecycleOrderInfo) {
        if (item.isOffLine) {
            this.tvDateTip?.text = "投递点"
            this.tvDate?.text = item.offLinePartnerName
            // Offline orders show the delivery image with no background; other orders clear the
            // image and use a grey background color.
            ImageLoader.loadResource(ivBg, R.mipmap.img_offline_delivery, 0)
            ivBg.setBackgroundResource(0)
        } else {
            this.tvDateTip?.text = "取件时间"
            // For pickups, the row shows the formatted date followed by the time slot. A combined
            // value of exactly "()" is replaced with "-".
            var date = item.formatDate + item.timeSlot
            if (date == "()") {
                date = "-"
            }
            this.tvDate?.text = date
            ImageLoader.loadResource(ivBg, 0, 0)
            ivBg.setBackgroundResource(R.color.color_F5F5F5)
        }
        currentStepText?.run {
            this.isSelected = false
        }
        val status = item.orderStatusName
        // Only these three status names change the highlight. Any other name leaves
        // currentStepText unchanged, so the previous step is deselected and then selected again.
        // The "已完成" branch leaves the step icons as the last bind set them.
        when (status) {
            "已预约" -> {
                currentStepText = findViewById(R.id.tvStep1)
                this.ivStep1?.setImageResource(R.mipmap.icon_order_status_appointment_success_color60)
                this.ivStep2?.setImageResource(R.mipmap.icon_order_status_agoing_grey60)
            }
            "回收中" -> {
                currentStepText = findViewById(R.id.tvStep2)
                this.ivStep1?.setImageResource(R.mipmap.icon_order_status_appointment_success_grey60)
                this.ivStep2?.setImageResource(R.mipmap.icon_order_status_agoing_color60)
            }
            "已完成" -> {
                currentStepText = findViewById(R.id.tvStep3)
            }
        }
        currentStepText?.run {
            this.isSelected = true
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        stepOneIcon = findViewById(R.id.ivStep1)
        currentStepText = findViewById(R.id.tvStep1)
    }

    override fun getLayoutId() = R.layout.layout_index_order_step
}
