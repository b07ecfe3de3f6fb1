package com.ixtetia.oolagongyi.comm.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

abstract class BaseConstraintLayout : ConstraintLayout {

    /**
     * getLayoutId is called and the hooks run from this constructor, before subclass property
     * initializers. They must not rely on subclass fields.
     */
    constructor(context: Context?) : super(context!!) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this)
        initView()
        initData()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this)
        initView()
        initData()
    }

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}
}
