/*
 * Drives the "mine" screen. It fills a top layout with the user's profile and medals, a footmark
 * layout with business info, a service row with a coupon count, and a banner carousel. It also
 * turns taps on those layouts into launches of other activities. Nearly every reload goes through
 * onRetryClick. That method is called on first data init, pull-to-refresh, a user-info-change
 * event, every resume after the first, and whenever the fragment is unhidden. The presenter
 * answers through the MineView callbacks. The last received userInformation and userId are cached
 * and later read by the head, carbon and setting clicks. bannerList backs banner taps by position.
 */
package com.ixtetia.oolagongyi.main.mine

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.about.index.AboutOlaIndexActivity
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.address.manager.AddressManagerListActivity
import com.ixtetia.oolagongyi.bonus.WithdrawBonusActivity
import com.ixtetia.oolagongyi.carbon.CarbonRecordListActivity
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.comm.event.UserInfoChangeEvent
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.coupon.my.MyCouponActivity
import com.ixtetia.oolagongyi.event.SignalEvent
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper.AgreedCallback
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.mine.view.MineTopLayout
import com.ixtetia.oolagongyi.main.mine.view.MyServiceLayout
import com.ixtetia.oolagongyi.medal.MyMedalActivity
import com.ixtetia.oolagongyi.message.MessageCenterListActivity
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity
import com.ixtetia.oolagongyi.mine.OolaCoinList.BeanRecordListActivity
import com.ixtetia.oolagongyi.mine.donation.DonationRecordsActivity
import com.ixtetia.oolagongyi.mine.seting.MineSettingActivity
import com.ixtetia.oolagongyi.person.PersonHomeActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_index_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineIndexFragment : LanLoadBaseFragment<MinePresenter>(),
  MineContract.MineView, MyServiceLayout.ServiceListener, MineTopLayout.Listener {

  private var titleBar: TitleBar? = null

  private var userInformation: UserInformation? = null

  private var userId: Int? = null

  /**
   * Holds the banners last handed to bannerView. The item click indexes it by position, so it is
   * always replaced wholesale, in the same order as the list given to the view.
   */
  private val bannerList by lazy { ArrayList<Banner>() }


  /**
   * Lets the first onResume pass without reloading, since initData already starts a load; every
   * later resume reloads.
   */
  private var isFirstResume = true

  override fun getBaseLayoutId(): Int {
    return R.layout.fragment_base_layout_have_bar
  }

  override fun getLayoutId(): Int {
    userVisibleHint = true
    return R.layout.fragment_index_mine
  }

  override fun createPresenter(): MinePresenter {
    return MinePresenter()
  }

  override fun initView(root: View?) {
    tvEndTip?.apply {
      setTextColor(ResourceUtils.getColor(R.color.color_999999))
    }

    titleBar = root?.findViewById(R.id.bar_title)
    titleBar?.apply {
      setBackVisible(false)
      setTitleBackgroundColor(R.color.white)
      setTitle("")
      setAlpha(0f)
    }

    bannerView?.apply {
      // Sets the image width to the screen width minus dp_20.
      this.setDefaultImageWidth(ScreenUtils.getScreenWidth() - ResourceUtils.
      getDimensionPixelSize(R.dimen.dp_20))
      setCardViewRadius(ResourceUtils.getDimensionPixelSize(R.dimen.dp_10).toFloat())
      setCornerImageBanner(true)
      initStyle(false, false)
      setCustomImageSize(true)
      setViewPagerHeight(0)
      // The height keeps a 355:100 ratio to that width; for example, a width of 1060 px gives 1060
      // * 100 / 355 = 298.59, truncated to 298 px. updateBannerImage later replaces this with the
      // image's own height.
      setViewPagerDynamicHeight((defaultImageWidth * 100f / 355f).toInt())
    }
  }

  override fun initData() {
    // Registers for events before the first load, so the change and logout subscribers below are
    // live.
    registerEventBus()
    showLoading()
    onRetryClick()
  }

  override fun showUserInfo(userInformation: UserInformation?) {
    // Ends both the loading state and the refresh spinner, whichever one started the request.
    hideLoading()
    lyRefresh?.finishRefresh()

    this.userInformation = userInformation
    userInformation?.also {
      titleBar?.setTitle(it.baseInfo?.nickname)
      lyMineTop?.bindUserInfo(it.baseInfo)
      lyMyFootMark?.showBusinessInfo(it.businessInfo)
      // If baseInfo is null, userId, the stored credit and the SignalEvent are all left untouched.
      it.baseInfo?.let { b ->
        userId = b.userId
        // Stores the bean balance in UserManager, then posts SignalEvent so other subscribers can
        // pick up the change.
        UserManager.getInstance().setCredit(b.oolaBeans)
        EventBus.getDefault().post(SignalEvent())
      }
    }

  }

  override fun onUserInfoError(code: Int, msg: String?) {
    hideLoading()
    lyRefresh?.finishRefresh()
    // Falls back to the logged-out look only when no user info has ever arrived; an error after an
    // earlier success keeps the old data on screen.
    if (userInformation == null) {
      lyMineTop?.apply {
        setLoggedIn(false)
      }
      lyMyFootMark?.resetBusinessInfo()
    }

  }

  override fun onRetryClick() {
    // When logged in, pull-to-refresh stays enabled and both personal and user data are requested.
    // When logged out, refresh is disabled and the views are reset. Common data (banners and
    // similar) is loaded in both cases.
    if (UserHelper.isLoggedIn()) {
      lyRefresh?.setEnableRefresh(true)
      presenter?.apply {
        this.loadPersonalData()
        this.loadUserData()
      }
    } else {
      hideLoading()
      lyRefresh?.finishRefresh()
      lyRefresh?.setEnableRefresh(false)
      resetViews()
    }
    presenter?.loadCommonData()
  }

  private fun resetViews() {
    lyMineTop?.apply {
      setLoggedIn(false)
    }
    lyMyFootMark?.resetBusinessInfo()
    lyMyService?.updateCouponNum(0)
  }

  /**
   * Positions outside 0..5 fall through and do nothing.
   */
  override fun onServiceClick(position: Int) {
    // 0..5: 优惠券、捐赠记录、地址管理、客服、意见反馈、关于
    when (position) {
      0 -> MyCouponActivity.launch(activity, 0)
      1 -> DonationRecordsActivity.start(activity)
      2 -> AddressManagerListActivity.start(activity, false)
      3 -> CustomerServiceActivity.start(activity)
      4 -> FeedBackActivity.start(activity)
      5 -> AboutOlaIndexActivity.start(activity)
    }
  }

  override fun onHeadClick() {
    //跳转个人主页
    PersonHomeActivity.start(activity, userId)
  }

  override fun onBeanClick() {
    //跳转个人豆流水记录
    BeanRecordListActivity.STARTER.launch(requireActivity())
  }

  override fun onCarbonClick() {
    //跳转个人碳减排
    CarbonRecordListActivity.start(activity, userInformation?.baseInfo)
  }

  override fun onBindPhoneClick() {
    LoginLauncher.openBindNewPhonePage(activity, true)
  }

  override fun onAction() {
    LoginLauncher.startLogin(activity)
  }

  override fun onRewardClick() {
    WithdrawBonusActivity.start(activity)
  }

  override fun onMessageClick() {
    MessageCenterListActivity.start(activity)
  }

  override fun onSettingClick() {
    MineSettingActivity.start(context, userInformation)
  }

  override fun onMedalClick(medalList: List<Medal>, position: Int) {
    // The safe cast passes null when the list is not an ArrayList.
    MyMedalActivity.start(activity, medalList as? ArrayList<Medal>, position)
  }


  override fun initListener() {
    setScrollListener(scrollView)
    lyMineTop?.listener = this
    lyMyService?.listener = this
    lyMyFootMark?.listener = this
    lyRefresh?.apply {
      setEnableRefresh(true)
      setEnableLoadMore(false)
      setOnRefreshListener(object : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
          onRetryClick()
        }
      })
    }
    // A banner tap first goes through the agreement check. Only after agreement is the banner at
    // that position routed, with its work added to the fragment's disposables.
    bannerView.setOnItemClickListener { _, position ->
      UserAgreementHelper.checkAgreement(activity, object : AgreedCallback {
        override fun onAgreed() {
          bannerList.get(position).also {
            BannerRouter.dispatchBannerFromActivity(activity as AppCompatActivity, it,
              disposables)
          }
        }
      })
    }
  }


  override fun showMedals(medals: List<Medal>?, count: Int) {
    lyMineTop?.apply {
      bindMedals(medals, count)
    }
  }

  override fun clearMedals(code: Int, msg: String?) {
    lyMineTop?.apply {
      bindMedals(null, 0)
    }
  }

  override fun showServiceCount(count: Int) {
    lyMyService?.updateCouponNum(count)
  }

  override fun onScrollChanged(view: NestedScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
    // The title bar's alpha follows the ratio that getScrollRatio derives from the scroll offset y
    // and the bottom edge of lyMineTop, so the title fades in as the top layout scrolls away.
    titleBar?.also { bar ->
      var alpha = lyMineTop.let { it ->
        getScrollRatio(y, it.bottom)
      }
      bar.setAlpha(alpha)
    }
  }

  override fun showBanners(list: List<Banner>?) {
    // A null or empty list only hides the view; bannerList keeps its previous contents.
    if (list.isNullOrEmpty()) {
      bannerView?.visibility = View.GONE
    } else {
      bannerView?.also {
        it.visibility = View.VISIBLE
        bannerList.clear()
        bannerList.addAll(list)
        it.setBannerList(bannerList)
        it.showBanners()
      }
    }
  }

  override fun updateBannerImage(bean: ImageBean?) {
    // A null bean leaves the current height unchanged.
    bean?.also {
      bannerView?.apply {
        setViewPagerDynamicHeight(it.imgHeight)
      }
    }
  }

  /**
   * Runs on the main thread; any user-info change re-runs the full load.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onUserInfoChangeEvent(event: UserInfoChangeEvent) {
    onRetryClick()
  }

  /**
   * Logout only resets the views; it does not start a new load.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onUserLogoutEvent(event: UserLogoutEvent) {
    resetViews()
  }

  override fun onResume() {
    super.onResume()
    if (!isFirstResume) {
      onRetryClick()
    }
    isFirstResume = false
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // Showing the fragment again after it was hidden triggers a reload.
    if (!hidden) {
      onRetryClick()
    }
  }

  override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
    return disposables
  }

  override fun isActive(): Boolean {
    return isAdded
  }

  /**
   * The code and message are ignored; any banner failure simply hides the carousel.
   */
  override fun hideBanner(code: Int, msg: String?) {
    bannerView?.visibility = View.GONE
  }

  /**
   * On failure the coupon count falls back to 0.
   */
  override fun hideServices(code: Int, msg: String?) {
    lyMyService?.updateCouponNum(0)
  }

}
