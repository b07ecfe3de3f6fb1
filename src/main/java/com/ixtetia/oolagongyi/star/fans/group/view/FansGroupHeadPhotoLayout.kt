/*
 * Header section showing a horizontal strip of community photos, with a count label and a
 * pull-left gesture to see more. onFinishInflate wires the RecyclerView, item-click forwarding and
 * the refresh header, so taps and drags only reach the listener after inflation finishes.
 * setPhotos refills the shared dataList in place and notifies the adapter built on it. Releasing
 * the header sets the refreshing flag and calls onMoreClick; finishRefresh clears the flag and
 * completes the refresh. One listener receives both item taps and more requests.
 */
package com.ixtetia.oolagongyi.star.fans.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.main.newMine.action.view.HorizontalRefreshLayout
import com.ixtetia.oolagongyi.main.newMine.action.view.RefreshHeader
import com.ixtetia.oolagongyi.star.fans.group.adapter.FansGroupPhotoAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.layout_fans_group_head_photo.view.*

class FansGroupHeadPhotoLayout
(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context!!, attrs) {

    private var refreshLayout: HorizontalRefreshLayout? = null

    // True from header release until finishRefresh runs, so onRefreshComplete is called at most
    // once per release.
    private var refreshing = false

    private var rightRefreshingListener: OnRightRefreshingListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_fans_group_head_photo, this)
    }

    // The same list instance is handed to the adapter and to item-click callbacks, so it is
    // mutated in place rather than replaced.
    private val dataList by lazy { arrayListOf<CommunityPhoto>() }

    private val photoAdapterLazy by lazy { FansGroupPhotoAdapter(context, dataList) }

    fun setOnRightRefreshingListener(listener: OnRightRefreshingListener?) {
        this.rightRefreshingListener = listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        tvRight?.setOnClickListener {
            rightRefreshingListener?.onMoreClick()
        }

        refreshLayout = findViewById(R.id.horizontalRefreshLayout)
        refreshLayout?.let {
            // Refresh starts enabled here; setPhotos later turns it on or off depending on the
            // total.
            it.setEnableRefresh(true)
            it.setRefreshHeader(LoadMoreHeader(), 1)
        }

        //  初始化
        rvPhoto.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The count check stops a repeated onFinishInflate from stacking a second 10dp spacing
        // decoration.
        if (rvPhoto.itemDecorationCount == 0) {
            rvPhoto.addItemDecoration(HorizontalSpacesItemDecoration(ResourceUtils.getDimen(R.dimen.dp_10), false))
        }
        rvPhoto.adapter = photoAdapterLazy
        photoAdapterLazy.setOnItemClickListener(object: MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // The live dataList is passed, so a receiver that keeps it without copying sees
                // later setPhotos changes.
                rightRefreshingListener?.onItemClick(view, dataList, position)
            }
        })
    }


    fun finishRefresh() {
        if (refreshing) {
            refreshing = false
            horizontalRefreshLayout?.onRefreshComplete()
        }
    }

    fun setPhotos(photos: List<CommunityPhoto>?, total: Int) {
        val visibility: Boolean
        // The refresh toggle sits inside this block, so it is skipped when tvRight is null.
        tvRight?.let {
            it.text = "${total}张"
            // The count label, arrow and pull gesture are active only when total exceeds 5: a
            // total of 5 hides them, while 6 shows them. INVISIBLE keeps their space in the
            // layout.
            if (total > 5) {
                visibility = true
                refreshLayout?.setEnableRefresh(true)
                it.visibility = View.VISIBLE
            } else {
                visibility = false
                refreshLayout?.setEnableRefresh(false)
                it.visibility = View.INVISIBLE
            }
            it.isEnabled = visibility
        }
        ivRight?.let {
            it.visibility = if (total > 5) View.VISIBLE else View.INVISIBLE
        }
        // A null photos list leaves the strip empty.
        dataList.clear()
        photos?.let { dataList.addAll(it) }
        photoAdapterLazy.notifyDataSetChanged()
    }


    interface OnRightRefreshingListener {
        //  item click
        fun onItemClick(v: View, list: ArrayList<CommunityPhoto>, position: Int)
        //  more
        fun onMoreClick()
    }

    private inner class LoadMoreHeader: RefreshHeader {
        private var headerText: TextView? = null

        override fun createView(parent: ViewGroup?): View {
            val headerView = LayoutInflater.from(context).inflate(R.layout.layout_fans_loading_refresh_header, parent, false)
            headerText = headerView.findViewById(R.id.tvLoading)
            return headerView
        }

        /**
         * The text switches at fraction 1: a fraction of 0.8 shows the swipe-left prompt, and 1.0
         * shows the release prompt.
         */
        override fun onMove(offset: Float, fraction: Float, scrollingView: View?) {
            if (fraction >= 1f) {
                headerText?.text = "松手查看更多"
            } else {
                headerText?.text = "左滑查看更多"
            }
        }

        override fun onStateChanged(
            preState: Int,
            scrollingView: View?
        ) {
            headerText?.text = "左滑查看更多"
        }

        override fun onRelease(scrollingView: View?) {
            // The flag is set before notifying, so a finishRefresh called synchronously from
            // onMoreClick still completes the refresh.
            refreshing = true
            rightRefreshingListener?.onMoreClick()
        }

        override fun onReset(scrollingView: View?) {

        }
    }
}
