/*
 * Shows a vertical list of common questions in the layout named by getLayoutId and hides the whole
 * layout when there are none. A tap on the lyCustomer view opens the customer service screen.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.order.detail.adapter.OrderCommonQuestionAdapter
import com.ixtetia.oolagongyi.recyclerCore.tabs.view.CustomerServiceView

class CommonQuestionLayout : BaseConstraintLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setQuestions(list: List<CommonQuestion>?) {
        // A null or empty list sets GONE so the layout takes no space, and a later non-empty list
        // makes it visible again.
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val rvQuestions = findViewById<RecyclerView>(R.id.rvQuestions)
            rvQuestions?.let {
                // Each non-empty call installs a new layout manager and adapter, so the new list
                // replaces the old one rather than adding to it.
                it.layoutManager = LinearLayoutManager(it.context)
                it.findViewById<RecyclerView>(R.id.rvQuestions).adapter = OrderCommonQuestionAdapter(it.context, list)
            }
        }
    }

    override fun initView() {
        // If the layout has no lyCustomer view, the lookup returns null and no click handler is
        // attached.
        findViewById<CustomerServiceView>(R.id.lyCustomer)?.setOnClickListener {
            CustomerServiceActivity.start(context)
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_common_question

}
