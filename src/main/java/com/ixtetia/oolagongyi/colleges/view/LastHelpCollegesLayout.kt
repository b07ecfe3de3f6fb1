/*
 * Shows one school as a card with its logo, name and carbon reduction in kilograms, and opens that
 * school's index screen on tap. bindSchool fills the views and installs a new click listener for
 * the given school, so calling it again rebinds the same card to another school.
 */
package com.ixtetia.oolagongyi.colleges.view

import android.content.Context
import android.util.AttributeSet
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import kotlinx.android.synthetic.main.layout_last_help_colleges.view.*

class LastHelpCollegesLayout(context: Context?, attrs: AttributeSet?) : BaseConstraintLayout(context, attrs) {

    override fun getLayoutId() = R.layout.layout_last_help_colleges

    override fun initView() {
        tvHelp?.isSelected = true
    }

    fun bindSchool(recycleSchool: RecycleSchool) {
        ImageLoader.loadImage(ivLogo, recycleSchool.logoImg, R.drawable.shape_default_bg)
        tvName?.text = recycleSchool.name
        // The number is turned into a string first and passed through StringUtils.toPlainDecimal,
        // and only then gets the kg unit appended.
        tvCarbonNum?.text = StringUtils.toPlainDecimal(recycleSchool.carbonReduction.toString()) + "kg"
        setOnClickListener(SchoolClickListener(recycleSchool, this))
    }

}
