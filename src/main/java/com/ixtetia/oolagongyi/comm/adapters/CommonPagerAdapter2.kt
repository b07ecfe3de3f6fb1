/*
 * Backs a ViewPager with a list, letting a PagerListener build and fill each page view. Pages are
 * created fresh in instantiateItem and removed again in destroyItem. The adapter registers itself
 * as the pager's page-change listener, remembers the last selected position and reports it to the
 * listener whenever the scroll state changes.
 */
package com.ixtetia.oolagongyi.comm.adapters

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class CommonPagerAdapter2<T>(private var data: List<T>, private val pagerListener: PagerListener<T>, pager: ViewPager?)
    : PagerAdapter(), ViewPager.OnPageChangeListener {

    private var currentPosition = 0

    init {
        pager?.addOnPageChangeListener(this)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as? View)
    }

    override fun getCount() = data.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pagerListener.createView()
        pagerListener.bindView(view, data[position], position)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged the
        // pager destroys and re-creates all pages instead of reusing them.
        return POSITION_NONE
    }

    fun getData() = data

    /**
     * Swaps the list without notifying, so the pager keeps showing the old pages until
     * notifyDataSetChanged is called, as updateData does.
     */
    fun setData(data: List<T>) {
        this.data = data
    }

    fun updateData(data: List<T>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Fires on every scroll state change (dragging, settling, idle), so the listener can
        // receive the same position several times during one swipe.
        pagerListener.onPageSelected(currentPosition)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        this.currentPosition = position
    }


    interface PagerListener<T> {

        fun createView(): View

        fun bindView(view: View, item: T, position: Int)

        fun onPageSelected(position : Int)
    }

}
