/*
 * A header view that inflates its own layout when built, then through bind loads an avatar image
 * and shows a carbon credit figure as trimmed text.
 */
package com.ixtetia.oolagongyi.carbon.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.StringUtils

import kotlinx.android.synthetic.main.layout_carbon_record_list_head.view.*

class RecordListHeadLayout(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_carbon_record_list_head, this)
    }

    fun bind(headUrl: String?, carbonCredit: Float?) {
        ImageLoader.loadBitmap(ivHead, headUrl, 0)
        // Float.toString gives text such as 12.0 or 12.5, and that text is what gets trimmed.
        tvCarbonCredit.text = StringUtils.trimTrailingZeros(carbonCredit?.toString())
    }
}
