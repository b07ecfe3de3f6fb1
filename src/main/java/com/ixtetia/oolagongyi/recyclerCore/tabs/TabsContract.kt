/*
 * Pairs a view type that holds subscriptions with a presenter base that holds that view through
 * WeakReferenceHolder.
 */
package com.ixtetia.oolagongyi.recyclerCore.tabs

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder

interface TabsContract {
    interface View2 : SubscriberHolder

    abstract class Presenter : WeakReferenceHolder<View2>()

}
