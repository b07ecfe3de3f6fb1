/*
 * Shows a paged list of progress items below a header layout that holds top topics, topic types,
 * scroll messages and a login/credit status bar. loadData resets to page 1 and fires four
 * presenter requests. The presenter answers through the show* and show*Error callbacks, which
 * either fill progressList (the same list instance the adapter reads) or update headLayout. Paging
 * runs loadMoreData → showNextProgressPage → onPageLoaded, which advances currentPage or turns
 * load-more off. Scroll listeners slide a floating view out while dragging and back when idle, and
 * report a title-bar alpha; the EventBus is registered in initData and unregistered in onDestroy.
 */
package com.ixtetia.oolagongyi.main.newWelfare

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProgressBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicTypeList
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.event.SignalEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.main.find.FindLayout
import com.ixtetia.oolagongyi.main.find.ScrollListener
import com.ixtetia.oolagongyi.main.newWelfare.TopicList.OolaTopicListActivity
import com.ixtetia.oolagongyi.main.newWelfare.adapter.IndexWelfareProgressAdapter
import com.ixtetia.oolagongyi.main.newWelfare.listener.TopicTypeListener
import com.ixtetia.oolagongyi.main.newWelfare.view.NewWelfareHeadLayout
import com.ixtetia.oolagongyi.main.newWelfare.view.TopBeanStatusLayout
import com.ixtetia.oolagongyi.mine.OolaCoinList.BeanRecordListActivity
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.ixtetia.oolagongyi.web.WebViewActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc   : 主页，新的
 */
