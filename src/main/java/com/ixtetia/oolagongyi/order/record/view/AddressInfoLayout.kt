/*
 * Inflates the address layout into this view and fills its name and address text views from one
 * UserLogistics record.
 */
package com.ixtetia.oolagongyi.order.record.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserLogistics

/**
 * 地址物流信息
 */
open class AddressInfoLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_address_info, this)
    }

    /**
     * tvName gets people and phone joined by a single space, and tvAddress gets detailedAddress. A
     * view that is not found is skipped.
     */
    fun bindLogistics(userLogistics: UserLogistics) {
        findViewById<TextView>(R.id.tvName)?.run {
            text = "${userLogistics.people} ${userLogistics.phone}"
        }
        findViewById<TextView>(R.id.tvAddress)?.run {
            text = userLogistics.detailedAddress
        }
    }
}
