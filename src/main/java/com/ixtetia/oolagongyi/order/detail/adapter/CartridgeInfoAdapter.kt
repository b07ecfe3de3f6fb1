/*
 * Binds each MyCartridgeBean to one row. The row shows an image, a title built from the category,
 * product and inspected sku names plus the count, and an optional send-back note. It also shows a
 * status badge with a price line and a nested list of inspection results. The status style comes
 * from isCheckWait first, then isCheckFinish, and otherwise the abnormal branch; every branch sets
 * both the badge and the price line, so a recycled row never keeps the previous item's look.
 * Colors and backgrounds are resolved lazily once per adapter and shared by all rows.
 */
package com.ixtetia.oolagongyi.order.detail.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.cartridge.adapter.MoHeCheckResultAdapter
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeCheckResultDes
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.TriangleView
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * 类描述：墨合订单详情 - 墨盒信息
 */
class CartridgeInfoAdapter(context: Context?, datas: List<MyCartridgeBean>?) :
    CommonAdapter<MyCartridgeBean>(context, R.layout.item_apply_cartridge, datas) {
    /**
     * Each lazy resource is resolved through ResourceUtils on first use and then reused, so every
     * badge of the same status gets this one Drawable instance.
     */
    private val yellowBg: Drawable by lazy {
        ResourceUtils.getDrawable(R.drawable.shape_corner_bg_1af79900_3dp)
    }
    private val greenBg: Drawable by lazy {
        ResourceUtils.getDrawable(R.drawable.shape_corner_bg_1a0f8c00_3dp)
    }
    private val orangeBg: Drawable by lazy {
        ResourceUtils.getDrawable(R.drawable.shape_corner_bg_1af56535_3dp)
    }
    private val yellowColor: Int by lazy {
        ResourceUtils.getColor(R.color.color_F79900)
    }
    private val greenColor: Int by lazy {
        ResourceUtils.getColor(R.color.color_0F8C00)
    }
    private val orangeColor: Int by lazy {
        ResourceUtils.getColor(R.color.color_F56535)
    }
    private val grayLightColor: Int by lazy {
        ResourceUtils.getColor(R.color.color_999999)
    }
    private val grayDarkColor: Int by lazy {
        ResourceUtils.getColor(R.color.color_666666)
    }

    /**
     * Fallback image address used when bean.img is null; it is read on each bind, so changing it
     * only affects rows bound afterwards.
     */
    var defaultImg: String? = null

    override fun convert(holder: ViewHolder?, bean: MyCartridgeBean?, position: Int) {
        if (holder == null) {
            return
        }
        val tvCheckStatus: TextView? = holder.getView(R.id.tvCheckStatus)
        val tvPrice: TextView? = holder.getView(R.id.tvPrice)
        val ivImg: ImageView? = holder.getView(R.id.ivImg)
        val tvBackTip: TextView? = holder.getView(R.id.tvBackTip)
        val rvCheckResult: RecyclerView? = holder.getView(R.id.rvCheckResult)
        val vTriangle: TriangleView? = holder.getView(R.id.vTriangle)
        // A null bean returns after the view lookups without touching any view, so the row keeps
        // what the recycled holder last showed.
        if (bean == null) {
            return
        }
        //图片
        ImageLoader.loadImage(ivImg, bean.img ?: defaultImg, R.drawable.loading_failure_bg)
        //标题
        var split = " "
        // Title suffix in full-width parentheses: productName "A" with skuName "B" gives "（A|B）",
        // only one of them gives that one alone, and neither gives a single space; with
        // categoryName "C" and amount 2 the title reads "C（A|B）2个".
        if (!bean.productName.isNullOrEmpty() && !bean.inspection?.skuName.isNullOrEmpty()) {
            split = "\uFF08${bean.productName}|${bean.inspection?.skuName}\uFF09"
        } else if (!bean.inspection?.skuName.isNullOrEmpty()) {
            if (bean.productName.isNullOrEmpty()) {
                split = "\uFF08${bean.inspection?.skuName}\uFF09"
            }
        } else if (!bean.productName.isNullOrEmpty()) {
            split = "\uFF08${bean.productName}\uFF09"
        }
        holder.setText(
            R.id.tvTitle,
            "${bean.categoryName ?: ""}$split${bean.amount}个"
        )
        //回寄情况
        tvBackTip?.run {
            // Only null hides the note; an empty string still makes the view visible.
            val backTip = bean.sendBackStatusTxt
            if (backTip == null) {
                visibility = View.GONE
            } else {
                text = backTip
                visibility = View.VISIBLE
            }
        }
        // Because isCheckWait is tested first, a bean with both flags true gets the waiting style
        // and the estimated price in orange.
        if (bean.isCheckWait) {
            //待检验
            tvCheckStatus?.let {
                it.text = "待检验"
                it.background = yellowBg
                it.setTextColor(yellowColor)
            }
            tvPrice?.let {
                it.text = "预估 ¥${bean.price}"
                it.setTextColor(orangeColor)
            }
        } else if (bean.isCheckFinish) {
            //已完成
            tvCheckStatus?.let {
                it.text = "检验完成"
                it.background = greenBg
                it.setTextColor(greenColor)
            }
            tvPrice?.let {
                // For a finished item whose inspectType is 1, the price line shows a fixed message
                // instead of the original estimate.
                it.text = if (bean.inspection?.inspectType == 1) {
                    "包裹内无预约信息的墨盒"
                } else {
                    "原估价 ¥${bean.price}"
                }
                it.setTextColor(grayLightColor)
            }
        } else {
            //异常
            tvCheckStatus?.let {
                it.text = "墨盒异常"
                it.background = orangeBg
                it.setTextColor(orangeColor)
            }
            tvPrice?.let {
                it.text = "原估价¥${bean.price}"
                it.setTextColor(grayLightColor)
            }
        }
        //墨盒检验详情
        if (null != bean.inspection) {
            rvCheckResult?.run {
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(context)
                //itemDecoration
                if (itemDecorationCount == 0) {
                    addItemDecoration(
                        GridSpacingItemDecoration(
                            1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_5), true
                        )
                    )
                }
                bean.inspection?.apply {
                    // Lines are built in display order: the submitted count always comes first and
                    // the evaluation always comes last. When inspectionStatus is -1, the four
                    // lines between them (qualified count, sku, unit price, total) are left out.
                    // Null counts print as 0.
                    val checkResults = ArrayList<MoHeCheckResultDes>()
                    checkResults.add(MoHeCheckResultDes("送检墨盒数量：${originNum ?: 0}个", grayDarkColor))
                    if (bean.inspectionStatus != -1) {
                        checkResults.add(
                            MoHeCheckResultDes(
                                "合格墨盒数量：${num ?: 0}个",
                                grayDarkColor
                            )
                        )
                        checkResults.add(
                            MoHeCheckResultDes(
                                "检验核实规格：${skuName}",
                                grayDarkColor
                            )
                        )
                        checkResults.add(
                            MoHeCheckResultDes(
                                "检验核实单价：¥${originPrice}",
                                orangeColor
                            )
                        )
                        checkResults.add(
                            MoHeCheckResultDes(
                                "检验核实总价：¥${goodsMoney}",
                                orangeColor
                            )
                        )
                    }
                    checkResults.add(MoHeCheckResultDes("检验评价：${reason}", grayDarkColor))
                    // A fresh MoHeCheckResultAdapter replaces the list from the row's previous
                    // item on every bind.
                    adapter = MoHeCheckResultAdapter(context, checkResults)
                }
            }
            vTriangle?.visibility = View.VISIBLE
        } else {
            rvCheckResult?.visibility = View.GONE
            vTriangle?.visibility = View.GONE
        }
    }
}
