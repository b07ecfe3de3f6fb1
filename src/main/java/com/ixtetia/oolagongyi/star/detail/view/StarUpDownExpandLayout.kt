/*
 * Inflates a label-and-arrow toggle row into this LinearLayout and binds both views with
 * ButterKnife in the constructor. Callers then switch it between the expand and collapse states.
 */
package com.ixtetia.oolagongyi.star.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.R

/**
 * 明星主页 - 上下展开收起的自定义View
 */
class StarUpDownExpandLayout : LinearLayout {
    @BindView(R.id.tv_expand)
    lateinit var mTvExpand: TextView
    @BindView(R.id.iv_expand)
    lateinit var mIvExpand: ImageView

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_down_up_expand, this)
        // Binding must follow inflation so the bound IDs already exist in this view.
        ButterKnife.bind(this)
    }

    fun showExpand() {
        mTvExpand.text = "展开"
        mIvExpand.setImageResource(R.mipmap.icon_expand_down_star)
    }

    fun showCollapse() {
        mTvExpand.text = "收起"
        mIvExpand.setImageResource(R.mipmap.icon_expand_up_star)
    }

    /**
     * Replaces only the label, and the arrow icon keeps whatever state was set last.
     */
    fun setContent(content: String) {
        mTvExpand.text = content
    }
}
