/*
 * Footer view with a load-more button and a four-column grid of partner logos. The button forwards
 * clicks to LoadMoreListener. Callers switch its text and enabled state with setLoadMoreStatus
 * while a load runs, and its visibility with setLookMoreVisibility. setPartners hides the whole
 * footer when there are no partners; otherwise it fills the grid with a fresh adapter on each
 * call, while the spacing decoration is added only once.
 */
package com.ixtetia.oolagongyi.brand.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder
import kotlinx.android.synthetic.main.layout_brand_foot.view.*

private class ItemHeightCalculator : () -> Int {
    // Logo height in pixels is screen width minus 95dp of spacing, split over four columns and
    // scaled by 60/70; on a 1080px screen with dp_95 at 285px, (1080 - 285) / 4 * 60 / 70 = 170.
    override fun invoke(): Int {
        return ((ScreenUtils.getScreenWidth() - ResourceUtils.getDimenPx(R.dimen.dp_95)) / 4f * 60f / 70f).toInt()
    }

}

class BrandFootLayout constructor(context: Context?) : BaseConstraintLayout(context) {

    /**
     * Computed once, on the first bound cell, and shared by every logo cell.
     */
    private val itemHeight: Int by lazy(ItemHeightCalculator())

    var listener: LoadMoreListener? = null

    override fun initView() {
        tvLoadMore?.apply {
            this.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onLoadMoreClick()
                }
            })
        }
    }

    interface LoadMoreListener {
        fun onLoadMoreClick()
    }

    /**
     * While loading, the button is disabled so further taps cannot call onLoadMoreClick until it
     * is enabled again.
     */
    fun setLoadMoreStatus(isLoading: Boolean) {
        val view = tvLoadMore ?: return
        if (isLoading) {
            view.text = "正在加载..."
            view.isEnabled = false
        } else {
            view.text = "展开更多"
            view.isEnabled = true
        }
    }

    fun setLookMoreVisibility(isShow: Boolean) {
        val view = tvLoadMore ?: return
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setPartners(partners: List<IndexInstitution>?) {
        if (partners.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val recyclerView = rvPartner ?: return
        // This check keeps repeated setPartners calls from stacking decorations, which would widen
        // the spacing on every call.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridSpacingItemDecoration(4,
                    ResourceUtils.getDimenPx(R.dimen.dp_15), false))
        }
        // The layout manager and adapter are replaced on each call, so the grid shows exactly the
        // list passed in.
        val layoutManager = GridLayoutManager(recyclerView.context, 4)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = PartnerAdapter(recyclerView.context, partners)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_brand_foot
    }

    private inner class PartnerAdapter(mContext: Context?, datas: List<IndexInstitution>?) : CommonAdapter<IndexInstitution>(
            mContext, R.layout.item_brand_partner, datas
    ) {
        /**
         * The cell height is set on the layout params before loading, so each cell keeps the
         * computed size while its image loads; a null item passes a null path to ImageLoader.
         */
        override fun convert(holder: ViewHolder?, item: IndexInstitution?, position: Int) {
            if (holder != null) {
                val ivPartner = holder.getView<ImageView>(R.id.ivPartner)
                (ivPartner.layoutParams).height = itemHeight
                ImageLoader.loadImage(ivPartner, item?.pic,
                        R.drawable.shape_default_bg)
            }
        }
    }
}
