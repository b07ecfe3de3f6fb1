/*
 * Base view that inflates its layout into itself in the constructor but defers initView and
 * initData to onFinishInflate, so the hooks run after subclass fields are initialized.
 */
package com.ixtetia.oolagongyi.comm.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

abstract class BaseConstraintLayout2 : ConstraintLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
    }

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
        initData()
    }
}