class MainNewWelfareFragment2 : LanLoadBaseListFragment(), contract.NewWelfareView,
  TopBeanStatusLayout.TopBeanStatusCallback, TopicTypeListener, NewWelfareHeadLayout.OnWelfareHeadListener {


  private var presenter: NewWelfarePresenter? = null
  /**
   * Taken from onCreateRightBottomViewListener in initView, so the listener must be set before
   * initView runs; otherwise the slide animations and tap-to-top do nothing.
   */
  private var headerView: View? = null
  /**
   * Running sum of every dy from onScrolled, in pixels; it drives the tap-to-top threshold and the
   * title-bar alpha.
   */
  private var scrollY = 0
  private var onCreateRightBottomViewListener: FindLayout? = null
  var titleBarListener: ScrollListener? = null

  /**
   * A null entry is appended as a marker when the list is empty or the last page has arrived; the
   * item click handler skips nulls.
   */
  private val progressList by lazy { arrayListOf<ProgressBean?>() }
  /**
   * Added as the RecyclerView header, so adapter positions run one ahead of progressList indexes.
   */
  private val headLayout by lazy { NewWelfareHeadLayout(activity) }
  private val dp1Px by lazy { ResourceUtils.getDimenPx(R.dimen.dp_1) }
  /**
   * Integer math. On a 375 px screen: 375*260/375/2 = 130; on 1080 px: 280800/375 = 748, then /2 =
   * 374.
   */
  private val halfBannerWidth by lazy { ScreenUtils.getScreenWidth() * 260 / 375 / 2 }

  private val screenWidth by lazy { ScreenUtils.getScreenWidth() }
  /**
   * Zero, so showHeadView parks the view flush against the right screen edge.
   */
  private val startOffset by lazy { 0f }

  override fun onDestroy() {
    super.onDestroy()
    unregisterEventBus()
  }

  /**
   * The passed page is compared as the last available page: if it is not above this.currentPage,
   * no more pages exist and the null marker closes the list.
   */
  override fun showFirstProgressPage(currentPage: Int, beans: List<ProgressBean>?) {
    hideLoading()
    initBlockDialog()

    // A first page replaces all earlier data, as on refresh or retry.
    progressList.clear()
    // With no items, a single null placeholder fills the list and the header is hidden.
    if (beans.isNullOrEmpty()) {
      progressList.add(null)
      onLoadComplete(currentPage)
      headLayout.setVisibility(false)
    } else {
      progressList.addAll(beans)
      if (this.currentPage >= currentPage) {
        progressList.add(null)
      }
      onLoadComplete(currentPage)
      headLayout.setVisibility(true)
    }
  }

  override fun showTopTopics(beans: TopicTypeList<TopTopic>?, type: Int) {
    hideLoading()
    initBlockDialog()
    headLayout.setTopics(beans, type, this)
  }

  override fun showTopicTypesError(errorNo: Int, msg: String?) {
    hideLoading()
    initBlockDialog()
    // Passing null lets the header show its empty state for types.
    headLayout.setTypes(null, this)
  }

  override fun showTopicTypeRows(beans: List<List<TopicType>>?) {
    hideLoading()
    initBlockDialog()
    headLayout.setTypes(beans, this)
  }

  /**
   * type may be null; the id is then passed as null and the label becomes "project_sort_null".
   */
  override fun onTopicTypeSelected(position: Int, type: TopicType?) {
    UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
      override fun onAgreed() {
        WelfareProjectActivity.launchWithId(activity, type?.id)
        EventTracker.trackEventWithLabel(activity, "page_charity", "project_sort_${type?.cateName}")
      }
    })
  }

  /**
   * true opens the record list. Otherwise it switches tab, but only when the host is
   * MainNewActivity. The event is tracked in both cases.
   */
  override fun onBeanCountClick(viewRecords: Boolean) {
    if (viewRecords) {
      BeanRecordListActivity.STARTER.launch(requireActivity())
    } else {
      (activity as? MainNewActivity)?.selectIndexTab()
    }
    EventTracker.trackEventWithLabel(activity, "page_charity", "btn_income_1")
  }

  /**
   * Also called with null from onResume, so the event is never read. It rebinds the status layout
   * from the current login state: a logged-out user gets no avatar and 0 credit.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onGetUserInfoSuccessEvent(event: SignalEvent?) {
    if (UserHelper.isLoggedIn()) {
      val userInfo = UserManager.getInstance().userInfo
      if (userInfo != null) {
        val layout = headLayout.findViewById<TopBeanStatusLayout>(R.id.topBeanStatusLayout)
        layout?.bind(userInfo.headImgUrl, userInfo.credit, true, this)
      }
    } else {
      val layout = headLayout.findViewById<TopBeanStatusLayout>(R.id.topBeanStatusLayout)
      layout?.bind(null, 0, false, this)
    }
  }

  override fun onRetryClick() {
    showLoading()
    loadData()
  }

  override fun loadMoreData() {
    // currentPage has already been advanced by onPageLoaded, so this requests the next page.
    presenter?.loadProgress(currentPage, pageSize, null)
  }

  override fun showNextProgressPage(currentPage: Int, beans: List<ProgressBean>?) {
    if (beans != null) {
      progressList.addAll(beans)
      if (this.currentPage >= currentPage) {
        progressList.add(null)
      }
      onPageLoaded(currentPage)
    } else {
      // A null page only ends the loading state and leaves currentPage unchanged.
      finishRefresh()
    }
  }

  override fun showNextProgressError(errorNo: Int, msg: String?) {
    finishRefresh()
    // Blocked error numbers are not toasted.
    if (isNotBlocked(errorNo)) {
      ToastUtils.showShortToast(msg)
    }
  }

  override fun showProgressError(errorNo: Int, msg: String?) {
    hideLoading()
    initBlockDialog()

    if (isNotBlocked(errorNo)) {
      ToastUtils.showShortToast(msg)
    }
    // The placeholder is added only when nothing is loaded, so a failed refresh keeps the items
    // already shown.
    if (progressList.isEmpty()) {
      progressList.add(null)
      onLoadComplete(1)
    }
  }

  override fun showTopTopicsError(errorNo: Int, msg: String?) {
    hideLoading()
    initBlockDialog()
    headLayout.hideScrollMessage()
  }

  override fun showScrollMessagesError(errorNo: Int, msg: String?) {
    hideLoading()
    initBlockDialog()
  }

  override fun getSubscriber(): CompositeDisposable {
    return disposables
  }

  override fun isActive() = true

  override fun onResume() {
    // Rebinds the status bar on every resume, since login or credit may have changed on another
    // screen.
    super.onResume()
    onGetUserInfoSuccessEvent(null)
  }

  override fun initData() {
    // Registering before the load makes sure SignalEvent posts during loading reach the
    // subscriber.
    registerEventBus()
    onRetryClick()
  }

  fun setOnCreateRightBottomViewListener(listener: FindLayout?) {
    onCreateRightBottomViewListener = listener
  }

  override fun initView(view: View?) {
    super.initView(view)
    headerView = onCreateRightBottomViewListener?.getRootView()
    // Explicit RecyclerView params let the header fill the width inside the list.
    headLayout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    recyclerView?.addHeaderView(headLayout)
  }

  override fun initListener() {
    super.initListener()
    headerView?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // Tap-to-top works only after scrolling more than 1 dp.
        if (scrollY > dp1Px) {
          scrollToTop()
        }
      }
    })


    headLayout.onWelfareHeadListener = this

    recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Idle slides the view back in, and dragging slides it out. The settling state leaves it
        // where it is.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          showHeadView()
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          hideHeadView()
        }
      }
    })
    recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // 偿试增加一些透明度
        scrollY += dy
        var alpha = 255f
        if (scrollY < halfBannerWidth) {
          // Linear fade over the first halfBannerWidth pixels: with 130, scrollY 65 gives
          // 65/130*255 = 127.5, passed as 127; from 130 on it stays at 255.
          alpha = scrollY * 1.0f / halfBannerWidth * 255
        }
        titleBarListener?.onScroll(alpha.toInt(), 0)
      }
    })

    adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
      override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
        // The header sits at position 0, hence the minus one; null marker rows are ignored.
        progressList[position - 1]?.let {
          onProgressUpdated(position - 1, it)
        }
      }
    })
  }

  override fun onTopicRemoved(topTopicId: Int) {
  }

  override fun onTopicSelected(position: Int, bean: TopTopic) {
    UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
      override fun onAgreed() {
        // The topic page URL is built from the topic id and its channel code.
        val url = UrlBuilder.welfareTopicUrl(bean.id, bean.channelCode)
        WebViewActivity.startWithTitle(activity, url, "专题", false)
        EventTracker.trackEventWithLabel(activity, "page_charity", "btn_special_detail_${bean.id}")
      }
    })

  }

  override fun onLoginClick() {
    UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
      override fun onAgreed() {
        LoginLauncher.startLogin(activity)
        EventTracker.trackEventWithLabel(activity, "page_charity", "btn_income_2")
      }
    })
  }

  override fun loadData() {
    // Loading restarts at page 1. The four requests run independently, and each callback hides the
    // loading view on its own.
    currentPage = 1
    presenter?.loadTopFour()
    presenter?.loadTopicTypes()
    presenter?.loadScrollMessages()
    presenter?.loadProgress(currentPage, pageSize, null)
  }

  override fun onProgressUpdated(position: Int, bean: ProgressBean) {
    UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
      override fun onAgreed() {
        InformationDetailActivity.start(activity, bean.id, true)
        EventTracker.trackEventWithLabel(activity, "page_charity", "project_deed_${bean.title}")
      }
    })
  }

  /**
   * Load-more is turned on first, then turned off if the last page has been reached. Example:
   * this.currentPage 2 with 3 passed becomes 3 and stays enabled; with 2 passed it is disabled.
   */
  override fun onPageLoaded(currentPage: Int) {
    refreshLayout?.setEnableLoadMore(true)
    if (this.currentPage >= currentPage) {
      refreshLayout?.finishLoadMore()
      refreshLayout?.setEnableLoadMore(false)
    } else {
      refreshLayout?.finishLoadMore()
      this.currentPage++
    }
    adapter?.notifyDataSetChanged()
  }

  override fun onMoreClick() {
    UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
      override fun onAgreed() {
        OolaTopicListActivity.launch(activity)
        EventTracker.trackEventWithLabel(activity, "page_charity", "btn_special_more")
      }
    })
  }

  fun hideHeadView() {
    headerView?.let {
      // Moves the view's x to the screen width, i.e. just past the right edge, over 500 ms.
      it.animate().x(screenWidth.toFloat()).setDuration(500)
        .start()
    }
  }

  fun showHeadView() {
    headerView?.let {
      // Brings the view back so its right edge lines up with the screen edge (screenWidth − width
      // − 0).
      it.animate().x(screenWidth - it.width - startOffset).setDuration(500)
        .start()
    }
  }

  override fun showScrollMessages(beans: List<ScrollMessageParent.ScrollMessage>?) {
    hideLoading()
    initBlockDialog()
    headLayout.updateScrollMessages(beans)
  }

  override fun createAdapter(): IndexWelfareProgressAdapter? {
    // The adapter holds the same list instance, so mutations here show after notifyDataSetChanged.
    return IndexWelfareProgressAdapter(activity, progressList)
  }

  override fun createPresenter(): NewWelfarePresenter? {
    // The reference is kept so that loadData and loadMoreData can call the presenter directly.
    this.presenter = NewWelfarePresenter()
    return this.presenter
  }
}
