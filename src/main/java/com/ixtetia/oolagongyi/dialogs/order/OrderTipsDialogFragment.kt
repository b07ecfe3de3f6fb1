/*
 * Bottom sheet that lists a user's orders that are already being recycled, with buttons to open an
 * order, create one anyway, or change a booking date. The caller fills it with replaceOrders(),
 * which copies the orders and appends a null entry that OrderTipsAdapter draws as an end tip, then
 * calls show(). The orders list is shared by reference with the adapter, so later replaceOrders()
 * calls change what the adapter draws, but rows and the count text only update after refresh() or
 * refreshAdapter(). Every action is reported through listener.
 */
package com.ixtetia.oolagongyi.dialogs.order

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrder
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.zad.adapter.base.MultiItemTypeAdapter

import kotlin.jvm.JvmStatic

class OrderTipsDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): OrderTipsDialogFragment =
            BaseBottomSheetDialogFragment.createFragment<OrderTipsDialogFragment>(OrderTipsDialogFragment::class.java) as OrderTipsDialogFragment
    }

    var listener: OrderTipsListener? = null

    private val spacingLazy = lazy { ResourceUtils.getDimenPx(R.dimen.dp_10) }

    private val spacing get() = spacingLazy.value

    /**
     * One list owned by the fragment and handed to the adapter, so both always see the same
     * entries.
     */
    private val ordersLazy = lazy { arrayListOf<NewRecycleOrder?>() }

    private val orders get() = ordersLazy.value

    /**
     * Built on first access with whatever activity is attached at that moment.
     */
    private val adapterLazy = lazy { OrderTipsAdapter(activity, orders) }

    private val adapter get() = adapterLazy.value

    override fun getLayoutResId(): Int = R.layout.dialog_order_tips

    override fun bindViews(view: View?) {
        val recyclerView = this.view?.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.apply {
            // Guards against stacking a second spacing decoration if bindViews runs again on the
            // same RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    GridSpacingItemDecoration(1, spacing, false)
                )
            }
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = this@OrderTipsDialogFragment.adapter
        }
    }

    /**
     * Returns the fragment for chaining, for example
     * newInstance().replaceOrders(list).show(activity).
     */
    fun replaceOrders(orders: List<NewRecycleOrder>): OrderTipsDialogFragment {
        this@OrderTipsDialogFragment.orders.clear()
        this@OrderTipsDialogFragment.orders.addAll(orders)
        // The trailing null becomes the adapter's end-tip row and is subtracted in the count text
        // of setupData().
        this@OrderTipsDialogFragment.orders.add(null)
        return this
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Updates both the count text and the rows, whereas refreshAdapter() updates only the rows.
     */
    fun refresh(){
        setupData()
    }

    override fun setupViews() {
        this.view?.findViewById<TextView>(R.id.tvOpenOrder)?.apply {
            setOnClickListener {
                // Opening an order dismisses first and then notifies the listener; creating an
                // order does the reverse.
                this@OrderTipsDialogFragment.dismiss()
                this@OrderTipsDialogFragment.listener?.onOpenOrder()
            }
        }

        this.view?.findViewById<TextView>(R.id.tvCreateOrder)?.apply {
            setOnClickListener {
                this@OrderTipsDialogFragment.listener?.onCreateOrder()
                this@OrderTipsDialogFragment.dismiss()
            }
        }

        adapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                if (view?.id == R.id.tv_modify_date) {
                    // The null end entry yields nothing here, so only real orders reach
                    // onModifyDate.
                    orders[position]?.let {
                        dismiss()
                        listener?.onModifyDate(it)
                    }
                }
            }
        })
    }

    override fun setupData() {
        this.view?.findViewById<TextView>(R.id.tvOrderNum)?.apply {
            // size - 1 leaves out the trailing null, so 3 orders (list size 4) read as 3;
            // replaceOrders() must have run first for this count to be right.
            text = "您有 ${orders.size - 1} 个同类订单正在回收中，请注意检查订单信息，避免重复下单。"
        }
        adapter.notifyDataSetChanged()
    }

    interface OrderTipsListener {

        fun onModifyDate(order: NewRecycleOrder)

        fun onOpenOrder()

        fun onCreateOrder()
    }

    fun show(activity: AppCompatActivity?) {
        super.showSafely(activity, "OrderTipsDialogFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
