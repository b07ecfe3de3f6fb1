/*
 * Shows a horizontal row of topic items, each with a logo and a name cut to four characters, and
 * turns taps into positions across pages of five. Setting data makes renderTypes rebuild every
 * child and tag it with its index in the row. The click handler adds viewPageIndex times five
 * before calling the listener. onMeasure sizes the row to the given width and the tallest child,
 * then spaces the items evenly as if five slots were filled.
 */
package com.ixtetia.oolagongyi.main.newWelfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.main.newWelfare.listener.TopicEventListener
import com.ixtetia.oolagongyi.ui.ThrottledClickListener

class CustomListView(context: Context, attributeSet: AttributeSet?) :LinearLayout(context, attributeSet) {
    /**
     * Assigning a list, null included, rebuilds the children through renderTypes, and a null or
     * empty list leaves the row empty.
     */
    var data: List<TopicType>? = null
        set(newData) {
            renderTypes(newData)
        }

    var listener: TopicEventListener? = null
    var realWidth: Int = 0
    var viewPageIndex: Int = 0//当前第几页

    constructor(context: Context) : this(context, null)

    init {
        orientation = LinearLayout.HORIZONTAL
    }

    private fun renderTypes(newData: List<TopicType>?) {
        if (childCount > 0) {
            this.removeAllViews()
        }
        val layoutInflater = LayoutInflater.from(context)
        var count = newData?.size ?: 0
        for (i in 0 until count) {
            val view = layoutInflater.inflate(R.layout.item_welfare_type, this, false)
            val welfareTopic: TopicType? = newData?.get(i)
            val imageView = view.findViewById<ImageView>(R.id.type_img)
            val textView = view.findViewById<TextView>(R.id.type_title)
            ImageLoader.loadImage(imageView, welfareTopic?.logo, R.mipmap.type_defalut)
            textView.text = truncateName(welfareTopic?.cateName ?: "")
            view.tag = i
            view.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    val itemIndex = v?.tag as Int  // 通过tag获取当前item的索引
                    // Each page holds five items, so on page 2 the item at index 3 gives position
                    // 13.
                    val position = this@CustomListView.viewPageIndex * 5 + itemIndex//索引通过viewPage当前页改变
                    listener?.onTopicRemoved(position)
                }
            })

            this.addView(view)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        var sizeHeight: Int = MeasureSpec.getSize(heightMeasureSpec)
        var realWidth = 0
        if (this.childCount >= 5) {   // 调整此处就可以修改当数量为几时开始滑动
            for (i in 0 until this.childCount) {
                val childView = this.getChildAt(i)
                // A zero spec means UNSPECIFIED with size 0, so each child reports its natural
                // width and height.
                childView.measure(0, 0)  // 测量每个item的宽高
                if (childView.measuredHeight > sizeHeight) {
                    sizeHeight = childView.measuredHeight
                }
                realWidth += childView.measuredWidth
            }
        } else {
            var maxWidth = 0
            for (i in 0 until this.childCount) {
                val childView = this.getChildAt(i)
                childView.measure(0, 0)
                if (childView.measuredHeight > sizeHeight) {
                    sizeHeight = childView.measuredHeight
                }
                if (childView.measuredWidth > maxWidth) {
                    maxWidth = childView.measuredWidth
                }
            }
            // With fewer than five children, five slots of the widest child are reserved; three
            // items of max width 150 count as 750.
            realWidth = maxWidth * 5
        }
        // Five slots have four gaps between them; a width of 1000, padding of 20 on each side and
        // 800 of items give margins of 40.
        val margin = (sizeWidth - this.paddingLeft - this.paddingRight - realWidth) / 4// 剩余宽度均分
        for (i in 0 until this.childCount - 1) {
            val childView = this.getChildAt(i)
            val layoutParams = childView.layoutParams
                    as LayoutParams
            layoutParams.setMargins(0, 0, margin, 0)
            childView.layoutParams = layoutParams
        }
        this.setMeasuredDimension(sizeWidth, sizeHeight)
    }

    fun truncateName(type: String): String {
        // Names over four characters keep the first four plus an ellipsis, so a six-character name
        // shows four characters and then "…".
        return if (type.length > 4) "${type.subSequence(0, 4)}…" else type
    }
}
