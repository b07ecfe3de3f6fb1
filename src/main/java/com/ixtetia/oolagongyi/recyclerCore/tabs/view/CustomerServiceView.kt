/*
 * Inflates layout_customer_service into this frame and adds no behaviour. The context-and-attrs
 * constructor lets the view be declared in XML.
 */
package com.ixtetia.oolagongyi.recyclerCore.tabs.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixtetia.oolagongyi.R

class CustomerServiceView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_customer_service, this)
    }
}
