/*
 * Drives the home screen. An IndexPresenter loads the banners, projects, recycler names, images,
 * rewards, recycle categories and welfare items, and the presenter reports each result back
 * through the show* and *Error callbacks below. Taps on tabs, rewards, gift entries and banners
 * first pass UserAgreementHelper.checkAgreement, and most also check login, before they open the
 * recycle or gift screens. The city comes from CityLocationCache. When it is missing,
 * requestLocationFor and locateAndLoadCat ask for location permission, locate the user, and then
 * either open the chosen category or reload categories for the located city. Flow state is shared
 * through a few fields. mPendingEnter stops categories from opening by themselves. mNeedLocation
 * asks onResume to locate again. mPendingLoginEvent holds a gift click so it can run again after
 * LoginTokenEvent.
 */
package com.ixtetia.oolagongyi.main.index

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import com.geetest.onelogin.activity.OneLoginActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.address.map.MapLocationHelper
import com.ixtetia.oolagongyi.brand.BrandIndexActivity
import com.ixtetia.oolagongyi.city.CitySelectListActivity
import com.ixtetia.oolagongyi.colleges.CollegesActivityActivity
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryProject
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward
import com.ixtetia.oolagongyi.comm.callback.ActionCallback
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.CancelLogoutEvent
import com.ixtetia.oolagongyi.comm.event.ContextIdHolder
import com.ixtetia.oolagongyi.comm.event.ToDoTaskEvent
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.utils.ActivityStack
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.event.CityChangedEvent
import com.ixtetia.oolagongyi.event.LoginTokenEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.recycle.RecycleGetGiftActivity
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.login.quick.QuickLoginActivity
import com.ixtetia.oolagongyi.lucky.LuckyDrawActivity
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.main.index.dialog.BannerDialog
import com.ixtetia.oolagongyi.main.index.dialog.LocateFailDialog
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache
import com.ixtetia.oolagongyi.main.index.location.SlideAnimationHelper
import com.ixtetia.oolagongyi.main.index.view.IndexFourSetLayout
import com.ixtetia.oolagongyi.main.index.view.IndexGoodGiftLayout
import com.ixtetia.oolagongyi.main.index.view.RecycleTabLayout
import com.ixtetia.oolagongyi.main.index.view.TopRecycleLayout
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder
import com.ixtetia.oolagongyi.recyclerCore.house.electric.MultipleRecycleActivity
import com.ixtetia.oolagongyi.views.ConfirmCallback
import com.ixtetia.oolagongyi.wxapi.WXEntryActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_main_new_index.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's RecycleProductView and as listener for each home sub-layout and
 * dialog, so user actions and network results both arrive as callbacks on this one object.
 */
