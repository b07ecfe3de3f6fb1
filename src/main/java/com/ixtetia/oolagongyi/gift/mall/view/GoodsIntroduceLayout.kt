/*
 * Renders a gift's introduction block: a tagged title, the description, a credit or money price,
 * and up to two coupons. bindDetail fills the title and price, then passes the coupons to
 * setCouponData. setCouponData inflates a ViewStub on first use and wires the right-more views to
 * onClick. The couponInflated flag keeps the stub from being inflated twice. onClick reads the
 * listener field at click time, so the listener can be set before or after binding.
 */
package com.ixtetia.oolagongyi.gift.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.FlowLayoutManager
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.NoPaddingTextView
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * 好物简介等

 */
class GoodsIntroduceLayout : ConstraintLayout, View.OnClickListener {
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_goods_introduce, this)
    }

    /** true while the coupon ViewStub has not been inflated yet */
    private var couponInflated = false
    var listener: RightMoreListener? = null

    /**
     * This runs after the property initializer sets false, so a new view starts with the stub
     * marked as not yet inflated.
     */
    init {
        couponInflated = true
    }

    private fun setCouponData(coupons: List<Coupon>?) {
        // A null or empty list returns before touching the stub, so a gift without coupons never
        // inflates it, and a view that already showed coupons keeps its old ones.
        if (coupons.isNullOrEmpty()) return
        // A ViewStub can be inflated only once, because it leaves the layout afterwards; this flag
        // stops later binds from calling inflate again.
        if (couponInflated) {
            couponInflated = false
            val vsCoupon = findViewById<ViewStub>(R.id.vsCoupon)
            vsCoupon.inflate()
        }

        findViewById<TextView>(R.id.tvRightMore).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivRightMore).setOnClickListener(this)

        val rvCoupon = findViewById<RecyclerView?>(R.id.rvCoupon)
        rvCoupon?.let {
            it.layoutManager = FlowLayoutManager()
            // Without this check, every rebind would add another spacing decoration and the gaps
            // would keep growing.
            if (it.itemDecorationCount == 0) {
                it.addItemDecoration(
                    GridSpacingItemDecoration(
                        2,
                        ResourceUtils.getDimen(R.dimen.dp_10),
                        false
                    )
                )

            }

            // Only the first two coupons are shown: five coupons give indices 0 and 1, and two or
            // fewer are used as they are.
            val datas = if (coupons.size > 2) coupons.subList(0, 2) else coupons

            it.adapter = CouponAdapter(it.context, datas)
        }
    }

    fun bindDetail(detail: GiftDetail?) {
        if (detail == null) return
        // The charity tag needs donatedType set and not 1; the free-postage tag needs giftType and
        // postageType both equal to 1.
        val grayEnable = detail.donatedType != null && detail.donatedType != 1
        val postageFree = detail.giftType == 1 && detail.postageType == 1
        if (grayEnable || postageFree) {
            val tagList = mutableListOf<String>()
            val tagColor = mutableListOf<Int>()
            val tagTextColor = mutableListOf<Int>()
            val whiteColor = ResourceUtils.getColor(R.color.color_white)

            // The prefix and the three tag lists are built in the same order. With both flags set,
            // the title reads "公益 包邮 " plus the name, and the tags are 公益 then 包邮.
            var titlePrefix = ""
            if (grayEnable) {
                titlePrefix += "公益 "
                tagList.add("公益")
                tagTextColor.add(whiteColor)
                tagColor.add(ResourceUtils.getColor(R.color.color_F56535))
            }
            if (postageFree) {
                titlePrefix += "包邮 "
                tagList.add("包邮")
                tagTextColor.add(whiteColor)
                tagColor.add(ResourceUtils.getColor(R.color.color_F79900))
            }
            findViewById<TextView>(R.id.tvTitle).text = titlePrefix + detail.giftName

            TextSpanUtils.applyColorSizeSpans(
                findViewById<TextView>(R.id.tvTitle),
                tagColor,
                tagTextColor,
                tagList
            )
        } else {
            findViewById<TextView>(R.id.tvTitle).text = detail.giftName
        }

        findViewById<TextView>(R.id.tvDesc).text = detail.giftIntro

        // This follows the same payType rule as the recommend rows: 1 means credit only, shown as
        // needCredit with the bean label.
        if (detail.payType == 1) {
            /**只支持积分*/
            findViewById<NoPaddingTextView>(R.id.tvMoneyTag).visibility = View.GONE
            findViewById<NoPaddingTextView>(R.id.tvMoney).text = detail.needCredit.toString()
            findViewById<NoPaddingTextView>(R.id.tvBean).text = "噢啦豆"
        } else {
            val money = detail.formatNeedMoney()
            findViewById<NoPaddingTextView>(R.id.tvMoney).text = money
            // needMoney 12.5 becomes "(125噢啦豆)", because toInt drops any fraction of a bean.
            val bean = "(${(detail.needMoney * 10).toInt()}噢啦豆)"
            findViewById<NoPaddingTextView>(R.id.tvBean).text = bean
        }

        setCouponData(detail.coupons)
    }

    override fun onClick(v: View?) {
        // The clicked view is compared with views looked up at click time, so only the two
        // right-more views trigger the callback.
        if (v == findViewById<TextView>(R.id.tvRightMore) || v == findViewById<ImageView>(R.id.ivRightMore)) {
            listener?.onRightMoreClick()
        }
    }

    private fun bindCouponText(coupon: Coupon, view: TextView) {
        val price = coupon.couponTypeValue?.deduction ?: "0"
        view.text = when (coupon.couponType) {
            /**抵扣券*/
            1 -> {
                "抵扣券${price}元"
            }
            else -> {
                "抵扣券${price}元"
            }
        }
    }

    interface RightMoreListener {
        fun onRightMoreClick()
    }

    private inner class CouponAdapter(context: Context?, datas: List<Coupon>?) :
        CommonAdapter<Coupon>(context, R.layout.item_goods_introduce_coupon, datas) {
        override fun convert(holder: ViewHolder?, data: Coupon?, position: Int) {
            // Null items are skipped, and a missing couponTypeValue or deduction shows as 0元.
            if (data == null) return
            (data.couponTypeValue?.deduction ?: "0").let {
                holder?.setText(
                    R.id.tvCouponPrice,
                    when (data.couponType) {
                        /**抵扣券*/
                        1 -> {
                            "抵扣券${it}元"
                        }
                        else -> {
                            "抵扣券${it}元"
                        }
                    }
                )
            }
        }
    }
}
