/*
 * A bottom-anchored dialog that lets the user pick a new date and a time slot from a map of date
 * keys to slot lists. showTimeDialog packs the map and category id into the arguments.
 * onViewCreated reads them back, fills the date wheel with weekday-labelled dates and the time
 * wheel with the first date's slots, then asks the presenter for a time limit. Scroll callbacks
 * from both wheels record the chosen positions, and submit passes the raw date key and slot to the
 * listener. onTimeLimitLoaded updates the limit banner, and the empty-state text when the map is
 * empty.
 */
package com.ixtetia.oolagongyi.order.detail

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleTimeLimit
import com.ixtetia.oolagongyi.main.recycle_address.dialog.time.RecycleTimeContract
import com.ixtetia.oolagongyi.main.recycle_address.dialog.time.RecycleTimePresenterImpl
import com.ixtetia.oolagongyi.order.view.RecyclerWheelPicker
import com.ixtetia.oolagongyi.order.view.WheelPicker
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.dialog_order_modify_select_time_wheel.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 订单改约 选择时间
 */
class OrderModifySelectTimeNewDialogFragment : WheelPicker(), RecycleTimeContract.RecycleTimeView {
    /**
     * Last scroll state reported by either wheel; submit reads it to decide whether to delay the
     * callback.
     */
    private var scrolling = false
    lateinit var dataWheelPicker: RecyclerWheelPicker
    lateinit var timeWheelPicker: RecyclerWheelPicker
    lateinit var tv_submit: TextView
    var onModifySelectTimeListener: OnModifySelectTimeListener? = null
    /**
     * Keys are "yyyy-MM-dd" date strings kept in insertion order, and values are the slots for
     * each date. It is only assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataMap: LinkedHashMap<String, ArrayList<String>>
    /**
     * Index into dataList and formatDataList, which share the same order; curTimePos below indexes
     * timeList.
     */
    private var curDatePos = 0
    private var curTimePos = 0
    private var tvLimitTip: TextView? = null
    private var tvTimeLimit: TextView? = null
    private var timeLimit: RecycleTimeLimit? = null
    private var categoryId: Int? = null

    private var timeDataKey = "TAG_TIME_DATA"
    private var lastTimeKey = "TAG_TIME_LAST"
    private val categoryIdKey = "PRODUCT_CATEGORY_ID"
    val dateFormat = "yyyy-MM-dd"
    val formatChineseDate = "MM月dd日"

    val yyyyMMdd: SimpleDateFormat by lazy {
        SimpleDateFormat(dateFormat)
    }

    val MMdd: SimpleDateFormat by lazy {
        SimpleDateFormat(formatChineseDate)
    }

    /**
     * Raw map keys, kept parallel to formatDataList so that a wheel index on the display labels
     * maps back to the key sent to the listener.
     */
    private var dataList = ArrayList<String>()
    private var formatDataList = ArrayList<String>()

    private var timeList = ArrayList<String>()

    /**
     * Created on first use, either by requestTimeLimit in onViewCreated or by detachView in
     * onDestroy, and attaches this fragment as the presenter's view.
     */
    private val timeHelper: RecycleTimePresenterImpl by lazy {
        RecycleTimePresenterImpl().apply {
            attachView(this@OrderModifySelectTimeNewDialogFragment)
        }
    }

    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun getSubscriber(): CompositeDisposable {
        return compositeDisposable
    }

    interface OnModifySelectTimeListener {
        fun onModifySelected(date: String, time: String)
    }

