/*
 * Draws a section title as a thin rounded indicator bar followed by bold text, in a vertically
 * centred horizontal row. The title comes from the first attribute of the TitleTagLayout styleable
 * or later from setTitleContent, which keeps the stored text and the TextView in step.
 */
package com.ixtetia.oolagongyi.org.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

class TitleTagLayout : LinearLayout {

    private var titleContent: String? = null
    private lateinit var tvTitle: TextView

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The attribute is read before initViews runs because initViews copies titleContent into
        // the TextView; read afterwards, the title would stay empty until setTitleContent.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.TitleTagLayout)
        titleContent = typedArray?.getString(0)
        typedArray?.recycle()
        initViews()
    }

    private fun initViews() {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        // The indicator is dp_4 wide and spans the row's full height.
        val heightIndicator =
                LinearLayout.LayoutParams(ResourceUtils.getDimen(R.dimen.dp_4), LinearLayout.LayoutParams.MATCH_PARENT)
        val viewIndicator = View(context)
        viewIndicator.background = ResourceUtils.getDrawable(R.drawable.shape_corner_bg_ffdd50_360dp)
        tvTitle = TextView(this.context)
        tvTitle.gravity = Gravity.CENTER
        tvTitle.setPadding(ResourceUtils.getDimen(R.dimen.dp_10), 0, 0, 0)
        tvTitle.setTextColor(ResourceUtils.getColor(R.color.color_080808))
        // The dimension is applied as raw pixels, the same unit setTitleSize takes.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_17).toFloat())
        tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvTitle.includeFontPadding = false
        tvTitle.text = titleContent
        val titleParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        addView(viewIndicator, heightIndicator)
        addView(tvTitle, titleParams)
    }

    fun getTitleContent() = titleContent

    fun setTitleContent(text: String) {
        titleContent = text
        tvTitle.text = text
    }

    /**
     * The value is taken as pixels, not sp, so callers must convert scaled sizes first.
     */
    fun setTitleSize(px: Int) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
    }

}
