/*
 * Shows the detail page of one gift in the mall and lets the user start exchanging it. initData
 * reads the gift id from the launching intent and builds the top tab list. loadGiftData then has
 * the presenter fetch the detail, SKU list, message board, donation info, recommendations and
 * banners, and each View callback fills in or hides its section. Sections that come back empty or
 * fail also drop their tab, so tabItems and imageMap always describe only the sections that can be
 * shown. The exchange button runs agreement, login, phone and credit checks before opening the
 * exchange page or a tag-selection dialog. A virtual-coupon event is kept in pendingEvent and
 * shown as a poster at the next onResume.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewStub
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.comm.analytics.ButtonNames
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftSkuBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.MessageBoard
import com.ixtetia.oolagongyi.comm.beans.kotlin.Postage
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.event.DataInfo
import com.ixtetia.oolagongyi.comm.event.LoginSuccessEvent
import com.ixtetia.oolagongyi.comm.events.RefreshEvent
import com.ixtetia.oolagongyi.comm.events.ShareRecord
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.coupon.my.MyCouponActivity
import com.ixtetia.oolagongyi.dialogs.OlaNotEnoughDialogFragment
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.exchange.GiftExchangeActivity
import com.ixtetia.oolagongyi.gift.mall.SelectTagsDialogFragment
import com.ixtetia.oolagongyi.gift.mall.detail.adapter.DetailGoodsRecommendAdapter
import com.ixtetia.oolagongyi.gift.mall.detail.view.DetailOrgLayout
import com.ixtetia.oolagongyi.gift.mall.view.GoodsIntroduceLayout
import com.ixtetia.oolagongyi.gift.mall.view.GoodsTitleAndListLayout
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.mine.seting.SetPropertyActivity
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.newInformation.view.BannerBinder
import com.ixtetia.oolagongyi.org.OrganizationIndexActivity
import com.ixtetia.oolagongyi.project.detail.introduce.WebJsBridge
import com.ixtetia.oolagongyi.record.virtual.DetailPosterShareDialogFragment
import com.ixtetia.oolagongyi.task.TaskCenterListActivity
import com.ixtetia.oolagongyi.ui.NewBannerView
import com.ixtetia.oolagongyi.ui.SharePopupWindow
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.MultiItemTypeAdapter
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_love_goods_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter comes from createPresenter, and its results arrive through the
 * GiftDetailContract.View callbacks below, on whatever thread the presenter delivers them. The
 * listener interfaces connect the poster dialog, share popup, organization row and coupon "more"
 * link back to this screen.
 */
