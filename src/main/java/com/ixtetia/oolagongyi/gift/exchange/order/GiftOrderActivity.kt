/*
 * Shows a gift order that is waiting for payment and lets the user pay for it or cancel it. The
 * order context comes in through intent extras. The presenter is then asked for the donation
 * project, a prepay record and the full order record, and each reply lands in a view callback that
 * binds one part of the screen. Paying needs a prepay record id; if none is stored yet, it is
 * requested first and the order is submitted once it arrives. Payment and cancel outcomes come
 * back as EventBus posts on the main thread, and success or a failed record load sends the user to
 * the order record screen and finishes this activity.
 */
package com.ixtetia.oolagongyi.gift.exchange.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.api.PayService
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.GiftExchangeResult
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.PrePayBean
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.CounterHolder
import com.ixtetia.oolagongyi.comm.event.DataInfo
import com.ixtetia.oolagongyi.comm.event.GiftOrderEvent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.dialogs.OlaNotEnoughDialogFragment
import com.ixtetia.oolagongyi.event.FlagHolder
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.exchange.CancelService
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.upload.EventTracker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the order view for OrderPresenter and as the listener for the cancel confirmation
 * dialog.
 */
class GiftOrderActivity : KotlinBaseMvpActivity<OrderContract.OrderView, OrderPresenter>(), OrderContract.OrderView, OlaNotEnoughDialogFragment.OnNotEnoughClickListener {

    @BindView(R.id.cannel)
    lateinit var cannel: View

    @BindView(R.id.cover)
    lateinit var cover: ImageView

    @BindView(R.id.detail)
    lateinit var detail: TextView

    @BindView(R.id.sku)
    lateinit var sku: TextView

    @BindView(R.id.total)
    lateinit var total: TextView

    @BindView(R.id.cash)
    lateinit var cash: TextView

    @BindView(R.id.discard)
    lateinit var discard: TextView

    @BindView(R.id.last_money)
    lateinit var lastMoney: TextView

    @BindView(R.id.all_submit)
    lateinit var allSubmit: TextView

    @BindView(R.id.msg_detail)
    lateinit var msgDetail: TextView

    @BindView(R.id.count)
    lateinit var tvCount: TextView

    @BindView(R.id.msg)
    lateinit var msg: View

    @BindView(R.id.name_text)
    lateinit var nameText: TextView

    @BindView(R.id.detail_address)
    lateinit var detailAddress: TextView

    @BindView(R.id.location_outer)
    lateinit var locationOuter: View

    /**
     * Created only when the order record carries a non-empty swapRecords list.
     */
    var allAdapter: AllAdapter? = null

    /**
     * Set from every order record reply, successful or not. Paying reads its payMethod, so a pay
     * tap does nothing until a record has arrived.
     */
    var orderRecordDetail: OrderRecordDetail? = null

    /**
     * Set when a pay tap had to request a prepay record first, so that showPrePay submits the
     * order as soon as the id arrives. It is then cleared.
     */
    var payMethod = false

    /**
     * Built on the first cancel request and reused after that, so the listener is attached only
     * once.
     */
    private var oolaNotEnoughDialogFragment: OlaNotEnoughDialogFragment? = null

    override fun getLayoutId() = R.layout.activity_cashing

    override fun getTitleText() = "确认付款"

