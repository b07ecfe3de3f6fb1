/*
 * A card panel for a project detail screen: it inflates its own card layout, sizes the cards from
 * the screen width, forwards card taps to one listener, and shows or hides cards from boolean
 * flags on a ProjectBean. The constructor inflates the children. onFinishInflate then sizes them
 * and wires the clicks. The caller registers a listener and calls bind with data. Margins and
 * paddings are set in bind, so each bind call adjusts the layout produced by the previous one.
 */
package com.ixtetia.oolagongyi.project.new1.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

class WelfareProjectDetailDoWhatLayout constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(
    context, attrs
) {

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_welfare_project_detail_do_what, this)
    }

    /**
     * Until a listener is set, card taps do nothing because the click handlers use a safe call.
     */
    private var listener: OnProjectDetailDoWhatListener? = null

    /**
     * Read once on first use and reused by every bind call for margins and padding.
     */
    private val dp10 by lazy {
        ResourceUtils.getDimensionPixelSize(R.dimen.dp_10)
    }

    //cv_bottom_right的Params
    private val cvBottomRightParams by lazy {
        // The cast requires cv_bottom_right's parent to be a LinearLayout, and it throws
        // otherwise. Assigning to this object changes the card's params in place.
        findViewById<CardView>(R.id.cv_bottom_right).layoutParams as LinearLayout.LayoutParams
    }

    private val lyBottomParams by lazy {
        findViewById<LinearLayout>(R.id.ly_bottom).layoutParams as LinearLayout.LayoutParams
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Card sizes scale with the screen width against a 375-wide design
        val leftWidth = ScreenUtils.getScreenWidth() * 135.toFloat() / 375
        val leftHeight = (195.toFloat() * leftWidth / 135).toInt()
        findViewById<CardView>(R.id.cv_left).layoutParams.width = leftWidth.toInt()
        findViewById<CardView>(R.id.cv_left).layoutParams.height = leftHeight
        val rightHeight = leftHeight * 0.4871795F
        findViewById<CardView>(R.id.cv_right).layoutParams.height = rightHeight.toInt()

        val bottomHeight = ScreenUtils.getScreenWidth() * 90.toFloat() / 375
        findViewById<LinearLayout>(R.id.ly_bottom).layoutParams.height = bottomHeight.toInt()

        // Each card calls the listener method whose name matches its id, and the listener is
        // looked up at tap time, so a listener set later still receives taps.
        findViewById<CardView>(R.id.cv_left).setOnClickListener { listener?.onLeftClick() }
        findViewById<CardView>(R.id.cv_right).setOnClickListener { listener?.onRightClick() }
        findViewById<CardView>(R.id.cv_bottom_left).setOnClickListener { listener?.onBottomLeftClick() }
        findViewById<CardView>(R.id.cv_bottom_right).setOnClickListener { listener?.onBottomRightClick() }
    }

    fun setOnProjectDetailDoWhatListener(mListener: OnProjectDetailDoWhatListener) {
        listener = mListener
    }


    /**
     * A null bean leaves every view unchanged. Text and visibility come only from the bean's
     * fields.
     */
    fun bind(bean: ProjectDetail.ProjectBean?) {
        bean?.run {
            findViewById<TextView>(R.id.tvSupportTotal).text = hotString
            findViewById<TextView>(R.id.tvSupportTimes).text = countPersonString
            // isShowRightThree hides or shows the whole right column. The three inner flags are
            // only applied when it is true.
            if (isShowRightThree) {
                findViewById<LinearLayout>(R.id.ly_right).visibility = View.VISIBLE
                // The chain covers seven of the eight flag combinations. When all three flags are
                // false, no branch runs and the cards keep whatever visibility they had before.
                // ly_bottom's top margin is dp10 only when cv_right is visible above it.
                // cv_bottom_right's left margin is dp10 only when both bottom cards show, which
                // keeps a gap between them.
                if (isShowRecycleDonation && isShowRelationCommunity && isShowProjectProgress) {
                    findViewById<CardView>(R.id.cv_right).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
                    lyBottomParams.topMargin = dp10
                    findViewById<CardView>(R.id.cv_bottom_left).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.cv_bottom_right).visibility = View.VISIBLE
                    cvBottomRightParams.leftMargin = dp10
                } else if (isShowRecycleDonation && isShowRelationCommunity && !isShowProjectProgress) {
                    findViewById<CardView>(R.id.cv_right).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
                    lyBottomParams.topMargin = dp10
                    findViewById<CardView>(R.id.cv_bottom_left).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.cv_bottom_right).visibility = View.GONE
                } else if (isShowRecycleDonation && !isShowRelationCommunity && isShowProjectProgress) {
                    findViewById<CardView>(R.id.cv_right).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
                    lyBottomParams.topMargin = dp10
                    findViewById<CardView>(R.id.cv_bottom_left).visibility = View.GONE
                    findViewById<CardView>(R.id.cv_bottom_right).visibility = View.VISIBLE
                    cvBottomRightParams.leftMargin = 0
                } else if (!isShowRecycleDonation && isShowRelationCommunity && isShowProjectProgress) {
                    findViewById<CardView>(R.id.cv_right).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
                    lyBottomParams.topMargin = 0
                    findViewById<CardView>(R.id.cv_bottom_left).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.cv_bottom_right).visibility = View.VISIBLE
                    cvBottomRightParams.leftMargin = dp10
                } else if (isShowRecycleDonation && !isShowRelationCommunity && !isShowProjectProgress) {
                    findViewById<CardView>(R.id.cv_right).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.GONE
                } else if (!isShowRecycleDonation && isShowRelationCommunity && !isShowProjectProgress) {
                    findViewById<CardView>(R.id.cv_right).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
                    lyBottomParams.topMargin = 0
                    findViewById<CardView>(R.id.cv_bottom_left).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.cv_bottom_right).visibility = View.GONE
                    cvBottomRightParams.leftMargin = 0
                } else if (!isShowRecycleDonation && !isShowRelationCommunity && isShowProjectProgress) {
                    findViewById<CardView>(R.id.cv_right).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
                    lyBottomParams.topMargin = 0
                    findViewById<CardView>(R.id.cv_bottom_left).visibility = View.GONE
                    findViewById<CardView>(R.id.cv_bottom_right).visibility = View.VISIBLE
                    cvBottomRightParams.leftMargin = 0
                }
            } else {
                findViewById<LinearLayout>(R.id.ly_right).visibility = View.GONE
            }
            // This flag is independent of the right-column flags. The right column gets a dp10
            // left padding only when cv_left is visible beside it, and zero padding otherwise, so
            // it sits flush when alone.
            if (isShowSupportOlaBean) {
                findViewById<CardView>(R.id.cv_left).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ly_right).setPadding(dp10, 0, 0, 0)
            } else {
                findViewById<CardView>(R.id.cv_left).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_right).setPadding(0, 0, 0, 0)
            }
        }
    }


    /**
     * Implemented by the host to react to the four cards. The methods carry no data, so the host
     * must keep the bound bean itself if it needs it.
     */
    interface OnProjectDetailDoWhatListener {
        fun onLeftClick()

        fun onRightClick()

        fun onBottomLeftClick()

        fun onBottomRightClick()
    }
}
