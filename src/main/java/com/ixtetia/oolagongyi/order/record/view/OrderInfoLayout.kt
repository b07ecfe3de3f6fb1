/*
 * Renders the goods, payment and order-detail section of an order record. The init block inflates
 * the layout first, then bindDetail fills a vertical goods list and the totals, order number, date
 * and payment method. It also shows or hides the bean, coupon, payment, freight, remarks,
 * logistics and exchange rows according to the readOnly flag and the status code. Clicks on goods
 * rows are forwarded to an OnOrderInfoListener with the GiftDetail at that position.
 * setPurposeImage separately sizes and loads an optional image block.
 */
package com.ixtetia.oolagongyi.order.record.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.order.record.adapter.OrderInfoAdapter
import com.zad.adapter.base.MultiItemTypeAdapter

class OrderInfoLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Callbacks for the goods list: one for a click on the whole row and one for a click on a
     * child view. Both receive the GiftDetail at the clicked position.
     */
    interface OnOrderInfoListener {
        fun onItemClick(giftDetail: GiftDetail)
        fun onItemChildClick(giftDetail: GiftDetail)
    }

    /**
     * Resolved on first use, which happens only in the branch where the logistics number is empty.
     * There it becomes the right padding of tvLogistics.
     */
    private val padding15 by lazy { ResourceUtils.getDimen(R.dimen.dp_15) }

    init {
        // Inflating into this view makes the later findViewById calls find the layout's children.
        // It must stay above remarksLabelText, because property initializers and init blocks run
        // in declaration order.
        LayoutInflater.from(context).inflate(R.layout.layout_order_info, this)
    }

    /**
     * Keeps the remarks label text defined in the layout. Status 1 restores it, because the
     * other-status branch overwrites the same label with its own text.
     */
    private val remarksLabelText: CharSequence? = findViewById<TextView>(R.id.tvLabelRemarks)?.text


    /**
     * Reveals the exchange block only when the order has a gift detail and isShowExchangeGift()
     * returns true. Otherwise the block stays hidden, as bindDetail already hid it before calling
     * this method.
     */
    private fun setExchangeInfo(item: OrderRecordDetail) {
        val giftDetail = item.giftDetail
        if (giftDetail != null && giftDetail.isShowExchangeGift()) {
            findViewById<ExchangeInfoLayout>(R.id.lyExchangeInfo)?.let {
                it.setVisibility(View.VISIBLE)
                it.bindDetail(item)
            }
        }
    }

    /**
     * @param status 订单当前状态
     */
    fun bindDetail(item: OrderRecordDetail, status: Int?, readOnly: Boolean, listener: OnOrderInfoListener?) {

        val goodsDetailList = item.getOrderGoodList()
        // A null or empty goods list hides this whole layout. The totals and order fields below
        // are still bound.
        if (goodsDetailList.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvOrderList)?.let { rv ->
                rv.visibility = View.VISIBLE
                // A new adapter is built on every bind, so it always reflects the current list and
                // the current readOnly flag.
                val adapter = OrderInfoAdapter(rv.context, goodsDetailList, readOnly)
                // Without this check, each rebind would add one more spacing decoration and the
                // 15dp gaps would accumulate.
                if (rv.itemDecorationCount == 0) {
                    rv.addItemDecoration(
                            GridSpacingItemDecoration(1, ResourceUtils.getDimen(R.dimen.dp_15), false))
                }
                rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.VERTICAL, false)
                rv.adapter = adapter
                adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        // position indexes the same list that was passed to the adapter, so the
                        // listener gets the matching entry. With a null listener, clicks do
                        // nothing.
                        listener?.onItemClick(goodsDetailList[position])
                    }
                })
                adapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        listener?.onItemChildClick(goodsDetailList[position])
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tvTotal)?.text = item.formatGoodsTotalMoney().toString()
        if (!readOnly) {
            // The bean deduction row appears only when oolaBeanDeduction is exactly 1.
            if (item.oolaBeanDeduction == 1) {
                findViewById<TextView>(R.id.tvLabelBean)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBean)?.text = "（消耗" + (item.totalPoint) + "噢啦豆）"
                // Points convert to money at ten per unit. For example, totalPoint 250 shows "- ¥"
                // followed by formatMoney(25.0), and a null totalPoint gives 0.0.
                findViewById<TextView>(R.id.tvBeanRight)?.text = "- ¥" + StringUtils.formatMoney((item.totalPoint?.toDouble()
                        ?: 0.0) / 10)
            }
            // The coupon row shows only for a non-null amount above zero. A zero or null amount
            // leaves these views as they already were.
            item.couponTotalReduceAmount?.let {
                if (it > 0) {
                    findViewById<TextView>(R.id.tvLabelCoupon)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCoupon)?.text = "- ¥" + item.couponTotalReduceAmount
                }
            }
            findViewById<TextView>(R.id.tvLabelPayment)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPayment)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPayment)?.text = "¥" + item.formatTotalMoney()
        } else {
            findViewById<TextView>(R.id.tvLabelBean)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvBean)?.text = ""
            findViewById<TextView>(R.id.tvBeanRight)?.text = ""
            findViewById<TextView>(R.id.tvLabelCoupon)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvCoupon)?.text = ""
            findViewById<TextView>(R.id.tvLabelPayment)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvPayment)?.visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvNumber)?.text = item.orderNo
        findViewById<TextView>(R.id.tvDate)?.text = item.createAt
        findViewById<TextView>(R.id.tvPayMethod)?.text = item.payMethodName
        // The lambda captures this item's orderNo, and rebinding replaces it. The toast reports
        // success or failure depending on the boolean that copyToClipboard returns.
        findViewById<TextView>(R.id.tvCopyNumber)?.setOnClickListener {
            if (StringUtils.copyToClipboard(item.orderNo)) {
                ToastUtils.showShortToast("内容已复制到剪切板")
            } else {
                ToastUtils.showShortToast("复制失败，请稍后重试")
            }
        }

        // Hidden up front so that only the status 2 or 3 branch, through setExchangeInfo, can
        // reveal it.
        findViewById<ExchangeInfoLayout>(R.id.lyExchangeInfo)?.visibility = View.GONE
        // Status 1 shows freight, remarks and logistics. Status 2 or 3 hides them and may show the
        // exchange block. Any other value, including null, shows remarks under a different label
        // and hides freight and logistics.
        when (status) {
            1 -> {
                if (item.userLogistics != null) {
                    findViewById<TextView>(R.id.tvLabelFreight)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvFreight)?.visibility = View.VISIBLE
                    item.userLogistics?.let {
                        // Postage of exactly 0.0 gets an extra suffix after the formatted amount.
                        if (it.postage == 0.0) {
                            findViewById<TextView>(R.id.tvFreight)?.text = "¥" + it.formatPostage() + "(免邮)"
                        } else {
                            findViewById<TextView>(R.id.tvFreight)?.text = "¥" + it.formatPostage()
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tvLabelFreight)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvFreight)?.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(item.remarks)) {
                    findViewById<TextView>(R.id.tvLabelRemarks)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvLabelRemarks)?.text = remarksLabelText
                    findViewById<TextView>(R.id.tvRemarks)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvRemarks)?.text = item.remarks
                } else {
                    findViewById<TextView>(R.id.tvLabelRemarks)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvRemarks)?.visibility = View.GONE
                }
                // Even in status 1, read-only mode hides all three logistics views.
                if (readOnly) {
                    findViewById<TextView>(R.id.tvLabelLogistics)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvLogistics)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvCopyLogistics)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvLabelLogistics)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvLogistics)?.visibility = View.VISIBLE
                    val orderLogisticsNumber = item.orderLogisticsNumber
                    // When a logistics number exists, the view shows orderLogistics in bold. The
                    // copy button copies the number, not the displayed text.
                    if (!orderLogisticsNumber.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tvLogistics)?.text = item.orderLogistics
                        findViewById<TextView>(R.id.tvLogistics).typeface = Typeface.DEFAULT_BOLD
                        findViewById<TextView>(R.id.tvCopyLogistics)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvCopyLogistics)?.setOnClickListener {
                            if (StringUtils.copyToClipboard(orderLogisticsNumber)) {
                                ToastUtils.showShortToast("内容已复制到剪切板")
                            } else {
                                ToastUtils.showShortToast("复制失败，请稍后重试")
                            }
                        }
                    } else {
                        // Without a number, the view shows placeholder text with right padding.
                        // The typeface is reset to normal because an earlier bind may have made it
                        // bold.
                        findViewById<TextView>(R.id.tvLogistics)?.let {
                            it.text = "不适用"
                            it.typeface = Typeface.DEFAULT
                            it.setPadding(0, 0, padding15, 0)
                        }
                        findViewById<TextView>(R.id.tvCopyLogistics)?.visibility = View.GONE
                    }
                }
            }
            2, 3 -> {
                findViewById<TextView>(R.id.tvLabelFreight)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvFreight)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvLabelRemarks)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvRemarks)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvLabelLogistics)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvCopyLogistics)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvLogistics)?.visibility = View.GONE
                setExchangeInfo(item)
            }
            else -> {
                if (!TextUtils.isEmpty(item.remarks)) {
                    findViewById<TextView>(R.id.tvLabelRemarks)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvLabelRemarks)?.text = "祝福语"
                    findViewById<TextView>(R.id.tvRemarks)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvRemarks)?.text = item.remarks
                } else {
                    findViewById<TextView>(R.id.tvLabelRemarks)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvRemarks)?.visibility = View.GONE
                }
                findViewById<TextView>(R.id.tvLabelFreight)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvFreight)?.visibility = View.GONE

                findViewById<TextView>(R.id.tvLabelLogistics)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvCopyLogistics)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvLogistics)?.visibility = View.GONE
            }
        }
    }

    /**
     * A positive height shows cvPurpose, sets that height when its layout params are
     * ConstraintLayout params, and loads imgUrl with a fallback drawable. A height of zero or less
     * hides the block and loads nothing.
     */
    fun setPurposeImage(height: Int, imgUrl: String) {
        if (height > 0) {
            findViewById<FrameLayout>(R.id.cvPurpose)?.let {
                it.visibility = View.VISIBLE
                val params = it.layoutParams as? ConstraintLayout.LayoutParams
                if (params != null) {
                    params.height = height
                }

            }
            ImageLoader.loadImage(findViewById<ImageView>(R.id.ivPurpose), imgUrl, R.drawable.loading_failure_bg)
        } else {
            findViewById<FrameLayout>(R.id.cvPurpose)?.visibility = View.GONE
        }

    }
}
