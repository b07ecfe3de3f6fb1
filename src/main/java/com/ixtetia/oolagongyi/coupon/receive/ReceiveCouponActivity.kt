/*
 * Shows one coupon, fetched by the id carried in the launching intent, and lets the user claim it
 * or use it. initData calls loadData, which shows the loading state and asks the presenter to
 * fetch the coupon. The presenter then calls back showCoupon or onLoadError. showCoupon inflates
 * the content stub once, fills in the fields, and picks the button's label, enabled state and
 * style from the status fields. The click handler chooses its action by comparing the label text,
 * so labels and actions must change together.
 */
package com.ixtetia.oolagongyi.coupon.receive

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.webkit.WebView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReceiveCoupon
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.comm.view.NoPaddingTextView
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.coupon.my.MyCouponActivity
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.MainNewActivity

class ReceiveCouponActivity : KotlinBaseMvpActivity<ReceiveCouponContract.ReceiveCouponView,
        ReceiveCouponPresenter>(), ReceiveCouponContract.ReceiveCouponView {

    companion object {
        @JvmStatic
        fun start(context: Context, couponRecId: String) {
            // The coupon screen opens only for a logged-in user; otherwise the login screen opens
            // instead and the coupon id is not passed on.
            if (UserHelper.isLoggedIn()) {
                val intent = Intent(context, ReceiveCouponActivity::class.java)
                intent.putExtra("couponRecId", couponRecId)
                context.startActivity(intent)
            } else {
                LoginLauncher.startLogin(context)
            }
        }
    }

    private val couponRecId by lazy {
        // A missing extra becomes an empty string, which is still sent to the presenter as the
        // coupon id.
        intent.getStringExtra("couponRecId") ?: ""
    }

    /**
     * setReceiveButton clones the constraints of this root and applies them back to it, so the
     * button's aspect ratio only changes if tvReceiveBtn is laid out by this layout.
     */
    private val rl by lazy {
        findViewById<ConstraintLayout>(R.id.rlRootLayout)
    }

    /**
     * Holds the coupon from the most recent showCoupon; openRelatedGift does nothing while this is
     * null.
     */
    private var receiveCoupon: ReceiveCoupon? = null
    /**
     * Both stubs stay null until their first inflation; the null checks keep each one inflated
     * only once, because inflating a ViewStub again after it has been replaced fails.
     */
    private var contentStub: ViewStub? = null
    private var noDataStub: ViewStub? = null

    override fun initView() {
        super.initView()

        titleBar?.apply {
            hideBottomLine()
            setBackAlpha(0f)
        }

        ImageLoader.loadImage(
            findViewById(R.id.ivTopBg),
            "https://images.example/recycle-mp/recycleOss/coupon/img-coupon-receiveCouponBg2.png",
            0
        )
        ImageLoader.loadImage(
            findViewById(R.id.ivTopHead),
            "https://images.example/recycle-mp/recycleOss/coupon/img-coupon-receiveCouponBg2-ornament.png",
            0
        )
    }

    override fun initListener() {
    }

    /**
     * Writes into views inside the inflated content stub, so it must only run after vStubContent
     * has been inflated.
     */
    private fun bindCoupon(receiveCoupon: ReceiveCoupon) {
        findViewById<TextView>(R.id.tvName).text = receiveCoupon.name.toString()
        // If typeValue or its deduction is missing, the amount shows 0.
        findViewById<NoPaddingTextView>(R.id.tvMoney).text = (receiveCoupon.typeValue?.deduction ?: 0).toString()
        findViewById<TextView>(R.id.tvCouponType).text = "抵扣券"
        findViewById<TextView>(R.id.tvCouponUseTip).text = receiveCoupon.getAvailableTime()

        WebUtils.initWebSettings(findViewById(R.id.webExplain))
        // The description is wrapped with image styling and loaded as a UTF-8 HTML string rather
        // than fetched from a URL.
        val wrapHtmlWithImageStyle = WebUtils.wrapHtmlWithImageStyle(receiveCoupon.description)
        findViewById<WebView>(R.id.webExplain)?.loadDataWithBaseURL(
                null, wrapHtmlWithImageStyle,
                "text/html", "utf-8", null
        )
    }

    /**
     * 点击 立即使用 入口
     */
    private fun openRelatedGift() {
        // Returns quietly without a coupon or its WeChat gift data. Gift type 1 opens the gift
        // list. Otherwise relationGiftId is split on commas: "12,34" gives two ids and opens the
        // gift list, while "12" opens the detail page for gift 12. A null or empty id does
        // nothing.
        val receiveCoupon = receiveCoupon ?: return
        val wxVo = receiveCoupon.wxGiftCouponUserVo ?: return
        val relationGiftType = wxVo.relationGiftType

        if (relationGiftType != 1) {
            val relationGiftId = wxVo.relationGiftId
            if (relationGiftId != null && relationGiftId.isNotEmpty()) {
                val list = relationGiftId.split(",")
                if (list.isNotEmpty()) {
                    if (list.size > 1) {
                        // 选择礼品列表
                        MainNewActivity.startFindGoodThingIndex0(this)
                    } else {
                        // 礼品详情
                        LoveGoodsDetailActivity.startWithGiftId(this, list[0].toInt())
                    }
                }
            }
        } else {
            // 选择礼品列表
            MainNewActivity.startFindGoodThingIndex0(this)
        }
    }

    /**
     * 点击 领取按钮
     */
    private fun receiveCouponNow() {
        // The dialog shown here is dismissed in onReceiveSuccess or onReceiveError.
        showLoadingDialog()
        presenter?.receiveCoupon(couponRecId)
    }

    private fun showNoDataView() {
        // The no-data stub is inflated only on the first call; later calls just attach the click
        // listener again.
        if (noDataStub == null) {
            noDataStub = findViewById(R.id.vStubNoData)
            noDataStub?.inflate()
        }

        findViewById<TextView>(R.id.tvGotoIndex).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MainNewActivity.startIndex(this@ReceiveCouponActivity)
            }
        })
    }

    /**
     * isShowOrange only sets isEnabled; colour and shape come from isForceToGray. For example,
     * "已领完" passes false for both, so the button is disabled at half opacity but keeps the orange
     * background and the 175:64 ratio.
     */
    private fun setReceiveButton(
        text: String,
        isShowOrange: Boolean,
        alpha: Float,
        isForceToGray: Boolean = false
    ) {
        findViewById<TextView>(R.id.tvReceiveBtn)?.apply {
            this.text = text
            this.isEnabled = isShowOrange
            this.alpha = alpha
            if (isForceToGray) {
                // 置灰
                this.background = ResourceUtils.getDrawable(R.drawable.shape_corner_bg_eeeeee_360dp)
                this.setTextColor(ResourceUtils.getColor(R.color.color_333333))

                ConstraintSet().apply {
                    this.clone(rl)
                    // "H,160:45" makes the height follow the width: a width of 160 gives a height
                    // of 45.
                    this.setDimensionRatio(R.id.tvReceiveBtn, "H,160:45")
                    this.applyTo(rl)
                }
            } else {
                this.background = ResourceUtils.getDrawable(R.mipmap.icon_button_gradient_orange90)
                this.setTextColor(ResourceUtils.getColor(R.color.color_white))
                ConstraintSet().apply {
                    this.clone(rl)
                    this.setDimensionRatio(R.id.tvReceiveBtn, "H,175:64")
                    this.applyTo(rl)
                }
            }

            // The action is chosen by the label given to this call. Labels such as "已使用" or "已领完"
            // match no branch, so clicking them does nothing, and they are also disabled.
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when {
                        TextUtils.equals(text, "立即领取") -> receiveCouponNow()
                        TextUtils.equals(text, "立即使用") -> openRelatedGift()
                        TextUtils.equals(text, "查看优惠券") -> MyCouponActivity.launch(this@ReceiveCouponActivity, 0)
                    }
                }
            })
        }
    }

    /**
     * The first load and a retry both follow the same path through loadData.
     */
    override fun initData() = loadData()

    override fun onRetry() {
        loadData()
    }

    override fun loadData() {
        showLoading()
        // 加载状态
        presenter?.loadReceiveCoupon(couponRecId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_receive_coupon
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun getTitleText(): String {
        return "领取优惠券"
    }

    /**
     * The presenter passes this disposable to each ResultSubscriber it creates.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    /**
     * The checks run in order. A coupon status of 0 shows the no-data view. A WeChat gift coupon
     * with status 8 also shows no-data; otherwise it is bound and its button depends on the WeChat
     * status. Any other coupon is bound and its button depends on hasStock.
     */
    override fun showCoupon(receiveCoupon: ReceiveCoupon) {
        hideLoading()
        this.receiveCoupon = receiveCoupon

        // 处理优惠券状态
        val status = receiveCoupon.status
        if (status == 0) {
            showNoDataView()
            return
        }

        // 处理微信活动优惠券状态
        val wx = receiveCoupon.wxGiftCouponUserVo
        if (wx != null) {
            val wxStatus = wx.status
            if (wxStatus == 8) {
                showNoDataView()
                return
            }
            if (contentStub == null) {
                contentStub = findViewById(R.id.vStubContent)
                contentStub?.inflate()
            }

            bindCoupon(receiveCoupon)

            when (wxStatus) {
                0 -> {
                    // getEffectiveTimeStamp is compared with true, so a null result counts as not
                    // effective and leads to "查看优惠券".
                    if (receiveCoupon.wxGiftCouponUserVo?.getEffectiveTimeStamp() == true) {
                        setReceiveButton("立即使用", true, 1f)
                    } else {
                        setReceiveButton("查看优惠券", true, 1f)
                    }
                }
                // Statuses 1 and 2 both show as used. A WeChat status outside 0, 1, 2 and 9 leaves
                // the button exactly as it was.
                1, 2 -> {
                    setReceiveButton("已使用", false, 0.5f, true)
                }
                9 -> {
                    // 已过期
                    setReceiveButton("已过期", false, 0.5f, true)
                }
            }
        } else  {
            // 普通优惠券
            if (contentStub == null) {
                contentStub = findViewById(R.id.vStubContent)
                contentStub?.inflate()
            }
            bindCoupon(receiveCoupon)
            if (receiveCoupon.hasStock) {
                setReceiveButton("立即领取", true, 1f)
            } else {
                setReceiveButton("已领完", false, 0.5f)
            }
        }
    }

    override fun onLoadError(code: Int, message: String?) {
        hideLoading()
        // Only the NETWORK_BUSY code shows the retry state; every other error code shows the
        // no-data view.
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(STATE_RETRY, message)
        } else {
            showNoDataView()
        }
    }

    override fun createPresenter(): ReceiveCouponPresenter {
        return ReceiveCouponPresenter()
    }

    // 领取操作 --
    override fun onReceiveSuccess(coupon: Coupon?) {
        // When this runs, the presenter has already started reloading the coupon, so the button is
        // rebuilt once that reload arrives.
        dismissLoadingDialog()
        ToastUtils.showShortToast("领券成功")
    }

    override fun onReceiveError(code: Int, message: String?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast(message)
    }
}
