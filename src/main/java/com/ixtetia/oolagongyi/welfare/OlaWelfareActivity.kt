/*
 * Shows a paged list of welfare projects, or of their progress updates, under a header with
 * donations, category tabs and a project/progress switch, plus a floating badge with the user's
 * bean count. initData reads the launch extras and calls refreshData, which asks the presenter for
 * donations, categories and beans before the base class reloads the list. The presenter answers
 * through the show/append callbacks, which fill beanList; the adapter reads that same list.
 * welfareAdapter.progressMode picks which presenter call loadData makes. The tabScrollPending and
 * scrollY fields tie tab clicks to the scroll handling.
 */
package com.ixtetia.oolagongyi.welfare

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.WelfareCategory
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.mine.OolaCoinList.BeanRecordListActivity
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import com.ixtetia.oolagongyi.welfare.view.HorizontalScrollTabView
import com.ixtetia.oolagongyi.welfare.view.MyOlaBeanLayout
import com.ixtetia.oolagongyi.welfare.view.WelfareHeadLayout
import com.ixtetia.oolagongyi.welfare.view.WelfareTabLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.zad.adapter.base.MultiItemTypeAdapter

class OlaWelfareActivity : KotlinBaseMvpListActivity<WelfareContract.View, WelfarePresenter>(), WelfareContract.View, WelfareHeadLayout.OnWelfareHeadListener,
    HorizontalScrollTabView.OnScrollTabListener, WelfareTabLayout.OnWelfareTabListener {

  /**
   * Null means no category filter; initData turns the extra's default of 0 into null.
   */
  private var categoryId: Int? = null
  /**
   * The adapter holds this same list; a single null entry stands for an empty or failed first
   * page.
   */
  private val beanList by lazy { arrayListOf<OlaWelfareBean?>() }
  private val welfareAdapter by lazy { OlaWelfareAdapter(this, beanList) }
  private val headLayout by lazy {
    // The -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    WelfareHeadLayout(this@OlaWelfareActivity).apply { layoutParams = RecyclerView.LayoutParams(-1, -2) }
  }
  /**
   * Passed to getScrollPercent so the title bar background fades in while the header scrolls away.
   */
  private val headerHeight: Float by lazy { ResourceUtils.getDimension(R.dimen.dp_200).toFloat() }
  /**
   * Set by tab clicks; the next onRecyclerScrolled clears it and does a one-off scroll that puts
   * the tabs just under the title bar.
   */
  private var tabScrollPending: Boolean = false
  /**
   * Makes applyInitialHeader act only on the first page result, whether it succeeded or failed.
   */
  private var firstLoad: Boolean = true
  /**
   * The first onResume skips the bean reload, because initData's refreshData already requests it.
   */
  private var firstResume: Boolean = true

  private val screenWidth by lazy { ScreenUtils.getScreenWidth() }

  companion object Launcher{
    @JvmStatic
    fun start(context: Context, categoryId: Int? = null, isShowProgress: Boolean? = false) {
      val intent = Intent(context, OlaWelfareActivity::class.java)
      intent.putExtra("categoryId", categoryId)
      intent.putExtra("isShowProgress", isShowProgress)
      context.startActivity(intent)
    }

    @JvmStatic
    fun start(context: Context, isShowProgress: Boolean? = false) {
      start(context, null, isShowProgress)
    }

    @JvmStatic
    fun start(context: Context) {
      start(context, null, false)
    }

    @JvmStatic
    fun startNewTask(context: Context) {
      val intent = Intent(context, OlaWelfareActivity::class.java)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      context.startActivity(intent)
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_base_welfare

  override fun getTitleText(): String = "爱心平台"

  override fun createPresenter() = WelfarePresenter()

  override fun createAdapter() = welfareAdapter

  override fun initData() {
    categoryId = intent.getIntExtra("categoryId", 0)
    if (categoryId == 0) {
      categoryId = null
    }
    // Progress mode is fixed at launch here; the tab handlers can change it later.
    welfareAdapter.progressMode = intent.getBooleanExtra("isShowProgress", false)
    onRetry()
  }

  override fun onRetry() {
    showLoading()
    refreshData()
  }

  override fun initListener() {
    super.initListener()
    findViewById<WelfareTabLayout>(R.id.lyWelfareTabF)?.run {
      setOnWelfareTabListener(this@OlaWelfareActivity)
    }
    headLayout.setOnWelfareHeadListener(this)
    addScrollListener()
    welfareAdapter.run {
      setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
          // position 0 是头部布局
          beanList[position - 1]?.let {
            if (welfareAdapter.progressMode) {
              InformationDetailActivity.start(this@OlaWelfareActivity, it.id, true)
            } else {
              WelfareProjectDetailActivity.openSingleTop(this@OlaWelfareActivity, it.id)
            }
          }
        }
      })
    }

    findViewById<MyOlaBeanLayout>(R.id.lyMyOlaBean)?.run {
      setOnClickListener {
        // The bean history opens only after the agreement check passes and the user is logged in;
        // otherwise the login screen opens.
        UserAgreementHelper.checkAgreement(this@OlaWelfareActivity, object: UserAgreementHelper.AgreedCallback {
          override fun onAgreed() {
            if (UserHelper.isLoggedIn()) {
              BeanRecordListActivity.STARTER.launch(this@OlaWelfareActivity)
            } else {
              LoginLauncher.startLogin(this@OlaWelfareActivity)
            }
          }

        })
      }
    }
  }

  override fun initView() {
    super.initView()
    titleBar?.run {
      hideBottomLine()
      setBackAlpha(0f)
    }

    recyclerView?.run {
      addHeaderView(headLayout)
    }

    updateFooterTip(refreshLayout?.refreshFooter, false)
  }

  override fun onResume() {
    super.onResume()
    // Later resumes refresh the count, since logging in or spending beans elsewhere may have
    // changed it.
    if (!firstResume) {
      if (UserHelper.isLoggedIn()) {
        presenter?.loadOolaBeans()
      } else {
        findViewById<MyOlaBeanLayout>(R.id.lyMyOlaBean).setBeanNum("-")
      }
    } else {
      firstResume = false
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    findViewById<MyOlaBeanLayout>(R.id.lyMyOlaBean)?.run {
      animate()?.cancel()
    }
  }

  /**
   * Keeps the floating tab layout's selection in step with the header, then switches to project
   * mode.
   */
  override fun onLeftClick() {
    findViewById<WelfareTabLayout>(R.id.lyWelfareTabF)?.setLeftSelected(true, false)
    applyTabMode(false)
  }

  override fun onRightClick() {
    findViewById<WelfareTabLayout>(R.id.lyWelfareTabF)?.setLeftSelected(false, false)
    applyTabMode(true)
  }

  /**
   * Clicked on the floating tabs: mirrors the choice into the header, resets the tracked scroll,
   * jumps to the top and marks the tab realignment as pending.
   */
  override fun onTabLeftClick(view: View) {
    headLayout.setTabSticky(true, false)
    applyTabMode(false)
    tabScrollPending = true
    scrollY = 0f
    recyclerView?.scrollToPosition(0)
  }

  override fun onTabRightClick(view: View) {
    headLayout.setTabSticky(false, false)
    applyTabMode(true)
    tabScrollPending = true
    scrollY = 0f
    recyclerView?.scrollToPosition(0)
  }

  // 首次加载时，若为进展模式则调整头部 Tab 与 footer 提示。
  private fun applyInitialHeader() {
    // On the first load in progress mode, the header tabs are hidden after a post, and the footer
    // gets the progress wording.
    if (!firstLoad) return
    if (welfareAdapter.progressMode) {
      headLayout.post {
        headLayout.setTabSticky(false, false)
        headLayout.hideTabs()
      }
      updateFooterTip(refreshLayout?.refreshFooter, true)
    }
    firstLoad = false
  }

  // 切换“进展模式/项目模式”的 UI，并重新加载数据。
  private fun applyTabMode(isProgress: Boolean) {
    updateFooterTip(refreshLayout?.refreshFooter, isProgress)
    if (isProgress) {
      headLayout.hideTabs()
    } else {
      headLayout.showTabs()
    }
    welfareAdapter.progressMode = isProgress
    // Calls the base refreshData directly, skipping this class's override, so only the list
    // reloads and donations, categories and beans are not fetched again.
    super<KotlinBaseMvpListActivity>.refreshData()
  }

  override fun onTabSelected(tab: View, position: Int, categoryId: Int?) {
    headLayout.selectTab(position, false)
    tabScrollPending = true
    scrollY = 0f
    recyclerView?.scrollToPosition(0)

    this.categoryId = categoryId
    // Changing category reloads the list only, again through the base refreshData.
    super<KotlinBaseMvpListActivity>.refreshData()
  }

  /**
   * Unlike onTabSelected, this neither moves the header tab nor scrolls.
   */
  override fun onTabSelected2(titleView: View, position: Int, categoryId: Int?) {
    this.categoryId = categoryId
    super<KotlinBaseMvpListActivity>.refreshData()
  }

  override fun onRecyclerScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
    // When scrolling stops, the bean badge slides back so its right edge meets the screen edge;
    // while dragging it slides to x = screenWidth, fully off screen.
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      findViewById<MyOlaBeanLayout>(R.id.lyMyOlaBean)?.run {
        animate()?.x((screenWidth - width).toFloat())?.setDuration(500)?.start()
      }
    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      findViewById<MyOlaBeanLayout>(R.id.lyMyOlaBean)?.run {
        animate()?.x(screenWidth.toFloat())?.setDuration(500)?.start()
      }
    }
  }

  override fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
    if (tabScrollPending) {
      tabScrollPending = false
      recyclerView?.run {
        // With a tab top of 600 and a title bar bottom of 150, this scrolls by 451, leaving the
        // tabs one pixel past the title bar.
        scrollBy(0, headLayout.getTabTop() - (titleBar?.bottom ?: 0) + 1)
      }
    } else {
      // A zero dy resets the tracked offset to the top before the fade and tab-position updates.
      if (dy == 0) {
        scrollY = 0f
      }
      titleBar?.setBackAlpha(getScrollPercent(headerHeight))
      headLayout.setWelfareTabScrollPos((scrollY + (titleBar?.bottom ?: 0)))
    }
  }

  override fun onStickyChanged(isSticky: Boolean) {
  }

  /**
   * Full refresh: header data plus login-dependent beans, then the base list reload, which reaches
   * loadData.
   */
  override fun refreshData() {
    presenter?.loadDonations()
    presenter?.loadCategories()
    if (UserHelper.isLoggedIn()) {
      presenter?.loadOolaBeans()
    } else {
      findViewById<MyOlaBeanLayout>(R.id.lyMyOlaBean).setBeanNum("-")
    }
    super<KotlinBaseMvpListActivity>.refreshData()
  }

  override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
    return getCompositeDisposable()
  }

  override fun loadData() {
    // Only project mode passes categoryId; progress mode loads without it.
    if (!welfareAdapter.progressMode) {
      presenter?.loadProjects(pageIndex, pageSize, categoryId)
    } else {
      presenter?.loadProjectsByCategory(pageIndex, pageSize)
    }
  }

  override fun showCategories(list: List<WelfareCategory>?) {
    dismissLoading()
    if (list == null || list.isEmpty()) {
      showLoadingState(2457, null)
    } else {
      headLayout.setCategories(list)
      // Selects the first category that matches the current categoryId; if none matches, the
      // header keeps its default tab.
      for ((index, category) in list.withIndex()) {
        if (category.id == categoryId) {
          headLayout.selectTab(index, false)
          return
        }
      }
    }
  }

  override fun showCategoriesError(code: Int, msg: String?) {
    dismissLoading()
    // A busy network gets its own loading state; other codes also go to handleBlockDialog.
    if (code == ResponseError.NETWORK_BUSY.code) {
      showLoadingState(4096, msg)
    } else {
      showLoadingState(2457, msg)
      handleBlockDialog(code)
    }
  }

  override fun showOolaBeans(beanNum: String) {
    findViewById<MyOlaBeanLayout>(R.id.lyMyOlaBean)?.run {
      setBeanNum(beanNum)
    }
  }

  override fun showDonations(data: MutableList<Donation>) {
    headLayout.setDonations(data)
  }

  override fun showDonationsError(code: Int, msg: String) {
    headLayout.setDonations(null)
  }

  override fun showFirstPage(rows: Int, data: MutableList<OlaWelfareBean>?) {
    stopRefresh()
    dismissLoadingDialog()
    beanList.clear()
    // Adds a null placeholder so the list still shows one row when there is no data.
    if (data.isNullOrEmpty()) {
      beanList.add(null)
    } else {
      beanList.addAll(data)
    }
    refreshLayout?.run {
      // Clears any earlier "no more data" state so paging can continue after a refresh.
      setNoMoreData(false)
      finishRefresh()
    }
    finishRefresh(rows)

    applyInitialHeader()
  }

  override fun showFirstPageError(code: Int, msg: String?) {
    stopRefresh()
    dismissLoadingDialog()
    // A failure keeps rows already shown; only an empty list gets the placeholder row.
    if (beanList.isEmpty()) {
      beanList.add(null)
      finishRefresh(1)
    }
    // The toast is shown only when isNotBlocked accepts the error code.
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(msg)
    }
    applyInitialHeader()
  }

  override fun appendPage(rows: Int, data: MutableList<OlaWelfareBean>?) {
    // A null page appends nothing and only stops the refresh state.
    if(data != null) {
      beanList.addAll(data)
      finishLoadMore(rows)
    } else {
      stopRefresh()
    }
  }

  override fun showNextPageError(code: Int, msg: String?) {
    stopRefresh()
    ToastUtils.showShortToast(msg)
  }

  // 按是否为进展模式切换 footer 的“没有更多”提示文案。
  private fun updateFooterTip(footer: RefreshFooter?, isProgressMode: Boolean) {
    (footer as? CustomRefreshFooter)?.run {
      if (isProgressMode) {
        setNoMoreDataTip("- 没有更多公益进展了 -")
      } else {
        setNoMoreDataTip("- 没有更多公益项目了 -")
      }
    }
  }
}
