/*
 * Shows the reward section of a recycle order as a custom FrameLayout. bindRewards takes an order
 * and its project info and, section by section, fills or hides rows for cash, coupon, bean, carbon
 * credit and carbon reduction, handing the first three to helper binders. The constructors wire
 * the share and coupon button handlers once, and those handlers read the state left by the latest
 * bind (btnStatus and rewardDetail). The cash button's handler is replaced on each cash bind.
 * Coupon and cash actions go to both listener fields when both are set, while share actions go
 * only to the second.
 */
package com.ixtetia.oolagongyi.order.detail.layout

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.OrderSupportProjectInfo
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProject
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardRecord
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import kotlinx.android.synthetic.main.layout_recycle_reward.view.*

class RecycleRewardLayout : FrameLayout {

    // Values for btnStatus. BUTTON_STATUS_RECEIVE is set for successful orders and
    // BUTTON_STATUS_SHARE for waiting or recycling ones, and the value decides both the share
    // button's label and which listener callback it fires.
    companion object {
        const val BUTTON_STATUS_SHARE = 1
        const val BUTTON_STATUS_RECEIVE = 2
    }

    // Colors, the dimension and the drawables are resolved lazily through ResourceUtils on first
    // use and then reused by every bind.
    private val colorF56535 by lazy { ResourceUtils.getColor(R.color.color_F56535) }
    private val colorF79900 by lazy { ResourceUtils.getColor(R.color.color_F79900) }
    private val color42bd30 by lazy { ResourceUtils.getColor(R.color.color_42BD30) }
    private val color0f8c00 by lazy { ResourceUtils.getColor(R.color.color_0F8C00) }
    private val size16 by lazy { ResourceUtils.getDimen(R.dimen.dp_16) }

