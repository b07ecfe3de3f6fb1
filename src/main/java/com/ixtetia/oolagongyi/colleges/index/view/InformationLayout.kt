/*
 * A self-inflating section that shows a title, a "more" button and a vertical list of
 * SchoolInformation items, and forwards item and "more" clicks to an InformationListener.
 * updateInformationList copies new entries into dataList, the same list instance the adapter
 * renders, and then notifies the adapter; a null or empty list hides the whole section instead.
 * initView connects the RecyclerView to the adapter, and initData attaches the click handlers.
 * Child views are looked up through findViewCached, which keeps an id-to-view map until
 * clearViewCache empties it.
 */
package com.ixtetia.oolagongyi.colleges.index.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.colleges.index.adapter.SchoolInformationAdapter
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout2
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.zad.adapter.base.MultiItemTypeAdapter

class InformationLayout(context: Context?, attrs: AttributeSet?) : BaseConstraintLayout2(context, attrs) {

    /**
     * The adapter keeps this exact instance, so updates must change it in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private val dataList by lazy { arrayListOf<SchoolInformation>() }
    private val informationAdapter by lazy { SchoolInformationAdapter(context, dataList) }

    /**
     * While this is null, item and "more" clicks are silently dropped.
     */
    var listener:InformationListener? = null

    override fun initData() {
        informationAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position indexes dataList directly because the adapter renders that same
                // list.
                listener?.onInformationClick(dataList[position])
            }
        })

        (findViewCached(R.id.tvMore) as AlphaTextView?)?.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                listener?.onMoreClick()
            }
        })
    }

    override fun initView() {
        (findViewCached(R.id.rvProgress) as RecyclerView?)?.apply {
            // Removing the first existing decoration before adding one keeps the spacing from
            // stacking if initView runs more than once.
            if(itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimen(R.dimen.dp_30), false))
            layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            adapter = informationAdapter
        }
    }

    fun setTitle(title:String) {
        (findViewCached(R.id.tvTitle) as TextView?)?.text = title
    }

    fun updateInformationList(list:List<SchoolInformation>?) {
        // An empty update hides the section and returns without clearing dataList, so the previous
        // items stay in the adapter while the section is invisible.
        if(list.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The contents are replaced wholesale and then fully redrawn by notifyDataSetChanged, with
        // no per-item diffing.
        dataList.clear()
        dataList.addAll(list)
        informationAdapter.notifyDataSetChanged()
    }

    interface InformationListener{
        fun onInformationClick(information: SchoolInformation)
        fun onMoreClick()
    }

    // created on first lookup
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks up a view once and stores it by id. A null lookup result is stored too, but because
     * get returns null for it, the next call searches again.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Drops cached references so that the next findViewCached call searches the view hierarchy
     * again.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_latest_progress
    }
}
