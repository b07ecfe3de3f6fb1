/*
 * Custom view showing report and delete buttons either together or singly, forwarding their clicks
 * to a ReportDeleteListener. The constructor inflates the layout into itself, wires the clicks and
 * starts in the combined state. Each show method toggles visibility and backgrounds, then returns
 * a width measured once and cached, which a caller can use to size or place a popup.
 */
package com.ixtetia.oolagongyi.dynamic.detail.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R

/**
 * Description: 举报删除布局
 *
 */
class ReportDeleteLayout : ConstraintLayout {

    /**
     * Zero means not yet measured; once set, each width is reused and never recomputed, even if
     * text or layout change later.
     */
    private var reportWidth: Int = 0
    private var deleteWidth: Int = 0
    private var fullWidth: Int = 0

    private lateinit var centerView: View
    private lateinit var centerBelowView: View
    private lateinit var reportView: TextView
    private lateinit var deleteView: TextView

    private var listener: ReportDeleteListener? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_report_delete, this)
        centerBelowView = findViewById(R.id.v_center_below)
        centerView = findViewById(R.id.v_center)
        reportView = findViewById(R.id.tv_report)
        deleteView = findViewById(R.id.tv_delete)

        // Clicks are dropped while no listener is set.
        reportView.setOnClickListener {
            listener?.onReport(it)
        }
        deleteView.setOnClickListener {
            listener?.onDelete(it)
        }

        showAll()
    }


    fun showDeleteOnly(): Int {
        // A lone button takes the fully rounded background; showAll switches back to left and
        // right halves.
        deleteView.setBackgroundResource(R.drawable.selector_corner_bg_080808_5dp)
        centerView.visibility = View.GONE
        centerBelowView.visibility = View.GONE
        reportView.visibility = View.GONE
        deleteView.visibility = View.VISIBLE
        if(deleteWidth == 0) {
            // A spec of 0 is UNSPECIFIED with no size, so this yields the button's natural content
            // width.
            deleteView.measure(0, 0)
            deleteWidth = deleteView.measuredWidth
        }
        return deleteWidth
    }

    fun showReportOnly(): Int {
        reportView.setBackgroundResource(R.drawable.selector_corner_bg_080808_5dp)
        centerView.visibility = View.GONE
        centerBelowView.visibility = View.GONE
        deleteView.visibility = View.GONE
        reportView.visibility = View.VISIBLE
        if(reportWidth == 0) {
            reportView.measure(0, 0)
            reportWidth = reportView.measuredWidth
        }
        return reportWidth
    }

    /**
     * Both buttons shown with the divider views; the first call, made by the constructor, measures
     * and caches the whole layout's natural width.
     */
    fun showAll(): Int {
        reportView.setBackgroundResource(R.drawable.selector_corner_bg_080808_left_top_bottom_5dp)
        deleteView.setBackgroundResource(R.drawable.selector_corner_bg_080808_right_top_bottom_5dp)
        centerView.visibility = View.VISIBLE
        centerBelowView.visibility = View.VISIBLE
        deleteView.visibility = View.VISIBLE
        reportView.visibility = View.VISIBLE
        if(fullWidth == 0) {
            this.measure(0, 0)
            fullWidth = this.measuredWidth
        }
        return fullWidth
    }

    /**
     * Passing null clears the listener, after which clicks do nothing.
     */
    fun setOnReportDeleteListener(listener: ReportDeleteListener?) {
        this.listener = listener
    }

    interface ReportDeleteListener {
        fun onDismiss()

        fun onReport(view: View)

        fun onDelete(view: View)
    }

}
