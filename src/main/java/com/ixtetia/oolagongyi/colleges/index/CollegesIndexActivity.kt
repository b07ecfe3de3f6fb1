/*
 * Shows a school's recycling channel home screen. initData reads a school id and channel code from
 * the launch intent, and onRetry starts the presenter loads: school detail, channel detail,
 * product categories, banners, information list, and, when logged in, join records with carbon
 * statistics. Each presenter callback fills one section layout. A category tap first checks that
 * city info is cached, running a permission and location flow if not, then checks the stored
 * channel detail before opening recycle tabs. EventBus events and returns from permission screens
 * only set flags, and onResume consumes those flags to reload records or retry location.
 */
package com.ixtetia.oolagongyi.colleges.index

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.Space
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.address.map.MapLocationHelper
import com.ixtetia.oolagongyi.city.CitySelectListActivity
import com.ixtetia.oolagongyi.colleges.carbon.CollegesCarbonRankActivity
import com.ixtetia.oolagongyi.colleges.index.view.InformationLayout
import com.ixtetia.oolagongyi.colleges.information.SchoolInformationDetailActivity
import com.ixtetia.oolagongyi.colleges.information.SchoolInformationListActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonStatistics
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.CancelOrderSuccessEvent
import com.ixtetia.oolagongyi.comm.event.CreateRecycleOrderSuccessEvent
import com.ixtetia.oolagongyi.comm.event.DeleteOrderSuccessEvent
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.event.LoginTokenEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.index.dialog.LocateFailDialog
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache
import com.ixtetia.oolagongyi.main.recycle.channel.view.GetCouponOrProjectLayout
import com.ixtetia.oolagongyi.main.recycle.channel.view.MyJoinRecordLayout
import com.ixtetia.oolagongyi.main.recycle.channel.view.OneKeyRecycleLayout
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity
import com.ixtetia.oolagongyi.newInformation.view.BannerBinder
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder
import com.ixtetia.oolagongyi.ui.NewBannerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 高校主页
 */
