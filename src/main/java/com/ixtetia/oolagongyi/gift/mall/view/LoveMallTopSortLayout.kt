/*
 * Drives a four-item sort bar: clicking one of the first three items selects it and resets the
 * price icon, while the fourth item toggles between two price states. The selected item gets a
 * shared rounded background, the selected state and a bold typeface, and the previous item loses
 * all three. lastView and priceDownUpStatus hold this state between calls to onClick and
 * setClickPos. onClick also reports the choice to the listener, while setClickPos only restores
 * the visual state.
 */
package com.ixtetia.oolagongyi.gift.mall.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

/**
 * @describe:爱心商城主页面的顶部排序布局
 */
class LoveMallTopSortLayout : ConstraintLayout, View.OnClickListener {

    private lateinit var priceDownUpIcon: ImageView
    private lateinit var sortItemOne: TextView
    private lateinit var sortItemTwo: TextView
    private lateinit var sortItemThree: TextView
    private lateinit var sortItemFour: TextView
    private lateinit var sortItemFourLayout: ConstraintLayout

    /**
     * The currently highlighted item, either one of the first three TextViews or the fourth item's
     * ConstraintLayout; it starts as sortItemOne and is swapped at the end of every onClick and
     * setClickPos.
     */
    private lateinit var lastView: View

    /**
     * Holds 0, the third price state, which differs from statusNormal (-1) and statusSelected (1)
     * and so falls to the else branch of setPriceDownUpSrc.
     */
    private var statusBottom: Int = 0
    private var listener: OnTopLayoutChangeListener? = null
    private val statusNormal = -1
    private val statusSelected = 1

    //价格选择的状态变量
    private var priceDownUpStatus = -1

    /**
     * One Drawable instance is moved between items; this works because the previous item's
     * background is cleared before the new item receives it.
     */
    private val mItemBg: Drawable by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_bg_ffdd50_360dp) }

    interface OnTopLayoutChangeListener {
        /**
         * position is 0 to 2 for the first three items, and 3 or 4 for the fourth item depending
         * on the price state it switched to.
         */
        fun onItemSelected(view: View, position: Int, text: String)
    }

    /**
     * context!! throws on a null context; the layout is inflated with this view as its root.
     */
    constructor(context: Context?) : super(context!!) {
        LayoutInflater.from(context).inflate(R.layout.layout_love_mall_index_top, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_love_mall_index_top, this)
    }

    /**
     * The status is stored before the icon is chosen, so the next click on the fourth item reads
     * the state that was just shown.
     */
    private fun setPriceDownUpSrc(status: Int) {
        priceDownUpStatus = status
        when (status) {
            statusNormal -> priceDownUpIcon.setImageResource(R.mipmap.radio_select_normal)
            statusSelected -> priceDownUpIcon.setImageResource(R.mipmap.radio_select_selected)
            else -> priceDownUpIcon.setImageResource(R.mipmap.radio_select_bottom)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_1 -> {
                if (lastView != v) {
                    lastView.isSelected = false
                    v.isSelected = true
                    lastView.background = null
                    v.background = mItemBg
                    setPriceDownUpSrc(statusNormal)
                    listener?.onItemSelected(this@LoveMallTopSortLayout, 0, sortItemOne.text.toString())
                }
            }
            R.id.tv_2 -> {
                if (lastView != v) {
                    lastView.isSelected = false
                    v.isSelected = true
                    lastView.background = null
                    v.background = mItemBg
                    setPriceDownUpSrc(statusNormal)
                    listener?.onItemSelected(this@LoveMallTopSortLayout, 1, sortItemTwo.text.toString())
                }
            }
            R.id.tv_3 -> {
                if (lastView != v) {
                    lastView.isSelected = false
                    v.isSelected = true
                    lastView.background = null
                    v.background = mItemBg
                    setPriceDownUpSrc(statusNormal)
                    listener?.onItemSelected(this@LoveMallTopSortLayout, 2, sortItemThree.text.toString())
                }
            }
            // Unlike the first three items, the fourth item acts on repeat clicks too, so each
            // click flips the price state.
            R.id.ly_4 -> {
                if (lastView != v) {
                    lastView.isSelected = false
                }
                v.isSelected = true
                lastView.background = null
                v.background = mItemBg
                // Starting from -1, the first click sets 1 and reports 4, the second sets 0 and
                // reports 3, and the third sets 1 again and reports 4.
                if (priceDownUpStatus == statusSelected) {
                    setPriceDownUpSrc(statusBottom)
                    listener?.onItemSelected(this@LoveMallTopSortLayout, 3, sortItemFour.text.toString())
                } else {
                    setPriceDownUpSrc(statusSelected)
                    listener?.onItemSelected(this@LoveMallTopSortLayout, 4, sortItemFour.text.toString())
                }
            }
        }

        // The old item is un-bolded before lastView is reassigned; for the fourth item the inner
        // TextView's typeface changes, since its layout has none.
        when (lastView) {
            is TextView -> (lastView as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            is ConstraintLayout -> sortItemFour.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        lastView = v
        when (lastView) {
            is TextView -> (lastView as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            is ConstraintLayout -> sortItemFour.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        priceDownUpIcon = findViewById(R.id.iv_price_down_up)
        sortItemOne = findViewById(R.id.tv_1)
        sortItemTwo = findViewById(R.id.tv_2)
        sortItemThree = findViewById(R.id.tv_3)
        sortItemFour = findViewById(R.id.tv_4)
        sortItemFourLayout = findViewById(R.id.ly_4)

        sortItemOne.isSelected = true
        sortItemOne.setOnClickListener(this@LoveMallTopSortLayout)
        sortItemTwo.setOnClickListener(this)
        sortItemThree.setOnClickListener(this)
        sortItemFourLayout.setOnClickListener(this)

        // The lateinit fields are set only here, so onClick and setClickPos must not run before
        // inflation finishes.
        lastView = sortItemOne
    }

    /**
     * 设置存储的pos
     */
    fun setClickPos(position: Int) {
        // Both 3 and 4 map to the fourth item. Any other position picks sortItemOne but matches no
        // branch below, so only the bold typeface and lastView move to it.
        val view: View = when (position) {
            0 -> sortItemOne
            1 -> sortItemTwo
            2 -> sortItemThree
            3 -> sortItemFourLayout
            4 -> sortItemFourLayout
            else -> sortItemOne
        }

        when (position) {
            0, 1, 2 -> {
                if (lastView != view) {
                    lastView.isSelected = false
                    view.isSelected = true
                    lastView.background = null
                    view.background = mItemBg
                    setPriceDownUpSrc(statusNormal)
                }
            }
            3, 4 -> {
                if (lastView != view) {
                    lastView.isSelected = false
                }
                view.isSelected = true
                lastView.background = null
                view.background = mItemBg
                // The new price state comes from the current priceDownUpStatus, as in onClick, and
                // not from which of 3 or 4 was passed.
                if (priceDownUpStatus == statusSelected) {
                    setPriceDownUpSrc(statusBottom)
                } else {
                    setPriceDownUpSrc(statusSelected)
                }
            }
        }

        when (lastView) {
            is TextView -> (lastView as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            is ConstraintLayout -> sortItemFour.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        lastView = view
        when (lastView) {
            is TextView -> (lastView as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            is ConstraintLayout -> sortItemFour.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    fun setOnListTopLayoutChangeListener(listener: OnTopLayoutChangeListener?) {
        this.listener = listener
    }
}
