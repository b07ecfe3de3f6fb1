/*
 * Fills the carbon-credit and tree-count text views of the inflated layout from a
 * CarbonAchievement. It shows "0" wherever the achievement or one of its fields is missing.
 */
package com.ixtetia.oolagongyi.main.recycle.channel.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonAchievement
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout

class CarbonResultLayout : BaseConstraintLayout {

    override fun getLayoutId(): Int {
        return R.layout.layout_carbon_result
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    fun showAchievement(achievement: CarbonAchievement?) {
        if (achievement == null) {
            findViewById<TextView>(R.id.tvCarbonNum)?.text = "0"
            findViewById<TextView>(R.id.tvTreeNum)?.text = "0"
        } else {
            // An empty or null credit falls back to "0", so StringUtils.toPlainDecimal only
            // receives non-empty text.
            if (TextUtils.isEmpty(achievement.carbonCredit)) {
                findViewById<TextView>(R.id.tvCarbonNum)?.text = "0"
            } else {
                findViewById<TextView>(R.id.tvCarbonNum)?.text = StringUtils.toPlainDecimal(achievement.carbonCredit)
            }

            // The tree count is shown as given. Only null is replaced by "0", so an empty string
            // is displayed blank.
            findViewById<TextView>(R.id.tvTreeNum)?.text = achievement.carbonReductionTree ?: "0"
        }
    }
}
