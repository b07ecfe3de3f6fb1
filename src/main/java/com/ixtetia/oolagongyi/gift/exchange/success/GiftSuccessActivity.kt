/*
 * Shows the result of a finished gift exchange. The start helper packs the gift detail, delivery
 * address, order id, timestamp and sku into intent extras, and initData reads them back into
 * fields. initData then asks the presenter for share data, recommended gifts and order detail, and
 * sets up a two-column recommendation grid. The presenter answers through the view callbacks,
 * which fill the grid, enable sharing and show the order number. initListener binds the clicks and
 * writes the address, product name and time into the views from the fields that initData fills.
 */
package com.ixtetia.oolagongyi.gift.exchange.success

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.exchange.success.ExchangeSuccessContract.ExchangeSuccessView
import com.ixtetia.oolagongyi.gift.mall.LoveMallListAdapter
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.MineTakePartInActivity
import com.ixtetia.oolagongyi.mine.donation.DonationRecordsActivity
import com.ixtetia.oolagongyi.ui.SharePopupWindow
import com.ixtetia.oolagongyi.upload.EventTracker

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 礼品兑换成功页
 */
@Deprecated("GiftSuccessActivity")
class GiftSuccessActivity : KotlinBaseMvpActivity<ExchangeSuccessView, ExchangeSuccessPresenter>(), ExchangeSuccessView,
    SharePopupWindow.OnShareClickListener {


  var giftDetail: GiftDetail? = null
  var addressInfo: UserAddressInfo? = null
  /**
   * Holds -1 when the time extra is absent, and the time view is then left as it is.
   */
  var time = 0L
  var giftOrderId: String? = ""
  /**
   * Gates the share button: it is set true only once a share model has been loaded into the popup,
   * and false again on a share error.
   */
  var shareReady = false
  var sku :String? = null

  @BindView(R.id.addressDetail)
  lateinit var addressDetail: TextView
  @BindView(R.id.address_outer)
  lateinit var addressOuter: View
  @BindView(R.id.detail_product_name)
  lateinit var detailProductName: TextView
  @BindView(R.id.goto_certify)
  lateinit var gotoCertify: View
  @BindView(R.id.name_text)
  lateinit var name: TextView
  @BindView(R.id.name_outer)
  lateinit var nameOuter: View
  @BindView(R.id.order_id)
  lateinit var orderId: TextView
  @BindView(R.id.order_id_outer)
  lateinit var orderIdOuter: View
  @BindView(R.id.recommend)
  lateinit var recommend: RecyclerView
  @BindView(R.id.share_btn)
  lateinit var share: TextView
  @BindView(R.id.time_text)
  lateinit var timeText: TextView

  val sharePopupWindow: SharePopupWindow  by lazy { SharePopupWindow(this, 2) }
  /**
   * The same list instance is handed to the adapter, so showGiftList changes its contents in place
   * instead of assigning a new list.
   */
  private val recommendList: ArrayList<LoveGift> by lazy { ArrayList<LoveGift>() }
  private val recommendAdapter: LoveMallListAdapter by lazy { LoveMallListAdapter(this, recommendList) }
  /**
   * Formats with a 24-hour clock in the device's default time zone.
   */
  val dateFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }

  override fun getBaseLayoutId(): Int = R.layout.activity_base_totop_layout

  override fun getLayoutId(): Int = R.layout.activity_gift_success

  override fun getTitleString(): String = "兑换成功"

  override fun initData() {
    giftDetail = intent.getSerializableExtra(EXTRA_GIFT_DETAIL) as? GiftDetail
    EventTracker.trackEventWithAttrs(this, "page_gift_succ1", "pagevisit", giftDetail?.giftName ?: "")

    // The address extra is read for physical gifts, and also when no gift detail was passed; for
    // virtual gifts addressInfo stays null.
    if (giftDetail == null || !giftDetail!!.isVirtualGift) {
      addressInfo = intent.getSerializableExtra(EXTRA_GIFT_ADDRESS) as UserAddressInfo
    }
    giftOrderId = intent.getStringExtra(EXTRA_GIFT_ORDER_ID)
    time = intent.getLongExtra(EXTRA_GIFT_TIME, -1L)
    sku = intent.getStringExtra(EXTRA_GIFT_SKU)
    // Without a gift detail, the share and gift-list requests are made with id 0.
    presenter?.loadShareModel(giftDetail?.id ?: 0)
    presenter?.loadGiftList(giftDetail?.id ?: 0)
    presenter?.loadOrderDetail(giftOrderId?.toInt())
    // Nested scrolling is turned off so that the grid scrolls together with the rest of the page.
    recommend.setNestedScrollingEnabled(false)
    recommend.adapter = recommendAdapter
    val linearLayoutManager = GridLayoutManager(this@GiftSuccessActivity, 2)
    val recommendItemDecoration = GridSpacingItemDecoration(2, ResourceUtils.getDimenPixels(R.dimen.dp_15), false)
    recommend.layoutManager = linearLayoutManager
    recommend.addItemDecoration(recommendItemDecoration)
  }

  override fun initView() {
    super.initView()
  }

  override fun createPresenter(): ExchangeSuccessPresenter = ExchangeSuccessPresenter()

  override fun showOrderError(code: Int, msg: String?) {
  }

  override fun showShareError(code: Int, msg: String) {
    shareReady = false
  }

  override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

  override fun showGiftList(list: List<LoveGift>?) {
    // A null or empty result hides the grid; otherwise its contents are replaced and the adapter
    // is told to redraw everything.
    if (list.isNullOrEmpty()) {
      recommend.visibility = View.GONE
    } else {
      recommend.visibility = View.VISIBLE
      recommendList.clear()
      recommendList.addAll(list)
      recommendAdapter.notifyDataSetChanged()
    }
  }

  override fun showGiftListPage(page: Int, list: List<LoveGift>?) {
  }

  override fun showRequestError(code: Int, msg: String) {
  }

  override fun showGiftListError(code: Int, msg: String?) {
    recommend.visibility = View.GONE
  }

  override fun showShareModel(shareModel: ShareModel) {
    // The mini-program link is overwritten with this gift's detail path before the model reaches
    // the popup.
    shareModel.miniProgramUrl = UrlBuilder.giftDetailPath(giftDetail!!.id)
    sharePopupWindow.loadShareModel(shareModel, true)
    shareReady = true
  }

  override fun initListener() {
    // Starts both screens and then finishes this one, so the donation records screen ends up on
    // top.
    gotoCertify.setOnClickListener {
      MineTakePartInActivity.startAtIndex(this, 1);
      DonationRecordsActivity.start(this);
      finish();
    }
    // Tapping the order row copies giftOrderId, not the order number shown from the order detail.
    orderIdOuter.setOnClickListener {
      val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      clipboard.setText(giftOrderId)
      ToastUtils.showShortToast("已复制到剪切板")

    }
    share.setOnClickListener {
      // Taps made before the share model has arrived do nothing.
      if (shareReady) {
        EventTracker.trackEventWithParams(this, "page_gift_succ1", "click", "share", giftDetail?.giftName)
        sharePopupWindow.setOnShareClickListener(this)
        sharePopupWindow.shareWithLoginCheck(true)
      }
    }
    // The name and address rows are shown only when an address was read in initData, so they stay
    // in their layout state for virtual gifts.
    addressInfo?.let {
      nameOuter.visibility = View.VISIBLE
      addressOuter.visibility = View.VISIBLE
      name.text = it.people + " " + it.phone
      addressDetail.text = it.provinceName + it.cityName + it.areaName + it.landmarkBuilding + it.doorNumber
    }
    // For example, gift name "Cup" with sku "Blue" shows "Cup Blue"; an empty or null sku shows
    // just the name.
    if (TextUtils.isEmpty(sku)){
      detailProductName.text = giftDetail?.giftName
    }else {
      detailProductName.text = giftDetail?.giftName + " " + sku
    }
    if (time != -1L) {
      timeText.text = dateFormat.format(Date(time))
    }

    // position indexes recommendList, which matches what the adapter displays because both share
    // one list.
    recommendAdapter.setOnItemClickListener { _, _, position ->
      finish()
      LoveGoodsDetailActivity.startWithId(this, recommendList[position].id)
    }
    // The back arrow is hidden, so the right-hand "完成" text is the only title-bar way out. It logs
    // an "ok" click and then closes the page.
    titleBar?.let {
      it.setBackVisible(false)
      it.setRightTextWithColor("完成", Color.BLACK)
      it.setRightClickListener {
        EventTracker.trackEventWithParams(this, "page_gift_succ1", "click", "ok", giftDetail?.giftName)
        finish()
      }
      it.setBackAlpha(0f)
    }
  }

  /**
   * A null detail clears the order number text.
   */
  override fun showOrderDetail(detail: OrderRecordDetail?) {
    orderId.text = detail?.orderNo
  }

  override fun onShareChannelSelected(type: Int) {

  }


  companion object {

    /**
     * These keys are shared by start and initData, so a key changed in one place must be changed
     * in the other.
     */
    private const val EXTRA_GIFT_DETAIL = "gift_detail"
    private const val EXTRA_GIFT_ADDRESS = "gift_address"
    private const val EXTRA_GIFT_ORDER_ID = "gift_order_id"
    private const val EXTRA_GIFT_TIME = "gift_time"
    private const val EXTRA_GIFT_SKU ="gift_sku"

    @JvmStatic
    fun start(context: Context, detail: GiftDetail?, info: UserAddressInfo?, orderId: String?,time:Long,sku:String?) {
      val intent = Intent()
      intent.putExtra(EXTRA_GIFT_DETAIL, detail)
      intent.putExtra(EXTRA_GIFT_ADDRESS, info)
      intent.putExtra(EXTRA_GIFT_ORDER_ID, orderId)
      intent.putExtra(EXTRA_GIFT_TIME, time)
      intent.putExtra(EXTRA_GIFT_SKU, sku)
      intent.setClass(context, GiftSuccessActivity::class.java)
      context.startActivity(intent)
    }

  }
}
