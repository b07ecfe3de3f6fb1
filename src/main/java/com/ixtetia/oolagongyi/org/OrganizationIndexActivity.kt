/*
 * Shows one organization's page as a single vlayout list, with a tab bar that floats over it and
 * follows the scroll position. The presenter's callbacks add rows to organizations in order: two
 * organization rows, then an optional project section and an optional gift section (each a header
 * plus its items), then a footer. For each run of rows a matching LayoutHelper is added, and each
 * section's start position is recorded in indexMap against a tab index. showLoveGifts adds the
 * footer, installs the helpers and refreshes both adapters, so the list only appears once it runs.
 * While scrolling, updateFloatTab picks the visible tab, and tapping a tab scrolls back to its
 * section.
 */
package com.ixtetia.oolagongyi.org

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.bean.Organization
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.org.OrgIndexContract.OrgIndexView
import com.ixtetia.oolagongyi.org.view.FloatTopTabAdapter
import com.ixtetia.oolagongyi.org.view.FloatTopTabLayout
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.MultiItemTypeAdapter

class OrganizationIndexActivity : KotlinBaseMvpListActivity<OrgIndexView, OrganizationIndexPresenter>(),
    OrgIndexView {
    /**
     * 数据源
     */
    private var organizations = arrayListOf<Organization>()
    /**
     * initListener registers a click listener on this adapter, so initView must have created it
     * before initListener runs.
     */
    private lateinit var organizationAdapter: OrganizationIndexAdapter
    /**
     * Assigned in createLayoutManager and passed to the adapter in initView, so
     * createLayoutManager must run first.
     */
    private lateinit var layoutManager: VirtualLayoutManager
    private lateinit var floatTopLayout: FloatTopTabLayout
    /**
     * Set when a tab is tapped and cleared at the end of the next updateFloatTab, so that the
     * scroll the tap starts does not overwrite the tapped selection.
     */
    private var scrollIgnored: Boolean = false
    /**
     * Holds the same VirtualLayoutManager instance, typed as LinearLayoutManager so updateFloatTab
     * can query visible positions.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Position the second organization row takes. projectIndex and giftIndex hold their sections'
     * header positions, and stay 0 until showLoveGifts fills in any that are absent.
     */
    private var orgDetailIndex = 0
    private var projectIndex = 0
    private var giftIndex = 0
    /**
     * Tab titles in display order. A title's index here is the tab index stored in indexMap.
     */
    private val tabTitles = arrayListOf<String>()
    /**
     * vlayout帮助类
     */
    private val layoutHelpers = arrayListOf<LayoutHelper>()
    /**
     * 悬浮tab的适配器
     */
    private val tabAdapter: FloatTopTabAdapter by lazy { FloatTopTabAdapter(this, tabTitles) }

    /**
     * 已测量的列表项高度
     */
    private val heightMap: ArrayMap<Int?, Int?> by lazy { ArrayMap<Int?, Int?>() }
    /**
     * tab期望指示图的指向位置
     */
    private val indexMap: ArrayMap<Int?, Int?> by lazy { ArrayMap<Int?, Int?>() }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_list_layout
    }

    override fun getTitleText(): String {
        return "机构介绍"
    }

    override fun loadData() {
        // Falls back to 0 when the extra is missing.
        val orgId = intent.getIntExtra("institutionId", 0)
        presenter?.loadIndexData(orgId, "sort,id desc", "sticky desc,recommend_position,id desc", 1, 10)
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun initData() {
        // Clearing the titles here lets the presenter callbacks rebuild the tabs in order.
        tabTitles.clear()
        showLoading()
        loadData()
    }

    override fun onRetry() {
        showLoading()
        loadData()
    }

    override fun initListener() {
        super.initListener()
        organizationAdapter.setOnItemClickListener(object : OrganizationIndexAdapter.OnItemClickListener {
            override fun onItemClick(item: Organization) {
                // Rows of type 4 open goods detail and rows of type 3 open project detail, each
                // with a click event. Header (2) and footer (5) rows ignore clicks.
                when {
                    item.itemType == 4 -> {
                        LoveGoodsDetailActivity.startWithId(this@OrganizationIndexActivity, item.id)
                        com.ixtetia.oolagongyi.core.EventTracker.trackEvent(this@OrganizationIndexActivity,
                            "giftId",
                            item.id.toString(),
                            "Click_Oolalove_loveInst_loveGift")
                    }
                    item.itemType == 3 -> {
                        WelfareProjectDetailActivity.open(this@OrganizationIndexActivity, item.id)
                        com.ixtetia.oolagongyi.core.EventTracker.trackEvent(this@OrganizationIndexActivity,
                            "projectId",
                            item.id.toString(),
                            "Click_Oolalove_loveInst_lovePro")
                    }
                }
            }
        })
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Every scroll step recomputes the floating bar's visibility and the selected tab.
                updateFloatTab()
            }
        })
        tabAdapter.onItemClickListener = object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Tapping the tab that is already selected does nothing.
                if ((tabAdapter.getSelectedPosition() != position)) {
                    scrollIgnored = true
                    tabAdapter.selectPosition(position)
                    // Looks up indexMap in reverse, from tab index to list position. For example,
                    // with {1→0, 3→1}, tapping tab 1 scrolls to position 3, offset by the bar's
                    // bottom so the section starts just below the floating bar.
                    for (i in 0 until indexMap.size) {
                        val value = indexMap.valueAt(i)
                        if (value != null && value == position) {
                            val index = indexMap.keyAt(i)!!
                            layoutManager.scrollToPositionWithOffset(index, floatTopLayout.bottom)
                            return
                        }
                    }
                }
            }

        }
    }

    override fun initView() {
        super.initView()
        titleBar?.hideBottomLine()
        // The tab bar is added on top of the list inside flContainer rather than as a list row,
        // which lets it float.
        floatTopLayout = FloatTopTabLayout(this)
        floatTopLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
        flContainer.addView(floatTopLayout)
        floatTopLayout.setAdapter(tabAdapter)
        floatTopLayout.setBackgroundColor(ResourceUtils.getColor(R.color.white))
        // The adapter shares the organizations list, so later appends appear after
        // notifyDataSetChanged.
        organizationAdapter = OrganizationIndexAdapter(this, layoutManager, organizations)
        recyclerView?.adapter = organizationAdapter
    }

    override fun showLoadError(retCode: Int, msg: String?) {
        dismissLoading()
        when (retCode) {
            // A busy network gets one loading state. Every other code gets a different state and
            // is also passed to handleBlockDialog.
            ResponseError.NETWORK_BUSY.code -> showLoadingState(4096, msg)
            else -> {
                showLoadingState(2457, msg)
                handleBlockDialog(retCode)
            }
        }
    }

    override fun createAdapter(): MultiItemTypeAdapter<*> {
        // Only an empty placeholder. The list's real adapter is set in initView.
        return MultiItemTypeAdapter(this, ArrayList<String>())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        layoutManager = VirtualLayoutManager(this)
        // Keeps the same instance for updateFloatTab.
        linearLayoutManager = layoutManager
        return layoutManager
    }

    override fun createPresenter(): OrganizationIndexPresenter {
        return OrganizationIndexPresenter()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun showFirstOrganization(organization: Organization?) {
        dismissLoading()
        organization?.let {
            organizations.add(it)
            layoutHelpers.add(DefaultLayoutHelper.newHelper(1))
            // Set to the list size after the append, which is where the second organization row
            // will go. For example, the first row sits at 0, so this is 1.
            orgDetailIndex = organizations.size
        }
    }

    override fun showSecondOrganization(organization: Organization?) {
        dismissLoading()
        organization?.let {
            organizations.add(it)
            layoutHelpers.add(DefaultLayoutHelper.newHelper(1))
            // The detail row becomes the next tab, which is tab 0 when it is the first.
            indexMap[orgDetailIndex] = tabTitles.size
            tabTitles.add("机构详情")
            EventTracker.trackEventWithAttrs(this, "page_company", "pagevisit", it.name)
        }
    }

    override fun showLoveProjects(list: MutableList<Organization>?) {
        list?.let {
            if (it.isNotEmpty()) {
                val header = Organization("公益项目")
                header.itemType = 2
                // With two organization rows already present, the header goes at 2 and its items
                // start at 3.
                projectIndex = organizations.size
                organizations.add(header)
                layoutHelpers.add(DefaultLayoutHelper.newHelper(1))
                organizations.addAll(it)
                // One helper spans the whole item run, so the helper counts stay in step with the
                // rows.
                layoutHelpers.add(DefaultLayoutHelper.newHelper(it.size))
                indexMap[projectIndex] = tabTitles.size
                tabTitles.add("公益项目")
            }
        }
    }

    override fun showLoveGifts(list: MutableList<Organization>?) {
        list?.let {
            if (it.isNotEmpty()) {
                val header = Organization("爱心商品")
                header.itemType = 2
                giftIndex = organizations.size
                organizations.add(header)
                layoutHelpers.add(DefaultLayoutHelper.newHelper(1))
                // Set to the position of the first gift item, just after its header.
                organizationAdapter.selectedIndex = organizations.size
                organizations.addAll(it)
                layoutHelpers.add(DefaultLayoutHelper.newHelper(it.size))
                indexMap[giftIndex] = tabTitles.size
                tabTitles.add("爱心商品")
            }
        }
        // The footer, helper installation and refreshes run even when the gift list is null or
        // empty.
        val footer = Organization(null)
        footer.itemType = 5
        organizations.add(footer)
        layoutHelpers.add(DefaultLayoutHelper.newHelper(1))
        layoutManager.setLayoutHelpers(layoutHelpers)
        recyclerView?.adapter?.notifyDataSetChanged()
        tabAdapter.notifyDataSetChanged()

        // Fills in absent sections so the range checks in updateFloatTab still work. For example,
        // with no projects and gifts at 2, projectIndex becomes 2, so the org range is 1..1 and
        // the project range 2..1 is empty.
        if (projectIndex == 0 && giftIndex == 0) {
            projectIndex = orgDetailIndex
            giftIndex = orgDetailIndex
        } else if (projectIndex == 0) {
            projectIndex = giftIndex
        } else if (giftIndex == 0) {
            giftIndex = projectIndex
        }
    }

    fun getLinearLayoutManager(): LinearLayoutManager? {
        return linearLayoutManager
    }

    fun updateFloatTab() {
        //更新指向位置
        val topViewIndex = if (linearLayoutManager != null) {
            linearLayoutManager?.findFirstVisibleItemPosition()
        } else {
            null
        }
        val topView = linearLayoutManager?.findViewByPosition(topViewIndex!!)
        val havHeight = topView!!.height
        // Only the first height seen for a position is cached, and later measurements do not
        // replace it.
        if (heightMap.size == 0) {
            heightMap[topViewIndex] = havHeight
        } else if (!heightMap.containsKey(topViewIndex)) {
            heightMap[topViewIndex] = havHeight
        }
        var contentY = 0
        var viewHeight = 0
        val topViewTop = topView.top
        // contentY sums the cached heights up to and including the top row, and viewHeight sums
        // only the rows above it. Rows never measured count as 0.
        for (i in 0..topViewIndex!!) {
            if (heightMap[i] != null) {
                contentY += heightMap[i]!!
                if (i < topViewIndex) {
                    viewHeight += heightMap[i]!!
                }
            }
        }
        // For heights 200, 100 and 400 with top row 2 at top −50: contentY is 700, viewHeight is
        // 300 and scrollOut is 350, so contentY becomes 350, the top row's bottom edge.
        val topViewScrollOut = viewHeight - topViewTop
        contentY = contentY - topViewScrollOut
        val floatTabBottom = floatTopLayout.bottom
        // The bar floats once that bottom edge reaches or passes the bar's bottom.
        var isFloat = contentY <= floatTabBottom
        val targetIndex: Int?

        /**
         * 机构title
         */
        if (topViewIndex == 0) {
            targetIndex = 0
        } else if (topViewIndex == orgDetailIndex - 1 && isFloat) {
            targetIndex = indexMap[orgDetailIndex]
        } else if (topViewIndex == projectIndex - 1 && isFloat) {
            targetIndex = indexMap[projectIndex]
        } else if (topViewIndex == giftIndex - 1 && isFloat) {
            targetIndex = indexMap[giftIndex]
        } else if (topViewIndex in orgDetailIndex..(projectIndex - 1)) {
            targetIndex = indexMap[orgDetailIndex]
            isFloat = true
        } else if (topViewIndex in projectIndex..(giftIndex - 1)) {
            targetIndex = indexMap[projectIndex]
            isFloat = true
        } else if (topViewIndex >= giftIndex) {
            targetIndex = indexMap[giftIndex]
            isFloat = true
        } else {
            // Any other position hides the bar and points at tab 0.
            targetIndex = 0
            isFloat = false
        }

        if (isFloat) {
            if (floatTopLayout.visibility == View.INVISIBLE) {
                floatTopLayout.visibility = View.VISIBLE
            }
        } else {
            if (floatTopLayout.visibility == View.VISIBLE) {
                floatTopLayout.visibility = View.INVISIBLE
            }
        }
        // The first scroll after a tap keeps the tapped selection, and the flag is then reset
        // either way.
        if (!scrollIgnored) {
            tabAdapter.selectPosition(targetIndex)
        }
        scrollIgnored = false
    }

    fun setLinearLayoutManager(linearLayoutManager: LinearLayoutManager?) {
        this.linearLayoutManager = linearLayoutManager
    }

    companion object {

        /**
         * 启动方法
         *
         * @param context 上下文
         */
        @JvmStatic
        fun start(context: Context, integer: Int?) {
            val intent = Intent(context, OrganizationIndexActivity::class.java)
            intent.putExtra("institutionId", integer)
            // CLEAR_TOP reuses an existing instance in the task and removes any activities above
            // it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }
}
