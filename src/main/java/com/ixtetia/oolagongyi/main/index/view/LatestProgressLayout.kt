/*
 * A home-screen section that shows a vertical list of OlaWelfareBean items and hides itself when
 * there are none. The constructor inflates the section's children, and onFinishInflate then sets
 * up the list, its spacing and both click handlers. The adapter and updateData share the same
 * dataList, so updateData changes the rows in place and then refreshes the adapter. Tapping a row
 * or "more" first requires the user agreement, then sends a logged-out user to login instead of
 * the target screen.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity
import com.ixtetia.oolagongyi.welfare.OlaWelfareAdapter

class LatestProgressLayout : ConstraintLayout {

    /**
     * The adapter is given this exact list instance, so it must be mutated, never reassigned.
     */
    private val dataList: ArrayList<OlaWelfareBean> by lazy {
        ArrayList<OlaWelfareBean>()
    }

    /**
     * Lazy, so it is first created when onFinishInflate attaches it to the RecyclerView.
     */
    private val adapter: OlaWelfareAdapter by lazy {
        OlaWelfareAdapter(context, dataList).also {
            it.resetModes()
        }
    }

    /**
     * context!! throws if a null context is passed; inflating with this as the parent attaches the
     * layout's children directly to this view.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_latest_progress, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<RecyclerView>(R.id.rvProgress)?.let {
            // Drops only the first existing decoration, so a second setup does not stack a second
            // spacing decoration.
            if (it.itemDecorationCount > 0) {
                it.removeItemDecorationAt(0)
            }
            it.addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimension(R.dimen.dp_30), false))
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }
        // position indexes dataList directly, because the adapter renders that same list.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = dataList[position]
            bean?.let {
                UserAgreementHelper.checkAgreement(
                    context,
                    object : UserAgreementHelper.AgreedCallback {
                        override fun onAgreed() {
                            val context = context
                            if (!UserHelper.isLoggedIn()) {
                                LoginLauncher.startLogin(context)
                            } else {
                                // Passes the tapped item's id and a true flag to the detail
                                // screen.
                                InformationDetailActivity.start(context, bean.id, true)
                            }
                        }
                    })

            }
        }
        // Opens the full welfare list behind the same agreement and login gate as a row tap.
        findViewById<AlphaTextView>(R.id.tvMore)?.setOnClickListener {
            val context = context
            UserAgreementHelper.checkAgreement(
                context,
                object : UserAgreementHelper.AgreedCallback {
                    override fun onAgreed() {
                        val context = context
                        if (!UserHelper.isLoggedIn()) {
                            LoginLauncher.startLogin(context)
                        } else {
                            OlaWelfareActivity.start(context, true)
                        }
                    }
                })
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle)?.let {
            it.text = title
        }
    }

    fun updateData(list: List<OlaWelfareBean>?) {
        // Null and empty both hide the section, and dataList keeps its previous items in that
        // case.
        if (list.isNullOrEmpty()) {
            //内容项为空时，隐藏布局
            visibility = View.GONE
            return
        }
        // Needed because an earlier empty update may have left the view GONE.
        visibility = View.VISIBLE
        dataList.clear()
        dataList.addAll(list)
        // Full refresh, since the whole list content was replaced.
        adapter.notifyDataSetChanged()
    }

}
