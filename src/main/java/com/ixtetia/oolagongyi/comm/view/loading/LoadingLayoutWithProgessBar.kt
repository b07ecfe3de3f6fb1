/*
 * Layers a loading view and a lazily inflated empty/error page over the layout's content children,
 * and shows one group at a time by walking every child and setting its visibility by id. The
 * loading view and a ViewStub are added in init. The stub is inflated on the first error call, and
 * the inflated view keeps the stub's id. The error methods act only while the loading view is
 * visible, so showLoading must come before any of them. showContent hides both overlays and shows
 * every other child.
 */
package com.ixtetia.oolagongyi.comm.view.loading

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.comm.R

/**
 * 带进度条的加载布局，在加载视图、缺省页和正常内容之间切换
 */
class LoadingLayoutWithProgessBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * True after showLoading and false after showContent; the error methods leave it unchanged, so
     * it can stay true while the error page is showing.
     */
    var loading = false
    /**
     * These fixed ids mark the two overlay children, and every loop below tells overlays from
     * content by them; a content child given one of these ids would be treated as an overlay.
     */
    val load_view_id = 13398
    val nothing_view_id = 13399
    /**
     * Built on first use in addErrorView. Once inflated, the stub removes itself from this layout,
     * which is how the error methods tell whether it still needs inflating.
     */
    val error: ViewStub by lazy { ViewStub(context, R.layout.view_loading_nothing) }

    init {
        // Inflated with attachToRoot false so that the params below are the ones used when adding
        // it; it starts hidden until showLoading.
        val bar = LayoutInflater.from(context).inflate(R.layout.include_loading, this, false)
        bar.id = load_view_id
        bar.visibility = View.GONE
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        this.addView(bar, layoutParams)
        addErrorView()
    }

    constructor(context: Context) : this(context, null)

    private fun addErrorView() {
        error.id = nothing_view_id
        // Giving the inflated view the stub's id keeps the nothing_view_id check working both
        // before and after inflation.
        error.inflatedId = nothing_view_id
        this.addView(error)
    }

    /**
     * 显示缺省页
     */
    fun showError(errorMessage: String?) {
        val lodding = findViewById<View>(load_view_id)
        //如果loādingView 未显示，则不显示无网的提示框
        if (lodding.visibility == View.GONE) return
        // The loop shows and fills the error child and hides every other child, the loading view
        // included.
        val count = this.childCount
        for (i in 0 until count) {
            val v = this.getChildAt(i)
            if (v.id == nothing_view_id) {
                if (v.parent != null) {
                    // The stub has a parent only until its first inflation. Inflating swaps it for
                    // the error layout at the same child index, so later calls reach the inflated
                    // view directly.
                    if (error.parent != null) error.inflate()
                    v.visibility = View.VISIBLE
                    // These lookups search the whole tree below this layout, so a content child
                    // with the same id found first would be used instead.
                    val iv: ImageView = findViewById(R.id.iv_logo)
                    val tv: TextView = findViewById(R.id.v_tip)
                    val bt: TextView = findViewById(R.id.bt_reload)
                    iv.setImageResource(R.mipmap.mine_no_net)
                    tv.text = errorMessage
                    bt.visibility= View.GONE
                }
            } else {
                v.visibility = View.GONE
            }
        }
    }

    /**
     * 显示正常内容
     */
    fun showContent() {
        val count = this.childCount
        for (i in 0 until count) {
            val v = this.getChildAt(i)
            if (v.id == load_view_id || v.id == nothing_view_id){
                v.visibility = View.GONE
                v.visibility = View.GONE
            }else v.visibility = View.VISIBLE
        }
        loading = false
    }

    fun isLoading() = loading

    /**
     * 显示loading View
     */
    fun showLoading() {
        val lodding = findViewById<View>(load_view_id)
        // If loading is already showing, only the flag is set and the loop is skipped.
        if (lodding.visibility == View.VISIBLE) {
            loading = true
            return
        }
        val count = this.childCount
        for (i in 0 until count) {
            val v = this.getChildAt(i)
            when (v.id) {
                load_view_id -> v.visibility = View.VISIBLE
                else -> v.visibility = View.GONE
            }
        }
        loading = true
    }

    fun showErrorWithRetry(onClickListener: View.OnClickListener, errorMessage: String?) {
        val lodding = findViewById<View>(load_view_id)
        //如果loādingView 未显示，则不显示无网的提示框
        if (lodding.visibility == View.GONE) return
        val count = this.childCount
        for (i in 0 until count) {
            val v = this.getChildAt(i)
            if (v.id == nothing_view_id) {
                if (v.parent != null) {
                    if (error.parent != null) error.inflate()
                    v.visibility = View.VISIBLE
                    val iv: ImageView = findViewById(R.id.iv_logo)
                    val tv: TextView = findViewById(R.id.v_tip)
                    val bt: TextView = findViewById(R.id.bt_reload)
                    iv.setImageResource(R.mipmap.mine_no_net)
                    tv.text = errorMessage
                    bt.text = "点击重试"
                    // Each call replaces the button's click listener with the one passed in.
                    bt.setOnClickListener(onClickListener)
                }
            } else {
                v.visibility = View.GONE
            }
        }
    }

    /**
     * 显示缺省页，隐藏重试按钮
     */
    fun showErrorWithoutRetry(errorMessage: String?, listener: View.OnClickListener?) {
        val lodding = findViewById<View>(load_view_id)
        //如果loādingView 未显示，则不显示无网的提示框
        if (lodding.visibility == View.GONE) return
        val count = this.childCount
        for (i in 0 until count) {
            val v = this.getChildAt(i)
            if (v.id == nothing_view_id) {
                if (v.parent != null) {
                    if (error.parent != null) error.inflate()
                    v.visibility = View.VISIBLE
                    val iv: ImageView = findViewById(R.id.iv_logo)
                    val tv: TextView = findViewById(R.id.v_tip)
                    val bt: TextView = findViewById(R.id.bt_reload)
                    iv.setImageResource(R.mipmap.mine_no_net)
                    tv.text = errorMessage
                    bt.text = "点击重试"
                    bt.visibility = View.GONE
                }
            } else {
                v.visibility = View.GONE
            }
        }
    }
}
