/*
 * Bottom action bar of an order record. It inflates its layout in init and, in onFinishInflate,
 * wires four buttons to a listener supplied through setOnOrderRecordBottomListener. Two of those
 * buttons switch actions according to the invalid flag set by updateButtonTexts.
 */
package com.ixtetia.oolagongyi.order.record.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R

class OrderRecordBottomLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    interface OnOrderRecordBottomListener {
        fun onBackIndex()
        fun onService()
        fun onDeleteOrder()
        fun onReorder()
        fun onShareCertificate()
        fun onOneMore()
    }

    private var listener: OnOrderRecordBottomListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_order_record_bottom, this)
    }

    /**
     * The handlers read listener and invalid only when clicked, so both can be set after
     * inflation.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.back_index)?.setOnClickListener {
            listener?.onBackIndex()
        }
        findViewById<TextView>(R.id.tvService)?.setOnClickListener {
            listener?.onService()
        }
        // Calls onOneMore normally, or onDeleteOrder when the order is marked invalid.
        findViewById<TextView>(R.id.one_more)?.setOnClickListener {
            if (!invalid) {
                listener?.onOneMore()
            } else {
                listener?.onDeleteOrder()
            }
        }
        // Calls onShareCertificate normally, or onReorder when the order is marked invalid.
        findViewById<TextView>(R.id.share_certificate)?.setOnClickListener {
            if (!invalid) {
                listener?.onShareCertificate()
            } else {
                listener?.onReorder()
            }
        }
    }

    fun setOnOrderRecordBottomListener(listener: OnOrderRecordBottomListener?) {
        this.listener = listener
    }

    /**
     * Defaults to false, so until updateButtonTexts is called the buttons fire the actions for a
     * valid order.
     */
    private var invalid: Boolean = false

    /**
     * Sets the flag and the labels together, so each button's text matches the action it triggers.
     */
    fun updateButtonTexts(isInvalid: Boolean) {
        invalid = isInvalid
        if (!isInvalid) {
            findViewById<TextView>(R.id.one_more)?.text = "再来一单"
            findViewById<TextView>(R.id.share_certificate)?.text = "分享证书"
        } else {
            findViewById<TextView>(R.id.one_more)?.text = "删除订单"
            findViewById<TextView>(R.id.share_certificate)?.text = "重新下单"
        }
    }


}
