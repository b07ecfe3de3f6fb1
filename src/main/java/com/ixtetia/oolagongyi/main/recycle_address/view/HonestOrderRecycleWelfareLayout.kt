/*
 * Shows the honest-order agreement row and wraps a nested welfare selection layout, passing its
 * list, rule, listener, confirm-page and cash support calls straight through. A highlighted
 * keyword in tvHonestOrder opens ProtocolInfoActivity. The check icon works in two phases: while
 * confirmEnabled is true, a tap only opens that activity again. After markTipFinished turns
 * confirming off, each tap flips readTipFinish and redraws the icon, and callers read the result
 * through isReadTipFinish.
 */
package com.ixtetia.oolagongyi.main.recycle_address.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.CashSupportDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleWelfareBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.WelfareRuleBean
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.main.recycle_tabs.view.SelectRecycleWelfareLayout
import com.ixtetia.oolagongyi.protocol.ProtocolInfoActivity
import kotlinx.android.synthetic.main.layout_honest_order_recycle_welfare.view.*

/**
 * Description:诚信下单
 */
class HonestOrderRecycleWelfareLayout : BaseConstraintLayout {

    // Starts true and is cleared only by markTipFinished; nothing here sets it back to true.
    private var confirmEnabled = true
    private var readTipFinish = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun initView() {

        // Only the quoted keyword inside tvHonestOrder is coloured and made clickable, not the
        // whole text.
        TextSpanUtils.clickKeywords(tvHonestOrder, ResourceUtils.getColor(R.color.color_1677FF), false, object : TextSpanUtils.OnViewClickListener {
            override fun onViewClick(view: View) {
                ProtocolInfoActivity.start(context)
            }
        }, "《关于诚信下单的提示函》")
    }

    override fun initData() {
        ivHonestOrder?.setOnClickListener {
            if (confirmEnabled) {
                // open the tip letter until the tip has been marked as read
                ProtocolInfoActivity.start(context)

            } else {
                // Example: right after markTipFinished the flag is true, so the next tap clears it
                // and shows the white icon, and the tap after that sets it again.
                readTipFinish = !readTipFinish
                updateIcon()
            }
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.layout_honest_order_recycle_welfare
    }

    fun isReadTipFinish(): Boolean {
        return readTipFinish
    }

    // Taps can only toggle the checkbox after this runs; it also marks the tip as read and shows
    // the red icon at once.
    fun markTipFinished() {
        confirmEnabled = false
        readTipFinish = true
        updateIcon()
    }

    // Returns null when the nested layout is absent.
    fun getSelectedWelfareList(): List<RecycleWelfareBean?>? {
        return lySelectRecycleWelfare?.getSelectedWelfareList()
    }

    fun getWelfareRuleBean(): WelfareRuleBean? {
        return lySelectRecycleWelfare?.welfareRuleBean
    }

    // Changes only the flag; the icon keeps its image until markTipFinished or a tap calls
    // updateIcon.
    fun setReadTipFinish(b: Boolean) {
        readTipFinish = b
    }

    fun setRecycleWelfareListener(listener: SelectRecycleWelfareLayout.SelectionListener?) {
        lySelectRecycleWelfare?.listener = listener
    }

    fun setWelfareRule(bean: WelfareRuleBean?) {
        lySelectRecycleWelfare?.setRuleContent(bean?.title, bean?.content, false)
    }

    fun setTitleAndContent(title: String?, content: String?) {
        lySelectRecycleWelfare?.setRuleContent(title, content, true)
    }

    // Sets the nested layout's confirm-page flag first, then passes on the setting and the chosen
    // items.
    fun showConfirmPage(setting: Int, selectedWelfareList: MutableList<RecycleWelfareBean>) {
        lySelectRecycleWelfare?.isConfirmPage = true
        lySelectRecycleWelfare?.setSelectedWelfare(setting, selectedWelfareList)
    }

    fun setCashSupportDetail(cashSupportDetailRes: CashSupportDetail?, setting: Int?, settingCash: Int?, money: String?) {
        lySelectRecycleWelfare?.updateCashSupport(cashSupportDetailRes, setting, settingCash, money)
    }

    private fun updateIcon() {
        ivHonestOrder?.apply {
            // The red image means read and the white image means not read.
            if (readTipFinish) {
                setImageResource(R.mipmap.icon_select_red60)
            } else {
                setImageResource(R.mipmap.icon_select_white60)
            }
        }
    }

}
