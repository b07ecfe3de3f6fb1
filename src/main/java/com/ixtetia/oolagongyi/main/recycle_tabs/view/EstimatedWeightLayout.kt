/*
 * Builds a selectable grid of weight ranges, four per row, and reports each pick, unpick or
 * re-pick to an OnEstimatedWeightListener as a minimum value plus optional bounds. The layout and
 * its inner WeightAdapter share one list instance, so setWeights refills that list and notifies
 * the adapter instead of creating a new one. The adapter also reads the outer titleOnTop and
 * listener, and it keeps the last range picked so it can repaint that range when another one is
 * chosen. Separate setters show or hide the hint text, the hint icon and the title above the grid.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.WeightRange
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * Description : 预估重量布局
 *
 */
class EstimatedWeightLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {
        /**
         * Serves as the span count for both the grid layout manager and the spacing decoration, so
         * the columns and gaps stay aligned.
         */
        private const val NUMBER_IN_ONE_ROW: Int = 4
    }

    init {
        // Inflating with this as the root attaches the children at construction, so the
        // findViewById calls in the other methods can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_estimated_weight, this)
    }

    private var titleOnTop: Boolean = false
    private var listener: OnEstimatedWeightListener? = null
    /**
     * This is the same list instance given to mWeightAdapter, so clearing and refilling it here
     * changes what the adapter binds.
     */
    private val mWeightList: ArrayList<WeightRange> by lazy { ArrayList<WeightRange>() }
    private val mWeightAdapter: WeightAdapter by lazy { WeightAdapter(context, mWeightList) }

    var onEstimatedWeightListener: OnEstimatedWeightListener?
        get() = listener
        set(value) {
            listener = value
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val rvNumber = findViewById<RecyclerView>(R.id.rvNumber)
        rvNumber.apply {
            // The count check stops a second spacing decoration from stacking on the list if this
            // code runs again.
            if (itemDecorationCount == 0) {
                this.addItemDecoration(GridSpacingItemDecoration(NUMBER_IN_ONE_ROW,
                    ResourceUtils.getDimen(R.dimen.dp_5), false))
            }
            val gridLayoutManager = GridLayoutManager(context, NUMBER_IN_ONE_ROW)
            layoutManager = gridLayoutManager
            adapter = mWeightAdapter
        }
    }

    /**
     * For example, the title "重量" produces "请选择预估重量".
     */
    fun setHintTitle(title: String) {
        findViewById<TextView>(R.id.tvHintTitle)?.let {
            it.text = "请选择预估$title"
        }
    }

    /**
     * Toggles the hint text and the hint icon together, and the default false hides both.
     */
    fun setWeightHintContentShow(isShowHintContent: Boolean = false) {
        if (isShowHintContent) {
            findViewById<TextView>(R.id.tvHint)?.let {
                it.visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.ivHint)?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.tvHint)?.let {
                it.visibility = View.GONE
            }
            findViewById<ImageView>(R.id.ivHint)?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the weight ranges shown in the grid.
     */
    fun setWeights(list: List<WeightRange>?, titleOnTop: Boolean = false) {
        // Stored before notifying, so the next bind orders the top and bottom texts this way. A
        // null list skips the notify, so items already on screen keep the old order.
        this.titleOnTop = titleOnTop

        // The listener is called even when list is null.
        onEstimatedWeightListener?.onBeforeWeightsSet()

        list?.apply {
            // Unsets the isSelected flag of the last range picked through the adapter before the
            // list is replaced.
            mWeightAdapter.clearSelectedRange()
            mWeightList.clear()
            mWeightList.addAll(list)
            mWeightAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A null or empty hint hides the text. A true showIcon reattaches the icon's click listener on
     * every call.
     */
    fun setHintText(hintText: String?, showIcon: Boolean = false) {
        // Show the hint text; hide it when it is empty.
        if (!hintText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvHint)?.let {
                it.visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvHint)?.let {
                it.text = hintText
            }
        } else {
            findViewById<TextView>(R.id.tvHint)?.let {
                it.visibility = View.GONE
            }
        }

        // Show the hint icon and forward its clicks to the listener
        if (showIcon) {
            findViewById<ImageView>(R.id.ivHint)?.let {
                it.visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.ivHint)?.let {
                it.setOnClickListener {
                    onEstimatedWeightListener?.onHintIconClick()
                }
            }
        } else {
            findViewById<ImageView>(R.id.ivHint)?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * An inner class, so it reads the outer titleOnTop and onEstimatedWeightListener directly.
     */
    inner class WeightAdapter(context: Context?, datas: List<WeightRange>?)
        : CommonAdapter<WeightRange>(context, R.layout.item_estimated_weight, datas) {
        /**
         * The picked range and the three cached views below are set only when the first click
         * branch switches to a different range.
         */
        private var selectedRange: WeightRange? = null
        private val selectedTextColor: Int by lazy { ResourceUtils.getColor(R.color.color_F7B500) }
        private val normalTextColor: Int by lazy { ResourceUtils.getColor(R.color.color_080808) }
        private val secondaryTextColor: Int by lazy { ResourceUtils.getColor(R.color.color_666666) }
        /**
         * Computed once when the adapter is created. For example, if dp_75 is 200 px on a 1080 px
         * wide screen, each item is (1080 - 200) / 4 = 220 px tall.
         */
        private var itemHeight: Int = (ScreenUtils.getScreenWidth() - ResourceUtils.getDimen(R.dimen.dp_75)) / 4
        private var itemContainer: ConstraintLayout? = null
        private var topText: TextView? = null
        private var bottomText: TextView? = null

        /**
         * Repaints the cached views of the previous pick in their unselected colors.
         */
        private fun deselectViews() {
            itemContainer?.isSelected = false
            topText?.setTextColor(normalTextColor)
            bottomText?.setTextColor(secondaryTextColor)
        }

        fun clearSelectedRange() {
            selectedRange?.isSelected = false
        }

        override fun convert(holder: ViewHolder?, range: WeightRange?, i: Int) {
            if (holder == null) return
            // Forces every item to itemHeight, whatever height the item layout declares.
            holder.getConvertView()?.layoutParams?.height = itemHeight

            range?.let { curRange ->
                val itemContainer = holder.getView(R.id.ly_item_container) as ConstraintLayout
                val tv1 = holder.getView(R.id.tv_top) as TextView
                val tv2 = holder.getView(R.id.tv_bottom) as TextView

                if (titleOnTop) {
                    tv1.text = formatRange(curRange.rangeMinVal, curRange.rangeMaxVal)
                    tv2.text = curRange.rangeTitle
                } else {
                    tv1.text = curRange.rangeTitle
                    tv2.text = formatRange(curRange.rangeMinVal, curRange.rangeMaxVal)
                }

                // Colors come from the range's isSelected flag on each bind, so a reused view
                // matches its current range.
                if (curRange.isSelected) {
                    itemContainer.isSelected = true
                    holder.setTextColor(R.id.tv_top, selectedTextColor)
                    holder.setTextColor(R.id.tv_bottom, selectedTextColor)
                } else {
                    itemContainer.isSelected = false
                    holder.setTextColor(R.id.tv_top, normalTextColor)
                    holder.setTextColor(R.id.tv_bottom, secondaryTextColor)
                }

                // There are three cases. For example, a first tap on range A selects it and caches
                // it. A second tap on A unselects it and reports (0, null, null), while A stays
                // cached. A third tap on A hits the else branch, which selects it again without
                // touching the cache.
                holder.getConvertView()?.setOnClickListener {
                    when {
                        curRange != selectedRange -> {
                            // Select this item and deselect the previously selected one
                            curRange.isSelected = true
                            selectedRange?.isSelected = false
                            selectedRange = curRange
                            deselectViews()

                            itemContainer.isSelected = true
                            holder.setTextColor(R.id.tv_top, selectedTextColor)
                            holder.setTextColor(R.id.tv_bottom, selectedTextColor)

                            this@WeightAdapter.itemContainer = itemContainer
                            this@WeightAdapter.topText = tv1
                            this@WeightAdapter.bottomText = tv2

                            // The first argument is the minimum, or 0 when the minimum is null.
                            // The bounds follow unchanged.
                            onEstimatedWeightListener?.onWeightSelected(curRange.rangeMinVal ?: 0,
                                curRange.rangeMinVal,
                                curRange.rangeMaxVal)
                        }
                        curRange.isSelected -> {
                            // This item is selected already, deselect it
                            curRange.isSelected = false
                            itemContainer.isSelected = false
                            holder.setTextColor(R.id.tv_top, normalTextColor)
                            holder.setTextColor(R.id.tv_bottom, secondaryTextColor)

                            // No selection is reported as 0 with null bounds.
                            onEstimatedWeightListener?.onWeightSelected(0, null, null)
                        }
                        else -> {
                            // Reached when this range is the cached pick but is not selected,
                            // either after a second tap or after clearSelectedRange.
                            curRange.isSelected = true
                            itemContainer.isSelected = true
                            holder.setTextColor(R.id.tv_top, selectedTextColor)
                            holder.setTextColor(R.id.tv_bottom, selectedTextColor)

                            onEstimatedWeightListener?.onWeightSelected(curRange.rangeMinVal ?: 0,
                                curRange.rangeMinVal,
                                curRange.rangeMaxVal)
                        }
                    }
                }
            }
        }

        private fun formatRange(min: Int?, max: Int?): String {
            // A null maximum marks an open upper end. For example, (50, null) gives "50公斤以上" and
            // (10, 20) gives "10~20公斤".
            return if (max == null) "${min}公斤以上" else "$min~${max}公斤"
        }
    }

    /**
     * Callbacks from the grid and the hint icon.
     */
    interface OnEstimatedWeightListener {

        /**
         * value is min, or 0 when min is null. A value of 0 with both bounds null means nothing is
         * selected.
         */
        fun onWeightSelected(value: Int, min: Int?, max: Int?)

        /**
         * Called before the weight ranges are set.
         */
        fun onBeforeWeightsSet()

        /**
         * Fires only after setHintText has been called with showIcon true.
         */
        fun onHintIconClick()
    }
}
