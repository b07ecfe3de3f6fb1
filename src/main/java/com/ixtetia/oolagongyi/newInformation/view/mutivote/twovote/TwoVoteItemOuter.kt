/*
 * A FrameLayout that acts as one vote option. A click on an unchecked item only reports its index
 * to listener, and updateSelection is what swaps the background and restyles the first child.
 * setSelect changes the flag alone and leaves the look untouched.
 */
package com.ixtetia.oolagongyi.newInformation.view.mutivote.twovote

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.newInformation.view.mutivote.VoteSelectListener

class TwoVoteItemOuter @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    private var selected = false
    val selectColor = Color.parseColor("#080808")
    val normalColor = Color.parseColor("#666666")
    /**
     * Must be assigned before the first click on an unchecked item, or the lateinit access throws.
     */
    lateinit var listener: VoteSelectListener
    var index: Int = 0
    var one: TextView? = null
    val isChecked: Boolean
        get() {
            return selected
        }

    fun setSelect(select: Boolean) {
        this.selected = select
    }

    init {
        setOnClickListener {
            // A click on an already checked item does nothing, and the click itself never sets
            // selected.
            if (!isChecked) {
                listener.onSelectChanged(index, true)
            }
        }
        background = context.resources.getDrawable(R.drawable.two_back)
    }

    fun updateSelection(selected: Boolean) {
        this.selected = selected
        val drawable = if (selected) {
            context.resources.getDrawable(R.drawable.two_back_select)
        } else {
            context.resources.getDrawable(R.drawable.two_back)
        }
        background = drawable
        // The cast throws if child 0 is not a TextView.
        one = getChildAt(0) as TextView
        if (this.selected) {
            one?.setTextColor(selectColor)
            one?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            one?.setTextColor(normalColor)
            one?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
    }
}