class MainNewIndexFragment : LanLoadBaseFragment<IndexPresenter>(),
    TopRecycleLayout.OnRecycleClickListener, ConfirmCallback, RecycleTabLayout.OnRecycleTabListener,
    LocateFailDialog.Listener, IndexFourSetLayout.OnSetClickListener, IndexGoodGiftLayout.GoodGiftListener,
    BannerDialog.OnBannerDialogListener, RecycleProductContract.RecycleProductView {

    /**
     * Backs the banner pager; the pager click handler indexes this list by position, so
     * showBanners refills it in the same step that hands it to bannerView.
     */
    private val mBannerList by lazy {
        ArrayList<Banner>()
    }
    /**
     * Starts fully transparent in initView and fades in as onScrollChanged updates its alpha.
     */
    private var mTitleBar: TitleBar? = null

    // 城市定位与缓存
    private val cityCacheManager by lazy { CityLocationCache }
    // 保存选中的回收类目
    private var mSelectedRecycleProductCat: RecycleProductCat? = null
    // 融合场景，记录当前回收站点
    private var mRecycleSiteInfo: ChannelDetailByChannelCode? = null
    // 默认回收类目
    private var mDefaultProductCat: RecycleProductCat? = null
    // 是否去定位
    private var mNeedLocation = false
    // 定位失败的弹窗
    private val locateFailDialog by lazy { BaseNewDialogFragment.createFragment<LocateFailDialog>(LocateFailDialog::class.java).setListener(this) }
    // 在线客服服务气泡
    private val serviceBubbleHelper by lazy {
        // ivService.width is read on first use of the helper, so the slide distance is the icon's
        // laid-out width at that moment plus dp_10.
        SlideAnimationHelper(
            ivService, ivService.width.toFloat() + ResourceUtils.getDimen(R.dimen.dp_10)
        )
    }
    // 首页 Banner 弹窗
    private val bannerDialog by lazy { BannerDialog.newInstance() }
    // 弹窗 Banner 是否已被点击
    private var isBannerShow = false
    // 待登录后继续处理的好礼事件
    private var mPendingLoginEvent: ContextIdHolder? = null
    // 为 true 时，定位或类目加载完成后不自动进入回收类目
    private var mPendingEnter = false
    // 弹窗定时关闭的订阅
    private val mSubscriptions by lazy {
        // Kept apart from the base disposables so that clearing it cancels only the banner-dialog
        // auto-dismiss timer.
        CompositeDisposable()
    }

    override fun createPresenter(): IndexPresenter {
        return IndexPresenter()
    }

    override fun getLayoutId(): Int {
        // Marks the fragment as user-visible as a side effect of supplying its layout.
        setUserVisibleHint(true)
        return R.layout.fragment_main_new_index
    }

    override fun initView(view: View?) {
        // 注册事件
        registerEventBus()
        // The title is hidden at alpha 0 until the content scrolls under it.
        mTitleBar = view?.findViewById(R.id.bar_title)
        mTitleBar?.run {
            setBackVisible(false)
            setTitleBackgroundColor(R.color.white)
            setTitle("示例")
            alpha = 0f
        }
        // Until showHeadImage supplies a real height, the pager is half the screen width tall,
        // e.g. 540 px on a 1080 px wide screen.
        bannerView?.run {
            // 设置默认图片宽度
            setDefaultImageWidth(ScreenUtils.getScreenWidth())
            // 不使用圆角图片
            setCornerImageBanner(false)
            initStyle(true, true)
            setCustomImageSize(true)
            setViewPagerHeight(0)
            setViewPagerDynamicHeight(ScreenUtils.getScreenWidth() / 2)
            // 游标位置
            setIndicatorMarginBottom(ResourceUtils.getDimen(R.dimen.dp_20))
            setIndicatorMarginLeft(ResourceUtils.getDimen(R.dimen.dp_20))
        }
        // Only pull-to-refresh is used; the result callbacks call finishLoadMore to end the
        // refresh indicator.
        smartRefreshLayout?.run {
            setEnableRefresh(true)
            setEnableLoadMore(false)
        }
        tvEndView?.run {
            setTextColor(ResourceUtils.getColor(R.color.color_999999))
            text = "示例以废代捐环保公益新生活"
        }
    }

    override fun initData() {
        // The first load takes the same path as the retry button, so it shows loading and also
        // requests channel detail.
        onRetryClick()
    }

    override fun initListener() {
        lyGoodGift?.listener = this
        lyFourSet?.listener = this
        setScrollListener(scrollView)
        scrollView.listener = this
        // A pull reloads every module but not channel detail, which is requested only in
        // onRetryClick.
        smartRefreshLayout?.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            loadMoreFinished = false
            reloadIndexData()
        })
        // The position is used only once the user has agreed, and it indexes mBannerList as it
        // stands at that moment.
        bannerView.setOnItemClickListener { view, position ->
            UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
                override fun onAgreed() {
                    val banner = mBannerList[position]
                    BannerRouter.dispatchBannerFromActivity(activity as AppCompatActivity, banner, disposables)
                }
            })
        }
        lyTopRecycle.listener = this
        lyRecycleTab.listener = this
        ivService?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
                    override fun onAgreed() {
                        CustomerServiceActivity.start(activity)
                    }
                })
            }
        })
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.fragment_base_layout_have_bar
    }

    /**
     * Whichever of showBanners or showBannerError arrives first hides the loading view shown here.
     * Channel detail fills mRecycleSiteInfo, which later goes to applySelectionToRecycleData.
     */
    override fun onRetryClick() {
        showLoading()
        reloadIndexData()
        UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
                presenter?.loadChannelDetail()
            }
        })
    }

    /**
     * The steps run in this order: agreement, then login, then storing the category, then a city
     * check. A user who is not logged in is sent to login, and the tab choice is not stored. If
     * the city is missing, mPendingEnter is cleared so that the category can open once location
     * succeeds.
     */
    override fun onTabSelected(catItem: RecycleProductCat,
                               tabIndex: Int, position: Int, prevBanner: ImageView?, currBanner: TextView?) {
        UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
                if (!UserHelper.isLoggedIn()) {
                    LoginLauncher.startLogin(activity)
                    return
                }
                mSelectedRecycleProductCat = catItem
                if (cityCacheManager.isCityInfoMissing()) {
                    // 城市code为空，尝试重新定位刷新模块数据
                    mPendingEnter = false
                    requestLocationFor(mSelectedRecycleProductCat)
                } else {
                    openRecycleCat(catItem)
                }

            }
        })
    }

    override fun onMoreClick() {
        // Opens the general gift flow and lets it start locating if the city is unknown.
        openGiftFlow(true)
    }

    /**
     * The action depends on the button text. Sold-out text gives a red-packet or gift toast,
     * not-started text gives a wait toast, and exchange text calls handleReward with locating
     * allowed and no gift id. Any other text does nothing.
     */
    override fun onRewardClick(item: RecycleReward) {
        UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
                when(item.btnTxtName) {
                    "已兑完" -> if (item.isRedPacket) {
                        ToastUtils.showShortToast("红包已被兑换完")
                    } else {
                        ToastUtils.showShortToast("好礼已被兑换完")
                    }
                    "未开启" -> ToastUtils.showShortToast("即将开启敬请期待")
                    "马上换" -> handleReward(true, item, null)
                }
            }
        })
    }

    /**
     * Opacity follows scrollY through getScrollRatio, measured against half of the banner's bottom
     * edge; with a bottom of 600 the reference value is 300.
     */
    override fun onScrollChanged(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        mTitleBar?.apply {
            alpha = getScrollRatio(scrollY, bannerView.bottom / 2)
        }
    }

    /**
     * 调整 Banner 高度
     */
    override fun showHeadImage(bean: ImageBean?) {
        // A null bean leaves the current pager height unchanged.
        bean?.let {
            bannerView?.setViewPagerDynamicHeight(it.imgHeight)
        }
    }

    /**
     * Banner广告
     */
    override fun showBanners(list: List<Banner>?) {
        // A non-empty list replaces mBannerList and shows the pager. It hides the fallback image
        // and pins bannerSpace under the pager. A null or empty list falls back to showBannerError
        // with code 0.
        hideLoading()
        finishLoadMore(smartRefreshLayout)
        list?.let {
            if (it.isNotEmpty()) {
                bannerView?.run {
                    visibility = View.VISIBLE
                    mBannerList.clear()
                    mBannerList.addAll(list)
                    setBannerList(mBannerList)
                    showBanners()
                }
                ivBanner?.run {
                    visibility = View.GONE
                }
                bindBannerSpace(R.id.bannerSpace, R.id.bannerView)
            } else {
                showBannerError(0, "")
            }
        } ?: showBannerError(0, "")

    }

    /**
     * 最新动态
     */
    override fun showWelfare(list: List<OlaWelfareBean>?) {
        lyLatestProgress?.updateData(list)
    }

    override fun showChannelDetail(recycleSiteInfo: ChannelDetailByChannelCode) {
        // Until this arrives, openRecycleCat and the gift paths pass a null site to
        // applySelectionToRecycleData.
        mRecycleSiteInfo = recycleSiteInfo
    }

    /**
     * 好礼列表
     */
    override fun showRewards(list: List<RecycleReward>?) {
        lyGoodGift?.updateRewards(list)
    }

    /**
     * 最新捐赠活动
     */
    override fun showDonations(list: List<Donation>) {
        // The donation block is hidden again by showDonationError.
        lyLoveNews ?.run {
            updateData(list)
            visibility = View.VISIBLE
        }
    }

    /**
     * Banner弹窗
     */
    override fun showTopBanners(banners: List<Banner>) {
        // The listener is attached before showing, so a tap reaches onBannerClick; onBannerShow
        // then arms the auto-dismiss timer.
        bannerDialog.onBannerDialogListener = this@MainNewIndexFragment
        bannerDialog.showIndexDialog(activity as AppCompatActivity, banners)
        onBannerShow()
    }

    /**
     * 工厂项目模块
     */
    override fun showFactoryProject(project: IndexFactoryProject?) {
        finishLoadMore(smartRefreshLayout)
        // The block shows only when the project and its projectCategory are both non-null;
        // otherwise it is hidden.
        project?.projectCategory?.let {
            lyProjectSet.run {
                visibility = View.VISIBLE
                bindFactoryProject(project)
            }
        } ?: run {
            lyProjectSet.visibility = View.GONE
        }
    }

    /**
     *  小喇叭滚动展示回收人员
     */
    override fun showRecyclePeople(peoples: List<RecyclePeople>) {
        lyTopRecycle?.setRecyclePeople(peoples)
    }

    /**
     * 弹窗 Banner 高度
     */
    override fun showFooterImage(bean: ImageBean?) {
        // A null bean leaves the dialog's banner height unchanged.
        bean?.let {
            bannerDialog.setBannerDynamicHeight(bean.imgHeight)
        }
    }

    /**
     * 显示回收类目模块
     */
    override fun showRecycleProductCategories(productCatList: List<RecycleProductCat>, defaultProductCat: RecycleProductCat?) {
        // The tab strip is filled first. Then, if the presenter supplied a default and no gift
        // flow has set mPendingEnter, the default category opens straight away.
        lyRecycleTab?.run {
            visibility = View.VISIBLE
            setData(productCatList)
        }
        if (!mPendingEnter && defaultProductCat != null) {
            openRecycleCat(defaultProductCat)
        }
    }

    /**
     * 显示默认回收类目
     */
    override fun showSelectedCategory(defaultProductCat: RecycleProductCat) {
        // Remembered so that onToRecycleClick and onResume can fall back to it when no tab has
        // been chosen.
        mDefaultProductCat = defaultProductCat
        lyTopRecycle?.bindProductCat(defaultProductCat)
    }

    override fun onScrollMsgClick() {
    }

    /**
     * There are three cases. With a known default, it reuses the tab-tap path with zero indexes
     * and no banner views. With no default and no city, it locates with a null category, so the
     * located city leads to loadRecycleCategories. Otherwise it reloads categories for the cached
     * city.
     */
    override fun onToRecycleClick() {
        mSelectedRecycleProductCat = mDefaultProductCat
        if (mSelectedRecycleProductCat != null) {
            onTabSelected(mSelectedRecycleProductCat!!, 0, 0, null, null)
        } else if (cityCacheManager.isCityInfoMissing()) {
            UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
                override fun onAgreed() {
                    mPendingEnter = false
                    requestLocationFor(mSelectedRecycleProductCat)
                }
            })
        } else {
            presenter?.loadRecycleCategories(cityCacheManager.cityCode)
        }
    }

    override fun onClearSelection() {
        (activity as? MainNewActivity)?.selectFindTab()
    }

    /**
     * The city picker is seeded with the cached city; a pick updates the cache before categories
     * are reloaded for the new code.
     */
    override fun onPrimaryClick() {
        val city = cityCacheManager.toCity()
        CitySelectListActivity.start(context, city.name, city.code, object : CitySelectListActivity.CityPickCallback {
            override fun onCityPicked(cityCode: String, cityName: String) {
                cityCacheManager.updateCity(cityName, cityCode)
                presenter?.loadRecycleCategories(cityCode)
            }
        })
    }

    /**
     * Works like requestLocationFor. After an earlier refusal, however, it opens system settings
     * instead of the fail dialog and sets mNeedLocation so onResume tries again. The granted path
     * reads mSelectedRecycleProductCat at grant time.
     */
    override fun onSecondaryClick() {
        if (cityCacheManager.isRejectPromptDue()) {
            // 未被拒绝，尝试申请权限
            PermissionRequest.of(this)
                .setPermissions(*PermissionGroups.LOCATION_PERMISSIONS)
                .setRationale("访问位置权限说明", "用于向您推荐所在区域相应的回收类目，或帮助您在回收时录入回收地址信息")
                .setCallback(object : DialogPermissionListener() {
                    // mNeedLocation is set only once the guide dialog finishes, and the refusal is
                    // recorded in CityLocationCache.
                    override fun onDenied() {
                        // 用户拒绝，引导开启位置权限
                        MapLocationHelper.showPermissionDialogWithCallback(activity, false,
                            object : MapLocationHelper.OnFinishCallback {
                                override fun onFinish() {
                                    mNeedLocation = true
                                }
                            })
                        cityCacheManager.markRejectPhotoTime()
                    }

                    override fun onGranted() {
                        locateAndLoadCat(mSelectedRecycleProductCat)
                    }
                }).request()
        } else {
            // 已被拒绝过，跳转到系统权限设置界面，恢复时进行判断
            MapLocationHelper.openPermissionSettings(activity)
            mNeedLocation = true

        }
    }

    override fun onSetClick(lyModuleId: Int) {
        // Module ids 0, 1 and 2 open their screens; any other id gives a coming-soon toast.
        when(lyModuleId) {
            0 -> LuckyDrawActivity.start(activity)
            1 -> BrandIndexActivity.start(activity)
            2 -> CollegesActivityActivity.launch(activity)
            else -> ToastUtils.showShortToast("敬请期待更多玩法~")
        }
    }

    override fun showChannelError(code: Int, message: String) {
    }

    /**
     * 显示客服气泡
     */
    override fun onConfirm() {
        serviceBubbleHelper.show()
    }

    /**
     * Cancelling the confirm callback slides the service bubble away.
     */
    override fun onCancel() {
        serviceBubbleHelper.hide()
    }

    /**
     * 弹窗 Banner 点击
     */
    override fun onBannerClick(banner: Banner?) {
        // Setting the flag stops a timer tick that is already queued from closing the dialog, and
        // clearing mSubscriptions cancels the timer before routing the banner.
        isBannerShow = true
        mSubscriptions.clear()
        BannerRouter.dispatchBannerFromActivity(activity as AppCompatActivity, banner, disposables)
    }

    override fun showDonationError(code: Int, msg: String?) {
        // Hides the donation block that showDonations made visible.
        lyLoveNews?.run {
            visibility = View.GONE
        }
    }

    override fun showPeopleError(code: Int, message: String?) {
        // Hides the recycle tab layout.
        lyRecycleTab?.visibility = View.GONE
    }

    override fun showWelfareError(code: Int, msg: String?) {
        // Code 429 goes to showBlockIfNeeded. Other codes show a toast only when isNotBlocked
        // returns true for them.
        if (code == 429) {
            // 请求频次被限制
            showBlockIfNeeded(code)
        } else if (isNotBlocked(code)) {
            // 其他异常，Toast提示
            ToastUtils.showShortToast(msg)
        }
    }

    override fun showRewardError(code: Int, message: String?) {
        // Clears the scrolling names in the top recycle layout.
        lyTopRecycle?.setRecyclePeople(null)
    }

    override fun showCategoryError(code: Int, message: String?) {
        // Ends the refresh indicator and hides the factory project block.
        finishLoadMore(smartRefreshLayout)
        lyProjectSet.visibility = View.GONE
    }

    /**
     * The code and message are ignored. The pager is hidden, a static image with a failure
     * placeholder is shown, and bannerSpace is re-anchored under that image.
     */
    override fun showBannerError(code: Int, message: String?) {
        hideLoading()
        bannerView?.visibility = View.GONE
        ivBanner?.run {
            visibility = View.VISIBLE
            ImageLoader.loadImage(this, "https://images.example/android/img_home_top_banner.png", R.drawable.loading_failure_bg)
            bindBannerSpace(R.id.bannerSpace, R.id.ivBanner)
        }

    }

    override fun isActive(): Boolean {
        // Reports active only while the fragment is added to an activity.
        return isAdded
    }

    override fun getSubscriber(): CompositeDisposable {
        // Hands out the base disposables, not mSubscriptions, so presenter work is not cancelled
        // by banner-timer clears.
        return disposables
    }

    /**
     * 重拉网络数据
     */
    private fun reloadIndexData() {
        presenter?.run {
            loadBanners()
            loadProjects()
            loadRecyclePeople()
            loadImages()
            loadRewards()
            // 对接回收映射
            loadRecycleProducts("18_2")
            loadRecycleCategories(cityCacheManager.cityCode)
            loadWelfare()
        }
    }

    /**
     * 绑定相对于Banner的位置
     */
    private fun bindBannerSpace(topId: Int, bottomId: Int) {
        // Copies lyContent's current constraints, ties the spacer's bottom to the given view's
        // bottom and applies them, so the content below follows whichever banner view is visible.
        val constraintSet = ConstraintSet()
        constraintSet.clone(lyContent)
        constraintSet.connect(topId, ConstraintSet.BOTTOM, bottomId, ConstraintSet.BOTTOM)
        constraintSet.applyTo(lyContent)
    }

    /**
     * 检查定位权限
     */
    private fun requestLocationFor(cat: RecycleProductCat?) {
        // If the cache says a prompt is due, the system permission request runs and a grant goes
        // to locateAndLoadCat with the same category. Otherwise the locate-fail dialog is shown
        // instead.
        if (cityCacheManager.isRejectPromptDue()) {
            // 未被拒绝，尝试申请权限
            PermissionRequest.of(this)
                .setPermissions(*PermissionGroups.LOCATION_PERMISSIONS)
                .setRationale("访问位置权限说明", "用于向您推荐所在区域相应的回收类目，或帮助您在回收时录入回收地址信息")
                .setCallback(object : DialogPermissionListener() {
                    override fun onDenied() {
                        // 用户拒绝，引导开启位置权限
                        MapLocationHelper.showPermissionDialogWithCallback(activity, false,
                            object : MapLocationHelper.OnFinishCallback {
                                override fun onFinish() {
                                    mNeedLocation = true
                                }
                            })
                        cityCacheManager.markRejectPhotoTime()
                    }

                    override fun onGranted() {
                        locateAndLoadCat(cat)
                    }
                }).request()
        } else {
            // 已被拒绝过，弹出定位失败提示
            locateFailDialog.show(activity as AppCompatActivity)
        }
    }

    /**
     * 定位后进入类目或拉取类目数据
     */
    private fun locateAndLoadCat(cat: RecycleProductCat?) {
        // A category that already has a city code opens directly, unless a gift flow set
        // mPendingEnter. Any other case, including a null category, reloads categories for the
        // located city and passes the category along. Failure and cancel both show the same fail
        // dialog.
        ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_get_location_info_tip))
        cityCacheManager.requestLocation(activity, object : CityLocationCache.CityLocationCallback {
            override fun onCitySelected(cityCode: String) {
                if (cat != null && cat.cityCode != null) {
                    if (!mPendingEnter) {
                        openRecycleCat(cat)
                    }
                } else {
                    presenter?.loadRecycleCategories(cityCode, cat)
                }
            }

            override fun onLocationFailed() {
                locateFailDialog.show(activity as AppCompatActivity)
            }

            override fun onLocationCancelled() {
                locateFailDialog.show(activity as AppCompatActivity)
            }
        })
    }

    /**
     * 进入回收类目
     */
    private fun openRecycleCat(cat: RecycleProductCat) {
        // The site and category are stored in the cache before either screen starts. Electric
        // categories get the cached city code and name. Other categories have their channelCode
        // set on the passed object before the transition.
        val city = cityCacheManager.toCity()
        // 存储选择的站点及类目信息
        cityCacheManager.applySelectionToRecycleData(mRecycleSiteInfo, cat)
        if (cat.isElectricRecycle) {
            // 电器类目
            MultipleRecycleActivity.start(activity, cat, city.code, city.name)
        } else {
            // 普通类目
            cat.channelCode = "18_2"
            RecycleTabsActivity.startWithTransition(activity, cat, null, null)
        }
    }

    /**
     * 进入好礼兑换
     */
    private fun openGiftFlow(needLocation: Boolean) {
        // When the city is missing, mPendingEnter is set so that categories loaded after locating
        // do not open a category, and the gift screen is not started in this call. With a known
        // city, the site is stored with a null category and the gift screen opens.
        UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
                if (cityCacheManager.isCityInfoMissing()) {
                    mPendingEnter = true
                    if (needLocation) {
                        locateAndLoadCat(null)
                    }
                } else {
                    cityCacheManager.applySelectionToRecycleData(mRecycleSiteInfo, null)
                    RecycleGetGiftActivity.start(activity)
                }
            }
        })
    }

    /**
     * 处理好礼兑换
     */
    private fun handleReward(needLocation: Boolean, reward: RecycleReward?, goodGiftId: Int?) {
        // A user who is not logged in is sent to login, and mPendingLoginEvent is kept so
        // onLoginSuccessEvent can replay it. For a logged-in user, a missing city sets
        // mPendingEnter and locates only if allowed. A known city launches the reward screen, or
        // the channel gift screen with goodGiftId when reward is null. The pending event is
        // cleared on every logged-in path.
        if (!UserHelper.isLoggedIn()) {
            // 未登录的，拉起登陆
            LoginLauncher.startLogin(activity)
        } else {
            if (cityCacheManager.isCityInfoMissing()) {
                mPendingEnter = true
                if (needLocation) {
                    locateAndLoadCat(mSelectedRecycleProductCat)
                }
            } else {
                cityCacheManager.applySelectionToRecycleData(mRecycleSiteInfo, null)
                if (reward != null) {
                    RecycleTabsActivity.startWithReward(activity, reward)
                } else {
                    RecycleTabsActivity.startWithChannelGift(activity, 73, goodGiftId)
                }
            }
            mPendingLoginEvent = null
        }
    }

    /**
     * 同步回收流程中选择的城市，有变化时返回 true
     */
    private fun syncSelectedCity(): Boolean {
        // Reads the city picked inside the recycle flow. If its code is "B" while the cache holds
        // "A", the cache is updated and true is returned; a null holder or city leaves it false.
        var changed = false
        RecycleProcessingDataHolder.getInstance()?.run {
            citySelected?.let {
                val code = it.code
                val name = it.name
                if (code != cityCacheManager.cityCode) {
                    cityCacheManager.updateCity(name, code)
                    changed = true
                }
            }
        }
        return changed
    }

    /**
     * mNeedLocation is cleared before the permission check, so one return from settings gives one
     * attempt, and nothing happens if permission is still missing. The selected category falls
     * back to the default before locating. A city change from the recycle flow reloads categories.
     * The banner timer is re-armed if a banner was clicked while the dialog is still added.
     * Message scrolling restarts here and stops in onStop.
     */
    override fun onResume() {
        super.onResume()
        // 检查定位权限
        if (mNeedLocation) {
            mNeedLocation = false
            if (MapLocationHelper.hasLocationPermission(activity)) {
                if (mSelectedRecycleProductCat == null) {
                    mSelectedRecycleProductCat = mDefaultProductCat
                }
                locateAndLoadCat(mSelectedRecycleProductCat)
            }
        }
        if (syncSelectedCity()) {
            presenter?.loadRecycleCategories(cityCacheManager.cityCode)
        }
        if (isBannerShow && bannerDialog.isAdded) {
            onBannerShow()
        }
        lyTopRecycle?.startMsgScroll()
    }

    /**
     * 开启弹窗倒计时
     */
    private fun onBannerShow() {
        // Resets the click flag; each tick closes the dialog unless a banner was clicked in
        // between.
        isBannerShow = false
        RxUtils.startInterval(5000, object: ActionCallback {
            override fun execute() {
                if (!isBannerShow) {
                    bannerDialog.dismiss()
                }
            }

        }, mSubscriptions)
    }

    override fun onStop() {
        super.onStop()
        // Stops the name scrolling that onResume restarts.
        lyTopRecycle?.stopMsgScroll()
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerView?.stopAutoPlay()
        lyTopRecycle?.stopTipAnim()
        lyLoveNews?.resumeScroll()
        presenter?.loadDonations()
        // Drops the banner-dialog timer so it cannot fire after destruction.
        mSubscriptions.clear()
    }

    /**********************************************************
     *******************************事件************************
     **********************************************************/

    /**
     * 取消登录时清除待处理的好礼事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelLogoutEvent(eventOn: CancelLogoutEvent) {
        // The pending gift event is kept while a login screen (one-click, quick or WeChat) is on
        // top, because login is still in progress. It is dropped otherwise.
        val currentActivity = ActivityStack.getInstance().currentActivity()
        if (currentActivity is OneLoginActivity
                || currentActivity is QuickLoginActivity
                || currentActivity is WXEntryActivity) {
            // 准备登陆，不做处理
        } else {
            mPendingLoginEvent = null
        }

    }

    /**
     * 定位结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationSuccessOrFail(event: CityChangedEvent) {
        // A located code is cached and its categories are loaded. With no code, the cache's
        // current city is reused if one exists; if none exists, nothing changes.
        val code = event.cityCode
        if (code != null) {
            cityCacheManager.updateCity(event.cityName, code)
            presenter?.loadRecycleCategories(code)
        } else {
            var city = cityCacheManager.getCurrentCity()
            city?.let {
                cityCacheManager.updateCity(it.name, it.code)
                presenter?.loadRecycleCategories(it.code)
            }
        }
    }

    /**
     * 登录成功后继续兑换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginTokenEvent) {
        // Replays the gift click saved before login, allowing location only when the event came
        // from MainNewActivity, then clears it.
        mPendingLoginEvent?.let {
            handleReward(it.context is MainNewActivity, null, it.resId)
            mPendingLoginEvent = null
        }
    }

    /**
     * 好礼入口点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodGiftBannerClickEvent(event: ContextIdHolder) {
        // The event is stored first, so that if handleReward sends the user to login the click can
        // be replayed. A null resId means the general gift entry and is not kept. Otherwise the
        // specific gift id goes to handleReward.
        mPendingLoginEvent = event
        if (event.resId == null) {
            mPendingLoginEvent = null
            openGiftFlow(event.context is MainNewActivity)
        } else {
            handleReward(event.context is MainNewActivity, null, event.resId)
        }
    }

    /**
     * 选中指定类目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToDoTaskEventEvent(event: ToDoTaskEvent?) {
        // A null event passes a null id to selectById.
        lyRecycleTab?.selectById(event?.categoryId)
    }
}
