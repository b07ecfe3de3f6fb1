/*
 * A title bar view that inflates its own layout at construction, so its title text and right-hand
 * icon exist before any setter runs.
 */
package com.ixtetia.oolagongyi.main.action.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import kotlinx.android.synthetic.main.layout_action_common.view.*

class ActionCommonTitleLayout(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_action_common, this)
    }


    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun hideRightMore() {
        // GONE rather than INVISIBLE also frees the icon's space in the constraint layout.
        ivRightMore.visibility = View.GONE
    }
}
