/*
 * Shows a ReportDeleteLayout in a PopupWindow centred just above an anchor view, sized from the
 * layout's own measurement. The set*Width methods switch what the layout shows and set the popup
 * width to the value it returns, which show then uses for centring.
 */
package com.ixtetia.oolagongyi.dynamic.detail.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

class ReportDeletePopup constructor(private val context: Context) {

    private val reportLayout: ReportDeleteLayout = ReportDeleteLayout(context)

    private val width: Int

    private val height: Int

    private val popup: PopupWindow

    init {
        // Both specs are 0, meaning UNSPECIFIED, so the layout reports its natural size.
        reportLayout.measure(0, 0)
        width = reportLayout.measuredWidth
        height = reportLayout.measuredHeight
        popup = PopupWindow(reportLayout, width, height).apply {
            this.isOutsideTouchable = true
        }
    }

    fun show(v: View, listener: ReportDeleteLayout.ReportDeleteListener?) {
        //获取view在整个屏幕中的位置
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // Centres the popup on the anchor: an anchor at x 100 that is 40 wide, with a 120 wide
        // popup, gives 100 + 20 - 60 = 60.
        val x = location[0] + v.width / 2f - popup.width / 2f
        val y = location[1] - height

        popup.showAtLocation(v, Gravity.NO_GRAVITY, x.toInt(), y)
        reportLayout.setOnReportDeleteListener(listener)
        popup.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                listener?.onDismiss()
            }
        })
    }

    fun setSmallWidth() {
        popup.width = reportLayout.showDeleteOnly()
    }

    fun setMediumWidth() {
        popup.width = reportLayout.showReportOnly()
    }

    fun setLargeWidth() {
        popup.width = reportLayout.showAll()
    }

    fun dismiss() {
        popup.dismiss()
    }
}