    private val bgF79900 by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_bg_f79900_360dp) }
    private val color999999 by lazy { ResourceUtils.getColor(R.color.color_999999) }
    private val colorWhite by lazy { ResourceUtils.getColor(R.color.color_white) }
    private val color333333 by lazy { ResourceUtils.getColor(R.color.color_333333) }
    private val bgEeeeee by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_bg_eeeeee_360dp) }
    private val bgF56535 by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_bg_f56535_360dp) }
    private val color1677FF by lazy { ResourceUtils.getColor(R.color.color_1677FF) }

    // Cached after the first measurement so the coupon button keeps one fixed width across binds;
    // 0 means it has not been measured yet.
    private var receiveCouponWidth = 0 // 领取优惠券按钮的宽度

    // Both constructors inflate the same layout into this view before setListener, because the
    // listeners reference the inflated synthetic views.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_reward, this)
        setListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_reward, this)
        setListener()
    }

    // Kept from the last bind that carried a reward detail. The coupon button's click handler
    // reads it, and it is not cleared when a later order has none.
    private var rewardDetail: RewardDetail? = null

    // Wires the share and coupon buttons once. The handlers look up btnStatus and rewardDetail at
    // click time, so they follow whatever the latest bind stored.
    private fun setListener() {
        // 需要先同意用户协议时，同意后再处理点击
        tvShare.setOnClickListener {
            // When an agreement is pending, the same btnStatus dispatch runs only after the user
            // accepts, and refusing drops the click. Only onRecycleRewardListener2 gets these
            // events, because the two callbacks exist only on RewardClickListener.
            if (UserAgreementHelper.hasInstitution()) {
                UserAgreementHelper.showAgreementDialog(context, object : UserAgreementHelper.AgreementCallback {
                    override fun onAccepted() {
                        if (btnStatus == BUTTON_STATUS_SHARE) {
                            onRecycleRewardListener2?.onReceiveCertificate()
                        } else {
                            onRecycleRewardListener2?.onShareRecycle()
                        }
                    }

                    override fun onRefused() {}
                })
            } else {
                if (btnStatus == BUTTON_STATUS_SHARE) {
                    onRecycleRewardListener2?.onReceiveCertificate()
                } else {
                    onRecycleRewardListener2?.onShareRecycle()
                }
            }
        }

        // Branches are tried top to bottom, so a received gift wins over every other flag. Both
        // listeners get the matching callback.
        tvReceiveCoupon?.setOnClickListener {
            when {
                rewardDetail == null -> {
                    return@setOnClickListener
                }
                rewardDetail!!.isGiftReceived -> { // 已领取的情况--查看
                   onRecycleRewardListener?.onGiftReceived(rewardDetail!!.record)
                    onRecycleRewardListener2?.onGiftReceived(rewardDetail!!.record)
                }
                // Receivable or expired rewards pass the record's ids and the expired flag;
                // nothing fires if the record is null.
                rewardDetail!!.isCanReceiveNow || rewardDetail!!.isGiftExpired -> { // 待领取的情况--去领取
                    rewardDetail?.record?.apply {
                        onRecycleRewardListener?.onRewardReceive(id, exchangeGiftId, isRedPaperType,rewardDetail!!.isGiftExpired)
                        onRecycleRewardListener2?.onRewardReceive(id, exchangeGiftId, isRedPaperType,
                            rewardDetail!!.isGiftExpired)
                    }
                }
                rewardDetail!!.isCanNoReceive -> { // 暂未领取福利
                    onRecycleRewardListener?.onNoReceive()
                    onRecycleRewardListener2?.onNoReceive()
                }
                rewardDetail!!.isCanLookGift -> { // 查看礼品
                    onRecycleRewardListener?.onLookGift(rewardDetail!!.record?.giftExchangeOrderId)
                    onRecycleRewardListener2?.onLookGift(rewardDetail!!.record?.giftExchangeOrderId)
                }
                else -> {
                    rewardDetail?.record?.apply {
                        onRecycleRewardListener?.onRewardReceive(id, exchangeGiftId, isRedPaperType,rewardDetail!!.isGiftExpired)
                        onRecycleRewardListener2?.onRewardReceive(id, exchangeGiftId, isRedPaperType,
                            rewardDetail!!.isGiftExpired)
                    }
                }
            }
        }
    }

    // Starts at 0, which matches neither constant. It only changes when bindRewards reaches the
    // carbon reduction row with a successful, waiting or recycling order.
    private var btnStatus = 0;

    // Stores the status read by the share button's click handler and sets the label to match.
    private fun setCo2BtnStatus(status: Int) {
        btnStatus = status;
        if (BUTTON_STATUS_SHARE == status) {
            tvShare.text = "分享环保成就"
        } else {
            tvShare.text = "领取环保证书"
        }
    }

    // Replaces only the top padding. Right and bottom are set to the current left padding, so a
    // container with uneven padding is evened out.
    fun setPaddingTopSize(top: Int) {
        lyContainer?.let {
            val ps = it.paddingLeft
            it.setPadding(ps, top, ps, ps)
        }
    }

    // Counts reward rows shown in the order list scene. bindRewards resets it to 0, and each shown
    // row adds 1, which makes later rows hide themselves.
    var orderListShowRewardNum = 0//订单列表展示的福利数量

    fun hasShownReward(): Boolean {
        return orderListShowRewardNum > 0
    }

    //筛选出n_one、common方式下单的订单
    private fun isGetReward(orderWay: String): Boolean {
        // Exact, case-sensitive match; only these two values allow the cash reward row.
        return orderWay == "n_one" || orderWay == "common"
    }

    // Sections run in a fixed order (cash, coupon, bean, carbon credit, carbon reduction), and
    // each later one checks orderListShowRewardNum, so in the list scene at most one of the first
    // four rows stays visible. For example, a list order with rewardType 2 and orderWay common
    // shows the cash row and raises the counter to 1, and every following row is hidden.
    fun bindRewards(info: RecycleOrderInfo?, projectInfo: OrderSupportProjectInfo?, isOrderListScene: Boolean = false) {
        orderListShowRewardNum = 0
        if (info != null && isGetReward(info.orderWay) && info.rewardType == 2) { //展示回收奖励金福利
            setViewsVisibility(ivMoney, tvMoney, tvMoneyTip, tvReceiveCash, View.VISIBLE)
            bindCashReward(info)
            if (isOrderListScene) {
                orderListShowRewardNum++
            }
        } else if (info != null && info.payMoney > 0) {
            tvReceiveCash?.visibility = View.GONE
            setViewsVisibility(ivMoney, tvMoney, tvMoneyTip, null, View.VISIBLE)
            ImageLoader.loadResource(ivMoney, R.mipmap.icon_recycle_reward_money, R.drawable.shape_default_bg)
            val strMoney = "¥${StringUtils.formatNumber(info.payMoney.toDouble())}"
            tvMoney.text = "回收奖励金 $strMoney 元"
            TextSpanUtils.boldSizeColorKeywords(tvMoney, colorF56535, size16, strMoney)
            tvMoneyTip.text = "实际价格以上门师傅质检为准，师傅现场转账"
            if (isOrderListScene) {
                orderListShowRewardNum++
            }
        } else {
            setViewsVisibility(ivMoney, tvMoney, tvMoneyTip, tvReceiveCash, View.GONE)
        }
        // Hidden here on every bind; only the coupon binder turns it back on.
        tvExpirationTime?.visibility = View.GONE

        if (isOrderListScene && orderListShowRewardNum > 0) {//订单列表已展示福利时不再展示
            setViewsVisibility(ivCoupon, tvCoupon, tvCouponTip, tvReceiveCoupon, View.GONE)
        } else {
            bindCouponReward(info, isOrderListScene)
        }

        // With a null order the bean row is left untouched.
        if (info != null) {
            if (isOrderListScene && orderListShowRewardNum > 0) {
                setViewsVisibility(ivBean, tvBean, tvBeanTip, null, View.GONE)
            } else {
                bindBeanReward(info, projectInfo, isOrderListScene)
            }
        }

        // This check does not depend on the scene. Outside the list the counter stays 0, so the
        // carbon row shows whenever the order has credit.
        if (info != null && info.orderCarbonCredit > 0 && orderListShowRewardNum <= 0) {
            setViewsVisibility(ivCarbonCredit, tvCarbonCredit, tvCarbonTip, null, View.VISIBLE)
            //碳积分
            val carbonCreditStr = StringUtils.trimTrailingZeros(info.orderCarbonCredit.toString())
            tvCarbonCredit.text = "$carbonCreditStr 碳积分"
            TextSpanUtils.boldSizeColorKeywords(tvCarbonCredit, color42bd30, size16, carbonCreditStr)
            tvCarbonTip.text = info.generateCarbonCreditTxt
            if (isOrderListScene) {
                orderListShowRewardNum++
            }
        } else {
            setViewsVisibility(ivCarbonCredit, tvCarbonCredit, tvCarbonTip, null, View.GONE)
        }

        // The carbon reduction row never appears in the list scene.
        if (isOrderListScene || info == null) {
            setViewsVisibility(ivCo2, tvCo2, tvCo2Tip, tvShare, View.GONE)
        } else {
            setViewsVisibility(ivCo2, tvCo2, tvCo2Tip, tvShare, View.VISIBLE)
            // An order in none of these states keeps the previous btnStatus and label.
            if (info.isOrderSuccess) {
                setCo2BtnStatus(BUTTON_STATUS_RECEIVE)
            } else if (info.isOrderWait || info.isOrderRecycling) {
                setCo2BtnStatus(BUTTON_STATUS_SHARE)
            }
            tvCo2.text = "减少碳排量 ${info.orderReductionStr}"
            // Highlights the reduction by its string form, which has to match what the template
            // above inserted.
            TextSpanUtils.boldSizeColorKeywords(tvCo2, color0f8c00, size16, info.orderReductionStr.toString())
        }
    }

    //回收奖励金
    private fun bindCashReward(info: RecycleOrderInfo) {
        // The amount comes from realRewardMoney once it is positive. Otherwise it comes from the
        // estimate orderRewardMoney with a 预估 prefix. Both have trailing zeros trimmed and 元
        // appended, and the whole amount string is colored.
        ImageLoader.loadResource(ivMoney, R.mipmap.icon_order_detail_reward, R.drawable.shape_default_bg)
        val strMoney = if (info.realRewardMoney > 0) { //实际奖励金
            StringUtils.trimTrailingZeros(info.realRewardMoney.toString()).plus("元")
        } else { //预估奖励金
            "预估${StringUtils.trimTrailingZeros(info.orderRewardMoney.toString())}元"
        }
        tvMoney.text = "环保奖励金 $strMoney"
        TextSpanUtils.colorAllKeywords(tvMoney, colorF56535, strMoney)
        tvMoneyTip.text = info.rewardCashTip

        tvReceiveCash.run {
            text = info.rewardCashBtnTip

            // Background and text color come from the first matching state. Waiting check and
            // to-withdraw use white on a colored background, not received uses grey on a light
            // background, and anything else uses dark text on a light background.
            background = when {
                info.isWaitingCheck() -> {
                    setTextColor(colorWhite) //待检测
                    bgF79900
                }
                info.isToWithdrawal() -> {
                    setTextColor(colorWhite) //去提现
                    bgF56535
                }
                info.isNotReceive() -> {
                    setTextColor(color999999) //未收到货
                    bgEeeeee
                }
                else -> {
                    setTextColor(color333333)
                    bgEeeeee
                }
            }

            // Replaces any earlier handler on each cash bind, so the captured info is the latest
            // bound order. Checks run in order, and each blocking state shows a toast and returns;
            // only an order passing all three reaches onRewardTapped.
            setOnClickListener {
                if (info.isAmountCalculating()) {
                    ToastUtils.showShortToast("订单未完成，奖励金额计算中，如有疑问可联系客服")
                    return@setOnClickListener
                }
                if (info.isCashFreezing()) {
                    // Orders flagged isMoHeOrder, or whose category name contains 墨盒, get a
                    // different waiting message from other freezing orders.
                    if (info.isMoHeOrder || info.categoryName?.contains("墨盒") == true) {
                        ToastUtils.showShortToast("订单完成3~5个工作日后，可提现现金~")
                    } else {
                        ToastUtils.showShortToast("仓库确认中，3个工作日审核完成即可提现现金，如有疑问可联系客服")
                    }
                    return@setOnClickListener
                }
                if (info.isNotReceive()) {
                    ToastUtils.showShortToast("回收物品不符合环保回收要求，如有疑问可联系客服")
                    return@setOnClickListener
                }
                // 去提现
                onRecycleRewardListener?.onRewardTapped()
                onRecycleRewardListener2?.onRewardTapped()
            }
        }
    }

    //回收优惠券
    private fun bindCouponReward(info: RecycleOrderInfo?, isOrderListScene: Boolean = false) {
        // Shows the coupon row only when the order carries a reward detail, storing that detail
        // for the click handler. showCoupon records whether the row was shown.
        val showCoupon = if (info?.rewardDetail != null) {
            rewardDetail = info.rewardDetail
            setViewsVisibility(ivCoupon, tvCoupon, tvCouponTip, tvReceiveCoupon, View.VISIBLE)
            ImageLoader.loadBitmap(ivCoupon, rewardDetail?.record?.rewardImg, R.drawable.shape_default_bg)
            tvCoupon?.text = rewardDetail?.record?.rewardName ?: ""

            tvReceiveCoupon?.run { // 计算-领取优惠券按钮的宽度
                // measure(0, 0) passes UNSPECIFIED specs, giving the width needed by the text the
                // button holds before the label below is set. That width is then forced onto all
                // later labels.
                if (receiveCouponWidth == 0) {
                    tvReceiveCoupon.measure(0, 0)
                    val width = tvReceiveCoupon.measuredWidth
                    receiveCouponWidth = width
                }
                if (receiveCouponWidth > 0) {
                    layoutParams.width = receiveCouponWidth
                }
                text = rewardDetail!!.getRewardBtnName(rewardDetail!!.allowDoReceive)
                // Even when the button is hidden, the label and width have already been applied.
                if (rewardDetail!!.isHideReceiveBtn) {
                    this.visibility = View.GONE
                } else {
                    this.visibility = View.VISIBLE
                    // Only the receivable and received states get the highlighted style; every
                    // other state uses the plain one.
                    background = if (rewardDetail!!.isCanReceiveNow || rewardDetail!!.isGiftReceived) { // 待领取的情况、已领取的情况--查看
                        setTextColor(colorWhite)
                        bgF56535
                    } else {
                        setTextColor(color333333)
                        bgEeeeee
                    }
                }
            }
            tvCouponTip?.text = rewardDetail!!.getRewardDesc(info.getTopCategoryId())

            if (isOrderListScene) {
                orderListShowRewardNum++
            }
            true
        } else {
            false
        }
        // 左下角展示待领取的优惠券有效时间
        val record = rewardDetail?.record
        // The validity line needs all of these: the row shown, a coupon-type record, a receivable
        // or expired state and a non-null expiration time. The date is rewritten from yyyy-MM-dd
        // HH:mm:ss to yyyy.MM.dd.
        if (showCoupon
                && record != null
                && record.isCouponsType
                && (rewardDetail!!.isCanReceiveNow || rewardDetail!!.isGiftExpired)) { // 可领取或者已过期

            record.expirationTime?.let { // 展示有效期
                tvExpirationTime?.visibility = View.VISIBLE
                DateUtils.reformatDate(it, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd").let { validTime ->
                    tvExpirationTime?.text = "权益须在${validTime}前领取，逾期失效"
                }
            }
        }
        // Hides the row last, after the expiration check, so an order without a reward detail
        // leaves no coupon views visible.
        if (!showCoupon) {
            setViewsVisibility(ivCoupon, tvCoupon, tvCouponTip, tvReceiveCoupon, View.GONE)
        }
    }

    /**
     * 噢啦豆奖励
     * @param orderInfo 订单信息
     * @param projectInfo 订单关联的回收项目信息
     */
    fun bindBeanReward(orderInfo: RecycleOrderInfo, projectInfo: OrderSupportProjectInfo?, isOrderListScene: Boolean = false) {
        // The list scene reads only orderInfo.totalPoint, converts it with toInt so any fraction
        // is dropped, and counts the row. projectInfo is ignored here.
        if (isOrderListScene) {
            if (orderInfo.totalPoint > 0) {
                setViewsVisibility(ivBean, tvBean, tvBeanTip, null, View.VISIBLE)
                if (orderInfo.isOrderWait || orderInfo.isOrderRecycling) {
                    // The two named categories get the grant-after-completion tip while waiting or
                    // recycling. Other categories get the grant-after-pickup tip, and orders in
                    // any other state show 已派发.
                    if (orderInfo.categoryName == "家具清运" || orderInfo.categoryName == "电动车回收") { //待完成【完成后24小时内发放】
                        tvBeanTip.text = "数值以实际回收量为准，完成后24小时内发放"
                    } else { //待完成【取件后24h发放】
                        tvBeanTip.text = "数值以实际回收量为准，取件后24小时内发放"
                    }
                } else {
                    tvBeanTip.text = "已派发"
                }
                val beanNum = orderInfo.totalPoint.toInt()
                tvBean.text = "$beanNum 噢啦豆"
                TextSpanUtils.boldSizeColorKeywords(tvBean, colorF79900, size16, beanNum.toString())
                orderListShowRewardNum++
            } else {
                setViewsVisibility(ivBean, tvBean, tvBeanTip, null, View.GONE)
            }
            return
        }
        // Outside the list scene, a null projectInfo leaves the bean views as they were.
        if (projectInfo != null) {
            if (projectInfo.totalBean > 0) {
                setViewsVisibility(ivBean, tvBean, tvBeanTip, null, View.VISIBLE)
                // Supported projects show totalBean. Otherwise the row shows donationBean and
                // names the target project.
                if (projectInfo.isSupportProject) {
                    if (orderInfo.isOrderWait || orderInfo.isOrderRecycling) {
                        if (orderInfo.categoryName == "家具清运" || orderInfo.categoryName == "电动车回收") { //待完成【完成后24小时内发放】
                            tvBeanTip.text = "数值以实际回收量为准，完成后24小时内发放"
                        } else { //待完成【取件后24h发放】
                            tvBeanTip.text = "数值以实际回收量为准，取件后24小时内发放"
                        }
                    } else {
                        tvBeanTip.text = "已派发"
                    }
                    tvBean.text = "${projectInfo.totalBean} 噢啦豆"
                    TextSpanUtils.boldSizeColorKeywords(tvBean, colorF79900, size16, projectInfo.totalBean.toString())
                } else {
                    // Defaults apply when the target list is empty or its first entry is null,
                    // giving an empty 【】 name and project id 0 for the link.
                    var pid = 0
                    var name = ""
                    if (projectInfo.getTargetList().size > 0) {
                        val project: RecycleSupportProject? = projectInfo.getTargetList().get(0)
                        if (project != null) {
                            name = project.name
                            pid = project.id
                        }
                    }
                    val nameStr = "【$name】"
                    if (orderInfo.isOrderWait || orderInfo.isOrderRecycling) {
                        tvBeanTip.text = "将指定捐赠至${nameStr}项目"
                    } else {
                        tvBeanTip.text = "已指定捐赠至${nameStr}项目"
                    }
                    // Makes the bracketed name a link that opens the project detail page for pid.
                    TextSpanUtils.clickKeywords(tvBeanTip, color1677FF, false, { _ ->
                        WelfareProjectDetailActivity.open(context, pid)
                    }, nameStr)
                    tvBean.text = "${projectInfo.donationBean} 噢啦豆"
                    TextSpanUtils.boldSizeColorKeywords(tvBean, colorF79900, size16, projectInfo.donationBean.toString())
                }
            } else {
                setViewsVisibility(ivBean, tvBean, tvBeanTip, null, View.GONE)
            }
        }
    }

    // The size is applied in raw pixels, so it is not scaled by the user's font setting.
    fun setTitleStyle(textColor: Int, textSizePx: Int) {
        tvTitle?.let {
            it.setTextColor(textColor)
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx.toFloat())
        }
    }

    // Any null slot is skipped, so rows without a button can pass null.
    private fun setViewsVisibility(ivView: View?, tvName: View?, tvTip: View?, tvBtn: View?, visibility: Int) {
        ivView?.visibility = visibility
        tvName?.visibility = visibility
        tvTip?.visibility = visibility
        tvBtn?.visibility = visibility
    }

    // Both listeners are optional and notified independently; only the second one receives share
    // and certificate clicks.
    var onRecycleRewardListener: RewardActionListener? = null
    var onRecycleRewardListener2: RewardClickListener? = null

    interface RewardActionListener {
        fun onRewardReceive(id: Int?, exchangeGiftId: Int?, isRedPaperType: Boolean, isExpired: Boolean) // 领取奖励
        fun onNoReceive() // 暂未领取福利
        fun onLookGift(orderId: String?) // 查看礼品
        fun onGiftReceived(record: RewardRecord?) // 已领取
        fun onRewardTapped() //回收奖励金
    }

    // Extends the action listener with the two callbacks fired by the share button.
    interface RewardClickListener : RewardActionListener {
        fun onShareRecycle()
        fun onReceiveCertificate()
    }

}
