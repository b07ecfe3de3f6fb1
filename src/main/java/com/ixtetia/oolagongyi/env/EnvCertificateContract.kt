/*
 * Groups the presenter base class and the view interface that the certificate screen's MVP pieces
 * build on.
 */
package com.ixtetia.oolagongyi.env

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder

interface EnvCertificateContract {
    abstract class Presenter : WeakReferenceHolder<ContractView>()

    interface ContractView : SubscriberHolder
}
