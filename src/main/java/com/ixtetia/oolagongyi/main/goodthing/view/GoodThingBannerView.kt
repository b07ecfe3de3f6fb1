/*
 * A banner view whose dot indicator row is supplied from outside: setBannerDotLayout stores a
 * LinearLayout, and the getBannerDotLayout override returns it, or null until it is set.
 */
package com.ixtetia.oolagongyi.main.goodthing.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ixtetia.oolagongyi.ui.NewBannerView

class GoodThingBannerView : NewBannerView {
    private var dotLayout: LinearLayout? = null

    override fun getBannerDotLayout(): LinearLayout? = dotLayout

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    fun setBannerDotLayout(dotLayout: LinearLayout?) {
        this.dotLayout = dotLayout
    }
}
