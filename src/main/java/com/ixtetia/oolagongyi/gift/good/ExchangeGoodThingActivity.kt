/*
 * Shows the user's paged gift exchange records and, on a tap, opens either the order's checkout or
 * its record screen. Refresh and load-more go through ExchangeGoodThingPresenter, which calls back
 * into the four success and error methods here. All of those methods work on the shared orderList,
 * which is also handed to the adapter. EventBus events keep the list current: a GiftOrderEvent
 * removes the matching record, and a FlagHolder event reloads the first page.
 */
package com.ixtetia.oolagongyi.gift.good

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
import com.ixtetia.oolagongyi.gift.good.ExchangeGoodThingContract.ExchangeGoodView
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.MultiItemTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

/**
 * 兑换商品
 */
class ExchangeGoodThingActivity : KotlinBaseMvpListActivity<ExchangeGoodView, ExchangeGoodThingPresenter>(),
    ExchangeGoodView {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ExchangeGoodThingActivity::class.java))
        }
    }

    /**
     * This single list is passed to the adapter and indexed by position in the click handler;
     * because it is a val, it is only ever changed in place.
     */
    private val orderList by lazy { ArrayList<MineGiftOrderDetail>() }

    override fun onRefreshSuccess(page: Int, list: List<MineGiftOrderDetail>?) {
        // Dismisses the dialog shown by refreshData. The list is cleared even when the new page is
        // empty, so stale records never survive a successful refresh.
        dismissLoadingDialog()
        orderList.clear()
        if (list != null && list.isNotEmpty()) {
            orderList.addAll(list)
            finishRefreshWithData(page)
        } else {
            // A null or empty first page shows the empty state instead. There tv2 is restyled as a
            // bold button, sized to the screen width minus dp_100, that closes this screen and
            // calls MainNewActivity.startFindGoodThing.
            showData(orderList, null, false, object : TextPairCallback {
                override fun bindTexts(tv1: TextView?, tv2: TextView?) {
                    tv1?.text = "您还没参与记录，来献出你的爱心吧"
                    if (tv2 != null) {
                        tv2.layoutParams.width = ScreenUtils.getScreenWidth() - ResourceUtils.dimen(R.dimen.dp_100)
                        tv2.text = "前往爱心商城"
                        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.dimen(R.dimen.sp_16).toFloat())
                        tv2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        tv2.visibility = View.VISIBLE
                        tv2.setOnClickListener {
                            finish()
                            MainNewActivity.startFindGoodThing(this@ExchangeGoodThingActivity)
                        }
                    }
                }
            })
        }
    }

    override fun onRefreshError(code: Int, msg: String?) {
        dismissLoadingDialog()
        // A toast appears only when isNotBlocked allows the code. orderList is not cleared here,
        // so records from an earlier load are still passed to showData with the error flag set.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
        showData(orderList, msg, true)

    }

    override fun onLoadMoreSuccess(page: Int, list: List<MineGiftOrderDetail>?) {
        // An empty but non-null page still goes through finishLoadMore; only a null list ends with
        // stopRefresh instead.
        if (list != null) {
            orderList.addAll(list)
            finishLoadMore(page)
        } else {
            stopRefresh()
        }
    }

    override fun onLoadMoreError(code: Int, msg: String?) {
        stopRefresh()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * Request subscribers built by the presenter are tied to this activity's CompositeDisposable.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initData() {
        refreshData()
        EventTracker.trackEvent(this, "page_identity_order")
    }

    override fun refreshData() {
        // Resetting pageIndex to 1 makes the presenter send the result to onRefreshSuccess or
        // onRefreshError rather than to the load-more callbacks.
        pageIndex = 1
        showLoadingDialog()
        loadData()
    }

    override fun loadData() {
        presenter?.loadOrderPage(pageIndex, pageSize)
    }

    override fun getPageTitle(): String {
        return "兑换记录"
    }

    override fun initListener() {
        super.initListener()
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // position is used directly as an index into orderList, so the adapter must show
                // exactly these entries in this order.
                val mineGiftOrderDetail = orderList[position]

                // paid == 0 reopens the unpaid order's checkout with its stored sku fields; any
                // other value opens the order record screen with order type 3.
                if (mineGiftOrderDetail.paid == 0) { // 未支付
                    GiftOrderActivity.startWithSku(
                        this@ExchangeGoodThingActivity,
                        "${mineGiftOrderDetail.id}",
                        mineGiftOrderDetail.giftId,
                        mineGiftOrderDetail.giftName,
                        mineGiftOrderDetail.number,
                        mineGiftOrderDetail.formatGiftAttrNamesStr
                    )
                } else {
                    OrderRecordActivity.startWithOrderType(
                        this@ExchangeGoodThingActivity,
                        "${mineGiftOrderDetail.id}",
                        3
                    )
                }
                // Reported for every click, paid or not, under the same pageType name that
                // initData uses for the page event.
                reportClick(this@ExchangeGoodThingActivity, "click", "btn_commodity_order")
            }
        })
    }

    override fun initView() {
        super.initView()
        showContentView()

        titleBar?.hideBottomLine()
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(1, -ResourceUtils.dimen(R.dimen.dp_15), false))
    }

    override fun createPresenter(): ExchangeGoodThingPresenter {
        return ExchangeGoodThingPresenter()
    }

    override fun createAdapter(): ExchangeGoodThingAdapter {
        return ExchangeGoodThingAdapter(
            this,
            orderList
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDeleted(orderEvent: GiftOrderEvent) {
        // 删除兑换记录
        val giftOrderId: Int? = orderEvent.giftOrderID.toIntOrNull()
        // toIntOrNull turns a non-numeric id into null. The loop removes only the first record
        // whose id matches, and the adapter is refreshed only when something was removed.
        var change = false
        val iterator = orderList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == giftOrderId) {
                iterator.remove()
                change = true
                break
            }
        }
        if (change) {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun reportClick(context: Context, action: String, text: String?) {
        // Builds a flat string map for EventTracker.onEvent; the text key is left out entirely
        // when text is null rather than stored as an empty value.
        val map = HashMap<String, String>()
        map["pageType"] = "page_identity_order"
        map["action"] = action
        if (text != null) {
            map["text"] = text
        }
        EventTracker.onEvent(context, map)
    }

    /**
     * Any FlagHolder event reloads page 1 without showing the loading dialog that refreshData
     * shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(flagHolder: FlagHolder?) {
        pageIndex = 1
        loadData()
    }
}
