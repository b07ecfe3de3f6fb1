/*
 * Gives one photo-cell width: screen width minus dp_95, divided by four and truncated. It is
 * computed once and cached for the process, so a screen 1080px wide with dp_95 at 285px gives 198.
 */
package com.ixtetia.oolagongyi.dynamic.send

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

class ItemSizeUtil {
  companion object {
    private fun computeItemWidth(): Int {
      return ((ScreenUtils.getScreenWidth()
          - ResourceUtils.getDimenPx(R.dimen.dp_95)) / 4F).toInt()
    }

    private val widthLazy by lazy { computeItemWidth() }

    @JvmStatic
    fun getItemWidth(): Int = widthLazy
  }
}
