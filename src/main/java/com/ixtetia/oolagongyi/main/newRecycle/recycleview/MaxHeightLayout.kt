/*
 * Wraps a MaxHeightInnerLayout with a show-all control. The inner layout calls onToggled when it
 * clips, which reveals the control and attaches its click handler. Each click flips isExpend on
 * the inner layout, swaps the label and arrow icon, and requests layout so the inner view
 * remeasures with or without the cap; isClip records which way the next click goes.
 */
package com.ixtetia.oolagongyi.main.newRecycle.recycleview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

class MaxHeightLayout(context: Context, attr: AttributeSet) : LinearLayout(context, attr), RecycleToggleListener {

    var projectRecycleInnerView: MaxHeightInnerLayout? = null


    var showAll: View? = null
    var showAllTile: TextView? = null
    var showAllImage: ImageView? = null

    var isClip: Boolean = true

    var maxHeight = ResourceUtils.dp2px(300f);

    override fun onToggled(toggled: Boolean) {
        if (toggled) {
            // The inner layout only calls this from a measure pass in which it just clipped, so
            // the state is set back to clipped.
            isClip = true
            bindShowAllClick();
        }
    }

    fun bindShowAllClick() {
        // The handler is attached only while the control is still hidden, so the repeated
        // onToggled calls from later measure passes do not rebind it.
        if (showAll?.visibility == View.GONE) {
            showAll?.visibility = View.VISIBLE
            showAll?.setOnClickListener {
                // Currently clipped: clearing isExpend lifts the cap on the next measure, and the
                // label switches to collapse.
                if (isClip) {
                    projectRecycleInnerView?.isExpend = false
                    showAllTile?.text = "收起"
                    showAllImage?.setBackgroundResource(R.mipmap.icon_expand_up)
                } else {
                    projectRecycleInnerView?.isExpend = true
                    showAllTile?.text = "展开"
                    showAllImage?.setBackgroundResource(R.mipmap.icon_expand_down)
                }
                projectRecycleInnerView?.requestLayout()
                isClip = !isClip
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        projectRecycleInnerView = findViewById(R.id.project_recycle_inner_view)
        // The inner layout starts clipped because isClip starts true.
        projectRecycleInnerView?.isExpend = isClip
        projectRecycleInnerView?.listener = this

        showAll = findViewById(R.id.project_recycle_more)
        showAllTile = showAll?.findViewById(R.id.show_all_title)
        showAllImage = showAll?.findViewById(R.id.show_all_img)
    }
}
