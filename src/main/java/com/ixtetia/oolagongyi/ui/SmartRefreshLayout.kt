/*
 * Wraps the third-party pull-to-refresh layout so that it only supports pull-to-refresh. Every
 * load-more setter is forced to false, auto load-more reports that nothing started, and finishing
 * with no more data just ends loading. Each instance also installs the app's header and footer
 * creators as defaults in its init block, which runs after whichever constructor was used.
 */
package com.ixtetia.oolagongyi.ui

import android.content.Context
import android.util.AttributeSet
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshHeader
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout as PuSmartRefreshLayout

class SmartRefreshLayout : PuSmartRefreshLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The creators are set through the parent class rather than on this instance, so they are
     * shared defaults for layouts that are built later.
     */
    init {
        PuSmartRefreshLayout.setDefaultRefreshHeaderCreator(HeaderCreator)
        PuSmartRefreshLayout.setDefaultRefreshFooterCreator(FooterCreator)
        // Calls the parent directly, although the override below would also pass false.
        super.setEnableLoadMore(false)
    }

    // The following setters ignore their argument and always pass false.
    override fun setEnableAutoLoadMore(enable: Boolean): PuSmartRefreshLayout {
        return super.setEnableAutoLoadMore(false)
    }

    override fun setEnableLoadMore(enable: Boolean): PuSmartRefreshLayout {
        return super.setEnableLoadMore(false)
    }

    override fun setEnableLoadMoreWhenContentNotFull(enable: Boolean): PuSmartRefreshLayout {
        return super.setEnableLoadMoreWhenContentNotFull(false)
    }

    override fun setNoMoreData(enable: Boolean): PuSmartRefreshLayout {
        return super.setNoMoreData(false)
    }

    /**
     * Never starts loading automatically, so callers always get false.
     */
    override fun autoLoadMore(): Boolean {
        return false
    }

    private object HeaderCreator : DefaultRefreshHeaderCreator {
        override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            // Passes the app's primary colour and white as the layout's colours before the custom
            // header is built.
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)
            return CustomRefreshHeader(context)
        }
    }

    private object FooterCreator : DefaultRefreshFooterCreator {
        override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            return CustomRefreshFooter(context, "正在加载...")
        }
    }

    /**
     * Ends loading the ordinary way instead of entering the no-more-data state, in line with
     * setNoMoreData always passing false.
     */
    override fun finishLoadMoreWithNoMoreData(): PuSmartRefreshLayout {
        return finishLoadMore()
    }
}
