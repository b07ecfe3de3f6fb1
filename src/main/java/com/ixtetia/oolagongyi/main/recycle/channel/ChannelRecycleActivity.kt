/*
 * Runs the recycling page for one channel code: it asks the presenter for channel detail, carbon
 * achievement, product categories and the user's join records, then renders each result as it
 * arrives through the view callbacks. A loading state starts in loadData and ends when the channel
 * detail or an error comes back. Order events, login, order taps and category launches set
 * needReload, and onResume then refreshes the join records once. A shared CityLocationCache holds
 * the selected city and the timing of location-permission prompts. When the user leaves for
 * settings or a permission dialog, waitingForLocation is set, and onResume starts locating if
 * permission was granted.
 */
package com.ixtetia.oolagongyi.main.recycle.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.address.map.MapLocationHelper
import com.ixtetia.oolagongyi.city.CitySelectListActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonAchievement
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonStatistics
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.CancelOrderSuccessEvent
import com.ixtetia.oolagongyi.comm.event.CreateRecycleOrderSuccessEvent
import com.ixtetia.oolagongyi.comm.event.DeleteOrderSuccessEvent
import com.ixtetia.oolagongyi.comm.callback.ActionCallback
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.view.AlphaImageView
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.event.LoginTokenEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.index.dialog.LocateFailDialog
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache
import com.ixtetia.oolagongyi.main.index.view.IndexTopRecycleStepLayout
import com.ixtetia.oolagongyi.main.recycle.channel.dialog.RecycleNoticeFragment
import com.ixtetia.oolagongyi.main.recycle.channel.view.CarbonResultLayout
import com.ixtetia.oolagongyi.main.recycle.channel.view.GetCouponOrProjectLayout
import com.ixtetia.oolagongyi.main.recycle.channel.view.MyJoinRecordLayout
import com.ixtetia.oolagongyi.main.recycle.channel.view.OffLineServicePointLayout
import com.ixtetia.oolagongyi.main.recycle.channel.view.OneKeyRecycleLayout
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity
import com.ixtetia.oolagongyi.map.RecyclerServerLocationActivity
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder
import com.ixtetia.oolagongyi.recyclerCore.house.electric.MultipleRecycleActivity
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 品类回收界面
 */
