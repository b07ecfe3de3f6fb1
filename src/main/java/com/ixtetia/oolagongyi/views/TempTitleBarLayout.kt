/*
 * A title bar that inflates layout_temp_title_bar into itself and keeps its title and right-side
 * text views for later updates.
 */
package com.ixtetia.oolagongyi.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ixtetia.oolagongyi.R

class TempTitleBarLayout : LinearLayout {

    private var titleView: TextView? = null

    private var rightButtonView: TextView? = null

    /**
     * Read-only access so callers can set up the right view; it is null if the layout has no
     * tv_right.
     */
    val rightButton: TextView? get() = rightButtonView

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_temp_title_bar, this)
        bindViews()
    }

    private fun bindViews() {
        titleView = findViewById(R.id.tv_title)
        rightButtonView = findViewById(R.id.tv_right)
    }

    fun setTitle(title: String?) {
        // Does nothing if no tv_title was found.
        titleView?.text = title
    }
}
