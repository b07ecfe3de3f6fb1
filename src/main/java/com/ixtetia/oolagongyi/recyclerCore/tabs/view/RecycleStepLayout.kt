/*
 * Inflates layout_recycle_step into this frame so the steps can be placed in XML. It adds no
 * state, and onFinishInflate only calls super.
 */
package com.ixtetia.oolagongyi.recyclerCore.tabs.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixtetia.oolagongyi.R

class RecycleStepLayout(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_recycle_step, this)

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
