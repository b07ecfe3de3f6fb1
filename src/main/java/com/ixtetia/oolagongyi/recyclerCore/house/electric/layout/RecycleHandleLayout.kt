/*
 * Shows a fixed horizontal strip of three process images. init inflates the layout.
 * onFinishInflate then fills the list with image URLs in the order they appear and attaches a
 * horizontal RecyclerView backed by RecycleHandleAdapter.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.recyclerCore.house.electric.adapter.RecycleHandleAdapter

/**
 * 功能描述：回收流程布局
 */
class RecycleHandleLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** 数据列表 */
    private val dataList by lazy { ArrayList<String>() }
    /** 列表适配器 */
    private val adapter by lazy { RecycleHandleAdapter(context, dataList) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_handle, this)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // 添加流程图
        dataList.add("https://images.example/recycle-mp/recycleOss/recycle/HomeAppliances-Dispose2.png")
        dataList.add("https://images.example/recycle-mp/recycleOss/recycle/HomeAppliances-Dispose1.png")
        dataList.add("https://images.example/recycle-mp/recycleOss/recycle/HomeAppliances-Dispose3.png")

        // 注入流程图数据
        findViewById<RecyclerView>(R.id.rvRecycleHandle).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            // This guard stops a second spacing decoration from being stacked if the setup runs
            // again on the same RecyclerView.
            if (itemDecorationCount == 0) {
                // The spacing comes from the dp_12 dimension resource.
                val itemDecoration = HorizontalSpacesItemDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.dp_12), false)
                addItemDecoration(itemDecoration)
            }
            // The this@ qualifier points to this layout's adapter rather than RecyclerView's own
            // adapter property.
            adapter = this@RecycleHandleLayout.adapter
        }
    }

}
