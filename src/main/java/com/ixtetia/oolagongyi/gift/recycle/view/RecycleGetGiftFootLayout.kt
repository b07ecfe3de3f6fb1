/*
 * A footer view that passes taps on the service area and the look-more text to an optional
 * listener. While listener is null, taps do nothing. setLoadMoreStatus switches the look-more text
 * between a loading state and an idle state, and setLookMoreVisibility shows or removes it.
 */
package com.ixtetia.oolagongyi.gift.recycle.view

import android.content.Context
import android.view.View

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import kotlinx.android.synthetic.main.layout_recycle_get_gift_foot.view.*

/**
 * 回收换好物-展示
 */
class RecycleGetGiftFootLayout(context: Context?) : BaseConstraintLayout(context) {

    var listener: OnFootActionListener? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_recycle_get_gift_foot
    }

    override fun initView() {
        lyService?.setOnClickListener {
            listener?.onServiceClick()
        }

        tvLookMore?.setOnClickListener {
            listener?.onLookMoreClick()
        }
    }

    // Disabling the text while loading blocks further onLookMoreClick calls until the idle state
    // is set again.
    fun setLoadMoreStatus(isLoading: Boolean) {
        tvLookMore?.run {
            if (isLoading) {
                this.text = "正在加载..."
                this.isEnabled = false
            } else {
                this.text = "查看更多好物"
                this.isEnabled = true
            }
        }

    }

    fun setLookMoreVisibility(isShow: Boolean) {
        // GONE also removes the space the text takes in the layout.
        tvLookMore?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    interface OnFootActionListener {

        fun onServiceClick()
        fun onLookMoreClick()

    }
}
