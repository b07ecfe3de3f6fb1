/*
 * ConstraintLayout that inflates a shared title row and sets its title, description and the
 * visibility of the right "more" icon in one call.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import kotlinx.android.synthetic.main.layout_index_common.view.*

class IndexCommonTitleLayout : ConstraintLayout {

    // The context!! assertion throws if the view is built with a null context.
    constructor(context : Context?, attrs: AttributeSet?) : super(context!!, attrs)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_index_common, this)
    }

    fun updateTitleDetail(title: String, detail: String, visible: Boolean = true) {
        tvTitle.setText(title)
        tvDesc.setText(detail)
        // Passing false uses GONE, so the icon takes no space in the row.
        ivRightMore.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
