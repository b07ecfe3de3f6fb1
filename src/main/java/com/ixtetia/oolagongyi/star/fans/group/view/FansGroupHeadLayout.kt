/*
 * Custom ConstraintLayout that inflates the fans group head layout into itself; a null context
 * fails at the non-null assertion.
 */
package com.ixtetia.oolagongyi.star.fans.group.view

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R

class FansGroupHeadLayout : ConstraintLayout {

    constructor(context: Context?) : super(context!!) {
        LayoutInflater.from(context).inflate(R.layout.layout_fans_group_head, this)
    }
}