class CollegesIndexActivity : KotlinBaseMvpActivity<CollegesContract.CollegesView, CollegesInfoPresenter>(),
        CollegesContract.CollegesView,
        OneKeyRecycleLayout.OnCategoryClickListener,
        MyJoinRecordLayout.RecordActionListener,
        InformationLayout.InformationListener,
        LocateFailDialog.Listener {

    /**
     * Filled in initData from the intent, or -1 when the extra is absent, and passed as is to
     * every school-scoped presenter load.
     */
    private var schoolId: Int? = null
    private var channelCode: String? = null

    /**
     * Set by the EventBus subscribers. onResume reads it and clears it, so several events received
     * while another screen is shown cause a single join-record reload.
     */
    private var hasPendingRefresh = false

    /** 从权限弹窗或系统设置返回后需要重新检查定位权限 */
    private var pendingLocationCheck = false

    override fun getTitleText(): String = "高校主页"

    override fun getLayoutId(): Int = R.layout.activity_colleges_index

    override fun createPresenter(): CollegesInfoPresenter = CollegesInfoPresenter()

    /**
     * 将回收流程中选择的城市与当前缓存的城市比较，不同则更新
     *
     * @return true 表示城市发生变化并已更新
     */
    private fun updateSelectedCity(): Boolean {
        // When the holder instance or its selection is null, nothing changes and false is
        // returned.
        val selectResult = RecycleProcessingDataHolder.getInstance()?.citySelected

        // Only the city code is compared, so a selection with the same code but a different name
        // leaves the cache untouched. onResume ignores the returned flag.
        if (null != selectResult && selectResult.code != cityLocationCache.cityCode) {
            cityLocationCache.updateCity(selectResult.name, selectResult.code)
            return true
        }
        return false
    }

    /**
     * Runs when a category is tapped with no cached city. If the reject prompt is due, it requests
     * the location permissions. On denial it shows a permission dialog whose finish sets
     * pendingLocationCheck, and it records the rejection time. On grant it locates the city.
     * Otherwise it shows the locate-fail dialog, whose buttons call onPrimaryClick and
     * onSecondaryClick.
     */
    private fun requestLocationPermission() {
        val isAlertDue = cityLocationCache.isRejectPromptDue()
        if (isAlertDue) {
            PermissionRequest.of(this)
                    .setPermissions(*PermissionGroups.LOCATION_PERMISSIONS)
                    .setRationale("访问位置权限说明", "用于向您推荐所在区域相应的回收类目，或帮助您在回收时录入回收地址信息")
                    .setCallback(object : DialogPermissionListener() {
                        override fun onDenied() {
                            MapLocationHelper.showPermissionDialogWithCallback(this@CollegesIndexActivity, false, object : MapLocationHelper.OnFinishCallback {
                                override fun onFinish() {
                                    pendingLocationCheck = true
                                }
                            })
                            cityLocationCache.markRejectPhotoTime()
                        }

                        override fun onGranted() {
                            locateCity()
                        }
                    }).request()
        } else {
            locateFailDialog.show(this@CollegesIndexActivity as AppCompatActivity)
        }
    }

    /**
     * Toggles the background, the pager and the bottom spacer together, so a hidden banner leaves
     * no empty band.
     */
    private fun setBannerVisible(visible: Boolean) {
        if (visible) {
            findViewById<View>(R.id.bannerBg)?.visibility = View.VISIBLE
            findViewById<NewBannerView>(R.id.bannerView)?.visibility = View.VISIBLE
            findViewById<Space>(R.id.spaceBannerBottom)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.bannerBg)?.visibility = View.GONE
            findViewById<NewBannerView>(R.id.bannerView)?.visibility = View.GONE
            findViewById<Space>(R.id.spaceBannerBottom)?.visibility = View.GONE
        }
    }

    private fun initBanner() {
        findViewById<NewBannerView>(R.id.bannerView)?.apply {
            // Scales the 335-wide design banner to the real screen. For example, a 1080 px screen
            // gives 1080 * 335 / 375 = 964.8, which truncates to 964.
            val bannerWidth = (ScreenUtils.getScreenWidth() * BANNER_VIEW_WIDTH / BANNER_WIDTH).toInt()
            defaultImageWidth = bannerWidth
            setCardViewRadius(ResourceUtils.getDimension(R.dimen.dp_5).toFloat())
            setCornerImageBanner(true)
            initStyle(true, true)
            setIndicatorMarginBottom(0)
            setCustomImageSize(true)
            setViewPagerHeight(0)
            // Keeps the 335:120 design ratio. With a width of 964, the height is 964 * 120 / 335 =
            // 345.3, which truncates to 345.
            setViewPagerDynamicHeight((bannerWidth * BANNER_HEIGHT / BANNER_VIEW_WIDTH).toInt())
            // Binds the shared imageSizes map, which showBannerImage fills in later.
            BannerBinder.bindBanner(this, imageSizes)
            setOnItemClickListener(object : NewBannerView.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The position indexes bannerList, which showBanners refills with the same
                    // list handed to the view, so indices match.
                    BannerRouter.dispatchBannerFromActivity(this@CollegesIndexActivity, bannerList[position], subscriber)
                }
            })
        }
    }

    /**
     * Shows a hint toast, then asks the cache for a location. Failure and cancellation both fall
     * back to the locate-fail dialog.
     */
    private fun locateCity() {
        ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_get_location_info_tip))
        cityLocationCache.requestLocation(this, object : CityLocationCache.CityLocationCallback {
            override fun onLocationFailed() {
                locateFailDialog.show(this@CollegesIndexActivity as AppCompatActivity)
            }

            override fun onLocationCancelled() {
                locateFailDialog.show(this@CollegesIndexActivity as AppCompatActivity)
            }

            override fun onCitySelected(cityCode: String) {
            }
        })
    }

    /** 已登录时刷新参与记录与碳统计，未登录时展示未登录状态 */
    private fun refreshJoinRecord() {
        // Copies the property to a local so the null check smart-casts.
        val presenter = presenter
        if (presenter != null) {
            if (UserHelper.isLoggedIn()) {
                // Resets paging before reloading page 1. showFirstPageOrders then raises pageIndex
                // to 2, so "look more" asks for the second page.
                pageIndex = 1
                presenter.loadRecycleOrders(page = 1, pageSize = 10, keyword = channelCode)
                presenter.loadCarbonStatistics(channelCode)
            } else {
                findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.resetToEmpty()
            }
        }
    }

    override fun initListener() {
        findViewById<OneKeyRecycleLayout>(R.id.lyOneKeyRecycle)?.listener = this
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.listener = this
        findViewById<InformationLayout>(R.id.lyCollegesInformation)?.listener = this
    }

    /**
     * Primary action of the locate-fail dialog: opens the city picker preset with the cached city
     * and writes the picked name and code back into the cache.
     */
    override fun onPrimaryClick() {
        val cacheCity = cityLocationCache.toCity()
        CitySelectListActivity.start(this, cacheCity.name, cacheCity.code, object : CitySelectListActivity.CityPickCallback {
            override fun onCityPicked(code: String, name: String) {
                cityLocationCache.updateCity(name, code)
            }
        })
    }

    /**
     * Secondary action of the locate-fail dialog. While the reject prompt is due, it runs the same
     * permission flow as requestLocationPermission. Otherwise it sends the user to system settings
     * and sets pendingLocationCheck, so onResume retries location on return.
     */
    override fun onSecondaryClick() {
        val isAlertDue = cityLocationCache.isRejectPromptDue()
        if (isAlertDue) {
            PermissionRequest.of(this)
                    .setPermissions(*PermissionGroups.LOCATION_PERMISSIONS)
                    .setRationale("访问位置权限说明", "用于向您推荐所在区域相应的回收类目，或帮助您在回收时录入回收地址信息")
                    .setCallback(object : DialogPermissionListener() {
                        override fun onDenied() {
                            MapLocationHelper.showPermissionDialogWithCallback(this@CollegesIndexActivity, false, object : MapLocationHelper.OnFinishCallback {
                                override fun onFinish() {
                                    pendingLocationCheck = true
                                }
                            })
                            cityLocationCache.markRejectPhotoTime()
                        }

                        override fun onGranted() {
                            locateCity()
                        }
                    }).request()
        } else {
            MapLocationHelper.openPermissionSettings(this@CollegesIndexActivity)
            pendingLocationCheck = true
        }
    }

    /**
     * Called from initData and as the retry action. All loads start together. Only
     * showSchoolDetail and onSchoolDetailError dismiss the loading indicator, so the school detail
     * response controls it.
     */
    override fun onRetry() {
        showLoading()

        presenter?.loadSchoolDetail(schoolId)
        presenter?.loadChannelDetail(channelCode)
        presenter?.loadProductCats(parentCode = null, childCode = channelCode)
        presenter?.loadBanners(schoolId)
        presenter?.loadSchoolInformation(schoolId)

        refreshJoinRecord()
    }

    /**
     * Steps run in this order: a deferred record reload, EventBus registration, the deferred
     * location check, then syncing the city chosen in the recycle flow.
     */
    override fun onResume() {
        super.onResume()
        if (hasPendingRefresh) {
            refreshJoinRecord()
            hasPendingRefresh = false
        }
        registerEventBus()

        if (pendingLocationCheck) {
            // The flag is cleared before checking, so each return from settings or the dialog gets
            // one check. Location is retried only if permission is now held.
            pendingLocationCheck = false
            if (MapLocationHelper.hasLocationPermission(this@CollegesIndexActivity)) {
                locateCity()
            }
        }
        updateSelectedCity()
    }

    /**
     * Each subscriber only marks a refresh, and the reload happens in onResume on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnLoginSuccessEvent(obj: LoginTokenEvent?) {
        hasPendingRefresh = true
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelOrderSuccessEvent(obj: CancelOrderSuccessEvent?) {
        hasPendingRefresh = true
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateRecycleOrderSuccessEvent(obj: CreateRecycleOrderSuccessEvent?) {
        hasPendingRefresh = true
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteOrderSuccessEvent(obj: DeleteOrderSuccessEvent?) {
        hasPendingRefresh = true
    }

    /**
     * Sets the dimension ratio from the image size. For example, 375 by 211 gives "H,375:211", so
     * ivBanner's height follows its width.
     */
    override fun showHomeImage(it: ImageBean?) {
        if (null != it) {
            val set = ConstraintSet()
            set.clone(findViewById<ConstraintLayout>(R.id.lyContainer))
            set.setDimensionRatio(R.id.ivBanner, "H," + it.imgWidth + ":" + it.imgHeight)
            set.applyTo(findViewById<ConstraintLayout>(R.id.lyContainer))
        }
    }

    override fun showSchoolDetail(detail: SchoolDetail?) {
        dismissLoading()
        // A null detail, or one with isOpenShow false, shows loading state 2457 instead of the
        // page content.
        if (null != detail && detail.isOpenShow()) {
            if (!TextUtils.isEmpty(detail.homeMainImg)) {
                ImageLoader.loadImage(findViewById<ImageView>(R.id.ivBanner), detail.homeMainImg, R.drawable.shape_default_bg)
            } else {
                ImageLoader.loadImage(findViewById<ImageView>(R.id.ivBanner), DEFAULT_IMAGE_URL, R.drawable.shape_default_bg)
                // The default image gets a fixed 375:211 ratio so the view is sized for the
                // placeholder.
                showHomeImage(ImageBean(375, 211))
            }

            findViewById<CollegesInfoLayout>(R.id.lyCollegesInfo)?.bindSchoolDetail(detail)
        } else {
            showLoadingState(2457, null)
        }
    }

    override fun onSchoolDetailError(code: Int?, msg: String?) {
        dismissLoading()
        onRequestError(code, msg)
    }

    override fun showChannelDetail(recycleSiteInfo: ChannelDetailByChannelCode) {
        // Stored for handleCategoryClick, which does nothing until this is set.
        channelDetail = recycleSiteInfo
        findViewById<OneKeyRecycleLayout>(R.id.lyOneKeyRecycle)?.setRecycleRewardIds(recycleSiteInfo.recycleRewardTarget?.recycleRewardCondition?.productCatGroups)

        findViewById<GetCouponOrProjectLayout>(R.id.lyGetCoupon)?.showCouponReward(recycleSiteInfo.recycleRewardTarget)
    }

    /**
     * Passes null to the coupon layout. channelDetail stays unset, so category clicks are ignored
     * after this error.
     */
    override fun onChannelError(code: Int, msg: String) {
        findViewById<GetCouponOrProjectLayout>(R.id.lyGetCoupon)?.showCouponReward(null)
    }

    override fun showProductCats(list: List<RecycleProductCat>?) {
        findViewById<OneKeyRecycleLayout>(R.id.lyOneKeyRecycle)?.setRecycleCategories(list)
    }

    override fun showBanners(list: List<Banner>?) {
        // A null or empty list hides the whole banner section.
        if (list.isNullOrEmpty()) {
            setBannerVisible(false)
        } else {
            setBannerVisible(true)
            val banner = findViewById<NewBannerView>(R.id.bannerView)
            if (null != banner) {
                // Refills the same list the click listener reads, rather than replacing it.
                bannerList.clear()
                bannerList.addAll(list)
                banner.setBannerList(bannerList)
                banner.showBanners()
            }
        }
    }

    override fun onBannersError(code: Int, msg: String?) {
        setBannerVisible(false)
    }

    override fun showSchoolInformation(list: List<SchoolInformation>?) {
        findViewById<InformationLayout>(R.id.lyCollegesInformation)?.updateInformationList(list)
    }

    override fun onInformationClick(item: SchoolInformation) {
        // Throws if the item id is null.
        SchoolInformationDetailActivity.start(this@CollegesIndexActivity, item.id!!)
    }

    /**
     * The first page always passes 1 as the first argument. The increment makes the next "look
     * more" request page 2.
     */
    override fun showFirstPageOrders(totalPage: Int, orders: List<RecycleOrderInfo>?) {
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.loadRecords(1, totalPage, orders)
        pageIndex++
    }

    override fun onFirstOrdersError(code: Int, msg: String?) {
        // On error, shows an empty first page with one total page.
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.loadRecords(1, 1, null)
    }

    override fun showCarbonStatistics(statistics: CarbonStatistics?) {
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.showCarbonStatistics(statistics)
    }

    /**
     * The next page to request. It starts at 1, is reset in refreshJoinRecord, and rises by one
     * after each successful page.
     */
    private var pageIndex = 1
    /**
     * Forwards the presenter's code as the layout's first argument, as showFirstPageOrders does
     * with 1.
     */
    override fun showOrdersPage(code: Int, totalPage: Int, orders: List<RecycleOrderInfo>?) {
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.loadRecords(code, totalPage, orders)
        pageIndex++
    }

    /**
     * pageIndex is not advanced, so the next "look more" asks for the same page again. The button
     * is re-enabled for that retry.
     */
    override fun onOrdersPageError(code: Int, msg: String?) {
        ToastUtils.showShortToast(msg)
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.enableLookMore()
    }

    override fun onLoginRequired() {
        LoginLauncher.startLogin(this@CollegesIndexActivity)
    }

    override fun onLookMoreClick() {
        // Passes the current pageIndex; it is advanced in showOrdersPage.
        presenter?.loadRecycleOrders(pageIndex, pageSize = 10, keyword = channelCode)
    }

    /**
     * A null order does nothing. Registration is repeated before leaving so order events reach
     * this screen.
     */
    override fun onOrderClick(info: RecycleOrderInfo?) {
        info?.run {
            OrderDetailNewActivity.start(this@CollegesIndexActivity, orderNo)
            registerEventBus()
        }
    }

    private var channelDetail: ChannelDetailByChannelCode? = null

    /**
     * Does nothing while channelDetail is null. If the channel is flagged as an error, timeStatus
     * 2 shows the start time, 3 says the activity ended, and any other value says it ended and
     * also opens the carbon rank screen. Otherwise the award path clears the category selection
     * and opens gift tabs with the category id and reward target id, and the normal path stores
     * the category and opens category tabs.
     */
    private fun handleCategoryClick(cat: RecycleProductCat?, isAward: Boolean) {
        channelDetail?.apply {
            if (isRecycleChannelError) {
                when (timeStatus) {
                    2 -> ToastUtils.showShortToast("本次回收活动将在" + beginTime + "开启")
                    3 -> ToastUtils.showShortToast("本次回收活动已结束，可以留意其他回收活动")
                    else -> {
                        ToastUtils.showShortToast("本次回收活动已结束，可以留意其他回收活动")
                        CollegesCarbonRankActivity.startNewTask(this@CollegesIndexActivity)
                    }
                }
            } else {
                registerEventBus()
                if (isAward) {
                    // 奖品
                    cityLocationCache.applySelectionToRecycleData(this, null)

                    val productCatId = cat?.id
                    val recycleTargetId = recycleRewardTarget?.id
                    RecycleTabsActivity.startWithChannelGift(this@CollegesIndexActivity, productCatId, recycleTargetId)
                } else {
                    // 分类类目
                    cityLocationCache.applySelectionToRecycleData(this, cat)
                    // Writes this screen's channel code into the passed category object itself
                    // before it is handed to the tabs screen.
                    cat?.channelCode = this@CollegesIndexActivity.channelCode

                    RecycleTabsActivity.startWithCat(this@CollegesIndexActivity, cat)
                }
            }
        }
    }

    /**
     * When city info is missing, only the permission or location flow runs, and the tapped
     * category is not opened afterwards.
     */
    override fun onCategoryClick(recycleCat: RecycleProductCat, isAward: Boolean) {
        if (cityLocationCache.isCityInfoMissing()) {
            requestLocationPermission()
        } else {
            handleCategoryClick(recycleCat, isAward)
        }
    }

    override fun onMoreClick() {
        SchoolInformationListActivity.start(this@CollegesIndexActivity, schoolId)
    }

    /**
     * Stops banner auto-play when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<NewBannerView>(R.id.bannerView)?.stopAutoPlay()
    }

    /**
     * Supplies the disposable container that banner routing receives in initBanner.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    override fun initData() {
        // A missing school id becomes -1. A missing channel code stays null.
        schoolId = intent.getIntExtra(EXTRA_SCHOOL_ID_KEY, -1)
        channelCode = intent.getStringExtra(EXTRA_CHANNEL_CODE_KEY)
        onRetry()
    }

    override fun initView() {
        super.initView()
        findViewById<InformationLayout>(R.id.lyCollegesInformation)?.setTitle("高校资讯")
        initBanner()

        // The record section starts with its "more" entry hidden.
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.hideMoreRecord()
    }

    // Banner 图片尺寸，key 为位置
    private val imageSizes: SparseArray<ImageBean> by lazy { SparseArray<ImageBean>() }
    // Banner 展示
    private val bannerList: ArrayList<Banner> by lazy { ArrayList<Banner>() }

    /**
     * A null image is ignored. Index 0 sets the pager height from the first image's height,
     * replacing the value computed in initBanner. A repeated index replaces the earlier size.
     */
    override fun showBannerImage(index: Int, imageBean: ImageBean?) {
        if (null != imageBean) {
            if (0 == index) {
                findViewById<NewBannerView>(R.id.bannerView).setViewPagerDynamicHeight(imageBean.imgHeight)
            }
            imageSizes.append(index, imageBean)
        }
    }

    /** 定位失败弹窗 */
    private val locateFailDialog by lazy {
        // Created once and reused for every show, with this activity as its listener.
        BaseNewDialogFragment.createFragment<LocateFailDialog>(LocateFailDialog::class.java).setListener(this)
    }

    /** 城市定位信息 */
    private val cityLocationCache by lazy { CityLocationCache }

    companion object {
        // schoolId
        private const val EXTRA_SCHOOL_ID_KEY = "schoolIdKey"

        // 回收渠道
        private const val EXTRA_CHANNEL_CODE_KEY = "newChannelCodeKey"

        /**
         * 默认Banner
         */
        private const val DEFAULT_IMAGE_URL = "https://images.example/app-android/activity/img_default_diagram_alipay_recycle_wechant.png"
        /**
         * The design reference width that the banner is scaled against.
         */
        private const val BANNER_WIDTH = 375.0f
        /**
         * The banner width in the same design units.
         */
        private const val BANNER_VIEW_WIDTH = 335.0f
        /**
         * The banner height in the same design units, used for the 335:120 ratio.
         */
        private const val BANNER_HEIGHT = 120.0f

        /**
         * Puts both extras under the keys that initData reads back, then starts the activity from
         * the given context.
         */
        @JvmStatic
        fun startWith(context: Context, schoolId: Int?, channelCode: String?) {
            val intent = Intent(context, CollegesIndexActivity::class.java)
            intent.putExtra(EXTRA_SCHOOL_ID_KEY, schoolId)
            intent.putExtra(EXTRA_CHANNEL_CODE_KEY, channelCode)
            context.startActivity(intent)
        }
    }
}
