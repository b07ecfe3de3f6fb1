/*
 * Binds each MyCartridgeBean to an item_apply_cartridge row with a cover image, a title built from
 * category, product name, sku name and amount, and, when an inspection exists, a nested list of
 * check results drawn by MoHeCheckResultAdapter. Callers set defaultImage and backMode before
 * binding, and backMode decides the returned count shown in that list.
 */
package com.ixtetia.oolagongyi.cartridge.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeCheckResultDes
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class MoHeSendBackAdapter(context: Context?, datas: List<MyCartridgeBean>?) : CommonAdapter<MyCartridgeBean>(context, R.layout.item_apply_cartridge, datas) {
    /**
     * Used as the cover when the bean has no img.
     */
    var defaultImage: String? = null
    /**
     * Return mode: 1 returns only the failed cartridges, 2 returns all sent ones, and any other
     * value or null shows 0 returned.
     */
    var backMode: Int? = null
    override fun convert(holder: ViewHolder?, bean: MyCartridgeBean?, i: Int) {
        holder?.run {
            val ivPhoto = getView(R.id.ivCover) as ImageView?
            val rvCheckResult = getView(R.id.rvCheckResult) as RecyclerView?
            holder.setVisible(R.id.tvBackTip, false)
            // These parts of the shared row layout are hidden on every bind, so only the cover,
            // title and results show.
            holder.setVisible(R.id.tvNum, false)
            holder.setVisible(R.id.tvCheckStatus, false)
            holder.setVisible(R.id.tvUpgrade, false)
            bean?.run {
                ImageLoader.loadImage(ivPhoto, img ?: defaultImage, R.drawable.loading_failure_bg)
                //设置标题
                val name1 = productName
                val name2 = inspection?.skuName
                // Examples: product "A" with sku "B" gives "（A|B）", only "A" gives "（A）", only "B"
                // gives "（B）", and neither gives "".
                val name = when {
                    name1.isNullOrEmpty() || name2.isNullOrEmpty() -> if (name2.isNullOrEmpty()) {
                        if (name1.isNullOrEmpty()) "" else "（" + name1 + "）"
                    } else {
                        if (name1.isNullOrEmpty()) {
                            "（" + name2 + "）"
                        } else {
                            " "
                        }
                    }
                    else -> "（" + name1 + "|" + name2 + "）"
                }
                // E.g. category "墨盒", name "（A）" and amount 3 render as "墨盒（A）3个".
                setText(R.id.tvTitle, "${categoryName ?: ""}${name}${amount}个")

                //设置检查结果
                if (inspection != null) {
                    if (rvCheckResult != null) {
                        rvCheckResult.visibility = View.VISIBLE
                        rvCheckResult.layoutManager = LinearLayoutManager(rvCheckResult.context)
                        // The check keeps rebinding a row from stacking another spacing decoration
                        // on the same nested list.
                        if (rvCheckResult.itemDecorationCount == 0) {
                            rvCheckResult.addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_5), true))
                        }
                        inspection?.run {
                            val data = ArrayList<MoHeCheckResultDes>()
                            data.add(MoHeCheckResultDes("送检墨盒数量：${originNum ?: 0}个"))
                            data.add(MoHeCheckResultDes("合格墨盒数量：${num ?: 0}个"))
                            // 退回数量取决于退回方式
                            data.add(MoHeCheckResultDes("退回墨盒数量：" + when (backMode) {
                                // E.g. originNum 10 and num 7 give 3 returned; mode 2 would give
                                // 10.
                                1 -> {
                                    (originNum ?: 0) - (num ?: 0)
                                }
                                2 -> {
                                    originNum ?: 0
                                }
                                else -> {
                                    0
                                }
                            } + "个"))
                            // A fresh adapter with its own list is attached on each bind, so the
                            // nested list always shows this bean's results.
                            rvCheckResult.adapter = MoHeCheckResultAdapter(rvCheckResult.context, data)
                        }
                    }
                } else {
                    // Rows without an inspection hide the nested list.
                    rvCheckResult?.visibility = View.GONE
                }
            }
        }
    }
}
