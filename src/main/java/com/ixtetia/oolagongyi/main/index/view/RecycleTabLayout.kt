/*
 * Shows a horizontal strip of recycling categories and reports each selection to an
 * OnRecycleTabListener. Setup runs in order: init inflates the layout into this view, then
 * onFinishInflate finds rvTab, gives it a horizontal LinearLayoutManager and the inner adapter,
 * and hooks item clicks. setData replaces dataList and refreshes the adapter. A tap or selectById
 * then goes through onItemSelected, which passes the previous and new positions to the listener
 * and records the new one.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

/**
 * The context must be non-null; a null one throws at the !! before any layout is built.
 */
class RecycleTabLayout constructor(context: Context?, attrs: AttributeSet?) :
    ConstraintLayout(context!!, attrs) {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Stays -1 until the first selection, so the listener's first call gets -1 as the previous
     * position.
     */
    private var lastSelectedPosition = -1
    var listener: OnRecycleTabListener? = null
    /**
     * Clicks index this list by adapter position, so it must hold the items the adapter shows.
     */
    private val dataList: ArrayList<RecycleProductCat> by lazy {
        ArrayList<RecycleProductCat>()
    }

    private val recycleTabAdapter: RecycleTabAdapter2 by lazy {
        RecycleTabAdapter2(context, dataList)
    }


    /**
     * Tab width is 63.5/375 of the screen width; on a 1080 px screen, 1080*63.5/375 = 182.88,
     * truncated to 182.
     */
    private val itemWidth: Int by lazy {
        (ScreenUtils.getScreenWidth() * 63.5f / 375f).toInt()
    }

    /**
     * Outer margin for the first and last tabs; on a 1080 px screen, 1080*6.5/375 = 18.72 gives
     * 18.
     */
    private val firstItemMargin: Int by lazy {
        (ScreenUtils.getScreenWidth() * 6.5f / 375f).toInt()
    }

    /**
     * Square image side, 45/63.5 of the tab width; a 182 px tab gives 8190/63.5 = 128.97,
     * truncated to 128.
     */
    private val imgWidth: Int by lazy {
        (this.itemWidth * 45f / 63.5f).toInt()
    }

    init {
        // Inflating in the constructor attaches the children before onFinishInflate looks up
        // rvTab.
        LayoutInflater.from(context).inflate(R.layout.layout_index_recycle_tab, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (findCachedView(R.id.rvTab) as RecyclerView?)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = recycleTabAdapter
        }
        bindItemClicks()
    }

    private fun bindItemClicks() {
        recycleTabAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The holder is passed on so that the listener gets this tab's image and text
                // views.
                onItemSelected(holder as ViewHolder?, dataList[position], position)
            }
        })
    }

    /**
     * 根据ID找分类
     */
    fun selectById(catId: Int?) {
        val dataListSize = dataList.size

        // An empty list and a missing match show different toasts; the first item whose id equals
        // catId wins.
        if (dataListSize > 0) {
            for (i in 0 until dataListSize) {
                // A null catId matches nothing and ends at the no-match toast.
                if (catId != null && dataList[i].id == catId) {
                    // No holder exists for a lookup by id, so the listener receives null views.
                    this.onItemSelected(null, dataList[i], i)
                    return
                }
            }
            ToastUtils.showShortToast("准备开放,敬请期待!")
        } else
            ToastUtils.showShortToast("暂无减碳任务")
    }

    private fun onItemSelected(holder: ViewHolder?, dataModule: RecycleProductCat, position: Int) {
        listener?.apply {
            if (holder != null)
                this.onTabSelected(
                    dataModule,
                    lastSelectedPosition,
                    position,
                    holder.getView(R.id.ivTab),
                    holder.getView(R.id.tvTab)
                )
            else
                this.onTabSelected(dataModule, lastSelectedPosition, position, null, null)
        }
        // Set after the callback, so the listener sees the previous position rather than this one.
        this.lastSelectedPosition = position
    }

    fun setData(data: List<RecycleProductCat>) {
        this.dataList.run {
            clear()
            addAll(data)
        }
        recycleTabAdapter.notifyDataSetChanged()
    }

    interface OnRecycleTabListener {
        /**
         * 选中
         */
        fun onTabSelected(
            dataModule: RecycleProductCat,
            lastVisitPosition: Int,
            currPosition: Int,
            ivTab: ImageView?,
            tvTab: TextView?
        )

        /**
         * 重置
         */
        fun onClearSelection()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A lookup that found nothing is stored as null, so it is searched again on the next call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * 清除View缓存
     */
    fun clearCache() {
        viewCache?.clear()
    }

    private inner class RecycleTabAdapter2(
        context: Context?,
        data: List<RecycleProductCat>?
    ) : CommonAdapter<RecycleProductCat>(context, R.layout.item_index_recycle_tab, data) {
        override fun convert(holder: ViewHolder?, item: RecycleProductCat?, position: Int) {
            holder?.apply {
                // Only RecyclerView.LayoutParams get the fixed width and margins; other params are
                // left as they are.
                this.getConvertView().layoutParams?.run {

                    if (this is RecyclerView.LayoutParams) {
                        this.width = itemWidth
                        // Outer margins go only on the first and last positions; a single item
                        // gets both.
                        this.leftMargin = if (position == 0) firstItemMargin else 0
                        this.rightMargin = if (position == this@RecycleTabAdapter2.datas.size - 1) firstItemMargin else 0
                    }
                }

                item?.apply {
                    // The corner badge shows only for electric-recycle items whose name differs
                    // from this one category.
                    setVisible(R.id.tvRightTop, name != "家具清运" && isElectricRecycle)
                    (holder.getView(R.id.ivTab) as ImageView).layoutParams?.apply {
                        width = imgWidth
                        height = imgWidth
                    }
                    (holder.getView(R.id.tvTab) as TextView).text = this.name

                    // A local logo resource takes precedence over img; both loads fall back to
                    // loading_failure_bg.
                    if (logoResId == null) {
                        ImageLoader.loadImage(
                            holder.getView(R.id.ivTab),
                            this.img,
                            R.drawable.loading_failure_bg
                        )
                    } else {
                        ImageLoader.loadResource(
                            holder.getView(R.id.ivTab),
                            logoResId!!,
                            R.drawable.loading_failure_bg
                        )
                    }
                }
            }
        }

    }
}
