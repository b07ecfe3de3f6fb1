/*
 * A bottom sheet for choosing a new pickup date and time slot from a map of dates to slots, which
 * showWithLastTime passes in as arguments. bindViews assigns the views and adapters, setupData
 * fills the date list and the first date's slots, and setupViews wires the clicks. setupData needs
 * the views that bindViews assigns. Picking a date replaces the slot list and picking a slot
 * enables submit; submit then dismisses the sheet and passes the chosen date and slot to
 * onModifySelectTimeListener.
 */
package com.ixtetia.oolagongyi.order.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.order.detail.adapter.SelectModifyDateAdapter
import com.ixtetia.oolagongyi.order.detail.adapter.SelectModifyTimeAdapter
import com.zad.adapter.base.MultiItemTypeAdapter

/**
 * des:选择上门取件时间
 *
 */
@Deprecated(message = "OrderModifySelectTimeDialogFragment")
class OrderModifySelectTimeDialogFragment : BaseBottomSheetDialogFragment() {

  lateinit var lastDateView: TextView
  lateinit var dateRecyclerView: RecyclerView
  lateinit var timeRecyclerView: RecyclerView
  lateinit var submitView: TextView
  /**
   * Dates appear in the map's insertion order, which is the order that a LinkedHashMap iterates
   * its keys.
   */
  private lateinit var dataMap: LinkedHashMap<String, ArrayList<String>>

  interface OnModifySelectTimeListener{
    fun onTimeSelected(date:String,time: String)
  }

  var onModifySelectTimeListener:OnModifySelectTimeListener? = null
  override fun getLayoutResId() = R.layout.dialog_order_modify_select_time

  /**
   * Bundle keys shared by showWithLastTime and setupData.
   */
  private var timeDataKey = "TAG_TIME_DATA"
  private var lastTimeKey = "TAG_TIME_LAST"
  private var selectDates = arrayListOf<String>()
  private var selectTimes = arrayListOf<String>()
  private val dateAdapter by lazy {
    SelectModifyDateAdapter(context, selectDates)
  }

  private val timeAdapter by lazy {
    SelectModifyTimeAdapter(context, selectTimes)
  }

  override fun setupData() {
    submitView.isEnabled = false

    val bundle = arguments
    bundle?.apply {
      // A null map fails here on the non-null assertion, and an empty map fails below at
      // selectDates[0], so callers must pass at least one date.
      dataMap = (getSerializable(timeDataKey) as? LinkedHashMap<String, ArrayList<String>>)!!
      lastDateView.text = "原取件时间："+ getString(lastTimeKey)
    }
    selectDates.clear()
    selectDates.addAll(dataMap.keys)
    // The first date starts selected but no slot does, so submit stays disabled until the user
    // taps a slot.
    dateAdapter.selectedPosition = 0
    dateAdapter.notifyDataSetChanged()
    selectTimes.clear()
    val times = dataMap[selectDates[0]]
    times?.let {
      selectTimes.addAll(times)
    }
    timeAdapter.selectedPosition = -1
    timeAdapter.notifyDataSetChanged()
  }

  override fun setupViews() {
    rootView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
      dismiss()
    }
    submitView.setOnClickListener {
      dismiss()
      // Submit is enabled only after a click that sets a time position, so -1 is not read here. A
      // date with an empty slot list keeps submit disabled.
      onModifySelectTimeListener?.onTimeSelected(selectDates[dateAdapter.selectedPosition], selectTimes[timeAdapter.selectedPosition])
    }

    dateAdapter.setOnItemClickListener(object :MultiItemTypeAdapter.OnItemClickListener{
      override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Tapping the date that is already selected is ignored, so the chosen slot is kept.
        if (position != dateAdapter.selectedPosition){
          dateAdapter.selectedPosition = position
          selectTimes.clear()
          val times = dataMap[selectDates[position]]
          times?.let {
            selectTimes.addAll(times)
          }
          dateAdapter.notifyDataSetChanged()
          // Switching to another date moves the time selection to its first slot, if it has one.
          timeAdapter.selectedPosition = if (selectTimes.isEmpty()) -1 else 0
          timeAdapter.notifyDataSetChanged()
          submitView.isEnabled = selectTimes.isNotEmpty()
        }
      }
    })

    timeAdapter.setOnItemClickListener(object :MultiItemTypeAdapter.OnItemClickListener{
      override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Tapping the selected slot again changes nothing.
        if (position != timeAdapter.selectedPosition){
          timeAdapter.selectedPosition = position
          timeAdapter.notifyDataSetChanged()
          submitView.isEnabled = true
        }
      }
    })
  }

  override fun bindViews(view: View?) {
    // Back presses and outside touches do not close the sheet, which leaves the close icon and
    // submit as the only ways out.
    setCancelable(false)
    view?.apply {
      lastDateView = findViewById(R.id.tv_date_selected)
      dateRecyclerView = findViewById(R.id.data)
      timeRecyclerView = findViewById(R.id.time)
      submitView = findViewById(R.id.tv_submit)
    }

    dateRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    dateRecyclerView.adapter = dateAdapter

    timeRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    timeRecyclerView.adapter = timeAdapter
  }

  /**
   * The arguments must be set before showSafely so that setupData can read the map and show
   * lastTime behind its fixed label.
   */
  fun showWithLastTime(activity: AppCompatActivity?,lastTime:String, map: LinkedHashMap<String, ArrayList<String>>?) {
    val bundle = Bundle()
    bundle.putSerializable(timeDataKey,map)
    bundle.putString(lastTimeKey,lastTime)
    arguments  = bundle
    super.showSafely(activity, "OrderModifySelectTimeDialogFragment")
  }

}
