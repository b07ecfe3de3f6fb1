/*
 * Binds one recycle order into each list row: status, collection mode, goods text and thumbnail,
 * then an optional progress step view and a reward or tip area, both held in view stubs that are
 * inflated only when first needed. Colors, sizes and tip titles are read from resources once,
 * lazily, and reused for every row. The tip is chosen by buildTipContent, and at the end the
 * reward layout decides whether the tip and the divider stay visible.
 */
package com.ixtetia.oolagongyi.main.order.adapter

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.main.order.view.OrderStepLayout
import com.ixtetia.oolagongyi.order.detail.layout.RecycleRewardLayout
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class IndexOrderAdapter(context: Context?, list: List<RecycleOrderInfo>?,
  private var rewardListener: RecycleRewardLayout.RewardActionListener?) : CommonAdapter<RecycleOrderInfo>(context,
  R.layout.item_index_order, list) {

  private val grayTextColor by lazy { ResourceUtils.getColor(R.color.color_666666) }
  private val darkTextColor by lazy { ResourceUtils.getColor(R.color.color_333333) }
  private val tipTextSize by lazy { ResourceUtils.getDimen(R.dimen.sp_12) }
  private val topPadding by lazy { ResourceUtils.getDimen(R.dimen.dp_10) }
  private val bottomPadding by lazy { ResourceUtils.getDimen(R.dimen.dp_15) }

  private val moneyRecycleTip by lazy { ResourceUtils.getString(R.string.string_order_money_recycle_tip) }
  private val furnitureCleanTip by lazy { ResourceUtils.getString(R.string.string_order_furniture_clean_tip) }
  private val onLineRecycleTip by lazy { ResourceUtils.getString(R.string.string_order_online_recycle_tip) }
  private val offLineRecycleTip by lazy { ResourceUtils.getString(R.string.string_order_offline_recycle_tip) }

  override fun convert(holder: ViewHolder?, entity: RecycleOrderInfo?, position: Int) {
    // A null holder skips the row; a null entity still gets the padding and divider reset below
    // but keeps whatever text the reused row already showed.
    holder ?: return

    val rootContainer = holder.getView<ConstraintLayout>(R.id.itemContainer)
    // Reset on every bind because the no-reward branch below adds bottom padding and hides the
    // divider on this reused row.
    rootContainer.setPadding(0, 0, 0, 0)
    holder.setVisible(R.id.ivDivider, true)

    if (entity != null) {
      holder.setText(R.id.tvRecycleStatus, entity.orderStatusName)
      holder.setTextColor(R.id.tvRecycleStatus, entity.orderStatusColor)
      if (entity.isOffLine) {
        holder.setText(R.id.tvRecycleMode, "线下投递")
        holder.setImageResource(R.id.ivRecycleMode, R.mipmap.icon_location_grey30)
      } else {
        holder.setText(R.id.tvRecycleMode, "上门回收")
        holder.setImageResource(R.id.ivRecycleMode, R.mipmap.icon_door_grey30)
      }

      holder.setText(R.id.tvGoodsName,
        "${entity.productName} ${entity.attributes} ${entity.attrValueStr}${entity.attrUnitName}")
      ImageLoader
        .loadImage(holder.getView<ImageView>(R.id.ivGoods),
          entity.thumb,
          R.drawable.loading_failure_bg)

      var vsStep: ViewStub? = holder.getView(R.id.vsStep)
      // Cancelled or completed orders hide the step view. The parent check inflates only on this
      // row's first bind, since an inflated ViewStub is detached from its parent and later
      // visibility changes go to the inflated view.
      if (vsStep != null) {
        if (entity.isOrderCancel || entity.isOrderSuccess) {
          vsStep.visibility = View.GONE
        } else {
          if (vsStep.parent != null) {
            vsStep.inflate()
          }
          vsStep.visibility = View.VISIBLE
          val step = holder.getView<OrderStepLayout>(R.id.lyOrderStep)
          step?.bindOrderInfo(entity)
        }
      }

      // Any exception while binding the stubs is printed and swallowed, so the row stays only
      // partly bound.
      try {
        val vsReward: ViewStub? = holder.getView(R.id.vsRecycleReward)
        if (vsReward != null) {
          if (vsReward.parent != null) {
            vsReward.inflate()
          }
          // A cancelled order hides the reward area and shows the cancel tip and the recycle-again
          // button, whose clicks go through the holder's child-click binding.
          if (entity.isOrderCancel) {
            vsReward.visibility = View.GONE

            holder.setVisible(R.id.tvCancelTip, true)
            holder.setVisible(R.id.tvRecycleAgain, true)
            holder.bindChildAndChildClick(R.id.tvRecycleAgain)
            holder.setVisible(R.id.tvRecycleTip, false)
          } else {
            vsReward.visibility = View.VISIBLE

            holder.setVisible(R.id.tvCancelTip, false)
            holder.setVisible(R.id.tvRecycleAgain, false)

            val tvRecycleTip = holder.getView<TextView>(R.id.tvRecycleTip)
            if (entity.isOrderSuccess) {
              tvRecycleTip.visibility = View.GONE
            } else {
              val tipContent = buildTipContent(entity)
              tvRecycleTip.visibility = View.VISIBLE
              tvRecycleTip.text = "${tipContent.getContentText()}${tipContent.getEndText()}"
              // The row shows the title followed by the end text, and the end text is given as the
              // keyword to color dark.
              TextSpanUtils.colorAllKeywords(tvRecycleTip, darkTextColor, tipContent.getEndText())
            }

            val lySuccessReward: RecycleRewardLayout? = holder.getView(R.id.lyRecycleReward)
            if (lySuccessReward != null) {
              lySuccessReward.onRecycleRewardListener = rewardListener
              lySuccessReward.setTitleStyle(grayTextColor, tipTextSize)
              lySuccessReward.setPaddingTopSize(topPadding)
              lySuccessReward.bindRewards(entity, null, true)
              // When bindRewards leaves nothing shown, the reward layout, the tip and the divider
              // are hidden and bottom padding takes their place, so an open order with no reward
              // ends with no tip even though one was set above.
              if (lySuccessReward.hasShownReward()) {
                lySuccessReward.visibility = View.VISIBLE
                holder.setVisible(R.id.ivDivider, true)
              } else {
                lySuccessReward.visibility = View.GONE
                holder.setVisible(R.id.tvRecycleTip, false)
                holder.setVisible(R.id.ivDivider, false)
                rootContainer.setPadding(0, 0, 0, bottomPadding)
              }
            }
          }
        }

      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  /**
   * Branches are tried in order and the first match wins: the exact furniture category name, then
   * a positive payMoney, then offline, else online. For example, an offline order in another
   * category with payMoney 5 gets the money tip, not the offline one.
   */
  private fun buildTipContent(entity: RecycleOrderInfo): TipContent {
    val tipTitle: String
    val tipContent: String
    when {
      entity.categoryName == "家具清运" -> {
        tipTitle = furnitureCleanTip
        tipContent = "·实际服务费以现场评估为准，现场支付工作人员服务费"
      }
      entity.payMoney > 0 -> {
        tipTitle = moneyRecycleTip
        tipContent = "·绿橙回收不会收取您任何费用，若有疑问可以咨询在线客服"
      }
      entity.isOffLine -> {
        tipTitle = offLineRecycleTip
        tipContent = "·绿橙回收不会收取您任何费用，若有疑问可咨询工作人员"
      }
      else -> {
        tipTitle = onLineRecycleTip
        // The money and online branches use the same sentence; only their titles differ.
        tipContent = "·绿橙回收不会收取您任何费用，若有疑问可以咨询在线客服"
      }
    }
    return TipContent(tipTitle, tipContent)
  }

  /**
   * content holds the resource title and end holds the fixed sentence; the two getters are the
   * only way to read these private fields.
   */
  private data class TipContent(private val content: String, private val end: String) {

    fun getContentText(): String {
      return content
    }

    fun getEndText(): String {
      return end
    }
  }
}