    /**
     * Intent keys and the three entry points. All three put GIFT_DETAIL and GIFT_ORDER, which
     * readIntentExtras depends on.
     */
    companion object {
        private const val GIFT_DETAIL = "gift_detail"
        private const val GIFT_ADDRESS = "gift_address"
        private const val GIFT_NUMBER = "gift_number"
        private const val GIFT_MSG = "gift_msg"
        private const val GIFT_PROJECT = "gift_project"
        private const val GIFT_ORDER = "gift_order"
        const val GIFT_SKU = "gift_sku"

        /**
         * Full entry point, carrying the address, quantity, sku text and an optional donation that
         * skips the donation request.
         */
        @JvmStatic
        fun start(context: Context, giftDetail: GiftDetail, info: UserAddressInfo?, number: Int,
                  giftExchangeResult: GiftExchangeResult?, skuName: String, donation: GiftDonation?) {
            val intent = Intent().apply {
                putExtra(GIFT_DETAIL, giftDetail)
                putExtra(GIFT_ADDRESS, info)
                putExtra(GIFT_NUMBER, number)
                putExtra(GIFT_ORDER, giftExchangeResult)
                putExtra(GIFT_SKU, skuName)
                putExtra(GIFT_PROJECT, donation)
                setClass(context, GiftOrderActivity::class.java)
            }
            context.startActivity(intent)
        }

        /**
         * Builds a GiftDetail holding only id and name, and a GiftExchangeResult holding only the
         * order id. The screen therefore relies on the server order record for everything else. No
         * address or donation is passed, so the donation is always fetched.
         */
        @JvmStatic
        fun startWithSku(context: Context, giftOrderId: String, giftId: Int, giftName: String, number: Int, skuName: String) {
            val intent = Intent().apply {
                val date = GiftDetail()
                date.giftId = giftId
                date.giftName = giftName

                val result = GiftExchangeResult()
                result.giftOrderId = giftOrderId

                putExtra(GIFT_DETAIL, date)
                putExtra(GIFT_ORDER, result)
                putExtra(GIFT_NUMBER, number)
                putExtra(GIFT_SKU, skuName)
                setClass(context, GiftOrderActivity::class.java)
            }
            context.startActivity(intent)
        }

        /**
         * Passes no quantity or sku, so number falls back to 1 and the sku row is hidden.
         */
        @JvmStatic
        fun startWithOrderId(context: Context, giftOrderId: String, giftId: Int, giftName: String) {
            val intent = Intent().apply {
                val date = GiftDetail()
                date.giftId = giftId
                date.giftName = giftName

                val result = GiftExchangeResult()
                result.giftOrderId = giftOrderId

                putExtra(GIFT_DETAIL, date)
                putExtra(GIFT_ORDER, result)
                setClass(context, GiftOrderActivity::class.java)
            }
            context.startActivity(intent)
        }
    }

    override fun initData() {
        readIntentExtras()
    }

    var giftDetail: GiftDetail? = null

    /**
     * Deadline in epoch milliseconds parsed from the order timeout. The countdown tick reads it
     * every second.
     */
    var mDeadLine = 0L

    var info: UserAddressInfo? = null

    /**
     * Stays at 1 when the GIFT_NUMBER extra is absent.
     */
    var number = 1

    var giftMsg: String? = null

    var giftExchangeResult: GiftExchangeResult? = null

    var skuName: String? = null

    var donation: GiftDonation? = null

    /**
     * At least one and at most two fraction digits: 12 becomes "12.0", 12.5 stays "12.5", 3.456
     * becomes "3.46".
     */
    private val formatPro by lazy { DecimalFormat("0.0#") }

    /**
     * Reads the extras and fires the donation, prepay and record requests. Their replies arrive
     * later through the view callbacks.
     */
    private fun readIntentExtras() {
        // Registered before any request is made, so the FlagHolder and CounterHolder subscribers
        // below can receive events.
        registerEventBus()
        giftDetail = intent.getSerializableExtra(GIFT_DETAIL) as GiftDetail?

        info = intent.getSerializableExtra(GIFT_ADDRESS) as UserAddressInfo?

        number = intent.getIntExtra(GIFT_NUMBER, 1)

        giftMsg = intent.getStringExtra(GIFT_MSG)

        // Non-null cast: an intent without GIFT_ORDER throws here, so every entry point must
        // supply it.
        giftExchangeResult = intent.getSerializableExtra(GIFT_ORDER) as GiftExchangeResult

        donation = intent.getSerializableExtra(GIFT_PROJECT) as GiftDonation?

        skuName = intent.getStringExtra(GIFT_SKU)

        EventTracker.trackEventWithAttrs(this@GiftOrderActivity, "page_gift_pay", "pagevisit", giftDetail?.giftName)

        // A donation passed in is bound at once. Otherwise the presenter fetches it by giftId (0
        // when unknown) and answers through showDonation or onDonationFailed.
        if (donation != null) {
            bindDonation()
        } else {
            presenter?.loadDonation(giftDetail?.giftId ?: 0)
        }

        // Preloads the prepay record when none is known. giftOrderId must parse as an Int, and a
        // null id sends 0.
        if (TextUtils.isEmpty(giftExchangeResult?.prepayRecordId)) {
            presenter?.loadPrePay(giftExchangeResult?.giftOrderId?.toInt() ?: 0)
        }

        // Provisional location from the intent. bindLogistics later replaces it with the server's
        // logistics data.
        bindAddress()

        // Temporary quantity text. bindGiftInfo overwrites it once the record arrives.
        tvCount.text = "x$number"

        if (!TextUtils.isEmpty(skuName)) {
            sku.visibility = View.VISIBLE
            sku.text = skuName
        } else {
            sku.visibility = View.GONE
        }

        // Cleared by hideLoading in either showOrderRecord on success or onRecordFailed.
        showLoading()

        presenter?.loadRecord(giftExchangeResult?.giftOrderId?.toInt(), true)
    }

