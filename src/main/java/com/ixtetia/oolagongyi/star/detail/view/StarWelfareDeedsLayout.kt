/*
 * Shows benefit items in a RecyclerView that is capped at dp180 with an overlay expand toggle and
 * gradient when its content is taller. setData loads the list at wrap-content height and registers
 * a one-shot global layout listener. onGlobalLayout then either drops the null placeholder or
 * appends it and clamps the height. The overlay toggle restores wrap-content and notifies
 * expandListener, while the placeholder row's toggle clamps the list again.
 */
package com.ixtetia.oolagongyi.star.detail.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.MultiItemTypeAdapter

/**
 * 明星主页 - 福利与善举
 */
class StarWelfareDeedsLayout : ConstraintLayout, ViewTreeObserver.OnGlobalLayoutListener {
    @BindView(R.id.ly_expand)
    lateinit var mLyExpand: StarUpDownExpandLayout
    @BindView(R.id.v_expand_gradient)
    lateinit var mLyExpandGradient: View
    @BindView(R.id.recyclerView)
    lateinit var mRvWelfareDeeds: RecyclerView

    /**
     * May end with a null placeholder that the adapter draws as the in-list collapse toggle.
     */
    private val mStarWelfareDeedsList by lazy {
        ArrayList<StarDetailParent.BenefitThing?>()
    }

    private val mStarWelfareDeedsAdapter by lazy {
        StarWelfareDeedsAdapter(context, mStarWelfareDeedsList)
    }

    private val dp180 by lazy {
        ResourceUtils.getDimensionPixelSize(R.dimen.dp_180)
    }

    private var expandListener: ExpandListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_star_welfare_deeds, this)
        ButterKnife.bind(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops layout callbacks from reaching this view after it leaves the window.
        removeLayoutListener()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mRvWelfareDeeds.layoutManager = LinearLayoutManager(context)
        mRvWelfareDeeds.adapter = mStarWelfareDeedsAdapter
        mLyExpand.setOnClickListener {
            mLyExpand.visibility = View.GONE
            mLyExpandGradient.visibility = View.GONE

            // Lifting the cap shows every row, including the placeholder's collapse toggle.
            mRvWelfareDeeds.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mStarWelfareDeedsAdapter.notifyDataSetChanged()

            expandListener?.onExpand()
        }
    }

    override fun onGlobalLayout() {
        // Removed first so this check runs once per setData, because the height changes below
        // would otherwise trigger it again.
        removeLayoutListener()
        if (mRvWelfareDeeds.height <= dp180) {// 如果高度不大于180，就展示完整的内容
            mLyExpand.visibility = View.GONE
            mLyExpandGradient.visibility = View.GONE

            mStarWelfareDeedsList.run {
                if (size > 0 && get(size - 1) == null) {
                    removeAt(size - 1)
                    mStarWelfareDeedsAdapter.notifyDataSetChanged()
                }
            }
        } else {
            // An empty list gets no placeholder. setData clears the list first, so placeholders do
            // not pile up across calls.
            if (mStarWelfareDeedsList.size > 0) {
                mStarWelfareDeedsList.add(null)
                mLyExpand.visibility = View.VISIBLE
                mLyExpandGradient.visibility = View.VISIBLE

                mRvWelfareDeeds.layoutParams.height = dp180
                mStarWelfareDeedsAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun removeLayoutListener() {
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
        // deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRvWelfareDeeds.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            mRvWelfareDeeds.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    }

    /**
     * 明星主页 - 展开事件
     */
    interface ExpandListener {
        fun onExpand()
    }

    /**
     * 设置数据
     */
    fun setData(list: List<StarDetailParent.BenefitThing?>?, expandListener: ExpandListener? = null) {
        this.expandListener = expandListener
        mStarWelfareDeedsList.clear()
        if (list != null) mStarWelfareDeedsList.addAll(list)
        // Resets to wrap-content so the next layout pass measures the full content height.
        mRvWelfareDeeds.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mStarWelfareDeedsAdapter.notifyDataSetChanged()
        mStarWelfareDeedsAdapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder?, position: Int) {
                // Only the placeholder's toggle reaches here. It clamps the list back to dp180 and
                // restores the overlay, leaving the placeholder in the list.
                if (view.id == R.id.ly_expand) {
                    mLyExpand.visibility = View.VISIBLE
                    mLyExpandGradient.visibility = View.VISIBLE

                    mRvWelfareDeeds.layoutParams.height = dp180
                    mStarWelfareDeedsAdapter.notifyDataSetChanged()
                }
            }
        })
        // The height can be known only after layout, so the collapse decision waits for
        // onGlobalLayout.
        mRvWelfareDeeds.viewTreeObserver.addOnGlobalLayoutListener(this)
    }
}
