/*
 * Shows a vertical list of recycling welfare choices in three fixed slots: index 0 is a built-in
 * public-support entry, index 1 an environmental cash reward built once cash support data arrives,
 * and index 2 an optional gift reward. initView creates the list and its adapter, so it must run
 * before initData and before any update method, since all of them touch these lateinit fields. The
 * cash methods share cashSupportDetail: updateCashReward creates slot 1, then updateCashDetail and
 * updateCashSupport recompute its estimate text from weights and city. Selection is single and
 * tracked by selectedIndex, and the rule link either opens a dialog from welfareRuleBean or hands
 * the tap to listener.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.CashSupportDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.OptionalRecycleReward
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleWelfareBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.WelfareRuleBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.main.recycle_tabs.dialog.WelfareGiveRuleDialog
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class SelectRecycleWelfareLayout : BaseConstraintLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * -1 means nothing is selected; otherwise it is the index whose bean was last given isSelected
     * = true by selectItem or setSelectedWelfare.
     */
    private var selectedIndex = -1
    private var cashSupportDetail: CashSupportDetail? = null
    /**
     * Slots are positional (0 public support, 1 cash, 2 optional reward); the adapter holds this
     * same instance, so edits here plus a notify call redraw the rows.
     */
    private lateinit var welfareList: ArrayList<RecycleWelfareBean?>
    private lateinit var adapter: RecycleWelfareAdapter
    private var giveRuleDialog: WelfareGiveRuleDialog? = null
    var welfareRuleBean: WelfareRuleBean? = null
        /**
         * Only setRuleContent assigns it, and only while it is still null.
         */
        private set
    //是否是确认信息的展示页面
    var isConfirmPage = false

    val hasSelection: Boolean
        get() = selectedIndex != -1

    override fun getLayoutId() = R.layout.layout_select_recycle_welfare

    override fun initView() {
        welfareList = ArrayList()
        val commonWelfare = RecycleWelfareBean()
        commonWelfare.rewardObjId = 0
        commonWelfare.iconResId = R.mipmap.icon_recycle_welfare
        commonWelfare.name = "公益支持"
        commonWelfare.detail = "完成回收后绿芽将出资支持公益项目"
        commonWelfare.isSelected = false
        welfareList.add(0, commonWelfare)
        // The two nulls reserve indices 1 and 2 so that later welfareList[1] = ... and
        // welfareList[2] = ... assignments stay in range; convert binds nothing for a null bean.
        welfareList.add(null)
        welfareList.add(null)

        val rvWelfare = findViewById<RecyclerView>(R.id.rvWelfare)
        rvWelfare?.run {
            // Adds the spacing decoration only when none is present, so a repeated initView does
            // not stack extra gaps.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    GridSpacingItemDecoration(
                        1, ResourceUtils.getDimen(R.dimen.dp_10), false
                    )
                )
            }
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The label is needed because inside run a bare adapter would mean the RecyclerView's
            // own adapter property.
            this@SelectRecycleWelfareLayout.adapter = RecycleWelfareAdapter(context, welfareList)
            setAdapter(this@SelectRecycleWelfareLayout.adapter)
        }
    }

    override fun initData() {
        findViewById<TextView>(R.id.tvRule)?.setOnClickListener {
            // openRuleDialog returns false only when no rule has been stored yet.
            if (!openRuleDialog()) {
                //无法打开，传递事件给外层
                listener?.onRuleClick()
            }
        }
        // The listener is called before selectItem, so during onItemClick selectedIndex still
        // holds the previous choice.
        adapter.setOnItemClickListener { _, _, position ->
            listener?.onItemClick(position)
            selectItem(position)
        }
    }

    /**
     * 移除可选福利
     */
    fun removeOptionalItem() {
        // Only removes when a third entry exists; a selection pointing at it is cleared so
        // selectedIndex never points past the end.
        if (welfareList.size > 2) {
            welfareList.removeAt(2)
            if (selectedIndex == 2) {
                selectedIndex = -1
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 选中的福利列表
     */
    fun getSelectedWelfareList(): List<RecycleWelfareBean?> {
        // Returns the whole live list, nulls and unselected entries included; callers must check
        // isSelected per item.
        return welfareList
    }

    /**
     * 设置已选择的福利
     */
    fun setSelectedWelfare(selectedPos: Int, welfareList: List<RecycleWelfareBean?>) {
        // The incoming beans' own isSelected flags decide row styling; selectedIndex only decides
        // which flag a later selectItem clears.
        selectedIndex = selectedPos
        // Copies into the existing list instead of replacing it, because the adapter keeps a
        // reference to this instance.
        this.welfareList.clear()
        this.welfareList.addAll(welfareList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns true whenever a rule exists; the dialog is created once and reused for later taps.
     */
    private fun openRuleDialog(): Boolean {
        welfareRuleBean?.apply {
            if (giveRuleDialog == null) {
                giveRuleDialog = WelfareGiveRuleDialog.newInstance()
            }
            giveRuleDialog?.show(
                context as? AppCompatActivity,
                title,
                content
            )
            return true
        }
        return false
    }

    fun setWelfareRule(welfareRuleBean: WelfareRuleBean?) {
        // The parameter shadows the property, so title and content come from the argument; if a
        // rule is already stored, nothing changes.
        welfareRuleBean?.run {
            setRuleContent(title, content, false)
        }
    }

    /**
     * 设置规则内容
     */
    fun setRuleContent(title: String?, content: String?, openNow: Boolean) {
        // The first complete rule wins: later calls never replace it, and a null title or content
        // stores nothing and skips opening.
        if (welfareRuleBean == null) {
            if (title != null && content != null) {
                welfareRuleBean = WelfareRuleBean().apply {
                    this.title = title
                    this.content = content
                }
            } else {
                return
            }
        }
        // 需要打开
        if (openNow) {
            openRuleDialog()
        }
    }

    fun selectItem(position: Int) {
        // Tapping the already selected row does nothing, so there is no way to deselect by
        // tapping.
        if (position < 0 || position == selectedIndex) {
            return
        }

        //设置选中的状态
        welfareList[position]?.isSelected = true

        //设置之前选中的位置的状态
        if (selectedIndex != -1) {
            welfareList[selectedIndex]?.isSelected = false
        }
        selectedIndex = position
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds slot 1 only once; with weights 0 and 0 the estimate falls to the per-kilogram text,
     * for example "1公斤=0.5元现金".
     */
    fun updateCashReward(cashSupportDetail: CashSupportDetail, cityId: String?) {
        this.cashSupportDetail = cashSupportDetail
        if (welfareList[1] == null) {
            welfareList[1] = RecycleWelfareBean().apply {
                rewardObjId = 0
                iconResId = R.mipmap.icon_recycle_money
                name = "环保奖励金"
                detail = "单次有效回收订单最高可得${
                    StringUtils.trimTrailingZeros(
                        cashSupportDetail.maxAmount.toString()
                    )
                }元"
                isSelected = false
                nameRight = formatEstimate(0, 0, cityId)
                unitPrice = formatUnitPrice(cityId)
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun updateCashDetail(totalWeightMin: Int?, totalWeightMax: Int?, cityId: String?) {
        // Does nothing until updateCashReward has stored cashSupportDetail and created slot 1.
        if (cashSupportDetail == null || welfareList[1] == null) {
            return
        }

        welfareList[1]?.apply {
            detail = if (null == totalWeightMin && null == totalWeightMax) {
                "单次有效回收订单最高可得${
                    StringUtils.trimTrailingZeros(
                        cashSupportDetail?.maxAmount.toString()
                    )
                }元"
            } else {
                "以实际回收重量&回收地区为准"
            }

            val max = totalWeightMax ?: 0
            // The second weight passed on is the upper bound: totalWeightMax when given, otherwise
            // a positive totalWeightMin. Min 3 and max null gives 3 and 3, so the estimate reads
            // "以上"; min null and max 8 gives 0 and 8, which shows the per-kilogram text.
            val min = if (totalWeightMin != null && totalWeightMin > 0 && totalWeightMax == null) {
                totalWeightMin
            } else {
                max
            }
            nameRight = formatEstimate(totalWeightMin ?: 0, min, cityId)
            unitPrice = formatUnitPrice(cityId)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 更新回收现金支持信息
     */
    fun updateCashSupport(
        cashSupportDetail: CashSupportDetail?,
        totalWeightMin: Int?,
        totalWeightMax: Int?,
        cityId: String?
    ) {
        // A null detail is ignored completely, keeping the old detail and text.
        cashSupportDetail?.let {
            this.cashSupportDetail = it
            updateCashDetail(totalWeightMin, totalWeightMax, cityId)
        }
    }

    /**
     * 设置环保现金奖励
     */
    fun setCashItem(cashItem: RecycleWelfareBean?, selectPosition: Int) {
        cashItem?.run {
            // The incoming selected flag survives only when selectPosition is 1 or -1;
            // selectedIndex and the adapter are left untouched.
            if (selectPosition != 1 && selectPosition != -1) {
                this.isSelected = false
            }
            welfareList[1] = this
        }
    }

    /**
     * With type 1 and preAmount 0.5 this gives "0.5元/公斤 "; the trailing space separates it from
     * nameRight when both are joined on the confirm page. Without cashSupportDetail it returns "".
     */
    private fun formatUnitPrice(cityId: String?): String {
        var unitPriceText = ""
        cashSupportDetail?.run {
            unitPriceText = "/公斤"
            val preAmount = if (type == 1) {
                preAmount.toString()
            } else {
                if (cityId != null) {
                    cityPreAmount.toString()
                } else {
                    ""
                }
            }
            unitPriceText = "${StringUtils.trimTrailingZeros(preAmount)}元$unitPriceText"
        }
        unitPriceText = if ("" != unitPriceText) "$unitPriceText " else ""
        return unitPriceText
    }

    /**
     * Type 1 applies one flat rate to both weights; any other type uses the city rate when cityId
     * is given, else the city minimum rate for the lower bound and the city maximum rate for the
     * upper bound.
     */
    private fun formatEstimate(totalWeightMin: Int, totalWeightMax: Int, cityId: String?): String {
        var estimateText = ""
        cashSupportDetail?.run {
            val preAmount: Float = preAmount ?: 0f
            val cityPreAmount: Float = cityPreAmount ?: 0f
            val cityMinPreAmount = cityMinPreAmount ?: 0f
            val cityMaxPreAmount = cityMaxPreAmount ?: 0f
            val maxAmount = maxAmount ?: 0f
            var minValue: Float
            var maxValue: Float
            val preAmountText: String
            if (type == 1) {
                minValue = totalWeightMin * preAmount
                maxValue = totalWeightMax * preAmount
                preAmountText = this.preAmount.toString()
            } else {
                val isCity = cityId != null
                minValue =
                    (if (isCity) totalWeightMin * cityPreAmount else totalWeightMin * cityMinPreAmount)
                maxValue =
                    (if (isCity) totalWeightMax * cityPreAmount else totalWeightMax * cityMaxPreAmount)
                preAmountText =
                    if (isCity) this.cityPreAmount.toString()
                    else "${this.cityMinPreAmount}~${this.cityMaxPreAmount}"
            }

            //最小四舍五入到2位小数,不是保留两位小数
            minValue = Math.round(minValue * 100) / 100f
            //最大四舍五入到2位小数,不是保留两位小数
            maxValue = Math.round(maxValue * 100) / 100f

            estimateText = when {
                // A range is shown only when both weights are positive; otherwise the text is the
                // per-kilogram rate.
                totalWeightMin > 0 && totalWeightMax > 0 -> {
                    when {
                        // With maxAmount 5, weights of 3–8 kg at 1 each give "预估3~5元", and a
                        // minimum of 5 or above shows just "预估5元".
                        minValue >= maxAmount -> {
                            "预估${StringUtils.trimTrailingZeros(this.maxAmount.toString())}元"
                        }
                        minValue < maxAmount && maxValue > maxAmount -> {
                            "预估${StringUtils.trimTrailingZeros(minValue.toString())}" +
                                    "~${StringUtils.trimTrailingZeros(this.maxAmount.toString())}元"
                        }
                        // Equal weights come from updateCashDetail when only a minimum is known:
                        // rate 1, weights 3 and 3, cap 5 gives "预估3元以上".
                        totalWeightMin == totalWeightMax -> {
                            "预估${StringUtils.trimTrailingZeros(minValue.toString())}元以上"
                        }
                        else -> {
                            "预估${StringUtils.trimTrailingZeros(minValue.toString())}" +
                                    "~${StringUtils.trimTrailingZeros(maxValue.toString())}元"
                        }
                    }
                }
                else -> {
                    "1公斤=${StringUtils.trimTrailingZeros(preAmountText)}元现金"
                }
            }
        }
        return estimateText
    }

    fun updateOptionalReward(optionalRecycleReward: OptionalRecycleReward) {
        // Expects the list to still have three entries; after removeOptionalItem it has two, and
        // this read goes past the end.
        val optionalReward = welfareList[2]
            ?: RecycleWelfareBean().run {
                welfareList[2] = this
                this
            }

        optionalReward.run {
            rewardObjId = optionalRecycleReward.id
            // Setting iconUrl makes convert load the image from this URL instead of iconResId.
            iconUrl = optionalRecycleReward.img
            name = optionalRecycleReward.name
            detail = "价值：¥${
            StringUtils.trimTrailingZeros(optionalRecycleReward.exchangeGiftPrice)
            }  回收${StringUtils
                .trimTrailingZeros(optionalRecycleReward.requiredWeight)
            }kg免费领"
        }

        adapter.notifyDataSetChanged()
    }

    var listener: SelectionListener? = null

    /**
     * Inner so that convert can read isConfirmPage from the enclosing layout.
     */
    inner class RecycleWelfareAdapter(
        context: Context?, datas: MutableList<RecycleWelfareBean?>
    ) : CommonAdapter<RecycleWelfareBean?>(
            context,
            R.layout.item_select_recycle_welfare,
            datas
        ) {

        /**
         * 未选中状态
         */
        private val greyColor by lazy { ResourceUtils.getColor(R.color.color_666666) }

        /**
         * 选中的状态
         */
        private val orangeColor by lazy { ResourceUtils.getColor(R.color.color_FA6400) }
        /**
         * Used only for the name of an unselected row, which stands out from the grey detail
         * texts.
         */
        private val darkColor by lazy { ResourceUtils.getColor(R.color.color_333333) }

        override fun convert(
            holder: ViewHolder?, welfareBean: RecycleWelfareBean?, position: Int
        ) {
            val ivWelfare = holder?.getView(R.id.ivGoods) as ImageView?
            welfareBean?.apply {
                // Loads from the URL when one is set and falls back to iconResId when there is
                // none, with 0 when that is null too.
                iconUrl?.run {
                    ImageLoader.loadImage(ivWelfare, this, R.drawable.shape_default_bg)
                } ?: ImageLoader.loadResource(
                    ivWelfare, iconResId ?: 0, R.drawable.shape_default_bg
                )
                holder?.setText(R.id.tvName, name)
                // The right-hand text view is hidden when nameRight is null, so the first and
                // optional rows show no price.
                nameRight?.let {
                    holder?.setVisible(R.id.tvNameRight, true)
                    //预估显示价格|显示单价，需要考虑是单独还是确认信息
                    holder?.setText(
                        R.id.tvNameRight,
                        if (isConfirmPage) unitPrice + nameRight else nameRight
                    )
                } ?: holder?.setVisible(R.id.tvNameRight, false)
                holder?.setText(R.id.tvDetail, detail)
                // isSelected is nullable, so comparing with true treats null as unselected.
                if (true == welfareBean.isSelected) {
                    holder?.setImageResource(R.id.ivSelect, R.mipmap.icon_select_red60)
                    holder?.setTextColor(R.id.tvName, orangeColor)
                    holder?.setTextColor(R.id.tvNameRight, orangeColor)
                    holder?.setTextColor(R.id.tvDetail, orangeColor)
                    // Sets the row view's selected state as well, so state-dependent drawables on
                    // it follow the choice.
                    holder?.getConvertView()?.isSelected = true
                } else {
                    holder?.setImageResource(R.id.ivSelect, R.mipmap.icon_select_white60)
                    holder?.setTextColor(R.id.tvName, darkColor)
                    holder?.setTextColor(R.id.tvNameRight, greyColor)
                    holder?.setTextColor(R.id.tvDetail, greyColor)
                    holder?.getConvertView()?.isSelected = false
                }
            }
        }
    }

    /**
     * Lets the host handle rule taps that have no stored rule, and hear about item taps before the
     * selection changes.
     */
    interface SelectionListener {

        fun onRuleClick()

        fun onItemClick(position: Int)
    }


}
