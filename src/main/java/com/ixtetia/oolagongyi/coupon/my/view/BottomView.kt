/*
 * Builds the bottom bar of the coupon screens in code, in one of two layouts fixed at construction
 * by isOrderUse. List mode is a grey row with a "view history coupons" label and an arrow.
 * Order-use mode is a white, padded row holding a full-width "confirm" button. Child views are
 * lazy, so each is created only when first added or touched. Both the label and the button report
 * taps through onClick to the same listener.onSubmit. The caller can tell them apart only by which
 * mode it built.
 */
package com.ixtetia.oolagongyi.coupon.my.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

@SuppressLint("ViewConstructor")
class BottomView(context: Context?, private val isOrderUse: Boolean = false) : LinearLayout(context), View.OnClickListener {

    /**
     * Taps do nothing until a listener is set.
     */
    var listener: BottomViewListener? = null

    private val tvName: TextView by lazy {
        TextView(context).apply {
            layoutParams = LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            gravity = Gravity.CENTER
            setTextColor(ResourceUtils.getColor(R.color.color_999999))
            // The size is applied as raw pixels from the dimension resource, so it is not scaled a
            // second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_12).toFloat())
            setPadding(0, 0, ResourceUtils.getDimen(R.dimen.dp_2), 0)
            text = "查看历史优惠券"
            setOnClickListener(this@BottomView)
        }
    }

    private val ivMore: ImageView by lazy {
        ImageView(context).apply {
            // The arrow is a square whose side is the dp_10 dimension.
            val moreViewSize = ResourceUtils.getDimen(R.dimen.dp_10)
            layoutParams = LayoutParams(moreViewSize, moreViewSize)
            setImageResource(R.mipmap.choose_more)
        }
    }

    private val tvSubmit: TextView by lazy {
        TextView(context).apply {
            layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
            gravity = Gravity.CENTER
            setTextColor(ResourceUtils.getColor(R.color.color_333333))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_16).toFloat())
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setBackgroundResource(R.drawable.shape_corner_bg_ffdd50_360dp)
            text = "确定"
            setOnClickListener(this@BottomView)
        }
    }

    init {
        gravity = Gravity.CENTER
        orientation = LinearLayout.HORIZONTAL
        // The mode cannot change later; the other layout's views are never added.
        if (!isOrderUse) {
            setBackgroundResource(R.color.color_F5F5F5)
            addView(tvName)
            addView(ivMore)
        } else {
            setBackgroundResource(R.color.color_white)
            val padding = ResourceUtils.getDimen(R.dimen.dp_10)
            val horizontalPadding = ResourceUtils.getDimen(R.dimen.dp_20)
            setPadding(horizontalPadding, padding, horizontalPadding, padding)
            addView(tvSubmit)
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setName(name: String): BottomView {
        tvName.text = name
        return this
    }

    /**
     * Only matters in list mode, where the arrow is attached.
     */
    fun hideMore() {
        this.ivMore.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        // Compared by identity. The arrow has no click listener, so tapping it alone does not
        // submit.
        if (v === tvName || v === tvSubmit) {
            listener?.onSubmit()
        }
    }

    interface BottomViewListener {
        fun onSubmit()
    }
}