class ChannelRecycleActivity : KotlinBaseMvpActivity<ChannelContract.ChannelView, ChannelPresenter>(),
        ChannelContract.ChannelView, RecycleNoticeFragment.NoticeListener,
        MyJoinRecordLayout.RecordActionListener,
        OneKeyRecycleLayout.OnCategoryClickListener, LocateFailDialog.Listener, OffLineServicePointLayout.OnNavigationClickListener {

    /**
     * Set by the event subscribers and by screens launched from here; onResume reloads the join
     * records and clears it, so several events between resumes cause one reload.
     */
    private var needReload = false
    /**
     * Set when the user is sent to settings or a permission dialog; onResume clears it first and
     * locates only if location permission now exists.
     */
    private var waitingForLocation = false
    /**
     * Read from the launch intent in initView; when true, the notice is not auto-opened and the
     * brand-style bottom layout is shown.
     */
    private var fromBrand = false
    private lateinit var nowChannelCode: String
    /**
     * Null until showChannelDetail runs; the notice popup and category handling do nothing while
     * it is null.
     */
    private var channelDetail: ChannelDetailByChannelCode? = null
    var noticeFragment: RecycleNoticeFragment? = null
    private val defaultBannerUrl =
            "https://images.recycle-app.example/app-android/activity/img_default_diagram_alipay_recycle_wechant.png"
    /**
     * Next page of join records to request; loadJoinRecords resets it to 1 and each successful
     * page result advances it by one.
     */
    private var pageIndex = 1
    /**
     * Fragment tag for the notice popup, used both to add it and to detect that it is already
     * showing.
     */
    private val noticeTag = "TAG"
    private var ivCustomerService: AlphaImageView? = null;

    override fun createPresenter(): ChannelPresenter {
        return ChannelPresenter()
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_3
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_channel_recycle
    }

    override fun getTitleText(): String {
        return "绿动回收"
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initData() {
        // A missing extra becomes "", so nowChannelCode is always set before loadData reads
        // it.
        nowChannelCode = intent.getStringExtra("newChannelCode") ?: ""
        if (TextUtils.isEmpty(nowChannelCode)) {
            nowChannelCode = "18_2"
        }

        loadData()
    }

    /**
     * Starts four requests at once; their results come back through the show* callbacks in any
     * order.
     */
    override fun loadData() {
        //显示加载中
        showLoading()
        presenter?.run {
            loadChannelDetail(nowChannelCode) //渠道详情
            loadCarbonAchievement(nowChannelCode) //碳减排
            loadProductCategories(null, nowChannelCode) //品类
        }

        // Join records go through their own path, which checks login and resets paging before
        // requesting.
        loadJoinRecords()
    }

    /**
     * Reads isFromBrand here so the brand layout is applied before any data arrives.
     */
    override fun initView() {
        super.initView()
        ivCustomerService = findViewById(R.id.iv_customer_service)
        fromBrand = intent.getBooleanExtra("isFromBrand", false)
        if (fromBrand) {
            showBrandLayout()
        }
    }

    override fun initListener() {
        findViewById<OneKeyRecycleLayout>(R.id.lyOneKeyRecycle)?.listener = this
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.listener = this
        //通知
        findViewById<TextView>(R.id.tvNotice)?.run {
            // The notice opens from where the text view sits on screen, so the view is passed
            // along for its position.
            setOnClickListener {showNoticeFragment(this)}
        }
        titleBar?.run {
            setBackClickListener{ onBackPressed()  }
        }
        ivCustomerService?.setOnClickListener {
            CustomerServiceActivity.start(this@ChannelRecycleActivity)
        }
    }

    /**
     * Pops the top fragment entry, such as the notice popup, before the default back handling
     * runs.
     */
    override fun onBackPressed() {
        onCloseClicked()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()

        // Reload happens at most once per resume and only for the join records, not the channel
        // detail.
        if (needReload) {
            loadJoinRecords()
            needReload = false
        }
        if (waitingForLocation) {
            waitingForLocation = false
            if (MapLocationHelper.hasLocationPermission(this)) {
                startLocating()
            }
        }
        // Picks up a city chosen on another screen through the shared processing data.
        syncSelectedCity()
    }

    /**
     * Only marks the list as stale; the reload waits until this page resumes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelOrderSuccessEvent(event: CancelOrderSuccessEvent?) {
        needReload = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateRecycleOrderSuccessEvent(event: CreateRecycleOrderSuccessEvent?) {
        needReload = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteOrderSuccessEvent(event: DeleteOrderSuccessEvent?) {
        needReload = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnLoginSuccessEvent(event: LoginTokenEvent?) {
        needReload = true
    }

    /**
     * Does nothing when the fragment back stack is empty.
     */
    override fun onCloseClicked() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onLoginRequired() {
        LoginLauncher.startLogin(this@ChannelRecycleActivity)
    }

    /**
     * Requests the next page, ten records per page, from the current pageIndex; for example, after
     * the first page loads, pageIndex is 2.
     */
    override fun onLookMoreClick() {
        presenter?.loadRecycleOrders(pageIndex, 10, nowChannelCode)
    }

    override fun onOrderClick(info: RecycleOrderInfo?) {
        info?.run {
            OrderDetailNewActivity.start(this@ChannelRecycleActivity, orderNo)
            // Marks the records stale so changes made on the order screen show on return.
            needReload = true
        }
    }

    /**
     * Opens the city picker with the current city preselected; the picked city is written back
     * into the shared city cache.
     */
    override fun onPrimaryClick() {
        val city = cityPresenter.toCity()
        CitySelectListActivity.start(this, city.name,
                city.code, object : CitySelectListActivity.CityPickCallback {
            override fun onCityPicked(cityCode: String?, cityName: String?) {
                cityPresenter.updateCity(cityName, cityCode)
            }
        })
    }

    /**
     * When a prompt is due, asks for location permission; otherwise it sends the user to the app's
     * permission settings and relies on onResume to locate on return.
     */
    override fun onSecondaryClick() {
        if (cityPresenter.isRejectPromptDue()) {
            PermissionRequest.of(this)
                    .setPermissions(*PermissionGroups.LOCATION_PERMISSIONS)
                    .setRationale("访问位置权限说明", "用于向您推荐所在区域相应的回收类目，或帮助您在回收时录入回收地址信息")
                    .setCallback(object : DialogPermissionListener() {
                        override fun onDenied() {
                            // On denial a dialog is shown, and locating is resumed from onResume
                            // once that dialog finishes.
                            MapLocationHelper.showPermissionDialogWithCallback(this@ChannelRecycleActivity, false,
                                    object : MapLocationHelper.OnFinishCallback {
                                        override fun onFinish() {
                                            waitingForLocation = true
                                        }
                                    })
                            cityPresenter.markRejectPhotoTime()
                        }

                        override fun onGranted() {
                            startLocating()
                        }
                    }).request()
        } else {
            MapLocationHelper.openPermissionSettings(this)
            waitingForLocation = true
        }
    }

    /**
     * Without city info the tap only starts the location flow; the tapped category is not kept, so
     * the user must tap it again after a city is set.
     */
    override fun onCategoryClick(recycleCat: RecycleProductCat, isGift: Boolean) {
        if (cityPresenter.isCityInfoMissing()) {
            checkLocationPermission()
        } else {
            handleCatSelection(recycleCat, isGift)
        }
    }

    /**
     * Same permission flow as onSecondaryClick, but a grant opens the service-point map for this
     * channel and resets the reject time.
     */
    override fun onNavigationClick(detail: ChannelDetailByChannelCode?) {
        if (cityPresenter.isRejectPromptDue()) {
            PermissionRequest.of(this)
                    .setPermissions(*PermissionGroups.LOCATION_PERMISSIONS)
                    .setRationale("访问位置权限说明", "用于向您推荐所在区域相应的回收类目，或帮助您在回收时录入回收地址信息")
                    .setCallback(object : DialogPermissionListener() {
                        override fun onDenied() {
                            MapLocationHelper.showPermissionDialogWithCallback(this@ChannelRecycleActivity, false,
                                    object : MapLocationHelper.OnFinishCallback {
                                        override fun onFinish() {
                                            waitingForLocation = true
                                        }
                                    })
                            cityPresenter.markRejectPhotoTime()
                        }

                        override fun onGranted() {
                            RecyclerServerLocationActivity.launch(this@ChannelRecycleActivity, detail)
                            cityPresenter.resetRejectTime();
                        }
                    })
                    .request()
        } else {
            // When no prompt is due, the locate-fail dialog is shown instead of the system
            // request, and onResume checks permission on return.
            getLocateFailDialogInstance().show(this)
            waitingForLocation = true
        }
    }

    /**
     * pageIndex is not advanced on failure, so the next look-more tap asks for the same page
     * again.
     */
    override fun showOrdersError(errorCode: Int, message: String?) {
        ToastUtils.showShortToast(message)
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.enableLookMore()
    }

    override fun showFirstPageError(errorCode: Int, message: String?) {
        // Renders an empty first page so the records section still shows a state.
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.loadRecords(1, 1, null)
    }

    override fun showFirstPageOrders(pageNo: Int, list: List<RecycleOrderInfo>?) {
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.loadRecords(1, pageNo, list)
        // Moves paging on after the first page, so the next look-more asks for page 2.
        pageIndex++
    }

    override fun showOrders(type: Int, page: Int, list: List<RecycleOrderInfo>?) {
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.loadRecords(type, page, list)
        pageIndex++
    }

    override fun showCarbonStatistics(statistics: CarbonStatistics?) {
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.showCarbonStatistics(statistics)
    }

    override fun showProductCategories(list: List<RecycleProductCat>?) {
        findViewById<OneKeyRecycleLayout>(R.id.lyOneKeyRecycle)?.run {
            setRecycleCategories(list)
        }
    }

    override fun showBannerImage(bean: ImageBean?) {
        if (bean != null) {
            // Builds a ConstraintLayout ratio with height as the derived side; for example, 375 by
            // 211 gives "H,375:211", so a banner 1080 px wide gets about 608 px of height.
            val ratio = "H," + bean.imgWidth + ":" + bean.imgHeight
            val set = ConstraintSet()
            // The set is cloned from the container, changed, then applied back, so other
            // constraints in the layout stay as they are.
            set.clone(findViewById<ConstraintLayout>(R.id.lyContainer))
            set.setDimensionRatio(R.id.ivBanner, ratio)
            set.applyTo(findViewById<ConstraintLayout>(R.id.lyContainer))
        }
    }

    override fun showCarbonAchievement(achievement: CarbonAchievement?) {
        // Without an achievement, the carbon card is hidden and the step layout moves up by
        // removing its top margin.
        if (achievement == null) {
            findViewById<CarbonResultLayout>(R.id.lyCarbonResult)?.visibility = View.GONE
            findViewById<IndexTopRecycleStepLayout>(R.id.lyRecycleStep).run {
                (layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
            }
        } else {
            findViewById<CarbonResultLayout>(R.id.lyCarbonResult)?.visibility = View.VISIBLE
            findViewById<CarbonResultLayout>(R.id.lyCarbonResult)?.showAchievement(achievement)

            // With an achievement showing, the step layout gets a 10 dp gap below the card.
            findViewById<IndexTopRecycleStepLayout>(R.id.lyRecycleStep).run {
                (layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                        ResourceUtils.getDimen(R.dimen.dp_10)
            }
        }
    }

    override fun showChannelDetail(recycleSiteInfo: ChannelDetailByChannelCode) {
        // A successful detail load ends the loading state started in loadData.
        hideLoading()

        // Stored before updateBanner, which reads it to decide the notice and banner.
        channelDetail = recycleSiteInfo
        updateBanner()
        channelDetail?.run {
            // Offline channels get the service-point section inflated and bound to this detail,
            // with this activity handling navigation taps.
            if (!isOnLineType) {
                showOffLineServicePoint()
                findViewById<OffLineServicePointLayout>(R.id.lyOffLineServicePoint)?.bindData(
                        this,
                        this@ChannelRecycleActivity
                )
            }

            findViewById<GetCouponOrProjectLayout>(R.id.lyHelpProject)?.run {
                showDonationTarget(recycleProfit, donationTarget)
            }
            findViewById<GetCouponOrProjectLayout>(R.id.lyGetCoupon)?.run {
                showCouponReward(recycleRewardTarget)
            }
            findViewById<OneKeyRecycleLayout>(R.id.lyOneKeyRecycle)?.run {
                // Passes the reward condition's category groups to the category list; a missing
                // target or condition passes null.
                setRecycleRewardIds(recycleRewardTarget?.recycleRewardCondition?.productCatGroups)
            }
        }

        // Runs last because it depends on the notice visibility set by updateBanner.
        showNoticeAutoClick()
    }

    override fun showError(errorCode: Int, msg: String) {
        hideLoading()
        // The notice is hidden on error so the popup cannot be opened without detail.
        findViewById<TextView>(R.id.tvNotice)?.visibility = View.GONE
        // A network-busy error picks one loading-state code and every other error picks the other,
        // each shown with the server message.
        if (errorCode == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(
                    4096,
                    msg
            )
        } else {
            showLoadingState(
                    2457,
                    msg
            )
        }
    }



    /**
     * 显示/隐藏顶部通知栏，并加载横幅图
     */
    private fun updateBanner() {

        // The notice shows when any of the three images is set or displayInfo is positive; with
        // all empty and displayInfo at or below zero it is hidden.
        channelDetail?.run {
            if (TextUtils.isEmpty(topImg) && TextUtils.isEmpty(mainImg)
                    && TextUtils.isEmpty(tailImg) && displayInfo <= 0
            ) {
                findViewById<TextView>(R.id.tvNotice)?.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvNotice)?.visibility = View.VISIBLE
            }
            // A channel banner image is loaded as given and keeps the layout's ratio; only the
            // default image forces the 375:211 ratio.
            if (!TextUtils.isEmpty(bannerImg)) {
                ImageLoader.loadImage(findViewById<ImageView>(R.id.ivBanner), bannerImg, R.drawable.shape_default_bg)

            } else {
                ImageLoader.loadImage(findViewById<ImageView>(R.id.ivBanner), defaultBannerUrl, R.drawable.shape_default_bg)
                showBannerImage(ImageBean(375, 211))
            }
        } ?: kotlin.run {
            findViewById<TextView>(R.id.tvNotice)?.visibility = View.GONE
            ImageLoader.loadImage(findViewById<ImageView>(R.id.ivBanner), defaultBannerUrl, R.drawable.shape_default_bg)
            showBannerImage(ImageBean(375, 211))
        }
    }

    /**
     * Returns true only when the shared data holds a city whose code differs from the current one
     * and the cache was updated.
     */
    private fun syncSelectedCity(): Boolean {
        val processingData = RecycleProcessingDataHolder.getInstance()
        if (processingData != null) {
            val cp = processingData.citySelected
            if (cp != null && cp.code != cityPresenter.cityCode) {
                cityPresenter.updateCity(cp.name, cp.code)
                return true
            }
        }
        return false
    }

    /**
     * Runs the permission flow used for category taps; when no prompt is due it only shows the
     * locate-fail dialog and does not set waitingForLocation.
     */
    private fun checkLocationPermission() {
        if (cityPresenter.isRejectPromptDue()) {
            PermissionRequest.of(this)
                    .setPermissions(*PermissionGroups.LOCATION_PERMISSIONS)
                    .setRationale("访问位置权限说明", "用于向您推荐所在区域相应的回收类目，或帮助您在回收时录入回收地址信息")
                    .setCallback(object : DialogPermissionListener() {
                        override fun onDenied() {
                            MapLocationHelper.showPermissionDialogWithCallback(this@ChannelRecycleActivity, false,
                                    object : MapLocationHelper.OnFinishCallback {
                                        override fun onFinish() {
                                            waitingForLocation = true
                                        }
                                    })
                            cityPresenter.markRejectPhotoTime()
                        }

                        override fun onGranted() {
                            startLocating()
                        }
                    }).request()
        } else {
            getLocateFailDialogInstance().show(this)
        }
    }

    /**
     * Brand entry hides the more-records control and swaps the bottom spacer for the end view.
     */
    private fun showBrandLayout() {
        findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.hideMoreRecord()
        findViewById<Space>(R.id.spaceBottom)?.visibility = View.GONE
        findViewById<TextView>(R.id.endView)?.visibility = View.VISIBLE
    }

    /**
     * 显示线下服务点-底部布局
     */
    private fun showOffLineServicePoint() {
        //下门店-中间步骤
        findViewById<IndexTopRecycleStepLayout>(R.id.lyRecycleStep)?.updateDoorStep()

        //填充底部布局-用vs
        findViewById<ViewStub>(R.id.vsOffLineServicePoint)?.run {
            // A ViewStub leaves its parent once inflated, so the parent check keeps a second call
            // from inflating again.
            if (parent != null) {
                inflate()
            }
        }

        //闭合底部视图到中间图标
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.lyContainer))
        // Attaches the inflated service-point section below the step layout; it runs after
        // inflation so the id is present in the cloned set.
        set.connect(R.id.lyOffLineServicePoint, ConstraintSet.TOP, R.id.lyRecycleStep, ConstraintSet.BOTTOM)
        set.applyTo(findViewById<ConstraintLayout>(R.id.lyContainer))
    }

    /**
     * 提示正在获取位置信息，然后开始定位
     */
    private fun startLocating() {
        // The toast shows before the request so the user sees feedback while the location is
        // resolved.
        ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_get_location_info_tip))
        cityPresenter.requestLocation(this, object : CityLocationCache.CityLocationCallback {
            override fun onCitySelected(cityCode: String) {
                // A located city clears the reject time in the shared cache, which affects when
                // the next permission prompt is due.
                cityPresenter.resetRejectTime()
            }

            // Both a cancelled and a failed location show the same reused locate-fail dialog.
            override fun onLocationCancelled() {
                val dialog = getLocateFailDialogInstance()
                dialog.show(this@ChannelRecycleActivity)
            }

            override fun onLocationFailed() {
                val dialog = getLocateFailDialogInstance()
                dialog.show(this@ChannelRecycleActivity)
            }
        })
    }

    /**
     * 加载【我参与的】回收记录，未登录时重置为空
     */
    private fun loadJoinRecords() {
        // Nothing is requested or reset while the presenter is null.
        presenter?.run {
            if (UserHelper.isLoggedIn()) {
                pageIndex = 1
                // The first request asks for page 1 with a page size of 10. showFirstPageOrders
                // then moves pageIndex on to 2.
                loadRecycleOrders(1, 10, nowChannelCode)
                loadCarbonStatistics(nowChannelCode)
            } else {
                // Logged-out users see an empty records section and no request is made.
                findViewById<MyJoinRecordLayout>(R.id.lyMyJoinRecord)?.resetToEmpty()
            }
        }
    }

    /**
     * 自动点击【回收通知栏】
     * 从品牌进入时不自动点击
     */
    private fun showNoticeAutoClick() {
        findViewById<TextView>(R.id.tvNotice)?.run {
            // The if governs only the timer call; the click fires 300 ms later and goes through
            // showNoticeFragment, which ignores a second popup.
            if (visibility == View.VISIBLE && !fromBrand)
            //自动点击
                RxUtils.startTimer(300L, object : ActionCallback {
                    override fun execute() {
                     findViewById<TextView>(R.id.tvNotice).performClick()
                    }
                }, getCompositeDisposable())
        }
    }

    /**
     * 品类 - 点击处理
     */
    private fun handleCatSelection(cat: RecycleProductCat?, isGift: Boolean) {
        // Does nothing until channel detail has loaded.
        channelDetail?.run {
            if (isRecycleChannelError) {
                // A timeStatus of 2 shows the start time from beginTime; any other value says the
                // activity has ended.
                if (timeStatus != 2) {
                    ToastUtils.showShortToast("本次回收活动已结束，可以留意其他回收活动")
                } else {
                    ToastUtils.showShortToast("本次回收活动将在${this.beginTime}开启")
                }
                // Returning here leaves needReload unset, so the page stays as it is.
                return
            }

            // Set before launching so the records reload when the user returns.
            needReload = true
            //赠品品类
            if (isGift) {
                // Gift selection stores the channel with no category, then opens the gift tabs
                // with the category id and the reward target id.
                cityPresenter.applySelectionToRecycleData(channelDetail, null)
                RecycleTabsActivity.startWithChannelGift(
                        this@ChannelRecycleActivity,
                        cat?.id,
                        this.recycleRewardTarget?.id
                )
            } else {
                //其他品类
                cityPresenter.applySelectionToRecycleData(channelDetail, cat)
                //家电类
                if (cat?.isElectricRecycle == true) {
                    // Appliance categories go to the multi-item flow with the cached city code and
                    // name.
                    MultipleRecycleActivity.start(
                            this@ChannelRecycleActivity, cat, cityPresenter.cityCode, cityPresenter.cityName
                    )
                } else {
                    // The category is stamped with this page's channel code before it is passed
                    // on.
                    cat?.channelCode = nowChannelCode
                    RecycleTabsActivity.startWithCat(this@ChannelRecycleActivity, cat)
                }
            }
        }
    }

    /**
     * 显示通知弹窗
     */
    private fun showNoticeFragment(view: View) {
        //没有详情
        channelDetail = channelDetail ?: return
        // A fragment already under the tag means the popup is showing, so a second tap or the auto
        // click adds nothing.
        val fragmentByTag = supportFragmentManager.findFragmentByTag(noticeTag)
        if (fragmentByTag != null) {
            return
        }
        //标题栏高度
        val height = titleBar?.height ?: 0

        //view 上的位置坐标
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The popup's exit point is the view's center in the content area; for example, a 200x60
        // view at (100, 300) under a 150 px title bar gives (200, 180).
        val exitX: Int = location[0] + view.width / 2
        val exitY: Int = location[1] + view.height / 2 - height

        val data = Bundle()
        // The popup receives the full channel detail and the exit point through its arguments.
        data.putSerializable("DETAIL", channelDetail)
        data.putInt("EXIT_X", exitX)
        data.putInt("EXIT_Y", exitY)

        noticeFragment = RecycleNoticeFragment.newFragment(RecycleNoticeFragment::class.java, data) as RecycleNoticeFragment?
        noticeFragment?.run {
            // The listener is set before the fragment is added, so close and login callbacks reach
            // this activity.
            setOnRecycleNoticeListener(this@ChannelRecycleActivity)
            addFragmentToStack(this)
        }
    }

    /**
     * 显示通知弹窗
     */
    private fun addFragmentToStack(fragment: Fragment) {
        try {
            val manager = supportFragmentManager
            val ft = manager.beginTransaction()
            // The fragment is added only once; the back stack entry is recorded each call.
            if (!fragment.isAdded) {
                ft.setCustomAnimations(R.anim.in_from_right_to_center_without_alpha, 0)
                ft.add(R.id.fragmentContainer, fragment, noticeTag)
            }
            ft.addToBackStack("one")
            // commitAllowingStateLoss commits even after the activity state is saved, where commit
            // would throw.
            ft.commitAllowingStateLoss()
        } catch (throwable: Throwable) {
            // Any failure while building or committing the transaction is printed and the popup is
            // not shown.
            throwable.printStackTrace()
        }
    }

    /**
     * The cache is a Kotlin object, so city state and reject timing are shared with every other
     * user of it.
     */
    private val presenterLazy: Lazy<CityLocationCache> = lazy { CityLocationCache }

    private val cityPresenter: CityLocationCache
        get() = presenterLazy.value

    private val locateFailDialogLazy: Lazy<LocateFailDialog> = lazy {
        // Created on first use with this activity as listener and reused for every later
        // locate-fail case.
        BaseNewDialogFragment.createFragment<LocateFailDialog>(LocateFailDialog::class.java).setListener(this@ChannelRecycleActivity)
    }
    
    private fun getLocateFailDialogInstance() = locateFailDialogLazy.value

    companion object {

        @JvmStatic
        fun launchWithChannel(context: Context, channelCode: String) {
            // Launching goes through the user-agreement check, and the activity starts only after
            // the user agrees.
            UserAgreementHelper.checkAgreement(context, ChannelLauncher(context, channelCode))
        }

        @JvmStatic
        fun launchFromBrand(context: Context, channelCode: String?) {
            val intent = Intent(context, ChannelRecycleActivity::class.java)
            intent.putExtra("newChannelCode", channelCode)
            intent.putExtra("isFromBrand", true)
            context.startActivity(intent)
        }

        private class ChannelLauncher(
                private val context: Context,
                private val channelCode: String
        ) : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
                val intent = Intent(context, ChannelRecycleActivity::class.java)
                intent.putExtra("newChannelCode", channelCode)
                // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity;
                // CLEAR_TOP is added with it.
                if (context !is Activity) {
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                context.startActivity(intent)
            }
        }
    }
}