    override fun initListener() {
        // The title back button, the cannel view and the system back key all open the same cancel
        // confirmation.
        titleBar?.setBackClickListener(View.OnClickListener { showCancelDialog() })

        cannel.setOnClickListener {
            EventTracker.trackEventWithParams(this@GiftOrderActivity, "page_gift_pay", "click", "cancle", giftDetail?.giftName)
            showCancelDialog()
        }

        // Throttled, so rapid taps do not submit the same order more than once.
        allSubmit.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                EventTracker.trackEventWithParams(this@GiftOrderActivity, "page_gift_pay", "click", "pay", giftDetail?.giftName)
                // Without a prepay id the tap only requests one and raises payMethod. The actual
                // submit happens in showPrePay.
                if (TextUtils.isEmpty(giftExchangeResult?.prepayRecordId)) {
                    presenter?.loadPrePay(giftExchangeResult?.giftOrderId?.toInt() ?: 0)
                    payMethod = true
                    return
                }

                // Submits only when an order record has already been stored, because its payMethod
                // is sent along.
                giftExchangeResult?.let {
                    if (orderRecordDetail != null) {
                        presenter?.submitOrder(it.prepayRecordId, orderRecordDetail?.payMethod)
                    }
                }
            }
        })
    }

    /**
     * 绑定地址
     */
    private fun bindAddress() {
        // With no address extra the location block stays hidden until bindLogistics decides.
        if (info == null) {
            locationOuter.visibility = View.GONE
            return
        }
        locationOuter.visibility = View.VISIBLE
        nameText.text = "${info?.people} ${info?.phone}"
        detailAddress.text = info?.tempAddressStr
    }

    /**
     * 绑定公益项目
     */
    private fun bindDonation() {
        // The outer block is shown first and hidden again below when donatedType is 1 or less. A
        // null donatedType counts as 1, so it is hidden.
        findViewById<LinearLayout>(R.id.good_thing_outer)?.visibility = View.VISIBLE
        if ((donation?.donatedType ?: 1) > 1) {
            // A donation of type 2 with an empty explanation hides only the explanation text. The
            // project card is still shown if a project is present.
            if ((donation?.donateExplain ?: "").isEmpty()) {
                findViewById<TextView>(R.id.good_thing_infor).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.good_thing_infor)?.text = donation?.donateExplain
            }
            // The let block ends in an assignment, so it yields Unit rather than null. The elvis
            // branch that hides the project card therefore runs only when donatedLoveProject is
            // null.
            donation?.donatedLoveProject?.let {
                val projectOuter = findViewById<ConstraintLayout>(R.id.good_thing_project_outer)
                projectOuter?.visibility = View.VISIBLE
                ImageLoader.loadImage(findViewById(R.id.good_pic), it.detailPic, R.mipmap.loading_failure_517_270)
                findViewById<TextView>(R.id.good_title).text = it.name
                findViewById<TextView>(R.id.good_info).text = it.detailIntro
            } ?: findViewById<ConstraintLayout>(R.id.good_thing_project_outer)?.setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.good_thing_outer)?.visibility = View.GONE
        }
    }

    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun createPresenter(): OrderPresenter {
        return OrderPresenter()
    }

    /**
     * 展示当前捐赠项目
     */
    override fun showDonation(donation: GiftDonation) {
        // Stored before binding because bindDonation reads the field, not the parameter.
        this.donation = donation
        bindDonation()
    }

    /**
     * Any failure hides the whole donation block.
     */
    override fun onDonationFailed(code: Int, msg: String?) {
        findViewById<LinearLayout>(R.id.good_thing_outer)?.visibility = View.GONE
    }

    override fun onPrePayFailed(code: Int, msg: String?) {

    }

    /**
     * Posts FlagHolder(false). This activity's own onCancelEvent ignores false, so the screen
     * stays open.
     */
    override fun onSubmitFailed(code: Int, msg: String?) {
        ToastUtils.showShortToast(msg)
        EventBus.getDefault().post(FlagHolder(false))
    }

    /**
     * Also used as the payment success path. The FlagHolder(true) posted here reaches
     * onCancelEvent below, which opens the order record and finishes.
     */
    override fun onStatusUpdated() {
        dismissLoadingDialog()
        ToastUtils.showShortToast("支付成功")
        EventBus.getDefault().post(FlagHolder(true))
    }

    override fun onRetry() {
        ToastUtils.showShortToast("订单未完成，请重新支付")
    }

    /**
     * Reacts to any FlagHolder with a true flag, including the one this activity posts in
     * onStatusUpdated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelEvent(event: FlagHolder) {
        if (event.flag) {
            OrderRecordActivity.startWithOrderType(this@GiftOrderActivity, giftExchangeResult?.giftOrderId
                    ?: "", 3)
            finish()
        }
    }

    /**
     * Same exit as a true FlagHolder, after the loading dialog is closed.
     */
    override fun onOperationSucceeded() {
        dismissLoadingDialog()
        OrderRecordActivity.startWithOrderType(this@GiftOrderActivity, giftExchangeResult?.giftOrderId
                ?: "", 3)
        finish()
    }

    override fun onCancelFailed(code: Int, msg: String?) {
        dismissLoadingDialog()
        // The toast is shown only when isNotBlocked accepts the code.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * On success the parts are bound in sequence. bindLogistics runs after bindAddress from
     * initData and so has the last word on the location block. On failure the user is sent to the
     * order record screen instead.
     */
    override fun showOrderRecord(orderRecordDetail: OrderRecordDetail?, state: Int, success: Boolean) {
        this.orderRecordDetail = orderRecordDetail
        if (success) {
            bindDiscount(orderRecordDetail)
            bindPrices(orderRecordDetail)

            bindGiftInfo(orderRecordDetail)

            bindSwapRecords(orderRecordDetail)
            startCountdown(orderRecordDetail)

            bindLogistics(orderRecordDetail)

            hideLoading()
        } else {
            OrderRecordActivity.startWithOrderType(this@GiftOrderActivity, giftExchangeResult?.giftOrderId
                    ?: "", 3)
            finish()
        }
    }

    /**
     * 物流
     */
    private fun bindLogistics(orderRecordDetail: OrderRecordDetail?) {
        // Hides the location block when there is no record or no logistics data, even if an
        // address came in the intent.
        val userLogistics = orderRecordDetail?.userLogistics
        if (orderRecordDetail == null || userLogistics == null) {
            locationOuter.visibility = View.GONE
            return
        }

        // Exchange gifts never show the location block. Other orders show it, making it visible
        // even if bindAddress hid it.
        if (orderRecordDetail.giftDetail?.isShowExchangeGift() == true) {
            locationOuter.visibility = View.GONE
            return
        } else {
            locationOuter.visibility = View.VISIBLE
        }

        nameText.text = "${userLogistics.people} ${userLogistics.phone}"
        // Null parts are dropped rather than printed: a province "A" with a null city, area "B"
        // and the rest null gives "AB".
        detailAddress.text = "${userLogistics.provinceName ?: ""}${userLogistics.cityName ?: ""}${userLogistics.areaName ?: ""}${userLogistics.landmarkBuilding ?: ""}${userLogistics.doorNumber ?: ""}"
    }

    /**
     * 绑定价格
     */
    private fun bindPrices(orderRecordDetail: OrderRecordDetail?) {
        // A null postage counts as 0.0 and is shown as free shipping.
        val carriageMoney = orderRecordDetail?.userLogistics?.postage ?: 0.0
        allSubmit.text = "去付款 ¥" + getDecimalFormat().format(orderRecordDetail?.totalMoney ?: 0.0)
        cash.text = "¥ " + getDecimalFormat().format(orderRecordDetail?.totalMoney ?: 0.0)
        total.text = "¥ " + getDecimalFormat().format(orderRecordDetail?.goodsTotalMoney ?: 0.0)
        // The bean count is priceMoney times 10, truncated toward zero: 12.35 becomes 123.5 and
        // then 123. A null price shows 0.
        findViewById<TextView>(R.id.bean).text = "(" + (orderRecordDetail?.giftDetail?.priceMoney?.times(10)?.toInt()
                ?: 0) + "噢啦豆)"
        lastMoney.text = "¥" + getDecimalFormat().format(orderRecordDetail?.totalMoney ?: 0.0)

        // An exact comparison with 0.0. Any non-zero postage, however small, is formatted as a
        // price.
        if (carriageMoney == 0.0) {
            findViewById<TextView>(R.id.log_detail).setText("¥ " + "0.0(免邮)")
        } else {
            findViewById<TextView>(R.id.log_detail).setText("¥ " + getDecimalFormat().format(carriageMoney))
        }
    }

    /**
     * 绑定礼品信息
     */
    private fun bindGiftInfo(orderRecordDetail: OrderRecordDetail?) {
        val giftDetail = orderRecordDetail?.giftDetail
        // Replaces the "x" prefixed text set in readIntentExtras with the bare number. A null gift
        // or number prints "null".
        tvCount.text = giftDetail?.number.toString()

        // The shipping row is hidden for virtual gifts and never made visible again here.
        if (giftDetail?.isVirtualGift() == true) {
            findViewById<ConstraintLayout>(R.id.ship_outer).visibility = View.GONE
        }

        ImageLoader.loadImage(cover, giftDetail?.giftPic, 0)
        detail.text = giftDetail?.giftName

        // payType 1 shows the price in beans from pricePoint. Any other value, including null,
        // shows priceMoney as currency.
        if (giftDetail?.payType == 1) {
            findViewById<TextView>(R.id.price).text = "${giftDetail.pricePoint}噢啦豆"
        } else {
            findViewById<TextView>(R.id.price).text = "¥" + getDecimalFormat().format(giftDetail?.priceMoney
                    ?: 0.0)

        }

        if (TextUtils.isEmpty(orderRecordDetail?.remarks)) {
            msg.visibility = View.GONE
        } else {
            msg.visibility = View.VISIBLE
            msgDetail.text = orderRecordDetail?.remarks
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown(orderRecordDetail: OrderRecordDetail?) {
        // No timeout means no countdown and no automatic finish.
        val timeout = orderRecordDetail?.timeout ?: ""
        if (TextUtils.isEmpty(timeout)) {
            return
        }
        // The timeout must match this pattern; parse throws on text that does not.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
        val deadLine = simpleDateFormat.parse(orderRecordDetail?.timeout)
        mDeadLine = deadLine.time
        // The first tick fires immediately and then once per second. Ticks are moved to the main
        // thread before the view is touched.
        val disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val now = System.currentTimeMillis()
                    // Once the deadline has passed, the activity finishes.
                    if (mDeadLine <= now) {
                        finish()
                    } else {
                        val diff = mDeadLine - now
                        val seconds = diff / 1000
                        // Minutes are taken modulo 60, so whole hours are not shown. 125 s left
                        // shows "02:05", and 3700 s shows "01:40".
                        val min = seconds / 60 % 60
                        val sec = seconds % 60
                        val minFtm = if (min >= 10) min.toString() else {
                            "0" + min
                        }
                        val secFmt = if (sec >= 10) sec.toString() else {
                            "0" + sec
                        }
                        findViewById<TextView>(R.id.left_time).text = "订单将在 " + minFtm + ":" + secFmt + " 后自动取消"

                    }
                }
        // Kept in the same composite that getSubscriber hands out, so it shares that disposal with
        // the presenter's subscriptions.
        getCompositeDisposable().add(disposable)
    }


    /**
     * 展示添加物品列表
     */
    private fun bindSwapRecords(orderRecordDetail: OrderRecordDetail?) {
        val swapRecords = orderRecordDetail?.swapRecords
        // A null or empty list leaves the RecyclerView without a layout manager or adapter.
        if (swapRecords == null || swapRecords.isEmpty()) {
            return
        }
        findViewById<RecyclerView>(R.id.all_gifts).layoutManager = LinearLayoutManager(this@GiftOrderActivity, RecyclerView.VERTICAL, false)
        allAdapter = AllAdapter(swapRecords, this@GiftOrderActivity)
        findViewById<RecyclerView>(R.id.all_gifts).adapter = allAdapter
    }

    /**
     * 绑定折扣券信息
     */
    private fun bindDiscount(orderRecordDetail: OrderRecordDetail?) {
        if (orderRecordDetail == null) {
            return
        }

        // A deduction flag of 1 shows the bean discount. totalPoint 50 is shown as consuming 50
        // beans and as "- ¥5.0", since 10 beans count as one unit of currency.
        if (orderRecordDetail.oolaBeanDeduction == 1) {
            findViewById<ConstraintLayout>(R.id.dis_outer).visibility = View.VISIBLE
            val discount = orderRecordDetail.totalPoint ?: 0
            val dis = discount / 10.0
            findViewById<TextView>(R.id.tvDiscardLeft).text = "（消耗" + discount.toString() + "噢啦豆）"
            // The Double is concatenated directly rather than passed through formatPro, so it
            // always keeps its default toString form.
            discard.text = "- ¥" + dis
        } else {
            findViewById<ConstraintLayout>(R.id.dis_outer).visibility = View.GONE
        }

        val couponTotalReduceAmount = orderRecordDetail.couponTotalReduceAmount
        // The coupon row appears only for a positive reduction. Null or zero hides its label.
        if (null != couponTotalReduceAmount && couponTotalReduceAmount > 0) {
            findViewById<TextView>(R.id.tvLabelCoupon)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCoupon)?.text = "- ¥" + orderRecordDetail.couponTotalReduceAmount
        } else {
            findViewById<TextView>(R.id.tvLabelCoupon)?.visibility = View.GONE
        }
    }

    /**
     * Always stores the new id. It submits only if a pay tap is waiting, so the preload from
     * readIntentExtras just caches the id.
     */
    override fun showPrePay(bean: PrePayBean) {
        giftExchangeResult?.prepayRecordId = bean.prepayRecordId.toString()
        if (payMethod) {
            presenter?.submitOrder(giftExchangeResult?.prepayRecordId, orderRecordDetail?.payMethod)
            payMethod = false
        }
    }

    /**
     * A value of 0 is treated as success: the success path runs and the result is synced for the
     * stored prepay id. A value of -2 asks the user to pay again, and any other value goes through
     * the failure path with code 404.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayResult(wxPayEvent: CounterHolder) {
        dismissLoadingDialog()
        when (wxPayEvent.value) {
            0 -> {
                onStatusUpdated()
                PayService().syncPayResult(giftExchangeResult?.prepayRecordId, PayService.wxPayType)
            }
            -2 -> {
                onRetry()
            }
            else -> {
                onSubmitFailed(404, "支付失败")
            }
        }
    }

    override fun onRecordFailed(code: Int, msg: String?) {
        hideLoading()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * The back key opens the cancel confirmation instead of leaving directly.
     */
    override fun onBackPressed() {
        showCancelDialog()
    }

    override fun getHostActivity(): Activity {
        return this
    }

    override fun onNotEnoughRightClick(v: View?) {
        // Only the tv_left button acts here. It cancels the order and closes the screen, and any
        // other id does nothing in this method.
        when (v?.id) {
            R.id.tv_left -> {
                cancelOrder()
                finish()
            }
        }
    }

    /**
     * Notifies other subscribers through two EventBus posts, the second carrying the order id or
     * "0". The cancel request itself runs in CancelService, which receives the order id as an Int,
     * or no value if the id is null.
     */
    private fun cancelOrder() {
        EventBus.getDefault().post(DataInfo(0, "", "", false))
        EventBus.getDefault().post(GiftOrderEvent(giftExchangeResult?.giftOrderId ?: "0"))
        val intent = Intent(this@GiftOrderActivity, CancelService::class.java)
        intent.putExtra("orderId", giftExchangeResult?.giftOrderId?.toInt())
        this@GiftOrderActivity.startService(intent)
    }

    private fun getDecimalFormat(): DecimalFormat {
        return formatPro
    }

    /**
     * Opens the confirmation dialog, creating it only on the first call and registering this
     * activity as its click listener.
     */
    private fun showCancelDialog() {
        if (oolaNotEnoughDialogFragment == null) {
            oolaNotEnoughDialogFragment = BaseNewDialogFragment.createFragment(OlaNotEnoughDialogFragment::class.java) as OlaNotEnoughDialogFragment
            oolaNotEnoughDialogFragment!!.setOnOlaNotEnoughListener(this)
        }
        oolaNotEnoughDialogFragment!!.showWithTexts(this@GiftOrderActivity, "确定", "再想想", "亲，确定要取消该订单吗？")
    }
}
