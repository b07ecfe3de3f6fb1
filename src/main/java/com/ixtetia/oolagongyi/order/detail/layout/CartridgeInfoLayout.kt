/*
 * Shows an ink-cartridge recycling order as two lists: the cartridges in the order, and a log list
 * that mixes user prompts with history entries. initView creates both lists and their adapters,
 * and initData routes each log row's right button to a MoHeInfoListener. bindOrderInfo must run
 * before bindLogs, because it clears the logs, stores the order and adds the prompt rows, while
 * appendLogs drops entries when no order is stored. Both adapters hold the same list objects that
 * this class mutates, so each change is followed by notifyDataSetChanged. Views are looked up
 * through a per-instance id cache.
 */
package com.ixtetia.oolagongyi.order.detail.layout

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeLogBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeOrderInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.order.detail.adapter.CartridgeInfoAdapter
import com.ixtetia.oolagongyi.order.detail.adapter.MoHeOrderLogAdapter
import com.zad.adapter.base.MultiItemTypeAdapter

class CartridgeInfoLayout @JvmOverloads constructor(context: Context?) : BaseConstraintLayout(context) {

  private var logs: ArrayList<MoHeLogBean>? = null
  private var cartridges: ArrayList<MyCartridgeBean>? = null
  private var cartridgeAdapter: CartridgeInfoAdapter? = null
  private var logAdapter: MoHeOrderLogAdapter? = null
  //墨盒订单信息
  private var orderInfo: MoHeOrderInfo? = null

  private var infoListener: MoHeInfoListener? = null

  fun setOnMoHeInfoListener(listener: MoHeInfoListener?) {
    this.infoListener = listener
  }

  private fun clearLogs() {
    logs?.clear()
  }

  override fun initView() {
    (findViewCached(R.id.rvCartridgeInfo) as RecyclerView?)?.apply {
      this.layoutManager = LinearLayoutManager(context)
      // The decoration is added only when none exists, so running initView again does not stack
      // spacing.
      if (itemDecorationCount == 0) {
        addItemDecoration(
          GridSpacingItemDecoration(1, ResourceUtils.getDimen(R.dimen.dp_15), false)
        )
      }
      // Later calls refill this list in place (clear, then add) and notify the adapter.
      this@CartridgeInfoLayout.cartridges = ArrayList()
      this@CartridgeInfoLayout.cartridgeAdapter = CartridgeInfoAdapter(this.context, this@CartridgeInfoLayout.cartridges)
      this.adapter = this@CartridgeInfoLayout.cartridgeAdapter
    }
    (findViewCached(R.id.rvLogs) as RecyclerView?)?.apply {
      this.layoutManager = LinearLayoutManager(context)
      // The adapter keeps this list object, so logs must be changed in place, never replaced.
      this@CartridgeInfoLayout.logs = ArrayList()
      this@CartridgeInfoLayout.logAdapter = MoHeOrderLogAdapter(this.context, this@CartridgeInfoLayout.logs)
      this.adapter = this@CartridgeInfoLayout.logAdapter
    }
  }

