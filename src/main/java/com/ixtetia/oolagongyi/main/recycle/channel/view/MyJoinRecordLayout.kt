/*
 * Shows a user's recycling summary and their recycle orders in a single-column RecyclerView, with
 * a control that loads one more page and links to a full order screen. dataList is the list the
 * adapter reads, so every update clears or appends to it and then calls notifyDataSetChanged. A
 * null entry selects the empty-state row instead of an order row. User actions go out through
 * listener, which the host must set.
 */
package com.ixtetia.oolagongyi.main.recycle.channel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonStatistics
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.AlphaImageView
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class MyJoinRecordLayout : BaseConstraintLayout {

    /**
     * Created before the adapter and handed to it, so this list is what the adapter displays once
     * notified.
     */
    private val dataList by lazy { ArrayList<RecycleOrderInfo?>() }
    private val adapter by lazy { RecordAdapter(context, dataList) }

    var listener: RecordActionListener? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_my_join_record
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Sets the statistics to zero values, hides the look-more controls and leaves only the null
     * placeholder, so the list shows its empty-state row.
     */
    fun resetToEmpty() {
        findViewById<TextView>(R.id.tvJoinNum)?.text = "0" + "次"
        findViewById<TextView>(R.id.tvCarbonNum)?.text = "0" + "kg"
        findViewById<TextView>(R.id.tvIntegralNum)?.text = "0"

        findViewById<AlphaTextView>(R.id.tvLookMore)?.visibility = View.GONE
        findViewById<AlphaImageView>(R.id.ivLookMore)?.visibility = View.GONE
        dataList.clear()
        // a null entry is shown as the empty-state item
        dataList.add(null)
        adapter.notifyDataSetChanged()
    }

    /**
     * Hides both the text and icon forms of the full order-list link. Nothing in this class shows
     * them again.
     */
    fun hideMoreRecord() {
        findViewById<AlphaTextView>(R.id.tvMoreRecord)?.visibility = View.GONE
        findViewById<AlphaImageView>(R.id.ivMoreRecord)?.visibility = View.GONE
    }

    /**
     * Re-enables the look-more controls, which their click handlers disable after each request.
     */
    fun enableLookMore() {
        findViewById<AlphaTextView>(R.id.tvLookMore)?.isEnabled = true
        findViewById<AlphaImageView>(R.id.ivLookMore)?.isEnabled = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<RecyclerView>(R.id.rvOrder)?.apply {
            // The dp_15 spacing is added only when no decoration is present, so repeated calls
            // cannot stack extra gaps.
            if (itemDecorationCount == 0) {
                this.addItemDecoration(
                        GridSpacingItemDecoration(
                                1,
                                ResourceUtils.getDimen(R.dimen.dp_15),
                                false
                        )
                )
            }

            layoutManager = GridLayoutManager(context, 1)
            adapter = this@MyJoinRecordLayout.adapter
        }

        // Taps on the layout itself only ask for a login when the user is signed out. Signed-in
        // taps do nothing here.
        setOnClickListener {
            if (!UserHelper.isLoggedIn()) {
                listener?.onLoginRequired()
            }
        }

        findViewById<AlphaTextView>(R.id.tvLookMore)?.setOnClickListener {
            // Disabled right after notifying the listener, so one tap asks for one page. It stays
            // disabled until enableLookMore or a page-1 load with pageCount above 1.
            listener?.onLookMoreClick()
            findViewById<AlphaTextView>(R.id.tvLookMore)?.isEnabled = false
        }

        findViewById<AlphaImageView>(R.id.ivLookMore)?.setOnClickListener {
            listener?.onLookMoreClick()
            findViewById<AlphaImageView>(R.id.ivLookMore)?.isEnabled = false
        }

        findViewById<AlphaTextView>(R.id.tvMoreRecord)?.setOnClickListener {
            // The text and the icon both open the same order screen, without going through
            // listener.
            MainNewActivity.startOrder(context)
        }

        findViewById<AlphaImageView>(R.id.ivMoreRecord)?.setOnClickListener {
            MainNewActivity.startOrder(context)
        }


    }

    /**
     * Null statistics show the same zero values as resetToEmpty. Otherwise each field is turned
     * into text by concatenation, with units appended to the count and the carbon amount.
     */
    fun showCarbonStatistics(statistics: CarbonStatistics?) {
        if (statistics == null) {
            findViewById<TextView>(R.id.tvJoinNum)?.text = "" + "0" + "次"
            findViewById<TextView>(R.id.tvCarbonNum)?.text = "" + "0" + "kg"
            findViewById<TextView>(R.id.tvIntegralNum)?.text = "0"
        } else {
            findViewById<TextView>(R.id.tvJoinNum)?.text = "" + statistics.recycleFinishTimes + "次"
            findViewById<TextView>(R.id.tvCarbonNum)?.text = "" + statistics.carbonReduction + "kg"
            findViewById<TextView>(R.id.tvIntegralNum)?.text = "" + statistics.carbonCredit
        }
    }

    /**
     * Page 1 replaces the list, and any later page appends to it. Look-more is shown and enabled
     * only when page 1 reports more than one page, and loading any later page hides it. Example:
     * page 1 with pageCount 3 shows the control; tapping it loads page 2, which is appended, and
     * the control disappears.
     */
    fun loadRecords(page: Int = 1, pageCount: Int, list: List<RecycleOrderInfo?>?) {
        if (page == 1) {
            dataList.clear()
            if (pageCount > 1) {
                findViewById<AlphaTextView>(R.id.tvLookMore)?.visibility = View.VISIBLE
                findViewById<AlphaImageView>(R.id.ivLookMore)?.visibility = View.VISIBLE

                findViewById<AlphaTextView>(R.id.tvLookMore)?.isEnabled = true
                findViewById<AlphaImageView>(R.id.ivLookMore)?.isEnabled = true
            } else {
                findViewById<AlphaTextView>(R.id.tvLookMore)?.visibility = View.GONE
                findViewById<AlphaImageView>(R.id.ivLookMore)?.visibility = View.GONE
            }
        } else {
            findViewById<AlphaTextView>(R.id.tvLookMore)?.visibility = View.GONE
            findViewById<AlphaImageView>(R.id.ivLookMore)?.visibility = View.GONE
        }

        // A null list adds nothing, which on page 1 leaves dataList empty for the check below.
        list?.apply { dataList.addAll(this) }

        // Keeps at least one entry so the empty-state delegate has a row to draw.
        if (dataList.isEmpty()) {
            dataList.add(null)
        }
        adapter.notifyDataSetChanged()

    }

    /**
     * Picks the row layout by nullness: non-null orders use RecordOrderDelegate, and null uses
     * EmptyRecordDelegate.
     */
    private inner class RecordAdapter(
            context: Context?,
            datas: List<RecycleOrderInfo?>?
    ) : MultiItemTypeAdapter<RecycleOrderInfo>(context, datas) {

        init {
            addItemViewDelegate(RecordOrderDelegate())
            addItemViewDelegate(EmptyRecordDelegate())

            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // The entry is read from dataList by position, so it can be the null
                    // placeholder, which fits the nullable parameter of onOrderClick.
                    listener?.onOrderClick(dataList[position])
                }

            })
        }

        private inner class EmptyRecordDelegate: ItemViewDelegate<RecycleOrderInfo?> {
            override fun getItemViewLayoutId(): Int {
                return R.layout.item_join_record_order_no_data
            }

            override fun isForViewType(item: RecycleOrderInfo?, position: Int): Boolean {
               return item == null
            }

            override fun convert(holder: ViewHolder?, info: RecycleOrderInfo?, position: Int) {

            }

        }

        private inner class RecordOrderDelegate : ItemViewDelegate<RecycleOrderInfo?> {

            override fun getItemViewLayoutId(): Int {
                return R.layout.item_join_record_order
            }

            override fun isForViewType(item: RecycleOrderInfo?, position: Int): Boolean {
                return item != null
            }

            override fun convert(holder: ViewHolder?, info: RecycleOrderInfo?, position: Int) {
                if (holder == null) {
                    return
                }

                val ivLogo = holder.getView<ImageView>(R.id.ivLogo)
                if (info != null) {
                    ImageLoader.loadImage(ivLogo, info.thumb, R.drawable.shape_default_bg)

                    // Offline orders hide the date line. On-site orders show formatDate and
                    // timeSlot joined with no separator after a fixed label.
                    if (info.isOffLine) {
                        holder.setText(R.id.tvRecycleType, "线下投递")
                        holder.setImageResource(R.id.ivRecycleType, R.mipmap.icon_location_grey30)
                        holder.setVisible(R.id.tvDate, false)
                    } else {
                        holder.setText(R.id.tvRecycleType, "上门回收")
                        holder.setImageResource(R.id.ivRecycleType, R.mipmap.icon_door_grey30)
                        holder.setText(R.id.tvDate, "上门时间：" + info.formatDate + info.timeSlot)
                        holder.setVisible(R.id.tvDate, true)
                    }

                    holder.setText(R.id.tvTitle, info.orderStatusName2)

                    // Product, attributes and value are joined with spaces, and the unit follows
                    // the value directly.
                    holder.setText(R.id.tvAttrs, "回收物品：" + info.productName + " " + info.attributes + " " + info.attrValue + info.attrUnitName)
                }
            }

        }
    }

    interface RecordActionListener {
        fun onLookMoreClick()

        fun onOrderClick(info: RecycleOrderInfo?)

        fun onLoginRequired()
    }
}
