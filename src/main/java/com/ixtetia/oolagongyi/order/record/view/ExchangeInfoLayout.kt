/*
 * Shows how a gift from an order record is used. Depending on its coupon kind, it also shows a
 * recharge account, a copyable redemption code or a QR image. bindDetail reads giftDetail and
 * userLogistics from one OrderRecordDetail and takes the first matching branch, checked in the
 * order direct charge, exchange, then QR code. The copy button passes its code to
 * CopyClickListener, which copies it through StringUtils and reports the result with a toast.
 * Views are only ever made visible here and are never hidden again.
 */
package com.ixtetia.oolagongyi.order.record.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils

/**
 * 兑换券、卡券物流信息
 */
class ExchangeInfoLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_exchange_info, this)
    }

    /**
     * Does nothing when giftDetail is null. Otherwise tvMethod gets usageInfo before any
     * coupon-kind check runs.
     */
    fun bindDetail(detail: OrderRecordDetail) {
        detail.giftDetail?.run {
            findViewById<TextView>(R.id.tvMethod)?.run {
                text = usageInfo
            }
            when {
                isDirectChargeCoupon() -> {
                    findViewById<TextView>(R.id.tvCodeTip)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCodeTip)?.text = "充值账号"

                    findViewById<TextView>(R.id.tvCode)?.run {
                        visibility = View.VISIBLE
                        text = detail.userLogistics?.directChargeAccount
                        // Only this branch adds the dp_10 right padding, and it leaves tvCopy
                        // untouched.
                        setPadding(0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), 0)
                    }
                }
                isExchangeCoupon() -> {
                    findViewById<TextView>(R.id.tvCodeTip)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCodeTip)?.text = "兑换码"
                    // The code is read once and shared by the text view and the copy listener, so
                    // the shown text and the copied text are the same value.
                    val code = detail.giftDetail?.getGiftExchangeCode()
                    findViewById<TextView>(R.id.tvCode)?.run {
                        visibility = View.VISIBLE
                        text = code
                    }
                    findViewById<TextView>(R.id.tvCopy)?.run {
                        visibility = View.VISIBLE
                        text = "复制"
                        setOnClickListener(CopyClickListener(code))
                    }
                }
                isQrCodeCoupon() -> {
                    findViewById<ImageView>(R.id.ivQrCode)?.run {
                        visibility = View.VISIBLE
                        // 0 is passed as the third argument here, where GoodThingExplainLayout
                        // passes a drawable id.
                        ImageLoader.loadImage(this, detail.giftDetail?.getGiftQrCodeUrl(), 0)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Keeps the code captured at bind time. A later bind installs a new listener instead of
     * changing this one.
     */
    private class CopyClickListener(private val text: String?) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The toast shown depends only on whether copyToClipboard returns true.
            if (StringUtils.copyToClipboard(text)) {
                ToastUtils.showShortToast("内容已复制到剪切板")
            } else {
                ToastUtils.showShortToast("复制失败，请稍后重试")
            }
        }

    }
}
