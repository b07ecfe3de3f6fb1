/*
 * Shows an order's status header: it inflates the order-detail head layout into itself, pads the
 * top spacer for the status bar, and fills the title, icon and description for a cancelled or
 * submitted order. The layout is inflated in the constructor, and the spacer is sized once
 * inflation from XML finishes. Nothing is shown until showStatus is called. Clicks on the
 * certificate link go to whatever listener is set at click time.
 */
package com.ixtetia.oolagongyi.order.record.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils

class RecordStatusLayout(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    interface OnRecordStatusListener {
        fun onCertificateClick()
    }

    private val txtColor by lazy {
        ResourceUtils.getColor(
            R.color.color_F56535
        )
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.include_orderdetail_head, this)
    }

    private var listener: OnRecordStatusListener? = null

    /**
     * A cancelled order always gets the farewell line. Otherwise state 1 gives the
     * ship-within-five-workdays text, and 2 or 3 give the open-gift text. Null or any other state
     * keeps the default thanks text, so (false, 3) yields the open-gift line.
     */
    private fun buildDescribeText(isCancel: Boolean, oderState: Int?): String {
        return if (isCancel) {
            "呜呼您的爱心飞走了，相信它很快就会出现在下一个订单里~"
        } else {
            var desText = "感谢您的支持，您购买的商品将带着您的爱心成就更多温暖与美好。"
            oderState?.let {
                when (oderState) {
                    1 -> {
                        desText = "感谢您的善良成就更多的温暖与美好。您兑换的爱心商品将在五个工作日内完成发货。"
                    }
                    2, 3 -> {
                        desText = "感谢您的善良成就更多的温暖与美好，点击【打开礼物】即可获得爱心商品。"
                    }
                }
            }
            desText
        }
    }

    // 调整上面的空白height
    private fun adjustTopHeight() {
        try {
            // From Lollipop on, the spacer is the dp_42 dimension plus the status bar height, so
            // the header clears the bar. Below that, it is dp_42 alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                findViewById<View>(R.id.vTop)?.layoutParams?.height =
                    ResourceUtils.getDimenPx(R.dimen.dp_42) + ScreenUtils.getStatusBarHeight()
            } else {
                findViewById<View>(R.id.vTop)?.layoutParams?.height =
                    ResourceUtils.getDimenPx(R.dimen.dp_42)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        adjustTopHeight()
    }

    fun setOnRecordStatusListener(b: OnRecordStatusListener?) {
        this.listener = b
    }

    fun showStatus(isCancel: Boolean, oderState: Int?) {
        // A cancelled order hides the tip and certificate group. A submitted order shows it,
        // colours the keyword and binds the click.
        if (isCancel) {
            findViewById<TextView>(R.id.tvStatusTitle)?.text = "订单已取消"
            findViewById<ImageView>(R.id.ivStatusIcon)?.setImageResource(R.mipmap.icon_order_cancel)
            findViewById<Group>(R.id.gp_text_wrap)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvStatusTitle)?.text = "订单提交成功"
            findViewById<ImageView>(R.id.ivStatusIcon)?.setImageResource(R.mipmap.icon_order_success)
            findViewById<Group>(R.id.gp_text_wrap)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip_message)?.let {
                TextSpanUtils.colorAllKeywords(it, txtColor, " [爱心证书] ")
            }

            findViewById<TextView>(R.id.tvGetCertificate)?.setOnClickListener {
                // The listener is read on each click, so setting it after showStatus still works.
                listener?.onCertificateClick()
            }
        }
        // The description is set in both branches from buildDescribeText.
        findViewById<TextView>(R.id.tvStatusDescribe)?.text = buildDescribeText(isCancel, oderState)
    }
}
