/*
 * Binds each gift order to one card row: time, status, picture, title, optional attributes,
 * quantity, unit price, a nested vertical list of the order's swap records, and a total line whose
 * wording depends on whether the order is paid. The nested list is drawn by
 * GoodsOrderContentAdapter, and a tap on any nested row opens the same screen as a tap on the card
 * in GoodsOrderListActivity. Cancelled orders keep the card but hide the whole total section.
 */
package com.ixtetia.oolagongyi.gift.order

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.gift.exchange.order.GiftOrderActivity
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class GoodsOrderAdapter(context: Context?, datas: List<MineGiftOrderDetail>?) : CommonAdapter<MineGiftOrderDetail>(context, R.layout.item_goods_order, datas) {
  /**
   * Pixel size of dp_5, resolved once. It is used three times over as the gap in the nested list
   * and once as the right margin of the total label on paid orders.
   */
  private val spacing by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_5) }

  override fun convert(holder: ViewHolder?, detail: MineGiftOrderDetail?, position: Int) {
    // A null holder or detail leaves the row unbound, so it keeps whatever a recycled view showed
    // before.
    if (holder == null || detail == null) {
      return
    }

    holder.setText(R.id.tv_time, detail.createAt)
    holder.setText(R.id.tvOrderStatus, detail.orderStatusName)
    ImageLoader.loadImage(holder.getView(R.id.ivLogo) as ImageView?, detail.giftPic, R.drawable.loading_failure_bg)


    holder.setText(R.id.tvTitle, detail.giftName)

    // Visibility is set on both branches because rows are recycled. Without that, a row with no
    // attributes could still show the previous order's text.
    if (TextUtils.isEmpty(detail.formatGiftAttrNamesStr)) {
      holder.setVisible(R.id.tvIntro, false)
    } else {
      holder.setText(R.id.tvIntro, detail.formatGiftAttrNamesStr)
      holder.setVisible(R.id.tvIntro, true)
    }

    holder.setText(R.id.tvNum, "×" + detail.number)

    // A money price shows yuan plus its bean equivalent at 10 beans per unit, so 12.5 gives
    // "¥12.5…" and "(125噢啦豆)". toInt truncates, so 12.55 gives 125. A price of zero or less falls
    // back to the point price.
    if (detail.giftPriceMoney > 0) {
      holder.setText(R.id.tvPrice, "¥" + StringUtils.appendDecimalZero(detail.giftPriceMoney.toString()))
      holder.setText(R.id.tvBean, "(" + (detail.giftPriceMoney * 10).toInt() + "噢啦豆)")
    } else {
      holder.setText(R.id.tvPrice, detail.giftPricePoint.toString())
      holder.setText(R.id.tvBean, "噢啦豆")
    }

    (holder.getView(R.id.rvOrderItem) as RecyclerView?)?.let {
      // A null or empty record list hides the nested view. return@let leaves only this block, so
      // the total section below is still bound.
      if(detail.swapRecords==null){
        it.visibility = View.GONE
        return@let
      }
      val swapRecords = detail.swapRecords
      if (swapRecords.isEmpty()) {
        it.visibility = View.GONE
        return@let
      }

      it.visibility = View.VISIBLE
      // The layout manager, decoration and adapter are rebuilt on every bind, because a recycled
      // row may hold another order's nested list.
      it.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
      // Removing the first decoration before adding one keeps spacing from stacking each time the
      // row is rebound.
      if (it.itemDecorationCount > 0) {
        it.removeItemDecorationAt(0)
      }
      it.addItemDecoration(GridSpacingItemDecoration(1, spacing * 3, false))

      // The click listener captures this row's detail, so every nested item routes by the parent
      // order's paid flag and id.
      val goodsOrderContentAdapter = GoodsOrderContentAdapter(mContext, detail.swapRecords)
      goodsOrderContentAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
        override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
          // Unpaid orders go back to checkout, paid ones open the order record
          if (detail.paid == 0) {
            GiftOrderActivity.startWithSku(mContext, detail.id.toString(), detail.giftId, detail.giftName, detail.number, detail.formatGiftAttrNamesStr)
          } else {
            OrderRecordActivity.startWithOrderType(mContext, detail.id.toString(), 3)
          }
        }

      })
      it.adapter = goodsOrderContentAdapter
    }

    // The margin is changed only when the label sits in a ConstraintLayout. Otherwise lp is null
    // and the margin is left as it is.
    val tvMoneyTip = holder.getView(R.id.tvTotal) as TextView
    val layoutParams = tvMoneyTip.layoutParams
    val lp = layoutParams as? ConstraintLayout.LayoutParams
    if (detail.paid == 0) {
      holder.setText(R.id.tvTotal, "未支付")
      holder.setText(R.id.tvTotalPrice, "")
      lp?.let { it.rightMargin = 0 }
    } else {
      holder.setText(R.id.tvTotal, "实付款")
      lp?.let { it.rightMargin = spacing }
      val realAmount = StringUtils.appendDecimalZero(detail.realAmount.toString())
      // Paid orders pick one of three forms. With money and points, 8.0 and 300 give
      // "¥8.0…+(300噢啦豆)". With zero points, only the money shows, even when the money is also
      // zero. With zero money and non-zero points, 0.0 and 300 give "300噢啦豆".
      if (detail.totalPoint != 0 && detail.realAmount != 0.0) {
        holder.setText(R.id.tvTotalPrice, "¥" + realAmount + "+(" + detail.totalPoint + "噢啦豆)")
      } else if (detail.totalPoint == 0) {
        holder.setText(R.id.tvTotalPrice, "¥" + realAmount)
      } else {
        holder.setText(R.id.tvTotalPrice, detail.totalPoint.toString() + "噢啦豆")
      }
    }

    // Cancelled orders hide the divider and both total views whatever the paid branch wrote. Both
    // branches set visibility because rows are reused.
    if (detail.isCancelOrder) {
      holder.setVisible(R.id.ivDivider, false)
      holder.setVisible(R.id.tvTotal, false)
      holder.setVisible(R.id.tvTotalPrice, false)
    } else {
      holder.setVisible(R.id.ivDivider, true)
      holder.setVisible(R.id.tvTotal, true)
      holder.setVisible(R.id.tvTotalPrice, true)
    }
  }
}
