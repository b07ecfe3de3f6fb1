/*
 * Shows the order confirmation screen for exchanging a gift and submits the order. start packs the
 * gift and the user's choices into intent extras, and initData reads them back, loading the gift
 * detail if none was passed. The presenter's show* callbacks fill in user info, address, postage,
 * swap gifts and donation. The fields that affect price then call updateTotal, which recomputes
 * the displayed total from all of them. submit checks the address and phone number and sends the
 * order; showExchangeResult then opens the payment or success screen and closes this one.
 */
package com.ixtetia.oolagongyi.gift.exchange

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.address.manager.AddressManagerListActivity
import com.ixtetia.oolagongyi.api.PayService
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.GiftExchangeResult
import com.ixtetia.oolagongyi.comm.beans.UserInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Postage
import com.ixtetia.oolagongyi.comm.beans.kotlin.SwapGift
import com.ixtetia.oolagongyi.comm.event.ExchangeGiftSuccessEvent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.event.AddressHolder
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.ExchangeListener
import com.ixtetia.oolagongyi.gift.exchange.order.GiftOrderActivity
import com.ixtetia.oolagongyi.gift.exchange.success.GiftSuccessActivity
import com.ixtetia.oolagongyi.gift.exchange.success.RechargePhoneLayout
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat

/**
 * 礼品兑换 - 确认订单：收货地址、数量、加购物品、支付方式，提交后去付款或兑换成功页
 */
