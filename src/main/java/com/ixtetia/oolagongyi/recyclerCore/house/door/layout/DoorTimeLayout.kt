package com.ixtetia.oolagongyi.recyclerCore.house.door.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.DateAndWeek
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

/**
 * Pickup-time row for door pickup. A tap asks the listener to open the time picker; the chosen
 * day and time slot are shown here and read back for the order.
 */
class DoorTimeLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), View.OnClickListener {

    interface TimeSelectListener {
        fun onTimeClick()
    }

    private var listener: TimeSelectListener? = null

    var dateAndWeek: DateAndWeek? = null
        private set

    var time: String? = null
        private set

    private var defaultTextColor: Int = ResourceUtils.getColor(R.color.color_3FC585)

    private val color333333 by lazy { ResourceUtils.getColor(R.color.color_333333) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_door_time, this)
        findViewById<TextView>(R.id.tvTime).setOnClickListener(this)
        findViewById<View>(R.id.ivMore).setOnClickListener(this)
        showDateTime(null, null)
    }

    /**
     * The chosen day as the server writes it (yyyy-MM-dd); the picker shows it as yyyy.MM.dd.
     */
    val date: String?
        get() = dateAndWeek?.date?.replace(".", "-")

    fun setListener(listener: TimeSelectListener?) {
        this.listener = listener
    }

    fun setTextColor(color: Int) {
        defaultTextColor = color
        if (dateAndWeek == null) {
            findViewById<TextView>(R.id.tvTime).setTextColor(color)
        }
    }

    fun showDateTime(date: DateAndWeek?, time: String?) {
        this.dateAndWeek = date
        this.time = time
        val tvTime = findViewById<TextView>(R.id.tvTime)
        if (date == null || TextUtils.isEmpty(time)) {
            this.dateAndWeek = null
            this.time = null
            tvTime.text = "请选择上门取件时间"
            tvTime.setTextColor(defaultTextColor)
        } else {
            tvTime.text = "${date.date} ${date.week ?: ""} $time"
            tvTime.setTextColor(color333333)
        }
        findViewById<TextView>(R.id.tvLockDown).visibility = View.GONE
    }

    /**
     * Shows why no time can be picked for the current address and product.
     */
    fun setLockDownMsg(msg: String?) {
        findViewById<TextView>(R.id.tvLockDown).apply {
            text = msg
            visibility = if (TextUtils.isEmpty(msg)) View.GONE else View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        listener?.onTimeClick()
    }
}
