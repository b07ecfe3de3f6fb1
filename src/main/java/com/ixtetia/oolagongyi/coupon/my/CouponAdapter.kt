/*
 * Renders a list of coupons in one of three modes chosen at construction: usable coupons with a
 * use button, dimmed history entries with a status icon, or a pick list where at most one row is
 * marked as selected. Each row goes to a header, empty or coupon delegate depending on whether the
 * item is null or has the head flag set. The adapter holds the selection index and the coupon
 * delegate reads it while binding, so a change through toggleSelection redraws every row.
 */
package com.ixtetia.oolagongyi.coupon.my

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ixtetia.oolagongyi.R

import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

import java.text.SimpleDateFormat

/**
 * @description 优惠券适配器
 */
class CouponAdapter(context: Context?, datas: List<Coupon?>?,
                    couponType: Int, lastSelectIndex: Int)
    : MultiItemTypeAdapter<Coupon>(context, datas) {

    /**
     * Position of the chosen row, or -1 for none; it is only drawn in mode 3.
     */
    private var selectedIndex = -1

    /**
     * Every bind that parses effectiveTime uses this one formatter, so effectiveTime must be in
     * this pattern.
     */
    private val dateFormatLazy = lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }

    private val selectDrawableLazy = lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_bg_ffffff_stroke_cccccc_360dp) }
    private val selectIconResLazy = lazy { R.mipmap.icon_coupon_select_red_40 }

    // 0: usable list, 1: history list, 3: selection list
    private var couponType: Int = 0

    init {

        addItemViewDelegate(HeaderItemDelegate())
        addItemViewDelegate(CouponItemDelegate())
        addItemViewDelegate(EmptyItemDelegate())

        this.couponType = couponType

        // A previous selection is restored only in selection mode; the other modes keep -1.
        if (couponType == 3) {
            selectedIndex = lastSelectIndex
        }

    }

    /**
     * Does not call notifyDataSetChanged, so rows keep their old marks until the list is redrawn.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * Tapping the chosen row again clears it: with 2 selected, toggleSelection(2) gives -1 and
     * toggleSelection(4) gives 4. The full redraw then updates both the old row and the new one.
     */
    fun toggleSelection(index: Int) {
        selectedIndex = if (selectedIndex == index) {
            -1
        } else {
            index
        }
        notifyDataSetChanged()
    }

    fun getSelectedIndex() = selectedIndex

    private inner class HeaderItemDelegate : ItemViewDelegate<Coupon> {

        private val headHeight = ResourceUtils.getDimenPx(R.dimen.dp_46)

        /**
         * A row is a header only when the item is non-null and isHead is set.
         */
        override fun isForViewType(item: Coupon?, position: Int): Boolean {
            return item?.isHead != null
        }

        override fun convert(holder: ViewHolder?, t: Coupon?, position: Int) {
            holder?.let {
                val layout = it.getView<FrameLayout>(R.id.fLayout)
                layout?.let {
                    // Resizes the shared no-data layout to the header height.
                    it.layoutParams.height = headHeight
                }
            }
        }

        override fun getItemViewLayoutId() = R.layout.item_coupon_no_data
    }

    private inner class EmptyItemDelegate : ItemViewDelegate<Coupon> {

        override fun isForViewType(item: Coupon?, position: Int): Boolean {
            if (item == null) {
                return true
            }
            return false
        }

        override fun convert(holder: ViewHolder?, t: Coupon?, position: Int) {
        }

        override fun getItemViewLayoutId() = R.layout.item_coupon_no_data
    }

    private inner class CouponItemDelegate : ItemViewDelegate<Coupon> {

        override fun isForViewType(item: Coupon?, position: Int): Boolean {
            return item?.isHead == null
        }

        override fun convert(holder: ViewHolder?, item: Coupon?, position: Int) {
            item ?: return
            holder ?: return
            val tvTitle = holder.getView<TextView>(cn.jzvd.R.id.tvTitle)
            val tvDate = holder.getView<TextView>(R.id.tvDate)
            val tvMoney = holder.getView<TextView>(R.id.tvMoney)
            val tvCouponType = holder.getView<TextView>(R.id.tvCouponType)
            val ivLine = holder.getView<ImageView>(R.id.ivLine)
            holder.addOnClickListener(R.id.tvUseTip)
            holder.addOnClickListener(R.id.ivUseTip)
            ImageLoader.loadResource(ivLine,
                    R.mipmap.line_partition_grey, 0)

            when (couponType) {
                0 -> {
                    val tvUse = holder.getView<TextView>(R.id.tvUse)
                    tvUse.visibility = View.VISIBLE
                    holder.addOnClickListener(R.id.tvUse)
                    val effectiveTimeStamp = DateUtils.parseToMillis(getDateFormat(), item.effectiveTime)
                    val nowTimeStamp = System.currentTimeMillis()
                    // The use button is marked selected once the current time has reached
                    // effectiveTime; before that it stays unselected.
                    tvUse.isSelected = nowTimeStamp >= effectiveTimeStamp
                }
                3 -> {
                    val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
                    val tvSelect = holder.getView<TextView>(R.id.tvSelect)
                    ivSelect.visibility = View.VISIBLE
                    tvSelect.visibility = View.VISIBLE
                    holder.addOnClickListener(R.id.ivSelect)
                    holder.addOnClickListener(R.id.tvSelect)
                    // Both branches set the text, image and background, because a recycled row may
                    // still show the other state.
                    if (getSelectedIndex() == position) {
                        tvSelect.text = "已选择"
                        ivSelect.setImageResource(getSelectIconRes())
                        ivSelect.background = null
                    } else {
                        tvSelect.text = ""
                        ivSelect.setImageResource(0)
                        ivSelect.background = getSelectDrawable()
                    }
                }
                1 -> {
                    val tvMoneyTag = holder.getView<TextView>(R.id.tvMoneyTag)
                    val ivStatus = holder.getView<ImageView>(R.id.ivStatus)
                    val tvUseTip = holder.getView<TextView>(R.id.tvUseTip)
                    ivStatus.visibility = View.VISIBLE
                    // Status 1 and status 2 each have their own icon, and any other status falls
                    // back to the third icon.
                    when (item.status) {
                        1 -> ImageLoader.loadImage(ivStatus, "https://images.example/android/icon-coupon-used.png", 0)
                        2 -> ImageLoader.loadImage(ivStatus, "https://images.example/android/icon-coupon-occupied.png", 0)
                        else -> ImageLoader.loadImage(ivStatus, "https://images.example/android/icon-coupon-outOfDate.png", 0)
                    }
                    // History rows are dimmed to half opacity.
                    tvTitle.alpha = 0.5f
                    tvDate.alpha = 0.5f
                    tvMoney.alpha = 0.5f
                    tvMoneyTag.alpha = 0.5f
                    tvCouponType.alpha = 0.5f
                    tvUseTip.alpha = 0.5f
                }
            }

            tvTitle.text = item.couponName
            // Shows the validity span as the raw start and end strings joined by a dash, without
            // reformatting.
            tvDate.text = "${item.effectiveTime} - ${item.expiration}"
            // Shows 0.0 when the coupon has no type value or no deduction.
            tvMoney.text = item.couponTypeValue?.deduction ?: "0.0"
            when (item.couponType?.toInt()) {
                else -> tvCouponType.text = "抵扣券"
            }
        }

        override fun getItemViewLayoutId() = R.layout.item_my_coupon
    }

    /**
     * The icon resource and the drawable are resolved on first use and then reused for every row.
     */
    private fun getSelectIconRes() = selectIconResLazy.value

    private fun getSelectDrawable() = selectDrawableLazy.value

    fun getDateFormat() = dateFormatLazy.value
}
