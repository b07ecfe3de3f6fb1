/*
 * Paged screen that lists the user's gift orders. refreshData resets to page 1 and calls loadData,
 * which asks GoodsOrderPresenter for pageIndex and pageSize. The presenter answers through
 * showFirstPage, showMorePage or an error callback, and these fill goodsOrderList in place before
 * handing paging to the base list activity. The adapter is built over that same list, so in-place
 * changes are what the rows show. EventBus events reload the list or drop a removed order, and
 * bindTexts fills the empty-state view.
 */
package com.ixtetia.oolagongyi.gift.order

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback
import com.ixtetia.oolagongyi.comm.event.GiftOrderEvent
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.event.FlagHolder
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.exchange.order.GiftOrderActivity
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsOrderListActivity : KotlinBaseMvpListActivity<GoodsOrderContract.GoodsOrderView, GoodsOrderPresenter>(), GoodsOrderContract.GoodsOrderView, TextPairCallback {
  /**
   * The same instance is passed to the adapter in createAdapter. It must be cleared and refilled,
   * never replaced, or the adapter would keep showing the old list.
   */
  private val goodsOrderList by lazy { ArrayList<MineGiftOrderDetail>() }

  override fun getPageTitle() = "商品订单"

  override fun createPresenter() = GoodsOrderPresenter()

  override fun loadData() {
    presenter?.loadOrders(pageIndex, pageSize)
  }

  /**
   * The presenter's ResultSubscriber is given this composite disposable.
   */
  override fun getSubscriber() = getCompositeDisposable()

  override fun createAdapter() = GoodsOrderAdapter(this, goodsOrderList)

  override fun initView() {
    super.initView()
    setContentBackground(R.color.color_F5F5F5)
    recyclerView?.let {
      // Only the first existing decoration is dropped before the 10dp spacing is added, so spacing
      // does not double.
      if (it.itemDecorationCount > 0) {
        it.removeItemDecorationAt(0)
      }
      it.addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), true))
    }
    setRefreshBackground(R.color.color_F5F5F5)
  }

  override fun initData() {
    showTitleBarLayout()
    refreshData()
  }

  override fun refreshData() {
    pageIndex = 1
    showLoading()
    loadData()
  }

  override fun initListener() {
    super.initListener()
    adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
      override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // position is used directly as an index into goodsOrderList. The routing matches the
        // nested-row clicks in GoodsOrderAdapter.
        val detail = goodsOrderList[position]
        if (detail.paid == 0) {
          GiftOrderActivity.startWithSku(this@GoodsOrderListActivity, detail.id.toString(), detail.giftId, detail.giftName, detail.number, detail.formatGiftAttrNamesStr)
        } else {
          OrderRecordActivity.startWithOrderType(this@GoodsOrderListActivity, detail.id.toString(), 3)
        }
      }
    })
  }

  /**
   * A failed load-more only stops the refresh indicator. The toast appears only when isNotBlocked
   * accepts the code.
   */
  override fun showMoreError(code: Int, message: String?) {
    stopRefresh()
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(message)
    }
  }

  override fun showFirstPage(pages: Int, list: List<MineGiftOrderDetail>?) {
    dismissLoading()
    // The list is cleared before the null check, so an empty or null first page wipes earlier
    // rows. It then shows the empty state, with this activity passed as the TextPairCallback that
    // supplies its texts.
    goodsOrderList.clear()
    if (list == null || list.isEmpty()) {
      showData(goodsOrderList, null, false, this)
    } else {
      goodsOrderList.addAll(list)
      finishRefreshWithData(pages)
    }
  }

  override fun bindTexts(tv0: TextView?, tv1: TextView?) {
    tv0?.let {
      it.text = "暂时没有商品订单记录\n快去爱心商城下单吧~"
      it.setTextColor(ResourceUtils.getColor(R.color.color_333333))
    }
    tv1?.let {
      // The button width is 200/375 of the screen width, so 1080px gives 576px.
      it.layoutParams.width = (ScreenUtils.getScreenWidth() * 200f / 375f).toInt()
      it.text = "去爱心商城"
      it.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.sp_18).toFloat())
      it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
      it.visibility = View.VISIBLE
      it.setOnClickListener {
        // The screen closes before the main screen opens on the goods section.
        finish()
        MainNewActivity.startFindGoodThing(this@GoodsOrderListActivity)
      }
    }
  }

  override fun showFirstPageError(code: Int, message: String?) {
    dismissLoading()
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(message)
    }
    // Unlike an empty first page, an error does not clear goodsOrderList. Rows already held stay,
    // and the message is passed on with the error flag.
    showData(goodsOrderList, message, true)
  }

  override fun showMorePage(pages: Int, list: List<MineGiftOrderDetail>?) {
    // A null list ends the load-more without touching paging. An empty list still goes to
    // finishLoadMore(pages).
    if (list != null) {
      goodsOrderList.addAll(list)
      finishLoadMore(pages)
    } else {
      stopRefresh()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onRefreshEvent(flagHolder: FlagHolder?) {
    pageIndex = 1
    loadData()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onOrderRemoved(event: GiftOrderEvent) {
    // Drop the order with the event's id and refresh the list if one was found
    val id = event.giftOrderID.toIntOrNull()
    var hasRemoved = false
    for (detail in goodsOrderList) {
      if (detail.id == id) {
        goodsOrderList.remove(detail)
        hasRemoved = true
        break
      }
    }
    if (hasRemoved) {
      adapter?.notifyDataSetChanged()
    }
  }

  companion object {
    @JvmStatic
    fun start(context: Context) {
      context.startActivity(Intent(context, GoodsOrderListActivity::class.java))
    }
  }
}
