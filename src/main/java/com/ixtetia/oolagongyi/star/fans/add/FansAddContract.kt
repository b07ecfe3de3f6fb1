/*
 * Pairs a view told of a created fan group or an error with an abstract presenter that keeps the
 * view in a WeakReferenceHolder and submits a FansAddBeanOne.
 */
package com.ixtetia.oolagongyi.star.fans.add

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansAddBeanOne

interface FansAddContract {

    interface View2 : SubscriberHolder {
        //创建成功
        fun onAddSuccess()

        fun onError(code: Int, message: String)
    }

    abstract class Presenter : WeakReferenceHolder<View2>() {
        var state = 0
            private set
        val kind: Int = 1
        abstract fun submit(bean: FansAddBeanOne)
    }
}
