/*
 * Inflates a title, a "more" text button and a RecyclerView into this ConstraintLayout and binds
 * them with ButterKnife, then lets callers set up the list, its margins and the title. When built
 * from XML, the attributes give the title text and whether "more" starts visible. Clicks on "more"
 * go through onClick to the listener that was registered, if any.
 */
package com.ixtetia.oolagongyi.gift.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.view.AlphaTextView

/**
 * 商品列表布局
 * 包含标题和下面的列表viewGroup
 */
class GoodsTitleAndListLayout : ConstraintLayout, View.OnClickListener {
    @BindView(R.id.ll_msg_tag)
    lateinit var mTitleTagLayout: TextView
    @BindView(R.id.tv_right_more)
    lateinit var mTvRightMore: AlphaTextView
    @BindView(R.id.rv_list)
    lateinit var mRvList: RecyclerView

    private var titleRightMoreListener: OnTitleRightMoreListener? = null

    private val txtNameLazy: String by lazy {
        mTitleTagLayout.text.toString()
    }
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_goods_title_and_list, this)
        ButterKnife.bind(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The attributes are read from the GoodsTitleAndListLayout styleable before inflating and
        // are applied once the views are bound.
        val t = context.obtainStyledAttributes(attrs, R.styleable.GoodsTitleAndListLayout)

        LayoutInflater.from(context).inflate(R.layout.layout_goods_title_and_list, this)
        // Binding must follow inflate, since the bound views only exist after it; the constructor
        // at 37 keeps the same order.
        ButterKnife.bind(this)

        // index 0: title text, index 1: whether the "more" button is shown
        mTitleTagLayout.text = t.getString(0)
        mTvRightMore.visibility =
                if (t.getBoolean(1, false)
                ) View.VISIBLE
                else View.GONE
        // Returns the TypedArray to its pool, so t must not be read after this.
        t.recycle()
    }

    /**
     * Sets the layout manager before the adapter. A null decoration is skipped, and each call adds
     * one more decoration rather than replacing earlier ones.
     */
    fun setupList(
            adapter: RecyclerView.Adapter<*>,
            manager: RecyclerView.LayoutManager,
            decoration: RecyclerView.ItemDecoration?
    ) {
        mRvList.layoutManager = manager
        decoration?.let {
            mRvList.addItemDecoration(it)
        }
        mRvList.adapter = adapter
    }


    /**
     * 设置右上角更多
     */
    fun setRightMoreText(@StringRes res: Int) {
        mTvRightMore.setText(res)
    }

    //去掉RecyclerView在constraintLayout布局中的topMargin
    fun clearRvTopMargin() {
        // Does nothing when the params are null or are not ConstraintLayout.LayoutParams.
        mRvList.layoutParams?.let {
            (it as? ConstraintLayout.LayoutParams)?.topMargin = 0
        }
    }


    fun hideRightMore() {
        mTvRightMore.visibility = View.GONE
    }

    fun getRecyclerView(): RecyclerView {
        return mRvList
    }

    fun getTitleContent(): String {
        return txtNameLazy
    }

    fun setTitleContent(text: String) {
        mTitleTagLayout.text = text
    }

    /**
     * Only the "more" button reacts here. With no listener set, the click does nothing.
     */
    override fun onClick(v: View) {
        when (v) {
            mTvRightMore -> {
                titleRightMoreListener?.onRightMoreClick(this)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Stops the list from sending nested scroll events to a scrolling parent.
        mRvList.isNestedScrollingEnabled = false
        mTvRightMore.setOnClickListener(this)
    }

    fun setOnTitleRightMoreListener(onTitleRightMoreListener: OnTitleRightMoreListener) {
        this.titleRightMoreListener = onTitleRightMoreListener
    }


    fun setVisibilityRecyclerView(visibility: Int) {
        mRvList.visibility = visibility
    }

    fun setRvMargins(left: Int, top: Int, right: Int, bottom: Int) {
        // Throws ClassCastException if the params are not ConstraintLayout.LayoutParams.
        val lp = (mRvList.layoutParams as ConstraintLayout.LayoutParams)
        lp.leftMargin = left
        lp.topMargin = top
        lp.rightMargin = right
        lp.bottomMargin = bottom
    }

    /**
     * Builds the map on first use. A null entry, whether from a miss or a stored null, triggers
     * findViewById again, so an id with no view is searched on every call.
     */
    fun findViewCached(@IdRes resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    fun clearViewCache() {
        // Later findViewCached calls search the view tree again.
        viewCache?.clear()
    }

    interface OnTitleRightMoreListener {
        fun onRightMoreClick(view: View)
    }
}
