/*
 * Shows a bottom sheet with a list of dates and a list of time slots for the chosen date, then
 * passes the chosen pair to a TimeSelectListener when confirm is tapped. show() stores the date
 * list and a reset flag in the arguments. setupData() builds both adapters from the stored
 * selection indexes, and setupViews() keeps those indexes and the times list in step as rows are
 * tapped.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.DateAndWeek
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.recyclerCore.house.door.dialog.adapter.RecycleDateAdapter
import com.ixtetia.oolagongyi.recyclerCore.house.door.dialog.adapter.RecycleTimeAdapter
import com.zad.adapter.base.MultiItemTypeAdapter

class SelectRecycleTimeDialog : BaseBottomSheetDialogFragment() {
    private var dateList: RecyclerView? = null
    private var timeList: RecyclerView? = null
    private var confirmButton: AlphaTextView? = null

    /**
     * These indexes outlive a single showing, so a reused instance shown with reset false
     * highlights the same date and slot as before, for example date 2 and slot 1.
     */
    private var selectedDateIndex: Int = 0
    private var selectedTimeIndex: Int = 0

    private var dateItems: List<DateAndWeek>? = null

    private var dateAdapter: RecycleDateAdapter? = null
    /**
     * The same list object is handed to the time adapter and later cleared and refilled in place
     * rather than replaced.
     */
    private val times: ArrayList<String> by lazy { arrayListOf<String>() }
    private var timeAdapter: RecycleTimeAdapter? = null

    var listener: TimeSelectListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_recycle_select_time_2
    }

    override fun setupData() {
        arguments?.apply {
            val resetSelectIndexes = getBoolean("IS_RESET_DATA")
            dateItems = getSerializable("DATE_AND_TIMES") as ArrayList<DateAndWeek>?
            if (resetSelectIndexes) {
                selectedDateIndex = 0
                selectedTimeIndex = 0
            }

            dateList?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                dateAdapter = RecycleDateAdapter(it.context, dateItems, selectedDateIndex)
                it.adapter = dateAdapter
            }
            timeList?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                // With no dates, no time adapter is created, so setupViews() attaches no time
                // click handler and times stays empty.
                if (dateItems?.isNotEmpty() == true) {
                    val dateAndWeek = dateItems?.get(selectedDateIndex)
                    times.clear()
                    times.addAll(dateAndWeek?.times ?: listOf())
                    timeAdapter = RecycleTimeAdapter(it.context, times, selectedTimeIndex)
                    it.adapter = timeAdapter
                }
            }
        }
    }

    override fun setupViews() {
        confirmButton?.setOnClickListener {
            dismiss()
            // Each argument is checked against its list size, so an empty date list yields (null,
            // null) instead of an index error. The sheet is dismissed before the listener runs.
            listener?.onTimeSelected(if ((dateItems?.size
                            ?: 0) > selectedDateIndex) dateItems?.get(selectedDateIndex) else null,
                    if (times.size > selectedTimeIndex) times[selectedTimeIndex] else null)
        }

        dateAdapter?.let {
            it.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, vh: RecyclerView.ViewHolder?, pos: Int) {
                    selectedDateIndex = pos
                    it.selectIndex = selectedDateIndex
                    it.notifyDataSetChanged()

                    // Changing the date resets the slot choice to the first slot. For example,
                    // tapping date 1 loads date 1's times into the list and highlights index 0 of
                    // them.
                    selectedTimeIndex = 0
                    times.clear()
                    if ((dateItems?.size ?: 0) > selectedDateIndex) {
                        times.addAll(dateItems?.get(selectedDateIndex)?.times ?: listOf())
                    }

                    timeAdapter?.apply {
                        selectIndex = selectedTimeIndex
                        notifyDataSetChanged()
                    }
                }
            })
        }
        timeAdapter?.let {
            it.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, vh: RecyclerView.ViewHolder?, pos: Int) {
                    selectedTimeIndex = pos
                    it.selectIndex = selectedTimeIndex
                    it.notifyDataSetChanged()
                }
            })
        }
    }

    override fun bindViews(view: View?) {
        view?.apply {
            dateList = findViewById(R.id.rvData)
            timeList = findViewById(R.id.rvTime)
            confirmButton = findViewById(R.id.btn)
        }
    }

    override fun onStart() {
        super.onStart()
        makeNotHideable()
    }

    fun show(activity: AppCompatActivity?, dateAndTimes: ArrayList<DateAndWeek>?, reset: Boolean) {
        arguments = Bundle().apply {
            putSerializable("DATE_AND_TIMES", dateAndTimes)
            // Stored with putSerializable but read back with getBoolean in setupData(); a missing
            // flag reads as false and keeps the previous indexes.
            putSerializable("IS_RESET_DATA", reset)
        }
        showSafely(activity, "SelectRecycleTimeDialog")
    }

    interface TimeSelectListener {
        fun onTimeSelected(dateAndWeek: DateAndWeek?, time: String?)
    }
}
