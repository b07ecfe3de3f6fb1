/*
 * Shows one record in detail, of one of three kinds, chosen by an integer type that the launching
 * Intent carries along with a record id. initData reads both extras, and loadData opens a blocking
 * dialog and asks RecordDetailPresenter for the matching detail. The presenter answers with
 * showActivityDetail, showProjectDetail, showOrderDetail or showError, and each of these closes
 * the dialog. Each show method keeps its non-null result in its own field. The detail row's click
 * listener reads that field later to open the related activity, project or gift screen. The
 * certificate image opens a web page whose URL is built from the same id and type.
 */
package com.ixtetia.oolagongyi.record.actual

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.LoveActivityRecordDetail
import com.ixtetia.oolagongyi.comm.beans.LoveProjectRecordDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener
import com.ixtetia.oolagongyi.core.EventTracker
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import com.ixtetia.oolagongyi.web.WebViewActivity

/**
 * The activity passes RecordDetailContract.View2 as the base class's view type and also implements
 * it, so the presenter it creates calls back into this instance through that interface.
 */
@Deprecated("LoveRecordDetailActivity")
class LoveRecordDetailActivity : KotlinBaseMvpActivity<RecordDetailContract.View2, RecordDetailPresenter>(), RecordDetailContract.View2 {
    companion object {
        /**
         * @param type 1 公益活动 2 公益项目 3 豆子兑换
         */
        @JvmStatic
        fun start(context: Context, id: Int, type: Int) {
            // The "type" and "id" extra keys must match the ones initData reads back. The
            // type must be 1, 2 or 3, as documented above.
            val intent = Intent(context, LoveRecordDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * If the Intent has no "id" extra this stays 0, and 0 is still sent to the presenter and
     * written into the certificate URL.
     */
    private var recordId = 0
    // 1 公益活动 2 公益项目 3 豆子兑换
    private var recordType = 0
    /**
     * At most the field that matches recordType gets set, and only after a non-null result
     * arrives; until then the click handler falls back to id 0.
     */
    private var orderDetail: OrderRecordDetail? = null
    private var activityDetail: LoveActivityRecordDetail? = null
    private var projectDetail: LoveProjectRecordDetail? = null

    /**
     * A network-busy error gets its own error view and skips handleBlockDialog. Every other code also
     * goes through handleBlockDialog.
     */
    override fun showError(code: Int, message: String?) {
        // Closes the dialog that loadData opened before the request.
        dismissLoadingDialog()
        ToastUtils.showShortToast(message)
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(STATE_RETRY, message)
        } else {
            showLoadingState(STATE_ERROR_MESSAGE, message)
            handleBlockDialog(code)
        }
    }

    override fun initData() {
        // A missing type extra gives 0, which matches no branch in loadData, so no request is
        // made.
        recordType = intent.getIntExtra("type", 0)
        recordId = intent.getIntExtra("id", 0)
        loadData()
    }

    override fun loadData() {
        // Whichever show method or showError the presenter calls back closes this dialog.
        showBlockingDialog()
        when (recordType) {
            1 -> presenter?.loadActivityDetail(recordId)
            2 -> presenter?.loadProjectDetail(recordId)
            // The order lookup takes its id as a String, so for example the Int 42 is sent as
            // "42".
            3 -> presenter?.loadOrderDetail(recordId.toString())
        }
    }

    /**
     * The presenter passes this container into each ResultSubscriber as reference?.subscriber.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initListener() {
        // The safe call skips the listener if the layout has no lyDetail view, and clicks arrive
        // through onDebouncedClick rather than onClick.
        findViewById<LinearLayout>(R.id.lyDetail)?.let {
            it.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    when (recordType) {
                        1 -> {
                            // If the activity detail has not loaded yet, the detail screen is
                            // still opened, with id 0.
                            val activityId = activityDetail?.activityId ?: 0
                            LoveActivityDetailActivity.startActivity(this@LoveRecordDetailActivity, activityId)
                            // All three branches log the same event name under the key
                            // "projectId"; only the id value differs.
                            EventTracker.trackEvent(this@LoveRecordDetailActivity, "projectId", activityId.toString(), "Click_personal_oolaloveList_oolaloveDetails_lovePro")
                        }
                        2 -> {
                            val projectId = projectDetail?.projectId ?: 0
                            WelfareProjectDetailActivity.open(this@LoveRecordDetailActivity, projectId)
                            EventTracker.trackEvent(this@LoveRecordDetailActivity, "projectId", projectId.toString(), "Click_personal_oolaloveList_oolaloveDetails_lovePro")
                        }
                        3 -> {
                            // A null order, gift detail or gift id gives 0; otherwise the gift id
                            // is converted with toInt().
                            val giftId = orderDetail?.giftDetail?.giftId?.toInt() ?: 0
                            LoveGoodsDetailActivity.startWithId(this@LoveRecordDetailActivity, giftId)
                            EventTracker.trackEvent(this@LoveRecordDetailActivity, "projectId", giftId.toString(), "Click_personal_oolaloveList_oolaloveDetails_lovePro")
                        }
                    }
                }
            })
        }
        findViewById<ImageView>(R.id.ivCertificate)?.setOnClickListener {
            var url = UrlBuilder.loveCertificateUrl()
            // String.format puts recordId into the first placeholder of the template and
            // recordType into the second, so the template's placeholders must take them in that
            // order.
            url = String.format(url, recordId, recordType)
            WebViewActivity.startWithTitle(this@LoveRecordDetailActivity, url, ResourceUtils.getString(R.string.love_certificate), false)
            // This event goes through the upload package's EventTracker, not the core EventTracker
            // that the detail row uses.
            com.ixtetia.oolagongyi.upload.EventTracker.onEvent(this@LoveRecordDetailActivity, "Click_personal_oolaloveList_oolaloveDetails_loveCert")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_love_record_detail_new

    override fun createPresenter(): RecordDetailPresenter {
        return RecordDetailPresenter()
    }

    override fun getTitleText(): String {
        return "记录详情"
    }

    /**
     * 豆子兑换
     */
    override fun showOrderDetail(orderDgDetail: OrderRecordDetail?) {
        dismissLoadingDialog()
        // On a null result the views keep their layout text and orderDetail stays unset; only the
        // background height below still changes.
        if (orderDgDetail != null) {
            orderDetail = orderDgDetail
            findViewById<TextView>(R.id.tvOrderSuccess).text = ResourceUtils.getString(R.string.exchange_success)
            // paytype picks the amount text: 1 shows points only, 2 shows money and points, 3
            // shows money only, and any other value leaves tvExchangeNum untouched. For example,
            // paytype 2 with totalMoney 10 and totalPoint 500 shows "10 元" followed by "500 豆 兑换".
            when (orderDgDetail.paytype) {
                // The values are put in by Kotlin string templates before String.format runs, and
                // Html.fromHtml turns the font tags into coloured text.
                1 -> findViewById<TextView>(R.id.tvExchangeNum).text = Html.fromHtml(String.format("<font color='#FFB717'> ${orderDgDetail.totalPoint} </font><font color='#9D9DA5'> 豆</font><font color='#9D9DA5'> 兑换</font>"))
                2 -> findViewById<TextView>(R.id.tvExchangeNum).text = Html.fromHtml(String.format("<font color='#FFB717'> ${orderDgDetail.totalMoney} </font><font color='#9D9DA5'>元 </font> <font color='#FFB717'> ${orderDgDetail.totalPoint} </font><font color='#9D9DA5'>豆</font><font color='#9D9DA5'> 兑换</font>"))
                3 -> findViewById<TextView>(R.id.tvExchangeNum).text = Html.fromHtml(String.format("<font color='#FFB717'> ${orderDgDetail.totalMoney} </font><font color='#9D9DA5'>元 </font><font color='#9D9DA5'> 兑换</font>"))
            }
            val giftDetail = orderDgDetail.giftDetail
            // The gift name and picture are set only when the order carries a gift detail.
            if (giftDetail != null) {
                findViewById<TextView>(R.id.tvLoveName).text = giftDetail.giftName
                // loading_failure_bg is the fallback drawable given to ImageLoader.
                ImageLoader.loadImage(findViewById<ImageView>(R.id.ivLoveLogo), giftDetail.giftPic, R.drawable.loading_failure_bg)
            }
            findViewById<TextView>(R.id.tvOrderId).text = "订单编号：${orderDgDetail.orderNo}"
            findViewById<TextView>(R.id.tvOrderTime).text = "兑换时间：${orderDgDetail.createAt}"
            findViewById<TextView>(R.id.tvOrderState).text = "订单状态：${orderDgDetail.orderStatus}"

            val userLogistics = orderDgDetail.userLogistics
            // The address views are shown only when logistics data exists. The tracking number is
            // written only when it is non-empty, so an empty one leaves tvCourierNumber as laid
            // out.
            if (userLogistics != null) {
                findViewById<TextView>(R.id.tvAddress).text = userLogistics.shippingAddress
                findViewById<TextView>(R.id.tvAddressTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAddress).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(userLogistics.orderLogistics)) {
                    findViewById<TextView>(R.id.tvCourierNumber).text = "物流单号：${userLogistics.orderLogistics}"
                }
            }
        }
        // The background fills the screen below the title bar
        findViewById<ImageView>(R.id.ivBg).layoutParams.height = ScreenUtils.getScreenHeight() - titleBar!!.height
    }

    /**
     * The support headline is set before the null check, so it shows even for a null result. The
     * amount, image, order number and time are filled only from a non-null one.
     */
    override fun showActivityDetail(loveRecordDgDetail: LoveActivityRecordDetail?) {
        dismissLoadingDialog()
        findViewById<TextView>(R.id.tvOrderSuccess).text = ResourceUtils.getString(R.string.support_success)
        if (loveRecordDgDetail != null) {
            activityDetail = loveRecordDgDetail
            findViewById<TextView>(R.id.tvExchangeNum).text = Html.fromHtml(String.format("<font color='#9D9DA5'>支持</font><font color='#FFB717'> ${loveRecordDgDetail.amount} </font><font color='#9D9DA5'>豆</font>"))
            // A null activity name leaves tvLoveName with its layout text.
            if (loveRecordDgDetail.activityName != null) {
                findViewById<TextView>(R.id.tvLoveName).text = loveRecordDgDetail.activityName
            }
            ImageLoader.loadImage(findViewById<ImageView>(R.id.ivLoveLogo), loveRecordDgDetail.detailPic, R.drawable.loading_failure_bg)
            findViewById<TextView>(R.id.tvOrderId).text = "订单编号：${loveRecordDgDetail.orderSn}"
            findViewById<TextView>(R.id.tvOrderTime).text = "支持时间：${loveRecordDgDetail.createAt}"
        }
        // This runs even when the detail is null. titleBar must be non-null here, or
        // the !! throws.
        findViewById<ImageView>(R.id.ivBg).layoutParams.height = ScreenUtils.getScreenHeight() - titleBar!!.height
    }

    /**
     * This follows showActivityDetail, but with the donation headline and amount text. projectName
     * is written without a null check.
     */
    override fun showProjectDetail(loveRecordDgDetail: LoveProjectRecordDetail?) {
        dismissLoadingDialog()
        findViewById<TextView>(R.id.tvOrderSuccess).text = ResourceUtils.getString(R.string.donate_success)
        if (loveRecordDgDetail != null) {
            projectDetail = loveRecordDgDetail
            findViewById<TextView>(R.id.tvExchangeNum).text = Html.fromHtml(String.format("<font color='#9D9DA5'>捐赠</font><font color='#FFB717'> ${loveRecordDgDetail.amount} </font><font color='#9D9DA5'>噢啦豆</font>"))
            findViewById<TextView>(R.id.tvLoveName).text = loveRecordDgDetail.projectName
            ImageLoader.loadImage(findViewById<ImageView>(R.id.ivLoveLogo), loveRecordDgDetail.detailPic, R.drawable.loading_failure_bg)
            findViewById<TextView>(R.id.tvOrderId).text = "订单编号：${loveRecordDgDetail.orderSn}"
            findViewById<TextView>(R.id.tvOrderTime).text = "支持时间：${loveRecordDgDetail.createAt}"
        }
        // For example, a 1920 px screen with a 150 px title bar gives the background a height of
        // 1770 px.
        findViewById<ImageView>(R.id.ivBg).layoutParams.height = ScreenUtils.getScreenHeight() - titleBar!!.height
    }

}
