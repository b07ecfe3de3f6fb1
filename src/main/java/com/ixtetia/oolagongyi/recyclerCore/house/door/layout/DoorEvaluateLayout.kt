/*
 * Shows an estimated recycling price and a projected price drop, or a "no estimate" text, and
 * forwards taps on the reset button to a DoorAction.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.recyclerCore.house.door.action.DoorAction

class DoorEvaluateLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var listener: DoorAction? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_door_evaluate, this)
    }


    fun showNoEstimate(){
        findViewById<TextView>(R.id.tvMoney)?.text = "无估价"
        findViewById<TextView>(R.id.tvMoneyRight)?.text = ""
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The listener is read at click time, so setDoorEvaluateTopListener may be called after
        // inflation.
        findViewById<TextView>(R.id.tvReset).setOnClickListener {
            listener?.onAction()
        }
    }

    fun setDoorEvaluateTopListener(listener: DoorAction?){
        this.listener = listener
    }

    /**
     * A null response or null recycleOffer leaves both texts as they were.
     */
    fun setPrice(resp: RecycleOrderEasyQuotedPriceResp?) {
        resp?.let {
            val rest = it.recycleOffer
            rest?.let {
                findViewById<TextView>(R.id.tvMoney)?.text = StringUtils.formatMoney(it.quotedMoney)
                // The drop shown is ten percent of the quote: a quotedMoney of 200 shows 20 after
                // formatMoney.
                findViewById<TextView>(R.id.tvMoneyRight)?.text = "预计一周后 降价 ¥ ${StringUtils.formatMoney(
                    rest.quotedMoney * 0.1
                )}元"
            }
        }
    }

}
