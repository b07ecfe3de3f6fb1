/*
 * Declares the evaluate view, which extends SubscriberHolder, and an abstract presenter base
 * extending WeakReferenceHolder over that view.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.evaluate

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder

interface EvaluateContract {
    interface EvaluateView : SubscriberHolder

    abstract class EvaluatePresenter : WeakReferenceHolder<EvaluateContract.EvaluateView>()
}
