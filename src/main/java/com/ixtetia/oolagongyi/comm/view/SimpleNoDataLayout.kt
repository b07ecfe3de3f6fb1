/*
 * A FrameLayout that inflates layout_no_data_simple into itself as soon as it is constructed.
 * setNoDataTip then replaces the text of that layout's tvNoDataTip.
 */
package com.ixtetia.oolagongyi.comm.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixtetia.oolagongyi.comm.R
import kotlinx.android.synthetic.main.layout_no_data_simple.view.*

class SimpleNoDataLayout : FrameLayout {
    constructor(context: Context) : super(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_no_data_simple, this)
    }

    fun setNoDataTip(content: String) {
        tvNoDataTip.text = content
    }
}
