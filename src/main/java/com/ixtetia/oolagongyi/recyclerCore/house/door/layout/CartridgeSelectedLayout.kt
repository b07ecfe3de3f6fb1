/*
 * Shows the cartridges chosen for a recycling order as a list, keeping one row per equal bean and
 * a running unit count in totalAmount. addCartridge merges a new bean into myCartridgeList and
 * raises the count. The adapter's minus, plus and edit handlers change one row's amount and
 * subtotal, then call updateAmount with notifyAdapter false because they have already redrawn that
 * row. Both paths switch between the empty and filled views and report changes through
 * OnMyCartridgeListener. initView must run first, because it creates the list and adapter that
 * every other method uses.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.layout

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.recyclerCore.house.door.view.RangeInputFilter
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder
import kotlinx.android.synthetic.main.layout_door_cartridge_selected.view.*

class CartridgeSelectedLayout(context: Context?) : BaseConstraintLayout(context) {

    // Receives all change callbacks; while it is null, changes are made but not reported.
    private var listener: OnMyCartridgeListener? = null
    // Sum of amounts across all rows, not the row count. addCartridge and updateAmount update it
    // step by step; it is never recomputed from the list.
    private var totalAmount: Int = 0

    // Created in initView over the same list instance, so changes to myCartridgeList appear after
    // notifyDataSetChanged.
    private lateinit var mCartridgeAdapter: CartridgeSelectedAdapter

    // The adapter reads this exact list, so it must be changed in place and never replaced;
    // reading it before initView throws.
    lateinit var myCartridgeList: ArrayList<MyCartridgeBean>

    // The layout never removes a row itself: onRemoveRequested passes the list and position to the
    // listener, which does the removal.
    interface OnMyCartridgeListener {
        fun onRemoveRequested(cartridgeList: ArrayList<MyCartridgeBean> , position: Int)
        fun onAddRequested()
        fun onListChanged(cartridgeList: List<MyCartridgeBean>)
        fun onMultipleChanged(hasMultiple: Boolean)
        fun onCartridgesChanged(cartridgeList: List<MyCartridgeBean>)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_door_cartridge_selected
    }

    override fun initView() {
        myCartridgeList = arrayListOf()
        mCartridgeAdapter = CartridgeSelectedAdapter(context, myCartridgeList)
        rvCartridge?.run {
            // Without this guard, running initView again on the same RecyclerView would add
            // another decoration and double the spacing.
            if (this.itemDecorationCount == 0) {
                addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimenPixels(R.dimen.dp_15), false))
            }
            this.layoutManager = LinearLayoutManager(context)
            this.adapter = mCartridgeAdapter
        }
    }

    override fun initData() {
        // The empty-state button and the button above the list both go through the same limit
        // check.
        tvAddCartridge?.setOnClickListener {
            checkAndRequestAdd()
        }
        tvAddCartridgeMax?.setOnClickListener {
            checkAndRequestAdd()
        }
    }

    fun setOnMyCartridgeListener(listener: OnMyCartridgeListener?) {
        this.listener = listener
    }

    private fun checkAndRequestAdd() {
        // Counts rows (kinds), not units: 10 rows of 1 each blocks adding, while a single row of
        // 99 does not.
        if (myCartridgeList.size >= 10) {
            ToastUtils.showShortToast("一笔订单内最高可回收10种墨盒，如有疑问可以咨询客服")
        } else {
            listener?.onAddRequested()
        }
    }
    fun hasSelection(): Boolean = totalAmount > 0

    // Counts units, so a single row with amount 2 already returns true.
    fun hasMultiple(): Boolean = totalAmount >= 2

    // Chooses the empty-state views or the list views by whether myCartridgeList has rows, so call
    // it after the list changes.
    private  fun  refreshVisibility() {
        if (myCartridgeList.isNotEmpty()) {
            hideView(tvAddCartridgeMax)
            hideView(tvAddCartridgeTip)
            showView(tvAddCartridge)
            showView(tvBottomTip)
            showView(tvPriceTip)
            showView(tvTotalPrice)
            showView(rvCartridge)
            showView(vLine)

            // At 10 rows the add button is only dimmed and still takes clicks; checkAndRequestAdd
            // shows the toast instead.
            if (myCartridgeList.size >= 10) {
                tvAddCartridge?.alpha = 0.5F
            } else {
                tvAddCartridge?.alpha = 1F
            }
        } else {
            showView(tvAddCartridgeMax)
            showView(tvAddCartridgeTip)
            hideView(tvAddCartridge)
            hideView(tvBottomTip)
            hideView(tvPriceTip)
            hideView(tvTotalPrice)
            hideView(rvCartridge)
            hideView(vLine)
        }
    }

    // Changes only GONE to VISIBLE, so a view set to INVISIBLE stays invisible; hideView likewise
    // changes only VISIBLE to GONE.
    private fun showView(view: View?) {
        if (view?.visibility == View.GONE) view.visibility = View.VISIBLE
    }

    private fun hideView(view: View?) {
        if (view?.visibility == View.VISIBLE) view.visibility = View.GONE
    }

    /**
     * 合并墨盒（相同墨盒则数量累加，单种最多99个）
     */
    private fun mergeCartridge(myCartridgeBean: MyCartridgeBean) {
        // Matching uses MyCartridgeBean equality, so an equal bean adds to the existing row
        // instead of creating a second one.
        var hasMerge = false
        myCartridgeList.forEach {
            if (it == myCartridgeBean) {
                hasMerge = true
                // Amounts are strings parsed with toInt; a null amount counts as 0.
                var amount = (it.amount?.toInt() ?: 0) + (myCartridgeBean.amount?.toInt() ?: 0)
                var price = 0.0
                // Example: an existing 90 plus 15 gives 105, so the amount becomes 99 and the
                // price becomes the incoming unitPrice × 99. Below the cap, the two subtotal
                // strings are added together instead.
                if (amount > 99) {
                    ToastUtils.showShortToast("一笔订单内单种墨盒最高可回收99个，如有疑问可以咨询客服")
                    price = (myCartridgeBean.unitPrice?.toDouble() ?: 0.0) * 99
                    amount = 99
                } else {
                    price = (it.price?.toDouble() ?: 0.0) + (myCartridgeBean.price?.toDouble() ?: 0.0)
                }
                it.price = StringUtils.trimTrailingZeros(StringUtils.formatMoney(price))
                it.amount = amount.toString()
            }
        }
        // With no match, the incoming bean object itself is stored after its price is reformatted.
        if (!hasMerge) {
            val price = myCartridgeBean.price?.toDouble() ?: 0.0
            myCartridgeBean.price = StringUtils.trimTrailingZeros(StringUtils.formatMoney(price))
            myCartridgeList.add(myCartridgeBean)
        }
    }

    /**
     * 更新底部总金额
     * **/
    fun updateTotalPrice(amount: Double?) {
        // A null amount leaves the shown total unchanged; the total is computed by the caller, not
        // summed from the rows here.
        amount?.let {
            tvTotalPrice?.run {
                text = "${"¥"}${StringUtils.trimTrailingZeros(StringUtils.formatMoney(amount))}"
            }
        }
    }

    private inner class CartridgeSelectedAdapter(
        context: Context?,
        datas: MutableList<MyCartridgeBean>?
    ) : CommonAdapter<MyCartridgeBean>(
        context,
        R.layout.item_cartridge_selected,
        datas
    ) {
        /**
         * Runs on each bind and sets the listeners again, so each handler uses the bean and
         * position from its latest bind.
         */
        override fun convert(holder: ViewHolder?, bean: MyCartridgeBean?, position: Int) {
            holder?.let { viewHoler ->
                bean?.let { myCartrideBean ->
                    ImageLoader.loadImage(
                        viewHoler.getView(R.id.ivIcon) as ImageView, myCartrideBean.img,
                        R.drawable.loading_failure_bg)

                    viewHoler.setText(R.id.tvName, myCartrideBean.categoryName)
                    viewHoler.setText(
                        R.id.tvDes,
                        "${myCartrideBean.productName}、${myCartrideBean.productTagName}"
                    )

                    viewHoler.setText(R.id.tvPrice, "¥${myCartrideBean.price}")

                    val edtNumber = viewHoler.getView(R.id.edtNumber) as EditText
                    edtNumber.setText(myCartrideBean.amount)
                    // Limits typed values to 1–99; values outside that range trigger the toast
                    // callback.
                    edtNumber.filters = arrayOf(
                        RangeInputFilter(1, 99,
                            object :RangeInputFilter.OverLimitCallback {
                                override fun onOutOfRange() {
                                    ToastUtils.showShortToast("一笔订单内单种墨盒最高可回收99个，如有疑问可以咨询客服")
                                }
                            }))

                    // A typed amount is committed only when the field loses focus, not on each
                    // keystroke.
                    edtNumber.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                        if (!hasFocus) {
                            val newAmountStr = edtNumber.text.toString()
                            if (myCartrideBean.amount == newAmountStr) return@OnFocusChangeListener
                            // Clearing the field restores the previous amount and leaves
                            // totalAmount unchanged.
                            if (newAmountStr.isEmpty()) {
                                edtNumber.setText(myCartrideBean.amount)
                            } else {
                                val newAmount = newAmountStr.toInt()
                                val oldAmount = myCartrideBean.amount?.toInt() ?: 0
                                myCartrideBean.amount = newAmountStr
                                myCartrideBean.price = calcSubtotal(myCartrideBean.unitPrice, myCartrideBean.amount)
                                viewHoler.setText(R.id.tvPrice, "¥${myCartrideBean.price}")

                                // Only the difference is passed on: 3 → 7 adds 4 and 7 → 3
                                // subtracts 4; equal values returned early above.
                                when {
                                    newAmount > oldAmount -> updateAmount(newAmount - oldAmount, true, false)
                                    oldAmount > newAmount -> updateAmount(oldAmount - newAmount, false, false)
                                }
                            }
                        }
                    }

                    (viewHoler.getView(R.id.ivReduce) as ImageView?)?.setOnClickListener {
                        val oldAmount = myCartrideBean.amount?.toInt() ?: 0
                        // Minus at 1 never sets the amount to 0. It asks the listener to remove
                        // the row and leaves totalAmount for that path to adjust.
                        if (oldAmount == 1) {
                            listener?.onRemoveRequested(myCartridgeList, position)
                        } else {
                            val newAmount = oldAmount - 1
                            myCartrideBean.amount = newAmount.toString()
                            edtNumber.setText(myCartrideBean.amount)
                            myCartrideBean.price = calcSubtotal(myCartrideBean.unitPrice, myCartrideBean.amount)
                            viewHoler.setText(R.id.tvPrice, "¥${myCartrideBean.price}")

                            updateAmount(1, increase = false, notifyAdapter = false)
                        }
                    }

                    val ivAdd = viewHoler.getView(R.id.ivAdd) as ImageView?
                    ivAdd?.setOnClickListener {
                        val oldAmount = myCartrideBean.amount?.toInt() ?: 0
                        // Plus at 99 stops with a toast, matching the cap used by the input filter
                        // and mergeCartridge.
                        if (oldAmount == 99) {
                            ToastUtils.showShortToast("一笔订单内单种墨盒最高可回收99个，如有疑问可以咨询客服")
                        } else {
                            val newAmount = oldAmount + 1
                            myCartrideBean.amount = newAmount.toString()
                            edtNumber.setText(myCartrideBean.amount)
                            myCartrideBean.price = calcSubtotal(myCartrideBean.unitPrice, myCartrideBean.amount)
                            viewHoler.setText(R.id.tvPrice, "¥${myCartrideBean.price}")

                            updateAmount(1, increase = true, notifyAdapter = false)
                        }
                    }
                }
            }
        }

        /**
         * Multiplies unitPrice by amount, for example "2.5" × "4" = 10.0 before formatting; a null
         * in either gives 0.
         */
        private fun calcSubtotal(unitPrice: String?, amount: String?): String {
            val price = unitPrice?.toDouble() ?: 0.0
            val subtotal = price * (amount?.toDouble() ?: 0.0)
            return StringUtils.trimTrailingZeros(StringUtils.formatMoney(subtotal))
        }
    }

    /**
     * 更新数量
     * @param notifyAdapter  true 表示更新UI  false 表示仅更新数据(适用于列表中点击，EditText自行更新UI)
     * @param amount  数量
     * **/
    fun updateAmount(amount: Int, increase: Boolean, notifyAdapter: Boolean = true) {
        // Does not clamp, so totalAmount stays correct only if callers pass real deltas.
        if (increase) {
            totalAmount += amount
        } else {
            totalAmount -= amount
        }
        // Fires on every call, even when the result has not changed.
        listener?.onMultipleChanged(hasMultiple())
        refreshVisibility()
        // Skipped for an empty list, so listeners get no onCartridgesChanged for an empty
        // selection.
        if (myCartridgeList.isNotEmpty()) {
            listener?.onCartridgesChanged(myCartridgeList)
        }

        // Row handlers pass false because they have already updated their row; a full refresh
        // would rebind the row while its field is being edited.
        if (notifyAdapter) mCartridgeAdapter.notifyDataSetChanged()
    }

    // totalAmount grows by the amount actually stored, so a merge capped at 99 counts only up to
    // the cap. Visibility is refreshed after the merge so that it sees the new list size.
    fun addCartridge(myCartridgeBean: MyCartridgeBean) {
        // 叠加计算总数量
        val existing = myCartridgeList.find { it == myCartridgeBean }
        val added = myCartridgeBean.amount?.toInt() ?: 0
        val existingAmount = existing?.amount?.toInt() ?: 0
        // Computed before mergeCartridge overwrites the existing row's amount. Example: an
        // existing 95 plus 10 adds min(105, 99) − 95 = 4.
        totalAmount += if (existing == null) added else minOf(existingAmount + added, 99) - existingAmount

        // 通知监听者是否已选多个
        listener?.onMultipleChanged(hasMultiple())

        // 合并墨盒数量(相同墨盒只保留一条、数量叠加)
        mergeCartridge(myCartridgeBean)

        // 底部按钮UI显示
        refreshVisibility()

        // 通知监听者列表已变化
        listener?.onListChanged(myCartridgeList)
        // 刷新墨盒列表
        mCartridgeAdapter.notifyDataSetChanged()
    }
}
