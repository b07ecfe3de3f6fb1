/*
 * Fills the header of one bonus withdrawal application's detail page and lets the user copy its
 * number. initData sets up a copy button that reads the number view. bindDetail is what fills that
 * view, so copying before binding copies whatever text the view already holds. bindDetail picks
 * the status label and color from a numeric status code. It shows the extra reason or payout line
 * only for codes 10 and 20, then writes the amount, number, platform, date and related-order
 * count.
 */
package com.ixtetia.oolagongyi.bonus.views

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyDetail
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.frame.toast.ToastUtils

class BonusDetailHeadLayout(context: Context?) : BaseConstraintLayout(context) {
  override fun getLayoutId(): Int {
    return R.layout.layout_withdraw_bonus_detail_head
  }

  override fun initData() {
    findViewById<TextView>(R.id.tvNumberCopy)?.setOnClickListener {
      // The boolean returned by copyToClipboard decides whether the success or the failure toast
      // is shown.
      if (StringUtils.copyToClipboard(findViewById<TextView>(R.id.tvNumber)?.text.toString())) {
        ToastUtils.showShortToast("内容已复制到剪切板")
      } else {
        ToastUtils.showShortToast("复制失败，请稍后重试")
      }
    }
  }

  /**
   * A null detail leaves every view as it was.
   */
  fun bindDetail(detail: BonusApplyDetail?) {
    detail?.apply {
      // Only the exact terminal value maps to Alipay. Any other value, including null, is shown as
      // WeChat.
      val platformStr = if (terminal == "alipay_mapp_oola") "支付宝" else "微信"

      // Codes 0, 10 and 20 are pending, rejected and approved. Any other code is shown as in
      // process, in the same blue as pending.
      when (status) {
        0 -> {
          findViewById<TextView>(R.id.tvStatus)?.text = "待审核"
          findViewById<TextView>(R.id.tvStatus)?.setTextColor(ResourceUtils.getColor(R.color.color_1677FF))
        }
        10 -> {
          val color = ResourceUtils.getColor(R.color.color_FA6400)
          findViewById<TextView>(R.id.tvStatus)?.text = "已驳回"
          findViewById<TextView>(R.id.tvStatus)?.setTextColor(color)

          findViewById<TextView>(R.id.tvRejectReason)?.let {
            it.visibility = View.VISIBLE
            // A null reject reason is shown as a "none" placeholder instead of being left empty.
            it.text = "驳回原因：" + (rejectReason ?: "无")
            it.setTextColor(color)
          }
        }
        20 -> {
          val color = ResourceUtils.getColor(R.color.color_999999)
          findViewById<TextView>(R.id.tvStatus)?.text = "已通过"
          findViewById<TextView>(R.id.tvStatus)?.setTextColor(color)

          findViewById<TextView>(R.id.tvRejectReason)?.let {
            it.visibility = View.VISIBLE
            it.text = "奖励金已打款至您的【$platformStr】账户，请留意流水"
            it.setTextColor(color)
          }
        }
        else -> {
          findViewById<TextView>(R.id.tvStatus)?.text = "受理中"
          findViewById<TextView>(R.id.tvStatus)?.setTextColor(ResourceUtils.getColor(R.color.color_1677FF))
        }
      }

      findViewById<TextView>(R.id.tvAmount)?.text = StringUtils.trimTrailingZeros(amount) + "元"
      // Only the unit character is recolored, so the number keeps the view's own color.
      TextSpanUtils.colorAllKeywords(findViewById(R.id.tvAmount), ResourceUtils.getColor(R.color.color_333333), "元")

      findViewById<TextView>(R.id.tvNumber)?.text = no.toString()
      findViewById<TextView>(R.id.tvPlatform)?.text = platformStr
      // Dashes in the timestamp become dots. A null createTime clears the view.
      findViewById<TextView>(R.id.tvDate)?.text = createTime?.replace("-", ".") ?: ""

      // A null relatedRecords list counts as zero orders.
      findViewById<TextView>(R.id.tvOrderCount)?.text = "共" + (relatedRecords?.size ?: 0) + "笔回收订单"
    }
  }
}
