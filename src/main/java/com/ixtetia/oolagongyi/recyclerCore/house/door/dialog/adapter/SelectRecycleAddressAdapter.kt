/*
 * Binds a list of user addresses to a multi-type list adapter with two row kinds: rows flagged as
 * titles show a fixed heading saying the addresses below are out of the recycling range, and every
 * other non-null row shows an address entry. Address rows that do not support recycling are greyed
 * out. Supported rows get the selected icon when their id equals selectAddressId, and their text
 * is prefixed with a label and a default tag whose colors go to TextSpanUtils. The three span
 * lists are shared by all rows and rebuilt on each bind, and selectAddressId is read at bind time,
 * so changing it shows only on rebound rows.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.dialog.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class SelectRecycleAddressAdapter(context: Context?, datas: List<UserAddressInfo>?, var selectAddressId: Int?) : MultiItemTypeAdapter<UserAddressInfo>(context, datas) {

    private val current by lazy { R.mipmap.pay_sed }
    private val address by lazy { R.drawable.address_not }
    private val unsupported by lazy { R.drawable.address_not_support }
    /**
     * labels, textColors and colors are parallel lists: index i of each describes the i-th prefix
     * word of the address text.
     */
    private val labels by lazy { arrayListOf<String>() }
    private val textColors by lazy { arrayListOf<Int>() }
    private val colors by lazy { arrayListOf<Int>() }
    private val white by lazy { ResourceUtils.getColor(R.color.color_white) }
    private val c6E71FF by lazy { ResourceUtils.getColor(R.color.color_6E71FF) }
    private val c666 by lazy { ResourceUtils.getColor(R.color.color_666666) }
    private val cFEE379 by lazy { ResourceUtils.getColor(R.color.color_FEE379) }
    private val color999 by lazy { ResourceUtils.getColor(R.color.color_999999) }
    private val color333 by lazy { ResourceUtils.getColor(R.color.color_333333) }

    /**
     * The two predicates are mutually exclusive, so each non-null item matches exactly one
     * delegate; a null item matches neither.
     */
    init {
        addItemViewDelegate(SupportAddressItemDelegate())
        addItemViewDelegate(UnSupportTitleItemDelegate())
    }


    /**
     * 标题
     */
    private inner class UnSupportTitleItemDelegate : com.zad.adapter.base.ItemViewDelegate<UserAddressInfo> {

        override fun getItemViewLayoutId() = R.layout.item_recycle_not_support_title

        override fun isForViewType(item: UserAddressInfo?, position: Int): Boolean {
            return item?.isTitle ?: false
        }

        override fun convert(holder: ViewHolder?, t: UserAddressInfo?, position: Int) {
            val tv = holder?.getView<TextView>(R.id.tvNoTitle)
            tv?.text = "以下地址超出可选回收范围"
        }

    }

    /**
     * 支持回收地址
     */
    private inner class SupportAddressItemDelegate : com.zad.adapter.base.ItemViewDelegate<UserAddressInfo> {

        override fun getItemViewLayoutId() = R.layout.item_recycle_support_address

        override fun isForViewType(item: UserAddressInfo?, position: Int): Boolean {
            return item != null && !item.isTitle
        }

        override fun convert(holder: ViewHolder?, t: UserAddressInfo?, position: Int) {
            holder?.run {
                val select = this.getView<ImageView>(R.id.ivSelect)
                val tvAddress = this.getView<TextView>(R.id.tvAddress)
                val tvContent = this.getView<TextView>(R.id.tvContent)
                this.addOnClickListener(R.id.ivEdit)
                if (t != null) {
                    tvContent.text = t.people + " " + t.phone
                    var address = t.tempAddressStr
                    // Stores the view's original ColorStateList once, under its own id as tag, so
                    // that a recycled view greyed for an unsupported address can get its original
                    // colors back when it is rebound to a supported one.
                    if (tvContent.getTag(R.id.tvContent) == null) tvContent.setTag(R.id.tvContent, tvContent.textColors)
                    if (!t.isSupportRecycle) {
                        select.setImageResource(unsupported)
                        tvAddress.setTextColor(color999)
                        tvContent.setTextColor(color999)
                        // Unsupported rows show the bare address, with no label or default prefix
                        // and no spans.
                        tvAddress?.text = address
                    } else {
                        val id = t.id
                        val selectedId = this@SelectRecycleAddressAdapter.selectAddressId
                        // A null selectAddressId leaves every supported row with the unselected
                        // icon.
                        if (selectedId == null || id != selectedId) {
                            select.setImageResource(this@SelectRecycleAddressAdapter.address)
                        } else {
                            select.setImageResource(current)
                        }
                        // Clearing is required because the lists are shared, so entries left from
                        // the previous row would otherwise be passed on again.
                        labels.clear()
                        textColors.clear()
                        colors.clear()
                        tvAddress.setTextColor(color333)
                        (tvContent.getTag(R.id.tvContent) as? ColorStateList)?.let { tvContent.setTextColor(it) }
                        val label = t.label
                        if (!TextUtils.isEmpty(label)) {
                            address = "$label $address"
                            labels.add(label)
                            textColors.add(white)
                            colors.add(c6E71FF)
                        }

                        // Status 2 is prepended last so that it comes first. For example, label
                        // "Home" and address "X" give "默认 Home X" with labels ["默认", "Home"], so
                        // list order matches word order.
                        if (t.status == 2) {
                            address = "默认 $address"
                            labels.add(0, "默认")
                            textColors.add(0, c666)
                            colors.add(0, cFEE379)
                        }
                        tvAddress?.text = address
                        TextSpanUtils.applyColorSizeSpans(tvAddress, colors, textColors, labels)
                    }
                }

            }
        }

    }
}
