/*
 * Shows one order record and lets the user delete the order, share or view a certificate, reorder,
 * contact service, or open related gifts and projects. initData reads the order number from the
 * intent, and loadData asks the presenter for the order detail and the gift donation together. The
 * presenter reports back through the loaded and error callbacks, which show, hide and bind the
 * child layouts. Those layouts call back into this activity through the listener interfaces it
 * implements. The share popup is built once, from the first share model that loads, and then
 * reused. The companion start methods post a close event after launching, so an instance that
 * receives it finishes itself.
 */
package com.ixtetia.oolagongyi.order.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserLogistics
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.CloseOrderRecordActivityEvent
import com.ixtetia.oolagongyi.comm.event.OrderRecordOpenedEvent
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.NestedScrollChangedView
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.mine.donation.dialog.CertificateDialogFragment
import com.ixtetia.oolagongyi.order.record.view.GoodThingExplainLayout
import com.ixtetia.oolagongyi.order.record.view.GoodThingRecommendLayout
import com.ixtetia.oolagongyi.order.record.view.OrderInfoLayout
import com.ixtetia.oolagongyi.order.record.view.OrderRecordBottomLayout
import com.ixtetia.oolagongyi.order.record.view.RecordStatusLayout
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import com.ixtetia.oolagongyi.record.virtual.DetailPosterShareDialogFragment
import com.ixtetia.oolagongyi.ui.SharePopupWindow
import kotlinx.android.synthetic.main.activity_order_status_2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the MVP view for OrderRecordPresenterImpl and as the single listener for the status
 * header, bottom bar, recommendation list, order info card and donation explanation layouts.
 */
