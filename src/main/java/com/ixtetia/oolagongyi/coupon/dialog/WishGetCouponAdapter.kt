/*
 * Feeds a coupon list to a RecyclerView in which non-null entries render as coupon cards and null
 * entries render as spacer rows. The delegate for each item is chosen by whether the item is null.
 * The coupon delegate fills in the name, a reformatted validity range and the deduction amount.
 * The spacer delegate sets a transparent background and a height that depends on whether it is the
 * first row. Both delegates read the outer adapter's lazily built size and date formats.
 */
package com.ixtetia.oolagongyi.coupon.dialog

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import java.text.SimpleDateFormat

class WishGetCouponAdapter(context: Context?, datas: List<Coupon?>?)
    : MultiItemTypeAdapter<Coupon>(context, datas) {

    /**
     * Scales 55 units of a 375-wide design to the screen width. For example, a 1080 px wide screen
     * gives 1080 * 55 / 375 = 158.4, truncated to 158 px, which is used below as the amount text's
     * max width.
     */
    private val itemHeight by lazy { (ScreenUtils.getScreenWidth() * 55.0f / 375).toInt() }
    //大写M表示月份，小写m表示分钟
    private val sourceFmt by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }
    /**
     * Reformats to dot-separated year, month and day and drops the time of day; both formats are
     * built once and reused by every bound row.
     */
    private val targetFmt by lazy { SimpleDateFormat("yyyy.MM.dd") }

    init {
        // The base adapter picks one delegate per item through isForViewType. The two conditions
        // are exact opposites, so each item matches exactly one delegate.
        addItemViewDelegate(CouponItemDelegate())
        addItemViewDelegate(NoDataItemDelegate())
    }

    /**
     * 优惠券实现
     */
    private inner class CouponItemDelegate : ItemViewDelegate<Coupon> {
        override fun convert(holder: ViewHolder?, coupon: Coupon?, position: Int) {
            holder ?: return
            val tvMoney = holder.getView<TextView>(R.id.tvDiscount)
            val tvName = holder.getView<TextView>(R.id.tvDiscountName)
            val tvDateRange = holder.getView<TextView>(R.id.tvDateRange)
            //限制金额文字的最大宽度
            tvMoney.maxWidth = itemHeight
            coupon ?: return
            tvName.text = coupon.couponName
            //显示优惠券有效期
            tvDateRange.text = formatDate(coupon.effectiveTime) + " - " + formatDate(coupon.expiration) + " 可用"
            //金额为空时显示0.0
            val couponTypeValue = coupon.couponTypeValue
            var deduction = couponTypeValue?.deduction
            if (deduction == null) {
                deduction = "0.0"
            }
            tvMoney.text=deduction
        }


        override fun isForViewType(coupon: Coupon?, position: Int): Boolean {
            return coupon != null
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_get_coupon
        }

        /**
         * Converts through DateUtils with the outer adapter's two formats; what comes back for
         * null or unparsable input is decided by DateUtils.
         */
        private fun formatDate(dateTime: String?): String {
            return DateUtils.reformatDateWith(dateTime, sourceFmt, targetFmt)
        }
    }

    //没有优惠券，占位符
    private inner class NoDataItemDelegate : ItemViewDelegate<Coupon> {

        /**
         * Resolved once per delegate instance, on first bind.
         */
        private val noDataHeight: Int by lazy { ResourceUtils.getDimenPixelSize(R.dimen.dp_45) }
        private val noDataPadding by lazy { ResourceUtils.getDimenPixelSize(R.dimen.dp_20) }

        override fun convert(holder: ViewHolder?, coupon: Coupon?, position: Int) {
            holder ?: return
            val fLayout = holder.getView<FrameLayout>(R.id.fLayout)
            //设置无优惠券占位符背景为透明
            fLayout.setBackgroundResource(R.color.transparent)
            //第一个占位符用头部高度，其余用尾部高度
            if (position == 0){
                // The height is written into the view's existing params object. With one coupon,
                // the spacers sit at positions 0 and 2 and get dp_20 and dp_45 respectively.
                val layoutParams = fLayout.layoutParams
                layoutParams.height=noDataPadding
            }else{
                val layoutParams = fLayout.layoutParams
                layoutParams.height=noDataHeight
            }
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_coupon_no_data
        }

        override fun isForViewType(coupon: Coupon?, position: Int): Boolean {
            return coupon == null
        }
    }
}
