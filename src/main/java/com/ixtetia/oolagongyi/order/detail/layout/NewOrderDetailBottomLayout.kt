/*
 * Bottom action bar of an order detail screen with index, service, cancel-or-delete and recycle
 * buttons, each forwarded to an OrderDetailBottomListener. The layout is inflated in init, and
 * onFinishInflate then binds the four text views and sets this bar as their click handler. The
 * show and hide methods touch lateinit fields, so they must not run before that. One button serves
 * both cancel and delete: showCancelOrder and showDeleteOrder set its label, and onClick picks the
 * callback by comparing that label.
 */
package com.ixtetia.oolagongyi.order.detail.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R

/**
 * The AttributeSet parameter lets the bar be created from XML.
 */
class NewOrderDetailBottomLayout constructor(context: Context, attrs: AttributeSet?):FrameLayout(context, attrs), View.OnClickListener{

  init {
    LayoutInflater.from(context).inflate(R.layout.layout_order_detail_bottom_new, this)
  }

  private lateinit var tvIndex: TextView
  private lateinit var tvService: TextView
  private lateinit var tvDelOrder: TextView
  private lateinit var tvRecycle: TextView
  private var listener: OrderDetailBottomListener? = null

  fun hideIndex() {
    tvIndex.visibility = View.GONE
  }

  fun hideRecycleAndDelete() {
    tvRecycle.visibility = View.GONE
    tvDelOrder.visibility = View.GONE
  }

  fun showCancelOrder() {
    tvDelOrder.visibility = View.VISIBLE
    tvDelOrder.text = "取消订单"
  }

  fun showDeleteOrder() {
    tvDelOrder.visibility = View.VISIBLE
    tvDelOrder.text = "删除订单"
  }

  fun showRecycle() {
    tvRecycle.visibility = View.VISIBLE
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.tvIndex -> {
        listener?.onIndex()
      }
      R.id.tvService -> {
        listener?.onService()
      }
      R.id.tvDelOrder -> {
        // The comparison uses the exact label string set by showCancelOrder, so changing one
        // string without the other sends a cancel tap to onDeleteOrder.
        if (tvDelOrder.text == "取消订单") {
          listener?.onCancelOrder()
        } else {
          listener?.onDeleteOrder()
        }
       }
      R.id.tvRecycle -> {
        listener?.onRecycle()
      }
    }
  }

  /**
   * The framework calls this only when the view is inflated from XML, and the lateinit fields are
   * assigned nowhere else.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    tvIndex = findViewById(R.id.tvIndex)
    tvService = findViewById(R.id.tvService)
    tvDelOrder = findViewById(R.id.tvDelOrder)
    tvRecycle = findViewById(R.id.tvRecycle)

    tvIndex.setOnClickListener(this)
    tvService.setOnClickListener(this)
    tvDelOrder.setOnClickListener(this)
    tvRecycle.setOnClickListener(this)
  }

  /**
   * Passing null turns every button into a no-op.
   */
  fun setOnOrderDetailBottomListener(listener: OrderDetailBottomListener?) {
    this.listener = listener
  }

  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Caches lookups within this bar by id. A null result is stored but counts as a miss, so it is
   * searched again on the next call.
   */
  fun findCachedView(viewId: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var view = viewCache!![viewId]
    if (view == null) {
      view = findViewById(viewId)
      viewCache!![viewId] = view
    }
    return view
  }

  fun clearViewCache() {
    viewCache?.clear()
  }

  interface OrderDetailBottomListener {

    fun onCancelOrder()

    fun onService()

    fun onDeleteOrder()

    fun onRecycle()

    fun onIndex()
  }
}