  override fun initData() {
    logAdapter?.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
      override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder?, position: Int) {
        if (view.id == R.id.tvRightBtn) {
          // The position indexes the shared logs list, and a null list ends the handler.
          val bean = logs?.get(position) ?: return
          // The checks run in this order, and only the first flag that is true fires a callback. A
          // row with no flag set does nothing.
          when {
            bean.isApplySendBack -> {
              //申请退回
              infoListener?.onApplySendBack()
            }
            bean.isConfirmPrice -> {
              //确认价格
              val price = (findViewCached(R.id.tvMoHeTotalPrice) as TextView?)?.text.toString()
              infoListener?.onConfirmPrice(price, orderInfo?.recycleOrderId)
            }
            bean.isLookApply -> {
              //查看申请
              infoListener?.onLookApply()
            }
          }
        }
      }
    })
  }

  override fun getLayoutId(): Int {
    return R.layout.layout_cartridge_info
  }

  fun bindOrderInfo(moHeOrderInfo: MoHeOrderInfo, imageUrl: String?) {
    // Logs are cleared first so that rebinding does not duplicate prompt rows. The log adapter is
    // notified only in the in-progress branch below.
    clearLogs()
    orderInfo = moHeOrderInfo
    moHeOrderInfo.products?.let {
      // A null or empty product list leaves the previous cartridges in place.
      if (it.isNotEmpty()) {
        cartridgeAdapter?.defaultImg = imageUrl
        cartridges?.clear()
        cartridges?.addAll(it)
        cartridgeAdapter?.notifyDataSetChanged()
      }
    }

    // A null status counts as 0, so a status of null or 0 takes the else branch and hides the
    // logs, the divider line and both price views.
    if ((moHeOrderInfo.status ?: 0) > 0) {
      //订单进行中
      (findViewCached(R.id.rvLogs) as RecyclerView?)?.visibility = View.VISIBLE//日志
      findViewCached(R.id.viewLine)?.visibility = View.VISIBLE//线
      (findViewCached(R.id.tvMoHeTotalPrice) as TextView?)?.visibility = View.VISIBLE//价格
      (findViewCached(R.id.tvMoHeTotalPrice) as TextView?)?.text = "¥${StringUtils.formatThousandsPlain(moHeOrderInfo.inspectedPrice)}"
      (findViewCached(R.id.tvTotalPrice) as TextView?)?.visibility = View.VISIBLE

      // Prompt rows are added only when status is exactly 10 and allowOperationByUser is true.
      // Otherwise the log list stays empty until bindLogs adds entries.
      if (moHeOrderInfo.status == 10 && moHeOrderInfo.allowOperationByUser == true) {
        //点击【确认价格】,环保奖励金将在3-5个工作日内解冻，确认价格后，订单内的墨盒不予退还。
        if (moHeOrderInfo.inspectResultStatus == 1) {
          logs?.add(
            MoHeLogBean(
              "点击【确认价格】，环保奖励金将在3-5个工作日内解冻，确认价格后，订单内的墨盒不予退还。", null,
              btnType = 1
            )
          )
        } else {
          // With no deadline, the literal "label" goes into both the tip text and the row label.
          val userOperationTime = moHeOrderInfo.deadlineOfUserOperation ?: "label"
          val tip =
            "若您不满意检验结果，请在$userOperationTime" + "内点击【申请退回】墨盒寄至您的地址，超时未申请，则会自动确认价格且无法退回墨盒。"

          logs?.add(MoHeLogBean(tip, label = userOperationTime, btnType = 0))
          logs?.add(
            MoHeLogBean(
              "若您满意检验结果，请点击【确认价格】，确认价格后不可再申请退回墨盒。", null,
              btnType = 1
            )
          )
        }
      }
      logAdapter?.notifyDataSetChanged()
    } else {
      //待揽件或待收件
      (findViewCached(R.id.rvLogs) as RecyclerView?)?.visibility = View.GONE
      findViewCached(R.id.viewLine)?.visibility = View.GONE
      (findViewCached(R.id.tvMoHeTotalPrice) as TextView?)?.visibility = View.GONE
      (findViewCached(R.id.tvTotalPrice) as TextView?)?.visibility = View.GONE
    }
  }

  fun bindLogs(moHeOrderLogs: List<MoHeLogBean>) {
    // An empty list changes nothing and skips the refresh.
    if (moHeOrderLogs.isNotEmpty()) {
      appendLogs(moHeOrderLogs)
      logAdapter?.notifyDataSetChanged()
    }
  }

  private fun appendLogs(moHeOrderLogs: List<MoHeLogBean>) {
    // Without a stored order, the entries are dropped.
    val orderInfo = orderInfo ?: return
    moHeOrderLogs.forEach {
      logs?.add(
        MoHeLogBean(
          content = "${it.createTime} ${it.msg}", label = null,
          btnType = if (it.isShowLookApply(orderInfo.sendbackStatus)) {
            2
          } else {
            null
          }
        )
      )
    }
    // At status 20 only the final row gets the service tip. last() is the entry just appended,
    // because bindLogs passes only non-empty lists.
    if (orderInfo.status == 20) {
      logs?.last()?.isShowServiceTip = true
    }
  }

  interface MoHeInfoListener {

    fun onConfirmPrice(price: String?, recycleOrderId: String?)

    fun onLookApply()

    fun onApplySendBack()
  }

  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Searches this layout's own hierarchy. A null result is stored but counts as a miss, so it is
   * searched again on the next call.
   */
  fun findViewCached(viewId: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var view = viewCache!![viewId]
    if (view == null) {
      view = findViewById(viewId)
      viewCache!![viewId] = view
    }
    return view
  }

  fun clearViewCache() {
    viewCache?.clear()
  }
}
