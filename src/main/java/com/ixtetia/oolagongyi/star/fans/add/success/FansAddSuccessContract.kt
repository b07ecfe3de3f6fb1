/*
 * Declares the success screen's MVP pair: a view that holds subscriptions and an abstract
 * presenter keeping its view through WeakReferenceHolder.
 */
package com.ixtetia.oolagongyi.star.fans.add.success

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder

interface FansAddSuccessContract {

    interface FansAddSuccessView : SubscriberHolder{

    }

    abstract class FansAddSuccessPresenter : WeakReferenceHolder<FansAddSuccessView>() {


    }
}
