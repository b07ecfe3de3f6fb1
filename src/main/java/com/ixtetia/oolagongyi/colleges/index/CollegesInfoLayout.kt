/*
 * Custom view that inflates layout_colleges_info and fills its logo, name, recycle count, carbon
 * reduction and ranking from one SchoolDetail.
 */
package com.ixtetia.oolagongyi.colleges.index

import android.content.Context
import android.util.AttributeSet
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolDetail
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import kotlinx.android.synthetic.main.layout_colleges_info.view.*

class CollegesInfoLayout(context: Context?, attrs: AttributeSet?) :
    BaseConstraintLayout(context, attrs) {

    override fun getLayoutId() = R.layout.layout_colleges_info

    fun bindSchoolDetail(schoolDetail: SchoolDetail) {
        ImageLoader.loadImage(
            ivLogo, schoolDetail.logoImg,
            R.drawable.shape_default_bg
        )
        // Each text view is updated through ?. so a view that is absent is skipped instead of
        // throwing.
        tvName?.text = schoolDetail.name
        tvPeople?.text = "${schoolDetail.recycleTimes}"
        // The carbon reduction is first turned into its string form, then passed through
        // StringUtils.toPlainDecimal before display.
        tvCarbonNum?.text = "${StringUtils.toPlainDecimal("${schoolDetail.recycleCarbonReduction}")}"
        tvCarbonNo?.text = "高校减碳榜 NO.${schoolDetail.ranking}"

    }
}
