/*
 * Shows a gift mall screen where a category tab row and a sort bar float over a header image,
 * above a list fragment that does the filtering. initView hides the header and adds the list
 * fragment, and initData asks the presenter for categories. showCategories or showCategoryError
 * then answers. Once categories are loaded, the app bar offset listener and a one-shot global
 * layout listener move the floating tab row with translationY and fade in the title bar. Tab
 * clicks and sort picks reach the fragment as a category id or an order-by string.
 */
package com.ixtetia.oolagongyi.gift.mall

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.google.android.material.appbar.AppBarLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils
import com.ixtetia.oolagongyi.comm.utils.ViewUtils
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.gift.mall.view.LoveMallTopSortLayout
import com.ixtetia.oolagongyi.org.view.FloatTopTabLayout
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.MultiItemTypeAdapter

import kotlinx.android.synthetic.main.activity_love_mall_index.*

@Deprecated(message = "this class is deprecated!")
class LoveMallIndexActivity : KotlinBaseMvpActivity<LoveMallContract.CategoryView, LoveMallCategoryPresenter>(),
    LoveMallContract.CategoryView, MultiItemTypeAdapter.OnItemClickListener, LoveMallTopSortLayout.OnTopLayoutChangeListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.ly_top_sort_float)
    lateinit var topSortLayout: LoveMallTopSortLayout

    @BindView(R.id.appbarLayout)
    lateinit var appBarLayout: AppBarLayout

    @BindView(R.id.iv_top_bg)
    lateinit var topBgImage: ImageView

    @BindView(R.id.ly_top_tab_float)
    lateinit var floatTopTab: FloatTopTabLayout

    // Created in initView; onRetry, the title bar click and both item listeners call it, so none
    // of them may run before initView.
    private lateinit var mallListFragment: LoveMallListFragment

    // Null until showCategories runs; onItemClick uses the tab position as an index into this same
    // list, which is also handed to the tab adapter.
    private var categories: ArrayList<GiftCategory> ?= null

    private var tabAdapter: LoveMallTopTabAdapter ?= null

    /**
     * 是否已经加载分类信息
     */
    private var categoriesLoaded = false

    /**
     * 是否加载数据出现问题
     */
    private var hasError = false

    override fun getLayoutId(): Int = R.layout.activity_love_mall_index

    // Included by activity_love_mall_index as the list fragment's container.
    val containerLayoutId: Int
        get() = R.layout.activity_base_single_fragment

    override fun getTitleText(): String = "爱心商城"

    override fun initData() {
        showLoading()
        presenter?.loadCategories()
    }

    // Reloads the categories; after a failed load it also passes null to the list fragment's
    // category filter.
    override fun onRetry() {
        initData()
        if (hasError) {
            mallListFragment.filterByCategory(null)
        }
    }

    // categoriesLoaded turns true only for a non-null list. With a null list the header still
    // shows, but the offset and layout listeners stay idle.
    override fun showCategories(categories: ArrayList<GiftCategory>?) {
        hasError = false
        hideLoading()
        setTopBgVisible(true)
        this.categories = categories
        categories?.let {
            categoriesLoaded = true
            tabAdapter = LoveMallTopTabAdapter(this, it)
            floatTopTab.setAdapter(tabAdapter)
            tabAdapter?.setOnItemClickListener(this)
        }
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initView() {
        super.initView()
        floatTopTab.hideDivider()
        titleBar?.backAlpha = 0f
        titleBar?.hideBottomLine()

        // 默认隐藏顶部分类信息
        setTopBgVisible(false)

        val bundle = Bundle()
        // Same order string as sort position 0 in onItemSelected, so the first list matches the
        // default sort choice.
        bundle.putString("orderBy", "sticky desc,recommend_position,id desc")
        mallListFragment = LanLoadBaseFragment.createFragment<LoveMallListFragment>(LoveMallListFragment::class.java, bundle)
        FragmentUtils.addFragment(supportFragmentManager, mallListFragment, R.id.fl_container, null)
        EventTracker.trackEventWithAttrs(this, "page_gift", "pagevisit", "")
    }

    /**
     * 默认的页面没有分类和排序 因为分类和排序是在爱心商城主页加载完成后才显示出来的.
     */
    private fun setTopBgVisible(isShow: Boolean) {
        if (isShow) {
            topBgImage.visibility = View.VISIBLE
            lyFloatTopTab.visibility = View.VISIBLE
        } else {
            topBgImage.visibility = View.GONE
            lyFloatTopTab.visibility = View.GONE
        }
    }

    override fun initListener() {
        lyFloatTopTab.viewTreeObserver.addOnGlobalLayoutListener(this)

        topSortLayout.setOnListTopLayoutChangeListener(this)
        // Brings the page back to its top state: the app bar and list scroll up, the title bar
        // goes transparent again, and the tab row and sort bar show.
        titleBar?.setOnClickListener {
            ViewUtils.scrollAppBarToTop(appBarLayout)
            titleBar?.backAlpha = 0f
            mallListFragment.scrollToTop()
            floatTopTab.visibility = View.VISIBLE
            topSortLayout.visibility = View.VISIBLE
        }

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            /**
             * verticalOffset表示竖向偏移量，伸缩比例是根据verticalOffset和view高度来计算的
             * verticalOffset取值为0 至 -（view高度-toolbar高度）
             * @param appBarLayout
             * @param verticalOffset 距离顶部的距离，范围是0到appbar的高度减去toolbar高度
             */
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (!categoriesLoaded) return

                // 距离顶部对偏移量
                val curOffset = Math.abs(verticalOffset).toFloat()

                // Fades the title bar with scrolling; with a header bottom of 400 and an offset of
                // -80, alpha is 80/400*2.5 = 0.5, and it reaches 1.0 at an offset of -160.
                val alp = curOffset / (topBgImage.bottom.toFloat()) * 2.5f
                titleBar?.backAlpha = alp

                // 计算这个偏移量对应的“ly_top_tab”的位置
                val lyTopTabHeight = lyFloatTopTab.height

                // ly_float_tab的初始位置
                val lyTopTabTop = topBgImage.bottom - lyTopTabHeight

                // Where the tab row would sit after this scroll. With a header bottom of 400, a
                // row height of 100 and an offset of 180, this is 300-180 = 120. If the title bar
                // is 120 high, the row pins just below it and turns white; otherwise it is moved
                // to 120.
                val lyTopTabVerticalOffset = lyTopTabTop - curOffset
                if (lyTopTabVerticalOffset <= titleBar!!.height) {
                    // 达到顶部
                    lyFloatTopTab.translationY = titleBar!!.height.toFloat()

                    tabAdapter?.selectBackground(R.color.white)
                    topSortLayout.setBackgroundResource(R.color.white)
                    floatTopTab.setBackgroundResource(R.color.white)
                } else {
                    // While the row is unmeasured (height 0) its translation is left unchanged, so
                    // a zero height cannot move it.
                    if (lyTopTabHeight != 0) {
                        lyFloatTopTab.translationY = lyTopTabVerticalOffset
                    }

                    tabAdapter?.resetBackground()
                    topSortLayout.setBackgroundResource(0)
                    floatTopTab.setBackgroundResource(0)
                }
            }
        })
    }

    // removeOnGlobalLayoutListener only exists from API 16 on; older versions only have
    // removeGlobalOnLayoutListener.
    private fun unregisterLayoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            lyFloatTopTab.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            lyFloatTopTab.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterLayoutListener()
    }

    // Places the tab row at the bottom edge of the header once it has a real height, then stops
    // listening. It does nothing before categories load.
    override fun onGlobalLayout() {
        if (!categoriesLoaded) return

        // 满足条件后，取消监听器
        val lyFloatTabHeight = lyFloatTopTab.height

        // ly_float_tab的初始位置
        val lyFloatTabTop = topBgImage.bottom - lyFloatTabHeight

        if (lyFloatTabHeight != 0) {
            lyFloatTopTab.translationY = lyFloatTabTop.toFloat()
            lyFloatTopTab.visibility = View.VISIBLE
            unregisterLayoutListener()
        } else {
            // INVISIBLE rather than GONE keeps the row in layout, so it can still be measured and
            // get a nonzero height on a later pass while it is hidden.
            if (lyFloatTopTab.visibility != View.INVISIBLE) {
                lyFloatTopTab.visibility = View.INVISIBLE
            }
        }
    }

    // A NETWORK_BUSY code shows the retry state and any other code shows the message. hasError
    // makes the next onRetry also clear the category filter.
    override fun showCategoryError(code: Int, msg: String?) {
        hideLoading()

        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(STATE_RETRY, msg)
        } else {
            showLoadingState(STATE_ERROR_MESSAGE, msg)
        }

        hasError = true
    }

    override fun createPresenter(): LoveMallCategoryPresenter {
        return LoveMallCategoryPresenter()
    }

    // Highlights and scrolls to the tapped tab, then filters the list by that category's id and
    // logs its name.
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        tabAdapter?.setSelectedPosition(position)
        floatTopTab.scrollToItem(position, false)
        categories?.let {
            mallListFragment.filterByCategory(it[position].id)

            EventTracker.trackEventWithAttrs(this, "page_gift", "click", it[position].name)
        }
    }

    override fun onItemSelected(view: View, position: Int, title: String) {
        // Positions 0 to 3 pick the default, exchange count, newest and credit-descending orders.
        // Any other position sorts by credit ascending and logs the same event name as position 3.
        when (position) {
            0 -> {
                mallListFragment.filterByOrder("sticky desc,recommend_position,id desc")
                EventTracker.onEvent(this, "Click_Oolalove_giftList_zonghe")
            }
            1 -> {
                mallListFragment.filterByOrder("sticky desc,exchange_count desc")
                EventTracker.onEvent(this, "Click_Oolalove_giftList_hot")
            }
            2 -> {
                mallListFragment.filterByOrder("sticky desc,id desc")
                EventTracker.onEvent(this, "Click_Oolalove_giftList_new")
            }
            3 -> {
                mallListFragment.filterByOrder("sticky desc,need_credit desc")
                EventTracker.onEvent(this, "Click_Oolalove_giftList_price")
            }
            else -> {
                mallListFragment.filterByOrder("sticky desc,need_credit")
                EventTracker.onEvent(this, "Click_Oolalove_giftList_price")
            }
        }

        // Every sort pick is also logged with the tapped title, on top of the per-position event.
        EventTracker.trackEventWithAttrs(this, "page_gift", "click", title)
    }

    companion object Launcher {

        /**
         * Starts the screen in the caller's task.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoveMallIndexActivity::class.java))
        }

        @JvmStatic
        fun startNewTask(context: Context) {
            val intent = Intent(context, LoveMallIndexActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as an
            // application context, start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
