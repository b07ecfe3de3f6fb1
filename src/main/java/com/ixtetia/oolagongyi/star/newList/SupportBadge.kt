/*
 * Builds one bold, white-text TextView with a fixed support prompt and the round_fc7454
 * background, then places it by translation relative to an anchor view. positionBadge measures the
 * badge at its natural size and aligns its bottom with the anchor's top on screen. The same
 * TextView instance is returned on every call, positioned or not.
 */
package com.ixtetia.oolagongyi.star.newList

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

class SupportBadge(context: Context) {

    private val badgeView: TextView

    init {
        badgeView = TextView(context).apply {
            setBackgroundResource(R.drawable.round_fc7454)
            includeFontPadding = false
            val dpHor = ResourceUtils.dimenPx(R.dimen.dp_9)
            val dpTop = ResourceUtils.dimenPx(R.dimen.dp_4)
            // The right padding is a third of the left; with dp_9 at 27 px that gives 27 px left
            // and 9 px right, while top and bottom both use dp_4.
            setPadding(dpHor, dpTop, dpHor / 3, dpTop)
            text = "助力可让爱豆登榜！"
            setTextColor(ResourceUtils.colorOf(R.color.color_white))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.dimenPx(R.dimen.sp_12).toFloat())
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    fun positionBadge(anchor: View?): TextView? {
        // With no anchor, the badge is returned without being measured or moved.
        anchor ?: return badgeView
        badgeView.let {
            // An UNSPECIFIED spec with size 0 lets the text measure at its natural width and
            // height.
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            it.measure(spec, spec)
            val width = it.measuredWidth
            val height = it.measuredHeight

            val array = IntArray(2)
            anchor.getLocationOnScreen(array)
            // The right edge sits dp_13 from the screen edge: on a 1080 px screen with dp_13 at 39
            // px and a 300 px badge, targetX is 741.
            val targetX = ScreenUtils.getScreenWidth() - ResourceUtils.dimenPx(R.dimen.dp_13) - width
            val targetY = array[1] - height

            it.translationX = targetX.toFloat()
            it.translationY = targetY.toFloat()
        }

        return badgeView
    }

}
