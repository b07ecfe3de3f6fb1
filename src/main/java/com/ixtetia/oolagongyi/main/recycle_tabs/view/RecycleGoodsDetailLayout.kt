/*
 * Shows a gift's HTML detail in a web view. The layout resource is reported to the base class, and
 * loadGiftDetail wraps the HTML with image styling, applies web settings, then loads the markup as
 * an in-memory string.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.view

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import kotlinx.android.synthetic.main.layout_recycle_goods_detail.view.*

class RecycleGoodsDetailLayout(context: Context?) : BaseConstraintLayout(context) {
    override fun getLayoutId(): Int {
        return R.layout.layout_recycle_goods_detail
    }

    fun loadGiftDetail(giftDetail: GiftDetail) {
        val wrapHtmlWithImageStyle = WebUtils.wrapHtmlWithImageStyle(giftDetail.giftDetail)
        WebUtils.initWebSettings(webDetail)
        webDetail?.apply {
            // With a null base URL and null history URL, the markup loads as UTF-8 text/html.
            loadDataWithBaseURL(null, wrapHtmlWithImageStyle, "text/html", "utf-8", null)
        }

    }

}