class GiftExchangeActivity : KotlinBaseMvpActivity<GiftExchangeContract.GiftExchangeView, GiftExchangePresenterImpl>(),
    GiftExchangeContract.GiftExchangeView, ExchangeListener {

    @BindView(R.id.outer)
    lateinit var outer: View
    @BindView(R.id.location)
    lateinit var location: ViewStub
    @BindView(R.id.visual_top)
    lateinit var visual_top: ViewStub
    @BindView(R.id.cover)
    lateinit var cover: ImageView
    @BindView(R.id.detail)
    lateinit var detail: TextView
    @BindView(R.id.coins)
    lateinit var coins: TextView
    @BindView(R.id.logistics)
    lateinit var logistics: View
    @BindView(R.id.limit)
    lateinit var limit: TextView
    @BindView(R.id.reduce)
    lateinit var reduce: ImageView
    @BindView(R.id.numberEdit)
    lateinit var numberEdit: EditText
    @BindView(R.id.add)
    lateinit var add: ImageView
    @BindView(R.id.pay_type_up)
    lateinit var payTypeUp: View
    @BindView(R.id.pay_type_down)
    lateinit var payTypeDown: View
    @BindView(R.id.weixin_detail)
    lateinit var weixinDetail: TextView
    @BindView(R.id.pay_check)
    lateinit var payCheck: ImageView
    @BindView(R.id.bz_title)
    lateinit var bz_title: View
    @BindView(R.id.msg)
    lateinit var msg: EditText
    @BindView(R.id.count)
    lateinit var count: TextView
    @BindView(R.id.coin_count)
    lateinit var coinCount: TextView
    @BindView(R.id.left_coins)
    lateinit var leftCoins: TextView
    @BindView(R.id.top_left_coins)
    lateinit var topLeftCoins: TextView
    @BindView(R.id.gift_submit)
    lateinit var giftSubmit: TextView
    @BindView(R.id.sku)
    lateinit var sku: TextView
    @BindView(R.id.infor_outer)
    lateinit var inforOuter: ConstraintLayout

    companion object {
        private const val EXTRA_GIFT_DETAIL = "gift_detail"
        private const val EXTRA_GIFT_ID = "gift_id"
        private const val EXTRA_GIFT_SKU = "gift_sku"
        private const val EXTRA_GIFT_NUMBER = "gift_number"
        private const val EXTRA_GIFT_SKU_NAME = "gift_sku_name"

        /**
         * @param skuCode 所选规格，无属性时为 "0"
         * @param skuName 所选规格的名称，用于展示
         */
        @JvmStatic
        fun start(context: Context, giftDetail: GiftDetail?, giftId: String, skuCode: String, number: Int, skuName: String) {
            // giftDetail may be null, in which case initData loads it by giftId; it is read back
            // with getSerializableExtra.
            val intent = Intent(context, GiftExchangeActivity::class.java)
            intent.putExtra(EXTRA_GIFT_DETAIL, giftDetail)
            intent.putExtra(EXTRA_GIFT_ID, giftId)
            intent.putExtra(EXTRA_GIFT_SKU, skuCode)
            intent.putExtra(EXTRA_GIFT_NUMBER, number)
            intent.putExtra(EXTRA_GIFT_SKU_NAME, skuName)
            context.startActivity(intent)
        }
    }

    /**
     * Handed out through getSubscriber.
     */
    private val disposables by lazy { CompositeDisposable() }
    /**
     * Prints one or two decimals: 12 becomes "12.0", 3.456 becomes "3.46".
     */
    private val moneyFormat by lazy { DecimalFormat("0.0#") }

    private var giftDetail: GiftDetail? = null
    private var giftId = ""
    private var skuCode = ""
    private var skuName = ""
    private var number = 1
    private var address: UserAddressInfo? = null
    private var userInfo: UserInfo? = null
    /**
     * Postage and swapMoney are added to the money total by updateTotal.
     */
    private var postage = 0.0
    /**
     * Set by onSelect and sent unchanged with the order.
     */
    private var swapGiftIds = ""
    private var swapMoney = 0.0
    private var donation: GiftDonation? = null
    /**
     * Sent as the pay method unless the gift is paid in beans, when "obpay" is sent instead.
     */
    private var payMethod = PayService.wxPayType
    // 1: 使用噢啦豆抵扣
    private var beanDeduction = 0
    private var rechargePhone: RechargePhoneLayout? = null

    override fun getLayoutId(): Int = R.layout.activity_gift_exchange

    override fun getTitleText(): String = "确认订单"

    override fun createPresenter(): GiftExchangePresenterImpl = GiftExchangePresenterImpl()

    override fun getSubscriber(): CompositeDisposable = disposables

    override fun onRetry() {
        initData()
    }

    /**
     * The extras are read before showGiftDetail runs, because it uses skuName and passes number
     * through setNumber.
     */
    override fun initData() {
        registerEventBus()
        giftDetail = intent.getSerializableExtra(EXTRA_GIFT_DETAIL) as GiftDetail?
        giftId = intent.getStringExtra(EXTRA_GIFT_ID) ?: ""
        skuCode = intent.getStringExtra(EXTRA_GIFT_SKU) ?: ""
        skuName = intent.getStringExtra(EXTRA_GIFT_SKU_NAME) ?: ""
        // Defaults to 1 when the extra is absent.
        number = intent.getIntExtra(EXTRA_GIFT_NUMBER, 1)
        if (giftDetail == null) {
            presenter?.loadGiftDetail(giftId)
        } else {
            showGiftDetail(giftDetail)
        }
        presenter?.loadUserInfo()
    }

    override fun initListener() {
        reduce.setOnClickListener { setNumber(number - 1) }
        add.setOnClickListener { setNumber(number + 1) }
        numberEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Text that is not a number, such as an empty field during editing, is ignored.
                // Typing "0" calls setNumber(0), which writes back "1". The watcher then sees 1
                // equal to number and stops, so the two never loop.
                val value = s?.toString()?.toIntOrNull() ?: return
                if (value != number) setNumber(value)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        payTypeUp.setOnClickListener { selectPayMethod(PayService.wxPayType) }
        payTypeDown.setOnClickListener { selectPayMethod(PayService.aliPayType) }
        payCheck.setOnClickListener {
            // Toggles between 0 and 1 and updates the check mark and total together.
            beanDeduction = if (beanDeduction == 1) 0 else 1
            payCheck.isSelected = beanDeduction == 1
            updateTotal()
        }
        giftSubmit.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                submit()
            }
        })
    }

    /**
     * 数量限制在 1 到库存（finalStock 为 -1 时不限）之间
     */
    private fun setNumber(value: Int) {
        // Values below 1 become 1. With a stock of 5, a value of 8 becomes 5. A stock of 0 or
        // below, or a missing giftDetail (treated as -1), leaves the value uncapped.
        var n = if (value < 1) 1 else value
        val stock = giftDetail?.finalStock ?: -1
        if (stock in 1 until n) {
            n = stock
        }
        number = n
        // The text is written only when it differs, so the watcher is not fired needlessly. The
        // cursor is then moved to the end.
        if (numberEdit.text.toString() != n.toString()) {
            numberEdit.setText(n.toString())
            numberEdit.setSelection(numberEdit.text.length)
        }
        updateTotal()
    }

    private fun selectPayMethod(method: String) {
        payMethod = method
        payTypeUp.isSelected = method == PayService.wxPayType
        payTypeDown.isSelected = method == PayService.aliPayType
    }

    /**
     * payType 1 prices the gift in needCredit beans; any other value prices it in needMoney.
     */
    private fun isBeanGift() = giftDetail?.payType == 1

    private fun updateTotal() {
        // Nothing is shown until the detail arrives. Values that arrive earlier are kept and
        // applied when showGiftDetail ends with setNumber.
        val gift = giftDetail ?: return
        count.text = "共${number}件"
        if (isBeanGift()) {
            // The bean total ignores postage, swap gifts and bean deduction.
            coinCount.text = "${gift.needCredit * number}噢啦豆"
        } else {
            var total = gift.needMoney * number + postage + swapMoney
            // 噢啦豆十个抵一元
            if (beanDeduction == 1) {
                // needMoney 19.9 for 2 items, with postage 6 and no swap, gives 45.8; 100 beans of
                // credit reduce it to 35.8, shown as "¥35.8". A total that would go negative is
                // shown as 0. Only the shown total uses this; submit sends just the flag.
                total -= (userInfo?.credit ?: 0) / 10.0
                if (total < 0) total = 0.0
            }
            coinCount.text = "¥" + moneyFormat.format(total)
        }
    }

    private fun submit() {
        val gift = giftDetail ?: return
        // Virtual gifts need no delivery address.
        val needAddress = !gift.isVirtualGift
        if (needAddress && address == null) {
            ToastUtils.showShortToast("请选择收货地址")
            return
        }
        // phone is null when the recharge input was never inflated; it is checked only for
        // direct-charge gifts.
        val phone = rechargePhone?.getPhoneNumber()
        if (gift.isDirectChargePhone && TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast("请输入充值手机号")
            return
        }
        // The dialog is closed in showExchangeResult or showExchangeError; showGenericError goes
        // through the latter.
        showLoadingDialog()
        // Uses the detail's id unless it is 0, then the parsed giftId, then 0.
        val id = if (gift.id != 0) gift.id else giftId.toIntOrNull() ?: 0
        // The presenter hands its arguments to GiftApi.exchangeGift in this order: sign prefix,
        // gift id, sku, quantity, address id, remark, time stamp, (join fair), swap ids, pay
        // method, bean deduction, coupon user id, direct charge account.
        presenter?.submitExchange(id, id, skuCode, number, address?.id, msg.text.toString(),
            System.currentTimeMillis().toString(), false, swapGiftIds,
            if (isBeanGift()) "obpay" else payMethod, beanDeduction, null, phone)
    }

    /**
     * Delivered on the main thread because it updates views; registration happens in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressSelected(event: AddressHolder) {
        showAddress(event.address)
    }

    /**
     * Null shows the "choose address" prompt and hides the address block. If an id is not in the
     * current view hierarchy, its update is skipped.
     */
    private fun showAddress(info: UserAddressInfo?) {
        address = info
        findViewById<View>(R.id.tv_chooseaddress)?.visibility = if (info == null) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ll_address)?.visibility = if (info == null) View.GONE else View.VISIBLE
        if (info != null) {
            findViewById<TextView>(R.id.tv_address_name)?.text = info.people
            findViewById<TextView>(R.id.tv_address_phone)?.text = info.phone
            findViewById<TextView>(R.id.tv_address)?.text = info.tempAddressStr
        }
    }

    /**
     * A null detail switches the screen to an error state and stops, so nothing below runs.
     */
    override fun showGiftDetail(giftDetail: GiftDetail?) {
        if (giftDetail == null) {
            showLoadingState(STATE_ERROR_MESSAGE, "礼品不存在")
            return
        }
        this.giftDetail = giftDetail
        val id = giftDetail.id
        // Falls back to giftPic when finalGiftPic is empty.
        ImageLoader.loadImage(cover, if (TextUtils.isEmpty(giftDetail.finalGiftPic)) giftDetail.giftPic else giftDetail.finalGiftPic, 0)
        detail.text = giftDetail.giftName
        sku.visibility = if (TextUtils.isEmpty(skuName)) View.GONE else View.VISIBLE
        sku.text = skuName
        coins.text = if (giftDetail.payType == 1) "${giftDetail.needCredit}噢啦豆" else "¥" + moneyFormat.format(giftDetail.needMoney)
        // The stock label is blank unless the stock is positive.
        limit.text = if (giftDetail.finalStock > 0) "库存${giftDetail.finalStock}件" else ""
        // Payment rows, bean deduction and its description are hidden together for bean-priced
        // gifts.
        payTypeUp.visibility = if (isBeanGift()) View.GONE else View.VISIBLE
        payTypeDown.visibility = payTypeUp.visibility
        payCheck.visibility = payTypeUp.visibility
        weixinDetail.visibility = payTypeUp.visibility
        // Syncs the two pay rows' selected state with payMethod.
        selectPayMethod(payMethod)
        if (giftDetail.isVirtualGift) {
            logistics.visibility = View.GONE
            // The null check keeps visual_top from being inflated twice, which a ViewStub does not
            // allow.
            if (giftDetail.isDirectChargePhone && rechargePhone == null) {
                rechargePhone = visual_top.inflate().findViewById(R.id.recharge_phone)
            }
        } else {
            logistics.visibility = View.VISIBLE
            val addressView = location.inflate()
            addressView.setOnClickListener { AddressManagerListActivity.start(this, true) }
            // The prompt stays until loadUserAddresses returns an address or the user picks one.
            showAddress(null)
            // Addresses and postage are loaded only for physical gifts.
            presenter?.loadUserAddresses()
            presenter?.loadPostage(id)
        }
        presenter?.loadSwapGifts(id)
        presenter?.loadGiftDonation(id)
        // Clamps the number from the intent to the stock and shows the first total.
        setNumber(number)
    }

    /**
     * An address that is already set, for example one picked before this response arrived, is not
     * overwritten; an empty list leaves the prompt showing.
     */
    override fun showUserAddresses(userAddressList: ArrayList<UserAddressInfo>) {
        // 默认地址排在最前
        if (address == null && userAddressList.isNotEmpty()) {
            showAddress(userAddressList[0])
        }
    }

    override fun showUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
        topLeftCoins.text = "我的噢啦豆：${userInfo.credit}"
        leftCoins.text = "可用${userInfo.credit}噢啦豆抵扣"
        weixinDetail.text = "噢啦豆抵扣（10噢啦豆抵1元）"
        // Recomputes the total so bean deduction uses the new credit.
        updateTotal()
    }

    override fun showAddressError(code: Int, message: String) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun showGiftDonation(donation: GiftDonation) {
        // Kept only to pass to GiftOrderActivity when payment is needed.
        this.donation = donation
    }

    override fun showSwapGifts(list: List<SwapGift>) {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_swap_gifts) ?: return
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A new adapter is built on each call, with this activity receiving its onSelect
        // callbacks.
        val adapter = GiftCanExchangeAdapter(list, this)
        adapter.listener = this
        recyclerView.adapter = adapter
    }

    override fun onSelect(attrs: String, price: Double, count: Int) {
        // Replaces the previous swap selection rather than adding to it; count is not used.
        swapGiftIds = attrs
        swapMoney = price
        updateTotal()
    }

    override fun showPostage(postage: Postage) {
        this.postage = postage.postage
        // Zero postage shows "免邮", otherwise the formatted price.
        findViewById<TextView>(R.id.tv_postage)?.text = if (postage.postage == 0.0) "免邮" else "¥" + moneyFormat.format(postage.postage)
        updateTotal()
    }

    override fun showOrderRecord(detail: OrderRecordDetail?, recordId: Int) {
    }

    override fun showExchangeResult(exchangeResult: GiftExchangeResult?, isSelfFair: Boolean) {
        // Closed before the null check, so the dialog goes away even without a detail.
        dismissLoadingDialog()
        val gift = giftDetail ?: return
        EventBus.getDefault().post(ExchangeGiftSuccessEvent())
        // A result that needs payment goes to GiftOrderActivity. Otherwise, including a null
        // result, it goes to the success screen, whose order id may then be null. Either way this
        // screen finishes.
        if (exchangeResult != null && exchangeResult.isNeedPay) {
            GiftOrderActivity.start(this, gift, address, number, exchangeResult, skuName, donation)
        } else {
            GiftSuccessActivity.start(this, gift, address, exchangeResult?.giftOrderId, System.currentTimeMillis(), skuName)
        }
        finish()
    }

    override fun showGiftDetailError(code: Int, message: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun showDonationError(code: Int, message: String?) {
    }

    override fun showSwapGiftsError(code: Int, message: String?) {
        // Hides the swap list when it fails to load.
        findViewById<View>(R.id.rv_swap_gifts)?.visibility = View.GONE
    }

    override fun showPostageError(code: Int, message: String?) {
    }

    override fun showOrderRecordError(code: Int, message: String?) {
    }

    override fun showExchangeError(code: Int, message: String?) {
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun showGenericError(code: Int, message: String?) {
        // Generic errors take the exchange-error path, which closes the loading dialog and shows a
        // toast.
        showExchangeError(code, message)
    }

    override fun showImageSize(width: Int, height: Int, url: String) {
    }

    override fun showImageSizeError() {
    }
}