class OrderRecordActivity : KotlinBaseMvpActivity<OrderRecordContract.OrderRecordView, OrderRecordPresenterImpl>(),
    OrderRecordContract.OrderRecordView,
    RecordStatusLayout.OnRecordStatusListener,
    OrderRecordBottomLayout.OnOrderRecordBottomListener,
    GoodThingRecommendLayout.OnLoveGiftClickListener,
    OrderInfoLayout.OnOrderInfoListener,
    GoodThingExplainLayout.OnProjectClickListener {

    /**
     * Kept as the raw intent string, and converted with toInt() where the certificate, poster and
     * share URL need a number, falling back to 0 when it is null.
     */
    private var orderNo: String? = null
    // 当前礼物数据
    private var giftDetail: GiftDetail? = null
    // 详情数据
    private var orderRecordDetail: OrderRecordDetail? = null
    /**
     * Set only when the loaded donation has a donated project, which is the same case in which the
     * explanation layout is shown.
     */
    private var donation: GiftDonation? = null

    /**
     * 是否已跳转到其他页面，返回时重置
     */
    private var needsRefresh: Boolean = false

    override fun onProjectClick(donatedLoveProjectId: Int) {
        WelfareProjectDetailActivity.open(this, donatedLoveProjectId)
        onNavigatedAway()
    }

    override fun onRecommendGiftsError(code: Int, msg: String?) {
        // A failed recommendation load only hides the section and shows no message.
        lyGoodThingRecommend?.visibility = View.GONE
    }

    override fun onImageHeightLoaded(height: Int, imgUrl: String) {
        lyOrderInfo?.setPurposeImage(height, imgUrl)
    }

    override fun onCertificateClick() {
        certificateDialog.showRecycleCertificate(this, orderNo?.toInt() ?: 0)
    }

    override fun onReorder() {
        // giftDetail is assigned at the end of onOrderDetailLoaded, so tapping reorder before the
        // detail arrives does nothing; a null giftId opens gift 0.
        giftDetail?.let {
            LoveGoodsDetailActivity.startWithGiftId(this, it.giftId ?: 0)
        }
    }

    override fun onOrderDetailError(code: Int, msg: String?) {
        hideLoading()
        ToastUtils.showShortToast(msg)
        lyOrderInfo?.visibility = View.GONE
        // A busy network gets the retry state; every other code gets an error message state and is
        // also passed to handleBlockDialog.
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(STATE_RETRY, msg)
        } else {
            showLoadingState(STATE_ERROR_MESSAGE, msg)
            handleBlockDialog(code)
        }
    }

    override fun onConfirmError(code: Int, msg: String?) {
        dismissLoadingDialog()
        // The toast is shown only when isNotBlocked(code) returns true for this code.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onRecommendGifts(gifts: List<LoveGift>?) {
        // A null or empty list returns without changing the section's visibility.
        if (gifts.isNullOrEmpty()) {
            return
        }
        lyGoodThingRecommend?.let {
            it.visibility = View.VISIBLE
            it.bindRecommendList(gifts, this)
        }
    }

    override fun initData() {
        // get order no
        orderNo = intent.getStringExtra(orderNoKey)
        loadData()
    }

    override fun onOneMore() {
        onReorder()
    }

    fun onNavigatedAway() {
        // The flag is set so onResume sees it when the user returns.
        needsRefresh = true
    }

    override fun loadData() {
        // showLoading is undone by hideLoading in the order detail callbacks only, because the
        // donation callbacks never touch the loading state.
        showLoading()
        presenter?.apply {
            // load order detail
            loadOrderDetail(orderNo)
            // load donation
            loadGiftDonation(orderNo)
        }
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initListener() {
        scrollView?.setOnScrollChangedListener(object : NestedScrollChangedView.OnScrollChangedListener {
            override fun onScrolled(view: View?, x: Int, y: Int, oldX: Int, oldY: Int) {
                // The title bar fades in as the header scrolls away. For example, a header bottom
                // of 400 px and y = 200 give an alpha of 0.5, and scrolling past 400 px gives
                // values above 1.0.
                val fraction = Math.abs(y).toFloat() / lyOrderHead.bottom
                titleBar?.setBackAlpha(fraction)
            }

        })
        lyOrderHead?.setOnRecordStatusListener(this)
        lyBottom?.setOnOrderRecordBottomListener(this)
    }

    override fun initView() {
        super.initView()
        titleBar?.apply {
            hideBottomLine()
            // 0f 完全透明 1f 完全不透明
            setBackAlpha(0f)
        }
    }

    fun resetNavigatedFlag() {
        needsRefresh = false
    }

    override fun onBackIndex() {
        MainNewActivity.startFindGoodThing(this)
    }

    override fun onGiftDonationError(code: Int, msg: String?) {
        lyGoodThingExplain?.visibility = View.GONE
    }

    override fun onShareModelError(code: Int, msg: String) {
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * Runs on the main thread and finishes this screen; both start methods post this event right
     * after starting a new instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseOrderRecordActivityEvent(event: CloseOrderRecordActivityEvent) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            resetNavigatedFlag()
        }
    }

    override fun onService() {
        CustomerServiceActivity.start(this)
    }

    /**
     * Created once on first use and reused for every certificate tap.
     */
    private val certificateDialog by lazy {
        CertificateDialogFragment.newInstance()
    }

    /**
     * Success of the confirmOrder request started from the delete dialog closes the screen after a
     * toast.
     */
    override fun onConfirmSuccess() {
        dismissLoadingDialog()
        ToastUtils.showShortToast("删除成功")
        finish()
    }

    private val deleteDialog by lazy {
        // The left button confirms and the right button cancels, which is why deletion is wired to
        // onLeftClick.
        CommonDialog(this).setTitle("确定删除订单吗？").setLeftText("确定").setRightText("取消")
    }

    override fun onDeleteOrder() {
        // The dialog is a lazy singleton, so each tap replaces its click listener before showing
        // it again.
        deleteDialog.setClickListener(object : CommonDialog.ButtonClickListener {
            override fun onRightClick(view: View?) {
            }

            override fun onLeftClick(view: View?) {
                // The blocking dialog is dismissed in onConfirmSuccess or onConfirmError.
                showBlockingDialog()
                presenter?.confirmOrder(orderNo)
            }

        }).hideContent().show()
    }

    override fun onShareCertificate() {
        // The first tap loads a share model. If that model comes back null, the popup stays null
        // and the next tap loads it again.
        if (sharePopupWindow == null) {
            showBlockingDialog()
            presenter?.loadShareModel((giftDetail?.giftId ?: 0))
        } else {
            sharePopupWindow?.shareWithLoginCheck(false)
        }
    }

    override fun createPresenter(): OrderRecordPresenterImpl {
        return OrderRecordPresenterImpl()
    }

    private val posterShareDialog by lazy {
        // The created fragment is cast to a nullable type, so later calls use a safe call on it.
        BaseBottomSheetDialogFragment.createFragment(DetailPosterShareDialogFragment::class.java)
                as DetailPosterShareDialogFragment?
    }

    override fun onItemChildClick(item: GiftDetail) {
        val detailUrl = buildGiftDetailUrl(item.giftId)
        // A missing channel code becomes an empty string, which buildQrCodeUrl replaces with its
        // default; a null haveQrCode makes the QR URL null.
        val qrCodeUrl = buildQrCodeUrl(detailUrl, orderRecordDetail?.channelCode ?: "", item.haveQrCode ?: false)
        posterShareDialog?.showPoster(this, orderNo?.toInt() ?: 0, item.giftId ?: 0, item.getVirtualImageUrls(), item.poster, item.backgroundMusic, item.giftType!!, qrCodeUrl)
    }

    override fun onGiftDonationLoaded(v: GiftDonation?) {
        //有捐赠项目才需要显示
        if (v?.donatedLoveProject != null) {
            lyGoodThingExplain?.visibility = View.VISIBLE
            lyGoodThingExplain?.let {
                it.bindGiftDonation(v, this)
                donation = v
            }
        } else {
            // A donation without a project takes the error path, so the explanation section is
            // hidden either way.
            onGiftDonationError(-1, null)
        }
    }

    override fun onOrderDetailLoaded(detail: OrderRecordDetail?) {
        // The info card is made visible before the null check, and onOrderDetailError hides it
        // again when detail is null.
        hideLoading()
        lyOrderInfo?.visibility = View.VISIBLE
        if (detail == null) {
            // A null detail reuses the error handler with code 2457 and an empty message.
            onOrderDetailError(2457, "")
            return
        }
        orderRecordDetail = detail
        val giftType = detail.giftDetail?.giftType
        val cancelOrder = detail.isCancelOrder()
        lyOrderHead?.showStatus(cancelOrder, giftType)
        lyBottom?.updateButtonTexts(cancelOrder)
        // Only gift type 4 on an order that is not cancelled measures the purpose image. For
        // example, a 1080 px screen with dp_40 = 120 px gives a width of 960, and the height comes
        // back through onImageHeightLoaded into lyOrderInfo.setPurposeImage.
        if (giftType == 4 && !cancelOrder) {
            detail.giftDetail?.rescueGoodsWebDetail?.purposeImg?.let {
                //宽度是屏幕宽度 - 左右间距40
                val width: Int = ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_40)
                presenter?.loadImageHeight(width, it, getCompositeDisposable())
            }
        }
        bindOrderLayouts(detail, detail.userLogistics, giftType, cancelOrder)
        // giftDetail is stored only after binding, and reorder and share depend on it.
        giftDetail = detail.giftDetail
    }


    override fun onItemClick(item: GiftDetail) {
        LoveGoodsDetailActivity.startWithGiftId(this, item.giftId ?: 0)
        onNavigatedAway()
    }

    override fun onGiftClick(item: LoveGift) {
        LoveGoodsDetailActivity.startWithGiftId(this, item.id)
        onNavigatedAway()
    }

    /**
     * 实物赠品且有物流信息时显示地址，已取消的订单把首个卡片顶到 spaceTop
     */
    private fun bindOrderLayouts(detail: OrderRecordDetail, logistics: UserLogistics?, giftType: Int?, cancelOrder: Boolean) {
        // 地址
        if (logistics != null && giftType == 1) {
            // The address card appears only when logistics exist and the gift type is 1.
            lyAddressInfo?.visibility = View.VISIBLE
            lyAddressInfo?.bindLogistics(logistics)
            // On a cancelled order, the card that is shown first (address here, order info in the
            // else branch) is pinned to spaceTop with no top margin; these layout params are never
            // restored.
            if (cancelOrder) {
                (lyAddressInfo.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topToTop = R.id.spaceTop
                    topMargin = 0
                }
            }
        } else {
            lyAddressInfo?.visibility = View.GONE
            if (cancelOrder) {
                (lyOrderInfo.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topToTop = R.id.spaceTop
                    topMargin = 0
                }
            }
        }
        // bind info
        lyOrderInfo?.bindDetail(detail, giftType, cancelOrder, this)
    }


    override fun onShareModelLoaded(model: ShareModel?) {
        dismissLoadingDialog()
        // The popup is created only for a non-null model, with 2 passed as its second argument.
        sharePopupWindow = model?.let { SharePopupWindow(this, 2) }
        model?.apply {
            // Overwrites the model's URL with the certificate URL template, filled with the
            // numeric order number and the order type extra, which defaults to 0.
            url = String.format(UrlBuilder.loveCertificateUrl(), orderNo?.toInt(), intent.getIntExtra(orderTypeKey, 0))
            sharePopupWindow?.setShareModel(this)
            sharePopupWindow?.shareWithLoginCheck(false)
        }
    }


    /**
     * 创建二维码链接
     */
    private fun buildQrCodeUrl(url: String, channelCode: String, isHaveQrCode: Boolean): String? {
        // Without a QR code the poster receives a null QR URL.
        if (!isHaveQrCode) {
            return null
        }
        var channel = channelCode
        if (TextUtils.isEmpty(channel)) {
            // Used whenever the detail has no channel code.
            channel = "18_2"
        }
        val urlTemp = ResourceUtils.getString(R.string.string_virtual_gift_qr_code_url)
        // Fills the string resource template with the base URL, the relative detail path and the
        // channel, in that order.
        return String.format(urlTemp, UrlBuilder.baseUrl, url, channel)
    }

    /**
     * 创建详情链接
     */
    private fun buildGiftDetailUrl(giftId: Int?): String {
        // /new-gift-details?giftId=174
        return "/new-gift-details?giftId=" + giftId
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_status_2
    }

    override fun getTitleText(): String {
        return "订单记录"
    }

    companion object {
        /**
         * Intent extra keys shared by the start methods, initData and onShareModelLoaded.
         */
        private const val orderNoKey = "order_no"
        private const val orderTypeKey = "order_type"

        @JvmStatic
        fun startWithOrderNo(context: Context, orderNo: String?) {
            val intent = Intent(context, OrderRecordActivity::class.java).apply {
                putExtra(orderNoKey, orderNo)
                // This entry point always uses order type 3, whereas startWithOrderType passes the
                // caller's value.
                putExtra(orderTypeKey, 3)
            }
            context.startActivity(intent)
            // Posted after startActivity, so an already open record screen that receives the close
            // event finishes, leaving the new one.
            EventBus.getDefault().post(CloseOrderRecordActivityEvent())
            EventBus.getDefault().post(OrderRecordOpenedEvent())
        }

        @JvmStatic
        fun startWithOrderType(context: Context, orderNo: String, orderType: Int) {
            val intent = Intent(context, OrderRecordActivity::class.java).apply {
                putExtra(orderNoKey, orderNo)
                putExtra(orderTypeKey, orderType)
            }
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP is added along with it.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)

            EventBus.getDefault().post(CloseOrderRecordActivityEvent())
            EventBus.getDefault().post(OrderRecordOpenedEvent())
        }
    }

    /**
     * Null until the first non-null share model loads; onShareCertificate uses null to decide
     * whether to fetch.
     */
    private var sharePopupWindow: SharePopupWindow? = null

}