    /**
     * 格式化日期为"MM月dd日(周X)"格式
     */
    fun formatDateWithWeekday(dateStr: String): String {
        // The key is parsed with yyyyMMdd and reformatted with MMdd. For example, a key falling on
        // a Friday becomes "MM月dd日(周五)". A key that fails to parse is returned unchanged, so the
        // wheel still shows something.
        return try {
            val date = yyyyMMdd.parse(dateStr)
            val chineseDate = MMdd.format(date)
            // 使用Calendar获取星期几
            val calendar = Calendar.getInstance()
            calendar.time = date
            // DAY_OF_WEEK only yields the seven listed constants, so the else branch is not
            // reached.
            val weekDay = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY -> "周一"
                Calendar.TUESDAY -> "周二"
                Calendar.WEDNESDAY -> "周三"
                Calendar.THURSDAY -> "周四"
                Calendar.FRIDAY -> "周五"
                Calendar.SATURDAY -> "周六"
                Calendar.SUNDAY -> "周日"
                else -> "周一"
            }
            "$chineseDate($weekDay)"
        } catch (e: ParseException) {
            e.printStackTrace()
            dateStr
        }
    }

    fun showTimeDialog(
            activity: AppCompatActivity?,
            lastTime: String,
            categoryId: Int,
            map: LinkedHashMap<String, ArrayList<String>>?
    ) {
        // The map may be null here; onViewCreated later requires it to be non-null.
        val mArgs = Bundle()
        mArgs.putSerializable(timeDataKey, map)
        mArgs.putString(lastTimeKey, lastTime)
        mArgs.putInt(categoryIdKey, categoryId)
        arguments = mArgs
        // Throws a NullPointerException if activity is null.
        super.show(activity!!.supportFragmentManager, "OrderModifySelectTimeDialogFragment")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog exists while onCreateView runs for a shown DialogFragment. Removing the title
        // and making the background transparent lets the layout draw its own sheet at the bottom.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.BOTTOM)
        val layout = inflater.inflate(R.layout.dialog_order_modify_select_time_wheel, container, false)
        // Back presses and outside taps do not close the dialog; only the close icon or submit
        // does.
        isCancelable = false
        if (layout != null) {
            initView(layout)
        }
        return layout
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        timeHelper.detachView()
    }

    /**
     * 时间限制
     */
    override fun onTimeLimitLoaded(limit: RecycleTimeLimit?) {
        timeLimit = limit
        updateLimitViews()
    }

    /**
     * 报价
     */
    override fun onQuoteLoaded(resp: RecycleOrderEasyQuotedPriceResp?) {}

    override fun onLoadFailed(code: Int, msg: String?) {}

    private fun initView(layout: View) {
        // 数据
        dataWheelPicker = layout.findViewById(R.id.data)
        // 时间
        timeWheelPicker = layout.findViewById(R.id.time)
        dataWheelPicker.setOnWheelScrollListener(this)
        timeWheelPicker.setOnWheelScrollListener(this)
        // 关闭
        layout.findViewById<View>(R.id.iv_close)?.setOnClickListener { dismiss() }
        // 预约按钮
        tv_submit = layout.findViewById(R.id.tv_submit)
        tv_submit.isEnabled = true
        tv_submit.setOnClickListener {
            // While a wheel is still moving, its final index has not been reported yet. The 500 ms
            // delay gives the stop callback time to update curDatePos or curTimePos before they
            // are read.
            if (scrolling) {
                layout.postDelayed({ sendNotification() }, 500L)
            } else {
                sendNotification()
            }
            dismiss()
        }

        tvLimitTip = layout.findViewById(R.id.tvLimitTip)
        tvTimeLimit = layout.findViewById(R.id.tvTimeLimit)

    }


    private fun sendNotification() {
        // Out-of-range positions give empty strings instead of throwing. The date sent is the raw
        // key, not the formatted label.
        val date = if (curDatePos < dataList.size) dataList[curDatePos] else ""
        val time = if (curTimePos < timeList.size) timeList[curTimePos] else ""
        onModifySelectTimeListener?.onModifySelected(date, time)
    }

    /**
     * Both wheels share this listener, so any picker other than the date wheel is treated as the
     * time wheel. Only a stopped scroll on a non-empty item changes the selection.
     */
    override fun onWheelScrolled(picker: RecyclerWheelPicker?, scrolling: Boolean, index: Int, text: String?) {
        this.scrolling = scrolling
        if (picker == dataWheelPicker) {
            if (!scrolling && !TextUtils.isEmpty(text)) {
                // Picking a date rebuilds the time wheel from that date's slots.
                selectDate(index)
            }
        } else {
            if (!scrolling && !TextUtils.isEmpty(text)) {
                curTimePos = index
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            @Suppress("UNCHECKED_CAST")
            dataMap = (arguments.getSerializable(timeDataKey) as? LinkedHashMap<String, ArrayList<String>>)!!
            categoryId = arguments.getInt(categoryIdKey)
        }
        dataList.clear()
        dataList.addAll(dataMap.keys)

        // 处理日期格式，添加星期信息
        formatDataList.clear()
        dataList.forEach { date ->
            formatDataList.add(formatDateWithWeekday(date))
        }

        dataWheelPicker.setData(formatDataList)
        // Preselects the first date so that the time wheel opens with its slots.
        selectDate(0)
        // Both branches refresh the views, but the limit is requested only when no limit is stored
        // yet.
        if (timeLimit == null) {
            updateLimitViews()
            timeHelper.requestTimeLimit(categoryId)
        } else {
            updateLimitViews()
        }
    }

    /**
     * A position past the end of dataList leaves the time wheel empty.
     */
    fun selectDate(position: Int) {
        curDatePos = position
        timeList.clear()
        if (dataList.size > position) {
            // 从原始数据中获取对应的时间列表，使用原始日期字符串作为key
            dataMap[dataList[position]]?.let { timeListData ->
                timeList.addAll(timeListData)
            }
        }
        timeWheelPicker.setData(timeList)
    }


    /**
     * With limitMessage X, limitStartTime A and limitEndTime B, the banner reads "A~B 因X". The
     * same "因X" text becomes the empty-state message when the map is empty. With no limit, the
     * banner is hidden and the empty text is blank.
     */
    private fun updateLimitViews() {
        var date = ""
        if (timeLimit == null) {
            tvLimitTip?.visibility = View.GONE
            tvTimeLimit?.visibility = View.GONE
        } else {
            date = "因${timeLimit?.limitMessage}"
            tvLimitTip?.visibility = View.VISIBLE
            tvTimeLimit?.visibility = View.VISIBLE
            val timeTip = "${timeLimit?.limitStartTime}~${timeLimit?.limitEndTime} $date"
            tvTimeLimit?.text = timeTip
            tvTimeLimit?.requestFocus()
        }

        // ivEmpty and tvEmpty are synthetic view lookups on this fragment's layout, so they are
        // null-safe accessed. dataMap must already be set, which holds once onViewCreated has run.
        if (dataMap.size > 0) {
            ivEmpty?.visibility = View.GONE
            tvEmpty?.visibility = View.GONE
        } else {
            ivEmpty?.visibility = View.VISIBLE
            tvEmpty?.visibility = View.VISIBLE
            tvEmpty?.text = date
        }

    }

    override fun onDataUpdated(yearData: MutableList<String>?, monthData: MutableList<String>?) {}

    override fun onResetPicker() {}

}
