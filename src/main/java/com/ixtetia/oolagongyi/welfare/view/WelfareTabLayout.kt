package com.ixtetia.oolagongyi.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R

/**
 * Two tabs of the welfare hub: projects on the left, progress on the right. One is selected at a
 * time; a tap on the other one selects it and tells the listener.
 */
class WelfareTabLayout : ConstraintLayout {

    interface OnWelfareTabListener {
        fun onTabLeftClick(view: View)

        fun onTabRightClick(view: View)
    }

    private var listener: OnWelfareTabListener? = null
    private val tvLeft: TextView by lazy { findViewById<TextView>(R.id.tvTabLeft) }
    private val tvRight: TextView by lazy { findViewById<TextView>(R.id.tvTabRight) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_welfare_tab, this)
        tvLeft.isSelected = true
        tvLeft.setOnClickListener { if (!it.isSelected) setLeftSelected(true, true) }
        tvRight.setOnClickListener { if (!it.isSelected) setLeftSelected(false, true) }
    }

    fun setOnWelfareTabListener(listener: OnWelfareTabListener?) {
        this.listener = listener
    }

    /**
     * Selects the left or the right tab; the listener hears it only when needCallback is true.
     */
    fun setLeftSelected(left: Boolean, needCallback: Boolean) {
        tvLeft.isSelected = left
        tvRight.isSelected = !left
        if (needCallback) {
            if (left) listener?.onTabLeftClick(tvLeft) else listener?.onTabRightClick(tvRight)
        }
    }

    /**
     * Keeps this bar in step with the other one: true selects the left tab, without a callback.
     */
    fun setTabSticky(sticky: Boolean, animate: Boolean = true) {
        setLeftSelected(sticky, false)
    }
}
