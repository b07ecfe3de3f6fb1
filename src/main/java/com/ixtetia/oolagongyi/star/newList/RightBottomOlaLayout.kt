/*
 * Builds a search badge entirely in its init block, so the view is complete once constructed. A
 * two-line label with a rounded background is added first. A search icon is then constrained to
 * the label's bottom and right edges, so the icon overlaps the label's bottom-right corner inside
 * this constraint layout.
 */
package com.ixtetia.oolagongyi.star.newList

import android.content.Context
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.AlphaConstraintLayout

class RightBottomOlaLayout(context: Context?) : AlphaConstraintLayout(context) {
    init {
        val tv = TextView(context)
        // The icon's constraints refer to this id, so the label needs it before the icon's layout
        // params are built.
        tv.id = R.id.tv_title
        tv.setBackgroundResource(R.drawable.round_ffdd50)
        val padding = ResourceUtils.getDimensionPixelSize(R.dimen.dp_15)
        val padding2 = ResourceUtils.getDimensionPixelSize(R.dimen.dp_10)
        val padding3 = ResourceUtils.getDimensionPixelSize(R.dimen.dp_55)
        // The right padding equals the icon's dp_55 width, which reserves the space the icon
        // covers so the text stays clear of it.
        tv.setPadding(padding, padding2, padding3, padding2)
        tv.text = "搜索\n爱豆"
        tv.setTextColor(ResourceUtils.getColor(R.color.color_763900))
        // getDimensionPixelSize has already turned sp into pixels, so the size is set in px; using
        // the sp unit would scale it a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.sp_12).toFloat())
        tv.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // search icon pinned to the bottom right corner of the label
        val iv = ImageView(context)
        iv.setImageResource(R.mipmap.star_search)
        val layoutParams = ConstraintLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.dp_55),
            ResourceUtils.getDimensionPixelSize(R.dimen.dp_45))
        layoutParams.bottomToBottom = tv.id
        layoutParams.rightToRight = tv.id
        iv.layoutParams = layoutParams

        addView(tv)
        addView(iv)
    }
}