class LoveGoodsDetailActivity : KotlinBaseMvpActivity<GiftDetailContract.View, GiftDetailPresenter>(),
        GiftDetailContract.View, DetailPosterShareDialogFragment.ShareOrSaveListener,
        SharePopupWindow.OnShareClickListener, DetailOrgLayout.OrgClickListener, GoodsIntroduceLayout.RightMoreListener {

    /**
     * The text of this label is read once as the detail tab title. The label is also the scroll
     * target for that tab.
     */
    @BindView(R.id.gp_ll_detail_tag) lateinit var mDetailTagLayout: TextView

    /**
     * Lazily captured on first use in initData, so the label must already show its final text by
     * then. It doubles as the imageMap key and as a branch value in the tab click `when`; if two
     * section titles were equal, the first matching branch would always win.
     */
    private val detailTagTextValue by lazy { mDetailTagLayout.text.toString() }

    @BindView(R.id.gp_intro) lateinit var mIntroGroup: Group

    @BindView(R.id.gp_ll_exchange_tag) lateinit var mExchangeTopTag: TextView

    private val exchangeTagTextValue by lazy { mExchangeTopTag.text.toString() }

    @BindView(R.id.gp_exchange) lateinit var mExchangeGroup: Group

    @BindView(R.id.gp_web_exchange) lateinit var mExchangeWebView: WebView

    @BindView(R.id.gp_msg) lateinit var mMessageBoardGroup: Group

    /**
     * Taken from the message board list layout's own title, so the tab label and the section
     * header stay the same string.
     */
    private val messageBoardTitle by lazy { mMessageBoardListLayout.getTitleContent() }

    @BindView(R.id.gp_ll_msg_list) lateinit var mMessageBoardListLayout: GoodsTitleAndListLayout

    @BindView(R.id.gp_web_detail) lateinit var mWebView: WebView

    /**
     * Becomes true once the SKU request has finished, whether it succeeded or failed. buyGift
     * reads it to decide whether to wait for that request or send a new one.
     */
    var skuLoaded = false

    /**
     * Set when the user taps exchange on a tagged gift before any SKUs are in memory. showSkuList
     * opens the tag dialog when this flag is set, and showSelectTagsDialog clears it.
     */
    var buyPending = false

    /**
     * A ViewStub can be inflated only once, because it removes itself from the layout.
     * showGiftDetail runs again after login and refresh events, so this flag stops a second
     * inflate; without it, findViewById would no longer find the stub.
     */
    private var firstNotice = true

    /**
     * Read from SetPropertyActivity.isAdEnabled() in initView, which runs before initData. It
     * decides whether the fourth tab is added and whether recommendations are requested at all.
     */
    private var showRecommend = false

    private val recommendTitle by lazy { lyRecommendList.getTitleContent() }

    /**
     * The ordered tabs shown by lyTopTab. Indices shift whenever a section removes its tab, which
     * is why click handling matches tabs by title rather than by position.
     */
    private val tabItems by lazy { arrayListOf<GoodsTopTab>() }

    private val recommendItems by lazy { arrayListOf<LoveGift>() }

    private val topTabAdapter by lazy { GoodsTopTabAdapter(this, tabItems) }

    private val recommendAdapter by lazy { DetailGoodsRecommendAdapter(this@LoveGoodsDetailActivity, recommendItems) }

    /**
     * Maps each section title to the same GoodsTopTab object stored in tabItems, so a section can
     * remove its own tab by title. Removing a title twice is harmless: the lookup returns null,
     * and tabItems.remove(null) changes nothing.
     */
    private val imageMap by lazy { ArrayMap<String, GoodsTopTab>() }

    /**
     * Image sizes for the top banner, keyed by bannerSize. showBannerList and showBannerItem
     * append to it, and initListener hands this same instance to BannerBinder.
     */
    private val imageBeanSparse by lazy { SparseArray<ImageBean>() }

    /**
     * The same role as imageBeanSparse, but for centerBanner. It is filled by showCenterBanners
     * and showBannerImage.
     */
    private val bannerImageMap by lazy { SparseArray<ImageBean>() }

    /**
     * Two separate dialog instances, so the credit prompt and the phone-binding prompt each keep
     * their own click listener.
     */
    private val notEnoughDialog by lazy { OlaNotEnoughDialogFragment() }

    private val bindPhoneDialog by lazy { OlaNotEnoughDialogFragment() }

    /**
     * Filled by showSkuList and passed to SelectTagsDialogFragment. Its contents are replaced on
     * every successful load.
     */
    private val skuList by lazy { arrayListOf<GiftSkuBean>() }

    private var giftDetail: GiftDetail? = null

    private var postage: Postage? = null

    private var sharePopupWindow: SharePopupWindow? = null

    /**
     * Stored as a string, exactly as the companion start helpers put it in the intent. It is null
     * when the extra is absent.
     */
    private var giftId: String? = null

    private var topBannerList: ArrayList<Banner>? = null

    private var bannerList: List<Banner>? = null

    /**
     * Holds a coupon-success event until the next onResume, which shows the poster and then clears
     * it.
     */
    private var pendingEvent: DataInfo? = null

    /**
     * Created on first need and reused afterwards, so the share/save listener is attached only
     * once.
     */
    private var posterShareFragment: DetailPosterShareDialogFragment? = null

    override fun getLayoutId() = R.layout.activity_love_goods_detail

    override fun getBaseLayoutId() = R.layout.activity_love_goods_top_layout

    override fun getTitleText() = "商品详情"

    override fun createPresenter(): GiftDetailPresenter {
        return GiftDetailPresenter()
    }

    /**
     * Puts every view in its "nothing loaded yet" state: the title bar is transparent with no
     * title, the submit button is off, and the tab strip is invisible. It also sizes both banners.
     */
    override fun initView() {
        super.initView()
        showRecommend = SetPropertyActivity.isAdEnabled()

        // The title bar starts fully transparent and without a title. The scroll listener in
        // initListener raises its alpha as the page moves.
        titleBar?.run {
            this.hideBottomLine()
            this.setBackAlpha(0f)
            this.hideTitle()
            this.setBackIcon(R.mipmap.icon_back_new, View.OnClickListener { finish() })
        }
        // The button stays disabled until showGiftDetail sets it from the exchange status.
        tvSubmit.run{
            this.isSelected = false
            this.isEnabled = false
        }
        lyTopTab.run {
            this.alpha = 0f
        }

        // The initial pager height is the screen width multiplied by 280/375. For example, a 1080
        // px wide screen gives 1080 * 280 / 375 = 806 px. showBannerList later replaces this
        // height with the image height it receives.
        topBanner?.run {
            val imgWidth = 280f
            val imgHeight = 375f
            val viewPagerHeight: Int = (ScreenUtils.getScreenWidth() * 1f * imgWidth / imgHeight).toInt()
            this.initStyle(true, true)
            this.setCustomImageSize(true)
            this.setViewPagerHeight(viewPagerHeight)
            this.setDelay(5000)
            this.setIndicatorMarginBottom(ResourceUtils.getDimensionPixelSize(R.dimen.dp_7))
            this.setLoadingImageSrcId(R.mipmap.loading_failure_375_310)
        }
        // The center banner is as wide as the screen minus dp_20. Its height starts at 0 so it
        // takes no space until showCenterBanners gives it an image height.
        centerBanner?.run {
            this.setDefaultImageWidth(ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_20))
            this.initBanner(false)
            this.setCustomImageSize(true)
            this.setCornerImageBanner(true)
            this.setCardViewRadius(ResourceUtils.getDimensionPixelSize(R.dimen.dp_10).toFloat())
            this.setViewPagerHeight(0)
            this.setDelay(5000)
            this.setLoadingImageSrcId(R.drawable.loading_failure_bg)
        }
    }

    /**
     * Channel choice is not acted on here; only the share and save taps below are tracked.
     */
    override fun onShareChannelSelected(channelType: Int) {}

    override fun onShareClick() {
        EventTracker.trackEventWithParams(this@LoveGoodsDetailActivity, "page_gift_succ2", "click", "share", giftDetail?.giftName)
    }

    override fun onSaveClick() {
        EventTracker.trackEventWithParams(this@LoveGoodsDetailActivity, "page_gift_succ2", "click", "save", giftDetail?.giftName)
    }

    /**
     * onRetry also runs this method, so the tabs and the map are cleared first to avoid duplicate
     * tabs. Four sections are appended in a fixed order, and only the first one starts selected.
     */
    override fun initData() {
        scrollView.scrollTo(0, 0)
        tabItems.clear()
        imageMap.clear()
        //商品详情、兑换说明、留言板、推荐商品
        tabItems.add(GoodsTopTab(detailTagTextValue, true))
        imageMap[detailTagTextValue] = tabItems[0]

        tabItems.add(GoodsTopTab(exchangeTagTextValue, false))
        imageMap[exchangeTagTextValue] = tabItems[1]

        tabItems.add(GoodsTopTab(messageBoardTitle, false))
        imageMap[messageBoardTitle] = tabItems[2]

        if (showRecommend) {
            tabItems.add(GoodsTopTab(recommendTitle, false))
            // Index 3 exists here because exactly three tabs were added just above in this same
            // call.
            imageMap[recommendTitle] = tabItems[3]
        }

        lyTopTab.setAdapter(topTabAdapter)
        showLoading()

        // Read after showLoading, so a null id still leaves the spinner up until a callback hides
        // it.
        giftId = intent?.getStringExtra(EXTRA_GIFT_ID)

        loadGiftData()
    }

    override fun onRetry() {
        initData()
    }

    /**
     * Requests that need the id are sent only when giftId is non-null, and the donation request is
     * sent only for a logged-in user. Recommendations and banners parse the id as an Int; the
     * start helpers wrote it from an Int with toString.
     */
    private fun loadGiftData() {
        presenter?.run {
            giftId?.let {
                this.loadGiftDetail(it)
                this.loadSkuList(it)
                this.loadMessageBoard(it)
                if (UserHelper.isLoggedIn()) {
                    this.loadDonation(it)
                }
            }

            if (showRecommend) {//打开了推荐开关
                this.loadLoveGifts(giftId!!.toInt())
            } else {
                lyRecommendList.visibility = View.GONE
            }
            this.loadBanners(giftId!!.toInt())
        }
    }

    override fun getSubscriber() = getCompositeDisposable()

    /**
     * A busy network shows the retry state, whose retry path is onRetry and therefore a full
     * initData. Any other code shows the message text and passes the code to handleBlockDialog.
     */
    override fun onGiftDetailError(code: Int, msg: String?) {
        hideLoading()
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(STATE_RETRY, msg)
        } else {
            showLoadingState(STATE_ERROR_MESSAGE, msg)
            handleBlockDialog(code)
        }
    }

    /**
     * Stores the detail, copies giftPic into finalGiftPic and binds the intro block. It then asks
     * the presenter to pull image URLs out of the detail HTML; that result comes back through
     * showPicUrls.
     */
    override fun showGiftDetail(detail: GiftDetail?) {
        hideLoading()
        giftDetail = detail
        detail?.finalGiftPic = detail?.giftPic

        lyGoodsIntroduce.bindDetail(giftDetail)

        presenter?.loadPicUrls(giftDetail?.giftDetail)

        //商品详情
        if (!TextUtils.isEmpty(giftDetail?.giftDetail)) {
            mIntroGroup.visibility = View.VISIBLE
        } else {
            mIntroGroup.visibility = View.GONE
            tabItems.remove(imageMap[detailTagTextValue])
            imageMap.remove(detailTagTextValue)
            topTabAdapter.notifyDataSetChanged()
        }

        //兑换按钮
        tvSubmit.run {
            // Only the START status enables and selects the button. A code not listed here leaves
            // the button as it was, which is disabled after initView.
            when (giftDetail?.exchangeStatusCode) {
                GiftDetail.EXCHANGE_STATUS_CODE_NO_START -> { //兑换未开始
                    this.text = "未开始兑换"
                    this.isSelected = false
                    this.isEnabled = false

                    if (firstNotice) {
                        this@LoveGoodsDetailActivity.findViewById<ViewStub>(R.id.vsExchangeNotice).inflate()
                        firstNotice = false
                    }
                    // exchangeStart arrives as "yyyy-MM-dd HH:mm:ss" and is rewritten into the
                    // Chinese year-month-day pattern for the notice line. The notice view lives in
                    // the inflated stub, so it can only be found after the first inflate above.
                    val txtNotice = DateUtils.reformatDate(giftDetail?.exchangeStart, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH:mm")
                    val tvNotice = this@LoveGoodsDetailActivity.findViewById<TextView>(R.id.tvNotice)
                    tvNotice.text = "$txtNotice 开始兑换，敬请期待"
                }
                GiftDetail.EXCHANGE_STATUS_CODE_START -> { //可以兑换
                    this.text = "兑换商品"
                    this.isSelected = true
                    this.isEnabled = true
                }
                GiftDetail.EXCHANGE_STATUS_CODE_END -> {//兑换截止
                    this.text = "兑换结束"
                    this.isSelected = false
                    this.isEnabled = false
                }
                GiftDetail.EXCHANGE_STATUS_CODE_NO_STOCK -> {//库存不足--下架
                    this.text = "已下架"
                    this.isSelected = false
                    this.isEnabled = false
                }
            }
        }
        //兑换说明tab
        if (null != giftDetail?.exchangeNotes && giftDetail?.exchangeNotes?.length ?: 0 > 0) {
            mExchangeGroup.visibility = View.VISIBLE
            gp_ll_exchange_tag.visibility = View.VISIBLE
            gp_web_exchange.visibility = View.VISIBLE
            gp_v_web_exchange_left.visibility = View.VISIBLE
            gp_v_web_exchange_right.visibility = View.VISIBLE

            // The notes are wrapped by WebUtils.wrapHtml and loaded with a null base URL. The same
            // page-visit event is tracked in both branches.
            WebUtils.initWebSettings(mExchangeWebView)
            mExchangeWebView.loadDataWithBaseURL(null, WebUtils.wrapHtml(giftDetail?.exchangeNotes), "text/html", "utf-8", null)
            EventTracker.trackEventWithAttrs(this@LoveGoodsDetailActivity, "page_gift_detail", "pagevisit", giftDetail?.giftName)
        } else {
            mExchangeGroup.visibility = View.GONE
            gp_ll_exchange_tag.visibility = View.GONE
            gp_web_exchange.visibility = View.GONE
            gp_v_web_exchange_left.visibility = View.GONE
            gp_v_web_exchange_right.visibility = View.GONE
            WebUtils.initWebSettings(mExchangeWebView)
            // The exchange tab is removed along with its section, and the adapter is refreshed so
            // the strip shrinks.
            tabItems.remove(imageMap[exchangeTagTextValue])
            imageMap.remove(exchangeTagTextValue)
            topTabAdapter.notifyDataSetChanged()
            EventTracker.trackEventWithAttrs(this@LoveGoodsDetailActivity, "page_gift_detail", "pagevisit", giftDetail?.giftName)
        }
    }

    /**
     * The bridge is registered under "jsCallJavaObj" before the page loads. A JavaScript interface
     * only becomes visible to pages loaded after it is added. The bridge receives the picture URLs
     * from the presenter, and a null html loads an empty page.
     */
    override fun showPicUrls(html: String?, picUrls: List<String>?) {
        WebUtils.initWebSettings(mWebView)
        mWebView.addJavascriptInterface(WebJsBridge(this@LoveGoodsDetailActivity, mWebView, picUrls), "jsCallJavaObj")
        mWebView.webViewClient = DetailWebViewClient("jsCallJavaObj")
        mWebView.loadDataWithBaseURL(null, html ?: "", "text/html", "utf-8", null)
    }

    /**
     * Marking the list as loaded makes the next tap on exchange send a new request instead of
     * waiting. buyPending is left as it is, so a later successful load can still open the dialog.
     */
    override fun onSkuListError(code: Int, msg: String?) {
        skuLoaded = true
        hideLoading()
    }

    /**
     * When the user is already waiting, the tag dialog opens as soon as the list arrives, even if
     * the list is empty.
     */
    override fun showSkuList(tmp: ArrayList<GiftSkuBean>) {
        skuList.clear()
        skuList.addAll(tmp)
        skuLoaded = true
        hideLoading()
        if (buyPending) {
            showSelectTagsDialog()
        }
    }

    /**
     * Cleared on error so that buyGift does not apply an old postage to the detail.
     */
    override fun onPostageError(code: Int, msg: String?) {
        postage = null
    }

    /**
     * Postage is requested on every onResume and applied to giftDetail only when the user taps
     * exchange.
     */
    override fun showPostage(postage: Postage) {
        this.postage = postage
    }

    override fun onBannersError(code: Int, msg: String?) {
        centerBanner?.visibility = View.GONE
    }

    /**
     * bannerList is kept for the click handler in initBannerClickListener. When an imageBean is
     * given, its height sizes the pager and it is recorded under bannerSize. Play is stopped
     * before the new list is set and resumed after showBanners.
     */
    override fun showCenterBanners(tmpList: List<Banner>?, bannerSize: Int, imageBean: ImageBean?) {
        bannerList = tmpList
        if (!tmpList.isNullOrEmpty()) {
            centerBanner.visibility = View.VISIBLE
            imageBean?.run {
                bannerImageMap.append(bannerSize, this)
                this@LoveGoodsDetailActivity.centerBanner.setViewPagerHeight(this.imgHeight)
            }
            centerBanner.run{
                this.setPlayState(false)
                this.visibility = View.VISIBLE
                this.setBannerList(tmpList)
                this.showBanners()
                this.resumeAutoPlay()
            }
        } else {
            centerBanner.visibility = View.GONE
        }
    }

    /**
     * SparseArray.append is quick when the key is larger than every existing key. Otherwise it
     * behaves like put, so a repeated bannerSize replaces the earlier entry.
     */
    override fun showBannerImage(imageBean: ImageBean?, bannerSize: Int) {
        if (null != imageBean) {
            bannerImageMap.append(bannerSize, imageBean)
        }
    }

    override fun showBannerItem(bannerSize: Int, imageBean: ImageBean?) {
        if (null != imageBean) {
            imageBeanSparse.append(bannerSize, imageBean)
        }
    }

    /**
     * A null list leaves the top banner untouched, while an empty list is still passed to
     * setBannerList. When an imageBean is given, its height replaces the width-based height set in
     * initView.
     */
    override fun showBannerList(tmpList: ArrayList<Banner>?, bannerSize: Int, imageBean: ImageBean?) {
        if (null != tmpList) {
            topBannerList = tmpList
            imageBean?.run {
                imageBeanSparse.append(bannerSize, imageBean)
                this@LoveGoodsDetailActivity.topBanner.setViewPagerHeight(imageBean.imgHeight)
            }
            topBanner.run {
                this.setPlayState(false)
                this.visibility = View.VISIBLE
                this.setBannerList(topBannerList)
                this.showBanners()
                this.resumeAutoPlay()
            }
        }
    }

    /**
     * A failure hides both the donation block and the header above it.
     */
    override fun onDonationError(code: Int, msg: String?) {
        lyGoodThingExplain.visibility = View.GONE
        goodsExplainTop.visibility = View.GONE
    }

    /**
     * A null donation changes nothing. Otherwise both views are hidden only when there is no
     * explanation text and no donated project.
     */
    override fun showDonation(donation: GiftDonation?) {
        if (donation != null) {
            if (TextUtils.isEmpty(donation.donateExplain) && donation.donatedLoveProject == null) {
                lyGoodThingExplain.visibility = View.GONE
                goodsExplainTop.visibility = View.GONE
            } else {
                lyGoodThingExplain.visibility = View.VISIBLE
                lyGoodThingExplain.bindDonation(donation)
                goodsExplainTop.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The error toast appears only when isNotBlocked returns true for the code. The spinner is
     * hidden either way.
     */
    override fun onShareError(code: Int, msg: String?) {
        hideLoading()
        if (isNotBlocked(code)) {
            ToastUtils.showErrorToast(msg)
        }
    }

    /**
     * The popup is kept in sharePopupWindow, so later share taps reuse it instead of asking the
     * presenter again. Virtual gifts use the server model with a mini program path added and no
     * login check. Other gifts get a fresh model built from the gift name, the server icon and a
     * URL made from the id, and ShareRecord is set to type 3 with this id.
     */
    override fun showShareModel(shareModel: ShareModel?) {
        hideLoading()
        shareModel ?: return
        giftDetail?.run {
            if (isVirtualGift!!) {
                shareModel.miniProgramUrl = UrlBuilder.giftDetailPath(this.id)
                sharePopupWindow = SharePopupWindow(this@LoveGoodsDetailActivity, 2)
                sharePopupWindow?.setShareModel(shareModel)
                sharePopupWindow?.shareWithLoginCheck(false)
                sharePopupWindow?.setOnShareClickListener(this@LoveGoodsDetailActivity)
            } else {
                // giftDetailUrl returns a format template, and the gift id is placed into it.
                val url = String.format(UrlBuilder.giftDetailUrl(), this.id)
                val miniProgramPath = UrlBuilder.giftDetailPath(this.id)
                sharePopupWindow = SharePopupWindow(this@LoveGoodsDetailActivity, 2)
                sharePopupWindow?.loadShareModel(ShareModel(this.giftName, "", shareModel.icon, url, miniProgramPath), true)
                sharePopupWindow?.shareWithLoginCheck(true)

                sharePopupWindow?.setOnShareClickListener(this@LoveGoodsDetailActivity)
                ShareRecord.type = 3
                ShareRecord.id = this.id
            }
        }
    }

    /**
     * 点击优惠券信息，跳转到优惠券列表
     */
    override fun onRightMoreClick() {
        // The coupon list is passed on as is, so it may be null.
        val couponInfoBeans = giftDetail?.coupons
        MyCouponActivity.launchUsable(this, couponInfoBeans)
    }

    /**
     * Recommendations that fail to load leave no section and no tab behind.
     */
    override fun onLoveGiftsError(code: Int, msg: String?) {
        lyRecommendList.visibility = View.GONE
        tabItems.remove(imageMap[recommendTitle])
        imageMap.remove(recommendTitle)
        topTabAdapter.notifyDataSetChanged()
    }

    override fun showLoveGifts(loveGifts: List<LoveGift>?) {
        if (!loveGifts.isNullOrEmpty()) {
            lyRecommendList.visibility = View.VISIBLE
            recommendItems.clear()
            recommendItems.addAll(loveGifts)
            // A new layout manager is created on every call. The adapter is the shared
            // recommendAdapter, whose backing list was just replaced.
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            lyRecommendList.setupList(recommendAdapter, layoutManager, null)
        } else {
            lyRecommendList.visibility = View.GONE
            tabItems.remove(imageMap[recommendTitle])
            imageMap.remove(recommendTitle)
            topTabAdapter.notifyDataSetChanged()
        }
    }

    override fun onMessageBoardError(code: Int, msg: String?) {
        mMessageBoardGroup.visibility = View.GONE
        gp_v_bg_3.visibility = View.GONE
        gp_ll_msg_list.visibility = View.GONE
        tabItems.remove(imageMap[messageBoardTitle])
        imageMap.remove(messageBoardTitle)
        topTabAdapter.notifyDataSetChanged()
    }

    /**
     * The list is cast to ArrayList for MessageBoardAdapter. The section, its background and its
     * list are shown or hidden together, and the tab follows the same rule.
     */
    override fun showMessageBoard(messageBoards: List<MessageBoard>?) {
        if (!messageBoards.isNullOrEmpty()) {
            mMessageBoardGroup.visibility = View.VISIBLE
            gp_v_bg_3.visibility = View.VISIBLE
            gp_ll_msg_list.visibility = View.VISIBLE

            val messageBoardAdapter = MessageBoardAdapter(this, messageBoards as ArrayList<MessageBoard>)
            val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            mMessageBoardListLayout.setRvMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.dp_5), 0, 0)
            mMessageBoardListLayout.setupList(messageBoardAdapter, manager, null)
        } else {
            mMessageBoardGroup.visibility = View.GONE
            gp_v_bg_3.visibility = View.GONE
            gp_ll_msg_list.visibility = View.GONE
            tabItems.remove(imageMap[messageBoardTitle])
            imageMap.remove(messageBoardTitle)
            topTabAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Tabs can be removed at any time, so each click is resolved by the tab's title, not its
     * index. The page scrolls so the section top sits at the bottom edge of the tab strip. For
     * example, a section top of 1500 and a strip bottom of 200 scroll the page to 1300.
     */
    override fun initListener() {
        topTabAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                when (tabItems[position].title) {
                    detailTagTextValue -> {
                        scrollView.scrollTo(0, mDetailTagLayout.top - lyTopTab.bottom)
                        topTabAdapter.setSelectedItem(imageMap[detailTagTextValue])
                    }
                    exchangeTagTextValue -> {
                        scrollView.scrollTo(0, mExchangeTopTag.top - lyTopTab.bottom)
                        topTabAdapter.setSelectedItem(imageMap[exchangeTagTextValue])
                    }
                    messageBoardTitle -> {
                        scrollView.scrollTo(0, mMessageBoardListLayout.top - lyTopTab.bottom)
                        topTabAdapter.setSelectedItem(imageMap[messageBoardTitle])
                    }
                    recommendTitle -> {
                        scrollView.scrollTo(0, lyRecommendList.top - lyTopTab.bottom)
                        topTabAdapter.setSelectedItem(imageMap[recommendTitle])
                    }
                }
                EventTracker.trackEventWithParams(this@LoveGoodsDetailActivity, "page_gift_detail", "click", ButtonNames.btnBar + position, giftDetail?.giftName)
            }
        })

        // Alpha is the scroll distance divided by the top banner's bottom edge. With a bottom of
        // 806 and scrollY 403, alpha is 0.5 for both the title bar and the tab strip. The title is
        // hidden only when alpha is exactly 0.
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val direction = scrollY
                // 标题栏和Tab的透明度随滚动距离与头图高度之比变化
                val scrollValue = abs(direction).toFloat()
                val alpha: Float = scrollValue / topBanner.bottom
                titleBar?.setBackAlpha(alpha)
                lyTopTab.alpha = alpha
                if (0f == alpha) {
                    titleBar?.hideTitle()
                } else {
                    titleBar?.showTitle()
                }
                // The banner moves down by half the scroll distance, so it appears to scroll at
                // half speed.
                topBanner.translationY = scrollValue / 2
                // position is the content y that sits at the strip's bottom edge. Sections are
                // checked from the bottom up, so the lowest section already reached gets the
                // highlight. Hidden sections are skipped, and above the detail label the strip is
                // hidden.
                val position = lyTopTab.bottom + scrollY
                if(View.VISIBLE == lyRecommendList.visibility && position >= lyRecommendList.top){
                    if (View.GONE == lyTopTab.visibility){
                        lyTopTab.visibility = View.VISIBLE
                    }
                    topTabAdapter.setSelectedItem(imageMap[recommendTitle])
                }
                else if (View.VISIBLE == mMessageBoardListLayout.visibility && position >= mMessageBoardListLayout.top) {
                    if (View.GONE == lyTopTab.visibility){
                        lyTopTab.visibility = View.VISIBLE
                    }
                    topTabAdapter.setSelectedItem(imageMap[messageBoardTitle])
                } else if (View.VISIBLE == mExchangeTopTag.visibility && position >= mExchangeTopTag.top) {
                    if (View.GONE == lyTopTab.visibility){
                        lyTopTab.visibility = View.VISIBLE
                    }
                    topTabAdapter.setSelectedItem(imageMap[exchangeTagTextValue])
                } else if (View.VISIBLE == mDetailTagLayout.visibility && position >= mDetailTagLayout.top) {
                    if (View.GONE == lyTopTab.visibility){
                        lyTopTab.visibility = View.VISIBLE
                    }
                    topTabAdapter.setSelectedItem(imageMap[detailTagTextValue])
                }else{
                    lyTopTab.visibility = View.GONE
                }
            }
        })

        // The array is still empty at this point. showBannerList and showBannerItem later append
        // to this same instance.
        BannerBinder.bindBanner(topBanner, imageBeanSparse)

        // This page is finished before the recommended gift opens in a new instance with
        // CLEAR_TOP. The tracking call still reads recommendItems, which this activity continues
        // to hold.
        recommendAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                finish()
                startWithGiftId(this@LoveGoodsDetailActivity, recommendItems[position].id)
                EventTracker.trackEventWithParams(this@LoveGoodsDetailActivity, "page_gift_detail", "click", "recommend_$position", recommendItems[position].giftName)
            }
        })

        // When hasInstitution is true, buyGift runs only after the agreement is accepted; refusing
        // does nothing. The buy event is tracked on every throttled tap, whatever the outcome.
        tvSubmit.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                super.onThrottledClick(view)
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(this@LoveGoodsDetailActivity, object : UserAgreementHelper.AgreementCallback {
                        override fun onAccepted() {
                            buyGift()
                        }
                        override fun onRefused() {
                        }
                    })
                } else {
                    buyGift()
                }
                EventTracker.trackEventWithParams(this@LoveGoodsDetailActivity, "page_gift_detail", "click", "buy", giftDetail?.giftName)
            }
        })

        ivShare?.setOnClickListener {
            shareGift()
        }
        tvShare?.setOnClickListener {
            shareGift()
        }
        ivService.setOnClickListener {
            openCustomerService()
        }
        tvService.setOnClickListener {
            openCustomerService()
        }
        // Tapping the title bar scrolls the page back to the top.
        titleBar?.setOnClickListener {
            scrollView.fullScroll(View.FOCUS_UP)
        }

        initBannerClickListener()
        BannerBinder.bindBanner(centerBanner, bannerImageMap)
        lyGoodsIntroduce.listener = this
    }

    /**
     * position comes from the banner view and indexes bannerList, the list stored by
     * showCenterBanners. Each tap routes the banner and records an ad click for its id.
     */
    private fun initBannerClickListener() {
        centerBanner.setOnItemClickListener(object: NewBannerView.OnItemClickListener{
            override fun onItemClick(mView: View, position: Int) {
                bannerList?.get(position)?.let { bean ->
                    BannerRouter.dispatchBannerFromActivity(this@LoveGoodsDetailActivity, bean, getCompositeDisposable())
                    IndexService().recordAdClick(getCompositeDisposable(), bean.id)
                }
            }
        })
    }

    private fun openCustomerService() {
        CustomerServiceActivity.start(this)
        EventTracker.trackEventWithParams(this@LoveGoodsDetailActivity, "page_gift_detail", "click", "customer_server", giftDetail?.giftName)
    }

    override fun onOrgClick() {
        OrganizationIndexActivity.start(this, giftDetail?.institutionId)
    }

    /**
     * A logged-out user is sent to login, and nothing happens until the detail has loaded. After
     * that, the first tap requests a share model (handled by showShareModel or onShareError, both
     * of which hide the spinner). Later taps reuse the stored popup.
     */
    private fun shareGift() {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
            return
        }
        if (null == giftDetail) return
        if (null != sharePopupWindow) {
            sharePopupWindow?.shareWithLoginCheck(true)
        } else {
            showLoading()
            presenter?.loadShareModel(giftDetail?.id!!)
        }
        EventTracker.trackEventWithAttrs(this, "gift_detail", "click", "share_component")
    }

    /**
     * 提示绑定手机
     */
    private fun showNotEnoughBindDialog() {
        // Only the right-hand button acts, opening the page for binding a new phone.
        bindPhoneDialog.setOnOlaNotEnoughListener(OlaNotEnoughDialogFragment.OnNotEnoughClickListener { view ->
            if (view.id == R.id.tv_right){
                LoginLauncher.openBindNewPhonePage(this@LoveGoodsDetailActivity, true)
            }
        })
        bindPhoneDialog.showWithTexts(this,
                "取消", "前往绑定", "为了你的账户安全\n请先绑定手机")
    }

    /**
     * 公益币不足
     */
    private fun showCreditNotEnoughDialog() {
        // The right-hand button opens the task center.
        notEnoughDialog.setOnOlaNotEnoughListener(OlaNotEnoughDialogFragment.OnNotEnoughClickListener { view ->
            if (view.id == R.id.tv_right) {
                TaskCenterListActivity.startActivity(this@LoveGoodsDetailActivity)
            }
        })
        notEnoughDialog.showNotEnoughDialog(this)
    }

    /**
     * Checks run in order: login, user info present, phone bound, then enough credit when payType
     * is 1. A gift without tags goes straight to GiftExchangeActivity. A tagged gift needs the SKU
     * list first.
     */
    private fun buyGift() {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
            return
        }

        //check phone
        val userInfo = UserManager.getInstance().userInfo
        if (null == userInfo) {
            return
        }
        if (TextUtils.isEmpty(userInfo.telephone)) {
            showNotEnoughBindDialog()
            return
        }

        if (null != giftDetail && giftDetail?.payType == 1) {
            if (userInfo.credit < giftDetail?.needCredit!!) {
                showCreditNotEnoughDialog()
                return
            }
        }
        // The latest postage from onResume is written into the detail before it is passed on.
        postage?.let {
            giftDetail?.setAllPostage(it)
        }
        if (null == giftDetail?.tags ) {//无属性
            if (null != giftDetail && giftDetail?.stockType == 1) {
                // With a stock type of 1 and a non-zero limit, the final stock is the gift's
                // stock, or 1 when stock is null.
                if (giftDetail?.stockLimit != 0) {//stockLimit为0时不限量
                    giftDetail?.setFinalStock(giftDetail?.stock ?: 1)
                }
            }
            GiftExchangeActivity.start(this, giftDetail, giftId.toString(), "0", 1, "")
            return
        }
        //有属性
        if (skuList.isEmpty()) {
            showLoading()
            if (!skuLoaded) {
                buyPending = true
            } else {
                presenter?.loadSkuList(giftDetail?.id?.toString()?:"0")
                buyPending = true
            }
        }
        else {
            showSelectTagsDialog()
        }
    }

    /**
     * Both the detail and the SKU list travel to the dialog as Serializable arguments. Clearing
     * buyPending stops a later SKU load from opening the dialog again.
     */
    private fun showSelectTagsDialog() {
        //弹属性窗口
        val fragment = SelectTagsDialogFragment()
        val args = Bundle()
        args.putSerializable(SelectTagsDialogFragment.giftDetailKey, giftDetail)
        args.putSerializable(SelectTagsDialogFragment.skuListKey, skuList)
        fragment.arguments = args
        fragment.showSafely(this, "args")
        buyPending = false
    }

    /**
     * The detail is reloaded after login only when it has no exchangeOrderToken yet. The reload
     * goes back through showGiftDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        if (TextUtils.isEmpty(giftDetail?.exchangeOrderToken)) {
            presenter?.loadGiftDetail(giftId!!)
        }
    }

    /**
     * Any refresh event reloads the detail. Unlike initData, the SKU and message board data are
     * not requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent) {
        presenter?.loadGiftDetail(giftId!!)
    }

    /**
     * The poster is not shown here. The event is stored for onResume, and a LoginSuccessEvent is
     * posted, the same type onLoginSuccessEvent handles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeVirtualCouponSuccessEvent(event: DataInfo) {
        hideLoading()

        if(null == posterShareFragment){
            posterShareFragment = BaseBottomSheetDialogFragment.createFragment(DetailPosterShareDialogFragment::class.java)
            posterShareFragment?.setonShareOrSaveClickListener(this)
        }

        pendingEvent = event
        EventBus.getDefault().post(LoginSuccessEvent())
    }

    override fun onPause() {
        super.onPause()
        WebUtils.pauseWebView(mWebView)
    }

    /**
     * Postage is requested on every resume, so buyGift uses the latest value.
     */
    override fun onResume() {
        super.onResume()
        //更新邮费
        presenter?.loadPostage(giftId!!.toInt())

        WebUtils.resumeWebView(mWebView)

        // The poster is shown only when the event is enabled, but the event is cleared in every
        // case, so each event shows at most once.
        pendingEvent?.run {
            if (this.enabled) {
                if(null == posterShareFragment){
                    posterShareFragment = BaseBottomSheetDialogFragment.createFragment(DetailPosterShareDialogFragment::class.java)
                }
                posterShareFragment?.showGiftDetailPoster(this@LoveGoodsDetailActivity, this.count, this.title, giftDetail, this.subtitle)
                EventTracker.trackEventWithAttrs(this@LoveGoodsDetailActivity, "page_gift_succ2", "pagevisit", giftDetail?.giftName)
            }
            pendingEvent = null
        }
    }

    /**
     * Both banners stop auto-playing when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        topBanner.stopAutoPlay()
        centerBanner.stopAutoPlay()
    }

    /**
     * Keeps the bridge name but overrides nothing, so pages behave as with a plain WebViewClient.
     */
    private class DetailWebViewClient(val jsObjectName: String) : WebViewClient()

    /**
     * Both helpers store the id as a string under EXTRA_GIFT_ID. startWithId adds NEW_TASK, which
     * lets a context that is not an Activity start the screen. startWithGiftId uses CLEAR_TOP, as
     * the recommendation click does.
     */
    companion object {
        private const val EXTRA_GIFT_ID = "GIFT_ID"
        @JvmStatic
        fun startWithId(context: Context, giftId: Int) {
            val intent = Intent(context, LoveGoodsDetailActivity::class.java)
            intent.putExtra(EXTRA_GIFT_ID, giftId.toString())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        @JvmStatic
        fun startWithGiftId(context: Context, giftId: Int?) {
            val intent = Intent(context, LoveGoodsDetailActivity::class.java)
            intent.putExtra(EXTRA_GIFT_ID, giftId.toString())
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }
}
