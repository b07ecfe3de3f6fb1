/*
 * Declares an empty view and presenter pair for the map address screen. The presenter extends
 * WeakReferenceHolder, typed on that view.
 */
package com.ixtetia.oolagongyi.address.map

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder

interface MapAddressContract {

    interface MapAddressView : SubscriberHolder {
    }

    abstract class MapAddressPresenter : WeakReferenceHolder<MapAddressView>() {
    }
}
