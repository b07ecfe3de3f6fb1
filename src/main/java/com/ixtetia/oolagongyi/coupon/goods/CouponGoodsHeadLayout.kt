/*
 * Header view for the coupon goods list that inflates its layout into itself and fills the
 * coupon's name, validity range and deduction amount. A null coupon is ignored, leaving any
 * earlier text in place.
 */
package com.ixtetia.oolagongyi.coupon.goods

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon

class CouponGoodsHeadLayout(context: Context) : ConstraintLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_coupon_goods_head, this)
    }

    fun bindCoupon(coupon: Coupon?) {
        coupon ?: return

        findViewById<TextView>(R.id.tvTitle).text = coupon.couponName
        findViewById<TextView>(R.id.tvDate).text = "${coupon.effectiveTime} - ${coupon.expiration}"
        // Falls back to "0.0" when the coupon has no type value or no deduction.
        findViewById<TextView>(R.id.tvMoney).text = coupon.couponTypeValue?.deduction ?: "0.0"
        findViewById<TextView>(R.id.tvCouponType).text = "抵扣券"
    }
}
