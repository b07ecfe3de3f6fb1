/*
 * Inflates layout_my_ola_bean into itself and writes a given string into its tvBeanCount text
 * view; setBeanNum does nothing if that view is absent.
 */
package com.ixtetia.oolagongyi.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R

class MyOlaBeanLayout : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_my_ola_bean, this)
    }

    fun setBeanNum(beanNum: String) {
        findViewById<TextView>(R.id.tvBeanCount)?.text = beanNum
    }
}
