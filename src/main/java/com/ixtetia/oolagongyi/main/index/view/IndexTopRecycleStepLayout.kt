/*
 * A step strip whose four labels, from layout_index_top_recycle_step, each get a left icon scaled
 * to the screen width. onFinishInflate sets every icon and uses !!, so a missing view crashes
 * inflation. updateDoorStep later rewrites the door step's text and icon and does nothing if that
 * view is absent.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout

class IndexTopRecycleStepLayout(context: Context?, attrs: AttributeSet?) : BaseConstraintLayout(context, attrs) {

    /**
     * Scales a 15-unit icon from a 375-wide design. For example, a 1080 px screen gives 1080 × 15
     * / 375 = 43.2, truncated to 43 px. It is computed once, at construction.
     */
    private val stepIconSize = (ScreenUtils.getScreenWidth() * 15f / 375f).toInt()

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so they are set first to size ×
     * size. The icon goes in the left slot only.
     */
    private fun setCompoundIcon(view: TextView, iconRes: Int, size: Int) {
        val icon = ResourceUtils.getDrawable(iconRes).apply {
            setBounds(0, 0, size, size)
        }
        view.setCompoundDrawables(icon, null, null, null)
    }

    /**
     * Meant for use after inflation, because onFinishInflate sets the door icon and would replace
     * this one if it ran later.
     */
    fun updateDoorStep() {
        findViewById<TextView>(R.id.tvStepDoor)?.let { view ->
            view.text = "送至回收点"
            setCompoundIcon(view, R.mipmap.icon_step_service_point, stepIconSize)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<TextView>(R.id.tvStepOrder)!!.let { view ->
            setCompoundIcon(view, R.mipmap.icon_step_order, stepIconSize)
        }

        findViewById<TextView>(R.id.tvStepDoor)!!.let { view ->
            setCompoundIcon(view, R.mipmap.icon_step_door, stepIconSize)
        }

        findViewById<TextView>(R.id.tvStepComplete)!!.let { view ->
            setCompoundIcon(view, R.mipmap.icon_step_complete, stepIconSize)
        }

        findViewById<TextView>(R.id.tvStepBenefit)!!.let { view ->
            setCompoundIcon(view, R.mipmap.icon_step_benefit, stepIconSize)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_index_top_recycle_step
    }
}
