/*
 * Binds each RecycleOrderInfo into an item_index_order row through CommonAdapter's convert
 * callback. Colors, dimensions and tip titles are resolved lazily on first use and then shared by
 * every row. The step bar and the reward section live in ViewStubs that are inflated the first
 * time a row needs them. Because rows are recycled, convert first resets the padding and divider
 * and then sets each view's visibility for the current order state. Whether a reward is shown then
 * decides the divider and the bottom padding. buildTipContent picks the tip text, and the closing
 * sentence of that tip is recolored.
 */
package com.ixtetia.oolagongyi.main.order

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

class IndexOrderAdapter(context: Context?, datas: List<RecycleOrderInfo>?) : CommonAdapter<RecycleOrderInfo?>(context, R.layout.item_index_order, datas) {
    private val color666666 by lazy {ResourceUtils.getColor(R.color.color_666666)}
    private val color333333 by lazy { ResourceUtils.getColor(R.color.color_333333) }
    private val textSize12 by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.sp_12) }
    private val padding10 by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_10) }
    private val padding15 by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_15) }

    private val moneyRecycleTip by lazy { ResourceUtils.getString(R.string.string_order_money_recycle_tip) }
    private val onLineRecycleTip by lazy { ResourceUtils.getString(R.string.string_order_online_recycle_tip) }
    private val offLineRecycleTip by lazy { ResourceUtils.getString(R.string.string_order_offline_recycle_tip) }

    /**
     * A null holder skips everything, and a null info leaves only the reset container and divider.
     * The padding and divider reset at the top undo what an earlier row without a reward may have
     * applied.
     */
    override fun convert(holder: ViewHolder?, info: RecycleOrderInfo?, position: Int) {
        if (null != holder) {
            // 容器布局
            val itemContainer = holder.getView(R.id.itemContainer) as ConstraintLayout
            itemContainer.setPadding(0, 0, 0, 0)
            // 分割线
            holder.setVisible(R.id.ivDivider, true)

            if (null != info) {
                holder.setText(R.id.tvRecycleStatus, info.orderStatusName)
                holder.setTextColor(R.id.tvRecycleStatus, info.orderStatusColor)
                // 回收方式
                if (info.isOffLine) {
                    holder.setText(R.id.tvRecycleMode, "线下投递")
                    holder.setImageResource(R.id.ivRecycleMode, R.mipmap.icon_location_grey30)
                } else {
                    holder.setText(R.id.tvRecycleMode, "上门回收")
                    holder.setImageResource(R.id.ivRecycleMode, R.mipmap.icon_door_grey30)
                }

                // Fields are joined with spaces except value and unit; for example, "Phone",
                // "64G", "1" and "台" give "Phone 64G 1台".
                holder.setText(R.id.tvGoodsName, info.productName + " " + info.attributes + " " + info.attrValue + info.attrUnitName)
                ImageLoader.loadImage(holder.getView(R.id.ivGoods) as ImageView, info.thumb, R.drawable.loading_failure_bg)

                // 显示步骤条
                val vsStep = holder.getView(R.id.vsStep) as ViewStub?
                if (null != vsStep) {
                    // Cancelled or completed orders never show the step bar. Setting GONE on a
                    // stub that was already inflated forwards to the inflated view.
                    if (info.isOrderCancel || info.isOrderSuccess) {
                        vsStep.visibility = View.GONE
                    } else {
                        // A ViewStub removes itself from its parent when inflated, and a second
                        // inflate would throw. A null parent therefore marks a recycled row whose
                        // stub was already inflated.
                        if (null != vsStep.parent) {
                            vsStep.inflate()
                        }
                        vsStep.visibility = View.VISIBLE
                        // The step layout is looked up only after inflation, because before that
                        // it is not in the row.
                        val lyOrderStep: OrderStepLayout? = holder.getView(R.id.lyOrderStep) as OrderStepLayout?
                        lyOrderStep?.bindOrderInfo(info)
                    }

                }

                // 是否显示回收奖励
                val vsRecycleReward = holder.getView(R.id.vsRecycleReward) as ViewStub?
                if (null != vsRecycleReward) {
                    // Unlike the step stub, this stub is inflated for every order state, so the
                    // reward, tip and cancel views always exist before their visibility is set.
                    if (null != vsRecycleReward.parent) {
                        vsRecycleReward.inflate()
                    }
                    if (info.isOrderCancel) {
                        // 订单取消
                        vsRecycleReward.visibility = View.GONE
                        holder.setVisible(R.id.tvCancelTip, true)
                        holder.setVisible(R.id.tvRecycleAgain, true)
                        // Registers the re-recycle button as a clickable child so that the
                        // adapter's child-click handling receives its taps.
                        holder.addOnClickListener(R.id.tvRecycleAgain)

                        holder.setVisible(R.id.tvRecycleTip, false)
                    } else {
                        vsRecycleReward.visibility = View.VISIBLE
                        holder.setVisible(R.id.tvCancelTip, false)
                        holder.setVisible(R.id.tvRecycleAgain, false)

                        // 回收提示语
                        val tvRecycleTip = holder.getView(R.id.tvRecycleTip) as TextView
                        if (info.isOrderSuccess) {
                            tvRecycleTip.visibility = View.GONE
                        } else {
                            // The tip is shown only for orders that are neither cancelled nor
                            // completed.
                            val tipContent = buildTipContent(info)
                            tvRecycleTip.visibility = View.VISIBLE
                            tvRecycleTip.text = "${tipContent.content}${tipContent.end}"
                            // Only the end part is colored; for example, a moneyRecycleTip title
                            // stays in its default color while the following sentence turns
                            // 333333.
                            TextSpanUtils.colorKeywords(tvRecycleTip, color333333, tipContent.end)
                        }

                        // 回收奖励
                        val recycleReward = holder.getView(R.id.lyRecycleReward) as RecycleRewardLayout?
                        if (null != recycleReward) {
                            // Style and top padding are applied before bindRewards, so the layout
                            // is configured before its rewards are drawn.
                            recycleReward.setTitleStyle(color666666, textSize12)
                            recycleReward.setPaddingTopSize(padding10)
                            recycleReward.bindRewards(info, null, true)
                            // hasShownReward is read after bindRewards. When the layout shows no
                            // reward, the tip and the divider are hidden as well, and a 15dp
                            // bottom padding replaces the divider's spacing.
                            if (recycleReward.hasShownReward()) {
                                recycleReward.visibility = View.VISIBLE
                                // This branch must set the tip visibility again, because a
                                // recycled row may have had it hidden by the no-reward branch.
                                holder.setVisible(R.id.tvRecycleTip, !info.isOrderSuccess)
                                holder.setVisible(R.id.ivDivider, true)
                            } else {
                                recycleReward.visibility = View.GONE
                                holder.setVisible(R.id.tvRecycleTip, false)

                                holder.setVisible(R.id.ivDivider, false)
                                // 此时需要在底部的padding
                                itemContainer.setPadding(0, 0, 0, padding15)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The branches are checked in order, so a paid order uses the money tip even when it is
     * offline. For example, payMoney 5 with isOffLine true still ends with the online-service
     * sentence. The offline tip applies only when payMoney is 0 or less.
     */
    private fun buildTipContent(info: RecycleOrderInfo): TipContent {
        return when {
            info.payMoney > 0 -> {
                TipContent(moneyRecycleTip, "·啫啫回收不会收取您任何费用，若有疑问可以咨询在线客服")
            }
            info.isOffLine -> {
                TipContent(offLineRecycleTip, "·啫啫回收不会收取您任何费用，若有疑问可咨询工作人员")
            }
            else -> {
                TipContent(onLineRecycleTip, "·啫啫回收不会收取您任何费用，若有疑问可以咨询在线客服")
            }
        }
    }

    /**
     * content is the tip title; the tip shows content followed by end, and end is colored
     * color333333.
     */
    private data class TipContent(val content: String, val end: String)
}
