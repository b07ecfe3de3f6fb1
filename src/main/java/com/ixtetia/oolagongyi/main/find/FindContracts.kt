/*
 * Declares the find screen's view contract and an abstract presenter base bound to FindView and
 * Destroyable.
 */
package com.ixtetia.oolagongyi.main.find

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber

interface FindContracts {

    interface FindView : HasSubscriber

    abstract class FindBasePresenter : BasePresenter<FindView, Destroyable>()
}
