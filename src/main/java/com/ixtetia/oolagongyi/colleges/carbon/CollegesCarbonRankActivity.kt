/*
 * Hosts the carbon-reduction school ranking screen: a header view shows the top entries, the
 * recycler list below it holds the rest, and a search bar in the title bar opens school search.
 * The presenter pushes results back through the RankView callbacks, which fill the header and
 * rankList and then finish the base class's refresh or load-more. Scrolling switches the title bar
 * between a transparent white style and a gray one with a bottom line, and the rule dialog shows
 * formatted HTML text.
 */
package com.ixtetia.oolagongyi.colleges.carbon

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.colleges.carbon.view.CarbonRankHeadLayout
import com.ixtetia.oolagongyi.colleges.carbon.view.TopSearchLayout
import com.ixtetia.oolagongyi.colleges.index.CollegesIndexActivity
import com.ixtetia.oolagongyi.colleges.search.CollegesSearchActivity
import com.ixtetia.oolagongyi.colleges.search.adapter.CollegesSearchAdapter
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.task.new1.dialog.TaskRuleDialog
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.zad.adapter.base.MultiItemTypeAdapter

/**
 * 碳减排学校排行榜
 */
class CollegesCarbonRankActivity : KotlinBaseMvpListActivity<CarbonRankContract.RankView, CarbonRankPresenter>(), CarbonRankContract.RankView, CarbonRankHeadLayout.RankListener{

  companion object {
    @JvmStatic
    fun start(context: Context) {
      context.startActivity(Intent(context, CollegesCarbonRankActivity::class.java))
    }

    @JvmStatic
    fun startNewTask(context: Context) {
      val intent = Intent(context, CollegesCarbonRankActivity::class.java)
      // With CLEAR_TOP, any activities above an existing instance of this screen in the task are
      // finished.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      context.startActivity(intent)
    }
  }

  /**
   * Holds the entries below the header, and item clicks index into it with the adapter position
   * minus one.
   */
  private val rankList: ArrayList<RecycleSchool> by lazy { arrayListOf<RecycleSchool>() }
  private val headLayout by lazy {
    CarbonRankHeadLayout(this).apply {
      setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
      listener = this@CollegesCarbonRankActivity
    }
  }
  private val topSearchLayout by lazy {
    TopSearchLayout(this).apply {
      setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER_VERTICAL
        leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_55)
        rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_20)
      })
    }
  }
  /**
   * Distance passed to getScrollPercent. At a factor of 1 or more, the title bar switches to the
   * dark style.
   */
  private val scrollThreshold: Float by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_200).toFloat() }
  private var hasMoreData = true

  private val ruleDialog by lazy { TaskRuleDialog.getInstance().apply {
    title = "榜单规则"
  } }
  private val ruleText by lazy {
    // Each of the seven format arguments supplies the same HTML break tag before the text is
    // wrapped for display.
    WebUtils.wrapHtmlWithImageStyle(
        String.format(ResourceUtils.getString(R.string.string_carbon_rank_rule),
        "<br/>", "<br/>", "<br/>", "<br/>", "<br/>", "<br/>", "<br/>")
    )
  }

  override fun initData() {
    showLoading()
    refreshData()
  }

  override fun createPresenter(): CarbonRankPresenter {
    return CarbonRankPresenter()
  }

  override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

  override fun getTitleText(): String {
    return ""
  }

  override fun getBaseLayoutId(): Int {
    return R.layout.activity_base_layout_2
  }

  override fun initView() {
    super.initView()

    setContentBackground(R.color.color_F5F5F5)
    titleBar?.apply {
      hideBottomLine()
      setBackAlpha(0f)
      setTitleStringAlpha(0f)
      setBackIcon(R.mipmap.icon_back_white60) { this@CollegesCarbonRankActivity.finish() }
      titleContainer?.run {
        addView(topSearchLayout)
      }
    }
    recyclerView?.run {
      // Checking the count first keeps repeated initView calls from stacking spacing decorations.
      // The decoration is told about the one header added below.
      if (itemDecorationCount == 0) {
        val decoration = GridSpacingItemDecoration(1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_5), false)
        decoration.setHeaderCount(1)
        addItemDecoration(decoration)
      }
      addHeaderView(headLayout)
    }
  }


  override fun initListener() {
    super.initListener()
    adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
      override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // 第 0 项是头部布局
        onSchoolClicked(rankList[position - 1])
      }
    })

    topSearchLayout.setOnClickListener {
      CollegesSearchActivity.launch(this)
    }
  }

  override fun onSchoolClicked(recycleSchool: RecycleSchool) {
    CollegesIndexActivity.startWith(this, recycleSchool.schoolId, recycleSchool.channelCode)
  }

  override fun createAdapter(): CollegesSearchAdapter {
    return CollegesSearchAdapter(this, rankList).apply {
      setSideMarginEnabled(true)
    }
  }

  override fun onRuleClicked() {
    ruleDialog.show(this, ruleText)
  }

  override fun loadData() {
    // The base class's pageIndex is passed as the type, so the presenter makes a first-screen
    // request only when it equals 1.
    presenter?.loadRank(pageIndex)
  }

  override fun showTopList(list: List<RecycleSchool>?) {
    hideLoading()
    if (list.isNullOrEmpty()) {
      // A null or empty header result shows the base class's loading state with this code instead
      // of filling the header.
      showLoadingState(2457, "")
      return
    }
    headLayout.setRanks(list)
  }

  override fun appendList(page: Int, list: List<RecycleSchool>?) {
    if (!list.isNullOrEmpty()) {
      rankList.addAll(list)
    }
    finishLoadMore(page)
  }

  override fun showTopError(code: Int, msg: String?) {
    hideLoading()
    // The current rankList is shown along with the error message.
    showData(rankList, msg, true)
    if (rankList.isNotEmpty()) { // 如果有数据，那么Toast
      ToastUtils.showShortToast(msg)
    }
  }

  override fun showMoreError(code: Int, msg: String?) {
    ToastUtils.showShortToast(msg)
    stopRefresh()
  }

  override fun showRemainder(page: Int, list: List<RecycleSchool>?) {
    hideLoading()
    // The list is replaced rather than appended, because each first-screen response carries the
    // whole remainder.
    rankList.clear()
    if (!list.isNullOrEmpty()) {
      rankList.addAll(list)
    }
    finishRefresh(page)

    // 没有更多数据的提示只设置一次
    if (hasMoreData) {
      showNoMoreTip(refreshLayout?.refreshFooter)
    }
  }

  private fun showNoMoreTip(refreshFooter: RefreshFooter?) {
    hasMoreData = false
    (refreshFooter as? CustomRefreshFooter)?.setNoMoreDataTip("没有更多高校了~")
  }

  override fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
    super.onRecyclerScrolled(recyclerView, dx, dy)
    // Example: a factor of 0.5 keeps the white back icon and search style, with the back icon at
    // half alpha. A factor of 1 or more switches to the black icon, the bottom line and the gray
    // search style.
    val factor = getScrollPercent(scrollThreshold)
    if (factor >= 1) {
      titleBar?.run {
        showBottomLine()
        setBackIcon(R.mipmap.icon_back_black60, View.OnClickListener { finish() })
      }
      topSearchLayout.applyGrayStyle()
    } else {
      titleBar?.run {
        setBackIcon(R.mipmap.icon_back_white60, View.OnClickListener { finish() })
      }
      topSearchLayout.applyWhiteStyle()
    }
    titleBar?.run {
      setBackAlpha(factor)
    }

  }

}
