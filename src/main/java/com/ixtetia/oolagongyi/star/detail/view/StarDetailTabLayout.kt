/*
 * Two-card tab bar for the star detail screen. It inflates its own layout into itself and binds
 * its child views with ButterKnife. Taps on either card are debounced and forwarded to an optional
 * OnStarDetailTabListener. updateTabState switches the right card between an enabled state and a
 * disabled state that shows a sign icon.
 */
package com.ixtetia.oolagongyi.star.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener

class StarDetailTabLayout : ConstraintLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_star_detail_tab, this)
        ButterKnife.bind(this)
    }

    @BindView(R.id.cv_left)
    lateinit var mCvLeft: CardView

    @BindView(R.id.cv_right)
    lateinit var mCvRight: CardView

    @BindView(R.id.iv_left)
    lateinit var mIvLeft: ImageView

    @BindView(R.id.iv_right)
    lateinit var mIvRight: ImageView

    @BindView(R.id.iv_sign)
    lateinit var mIvSign: ImageView

    @BindView(R.id.tv_left)
    lateinit var mTvLeft: TextView

    @BindView(R.id.tv_right)
    lateinit var mTvRight: TextView

    private var listener: OnStarDetailTabListener? = null

    interface OnStarDetailTabListener {
        fun onStarDetailTabLeftClick(view: View)
        fun onStarDetailTabRightClick(view: View)
    }

    /**
     * Android calls this only when the view is inflated from XML, after the constructor has bound
     * the fields. A tab created in code gets no click listeners.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        mCvLeft.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // The card itself is passed to the listener, not the clicked view argument. With
                // no listener set, the click is dropped.
                listener?.onStarDetailTabLeftClick(mCvLeft)
            }
        })

        mCvRight.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                listener?.onStarDetailTabRightClick(mCvRight)
            }
        })
    }

    fun setOnStarDetailTabListener(listener: OnStarDetailTabListener?) {
        this.listener = listener
    }

    /**
     * 更新Tab底部State
     */
    fun updateTabState(open: Boolean) {
        // open = true hides the sign icon, enables the right card and shows its active icon and
        // colour. false shows the sign icon, switches to the other colour and icon, and disables
        // the card, so onStarDetailTabRightClick cannot fire.
        if (open) {
            mIvSign.visibility = View.GONE
            mTvRight.setTextColor(ResourceUtils.getColor(R.color.color_DE6C00))
            mCvRight.isEnabled = true
            mIvRight.setImageResource(R.mipmap.icon_star_up)
        } else {
            mIvSign.visibility = View.VISIBLE
            mIvSign.setImageResource(R.mipmap.icon_star_sign)
            mTvRight.setTextColor(ResourceUtils.getColor(R.color.color_999999))
            mCvRight.isEnabled = false
            mIvRight.setImageResource(R.mipmap.icon_star_up_2)
        }
    }
}
