/*
 * Extends the shared address layout so it can be filled from a WinningInfo, showing the recipient
 * line and the address. A null WinningInfo leaves the views untouched.
 */
package com.ixtetia.oolagongyi.lucky.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.order.record.view.AddressInfoLayout

class PrizeAddressInfoLayout constructor(context: Context, attrs: AttributeSet?) : AddressInfoLayout(context, attrs) {

    fun bindWinningInfo(winningInfo: WinningInfo?) {

        winningInfo?.run {
            // Name and phone are joined by one space, and a null field prints as the text "null"
            // in the string template.
            findViewById<TextView>(R.id.tvName)?.text = "$receiver $phone"
            findViewById<TextView>(R.id.tvAddress)?.text = address
        }
    }
}
