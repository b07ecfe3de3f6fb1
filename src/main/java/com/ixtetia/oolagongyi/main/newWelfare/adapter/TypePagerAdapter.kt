/*
 * Pages through a fixed set of prebuilt views, each holding a CustomListView that receives the
 * category list at the same index in data. Replacing both lists through setViewsAndData rebuilds
 * every page, because getItemPosition reports all current pages as gone.
 */
package com.ixtetia.oolagongyi.main.newWelfare.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType
import com.ixtetia.oolagongyi.main.newWelfare.listener.TopicEventListener
import com.ixtetia.oolagongyi.main.newWelfare.view.CustomListView

/**
 * Views and data are paired by index, so data needs at least as many entries as views or
 * instantiateItem throws IndexOutOfBoundsException.
 */
class TypePagerAdapter(var views: List<View>, var data: List<List<TopicType>>, var listener: TopicEventListener) :
    PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself, so an identity comparison finds it.
        return view == obj
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Detaching the view here lets the same View instance be added back when that page is
        // instantiated again.
        container.removeView(`object` as View)
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        val bean = data[position]

        // The list view is looked up inside the page before the page is attached, then handed its
        // data, page index and the shared listener.
        val listView = view.findViewById<CustomListView>(R.id.listView)
        container.addView(view)

        listView.data = bean
        listView.viewPageIndex = position
        listView.listener = listener

        return view
    }


    fun setViewsAndData(views: List<View>, data: List<List<TopicType>>) {
        this.views = views
        this.data = data
        notifyDataSetChanged()
    }
}
