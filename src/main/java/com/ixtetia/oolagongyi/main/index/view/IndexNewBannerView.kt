/*
 * Banner that uses the index banner layout and a white selected indicator.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import android.util.AttributeSet
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.ui.NewBannerView

class IndexNewBannerView(context: Context?, attrs: AttributeSet?) : NewBannerView(context, attrs) {

    override fun getBannerLayout(): Int {
        return R.layout.layout_new_banner_2_index
    }

    /**
     * Returns a resolved colour value from ResourceUtils, not a resource id.
     */
    override fun getSelectedIndicatorColorId(): Int {
        return ResourceUtils.getColor(R.color.color_white)
    }
}
