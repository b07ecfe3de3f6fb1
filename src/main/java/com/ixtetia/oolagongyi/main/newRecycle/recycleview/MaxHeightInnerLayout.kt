/*
 * Frame that, while isExpend is true, caps its own height at maxHeight (300dp in pixels) whenever
 * the child with id progress measures taller, then reports onToggled(true) to its listener. The
 * progress child is looked up after inflation.
 */
package com.ixtetia.oolagongyi.main.newRecycle.recycleview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.information.detail.view.InformationDetailHeadLayout

class MaxHeightInnerLayout(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    var progress: InformationDetailHeadLayout? = null

    var isExpend = false
    var listener: RecycleToggleListener? = null


    var maxHeight = ResourceUtils.dp2px(300f);

    override fun onFinishInflate() {
        super.onFinishInflate()
        progress = findViewById(R.id.progress)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Elvis binds tighter than the comparison, so a missing progress view counts as height 0
        // and never triggers the cap.
        if (progress?.measuredHeight ?: 0 > maxHeight && isExpend) {
            setMeasuredDimension(measuredWidth, maxHeight)
            listener?.onToggled(true)
        }
    }
}
