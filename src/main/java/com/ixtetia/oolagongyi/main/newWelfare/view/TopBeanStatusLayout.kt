/*
 * Shows the user's avatar and either a formatted bean count, when logged in, or a login prompt,
 * and routes taps to a callback. bind stores the login state, count and callback in fields and
 * switches view visibility. Clicks that arrive before bind find a null callback and do nothing.
 * The avatar, count area, tip and login text all share onClick, which picks the callback method
 * from the state saved by the latest bind.
 */
package com.ixtetia.oolagongyi.main.newWelfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.StringUtils

import de.hdodenhof.circleimageview.CircleImageView

class TopBeanStatusLayout : ConstraintLayout, View.OnClickListener {
    private var loggedIn: Boolean = false
    private var beanCount: Int = 0
    private var callback: TopBeanStatusCallback? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_top_bean_status, this)
    }

    fun bind(avatar: String?, beanCount: Int, loggedIn: Boolean = false, callback: TopBeanStatusCallback?) {
        this.callback = callback
        this.loggedIn = loggedIn
        this.beanCount = beanCount
        findViewById<CircleImageView>(R.id.ivHead).let {
            ImageLoader.loadBitmap(it, avatar, R.mipmap.default_head)
        }
        if (loggedIn) {
            findViewById<TextView>(R.id.tvBeanCount).let {
                it.text = StringUtils.formatThousandsPlain(beanCount.toString())
            }
            findViewById<LinearLayout>(R.id.beanCountLayout).let {
                it.visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvBeanCountTip).let {
                it.visibility = View.VISIBLE
            }

            findViewById<TextView>(R.id.tvLogin).let {
                it.visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tvBeanCount).let {
                it.text = "0"
            }
            findViewById<LinearLayout>(R.id.beanCountLayout).let {
                // INVISIBLE rather than GONE keeps the count area's space in the layout, so views
                // constrained to it keep their place when the login state changes.
                it.visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.tvBeanCountTip).let {
                it.visibility = View.INVISIBLE
            }

            findViewById<TextView>(R.id.tvLogin).let {
                it.visibility = View.VISIBLE
            }
        }
        // Listeners are set again on every bind, replacing earlier ones with the same handler.
        findViewById<CircleImageView>(R.id.ivHead).let {
            it.setOnClickListener(this)
        }
        findViewById<LinearLayout>(R.id.beanCountLayout).let {
            it.setOnClickListener(this)
        }
        findViewById<TextView>(R.id.tvBeanCountTip).let {
            it.setOnClickListener(this)
        }
        findViewById<TextView>(R.id.tvLogin).let {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        if (loggedIn){
            // hasBean is true only for a positive count, so a zero or negative count passes false.
            callback?.onBeanCountClick(beanCount > 0)
        }else{
            callback?.onLoginClick()
        }
    }

    /**
     * Implemented by the host to react to taps; which method runs depends on the loggedIn value
     * passed to bind.
     */
    interface TopBeanStatusCallback {
        fun onLoginClick()
        fun onBeanCountClick(hasBean: Boolean)
    }
}
