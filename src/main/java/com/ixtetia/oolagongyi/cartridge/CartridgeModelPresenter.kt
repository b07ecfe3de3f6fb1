/*
 * Fetches the cartridge model tree for a product id, drops unnamed models and passes the rest to
 * CartridgeModelView. A request starts only while the view is alive. Both callbacks check again,
 * because the view may go away while the request runs.
 */
package com.ixtetia.oolagongyi.cartridge

import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.cartridge.CartridgeContract.AbstractCartridgeModelPresenter
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgeModelData
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class CartridgeModelPresenter : AbstractCartridgeModelPresenter() {
    private val service by lazy { RecycleService() }

    override fun loadModels(id: Int?) {
        if (isViewAlive()) {
            service.queryCartridgeModelById(id)
                    .subscribe(object : ResultSubscriber<CartridgeModelData>(view?.getSubscriber()) {
                        // Only top-level nodes are filtered. Unnamed children inside a kept node
                        // still reach the view.
                        override fun onSuccess(result: CartridgeModelData?) {
                            if (isViewAlive()) {
                                // Models without a name are not shown
                                view?.onModelsLoaded(result?.nodes?.filter { it.name != null })
                            }
                        }

                        override fun onFailure(error: Int, message: String?) {
                            if (isViewAlive()) {
                                view?.onError(error, message)
                            }
                        }
                    })
        }
    }

    override fun isViewAlive(): Boolean {
        // Adds the view's own isActive to the base check, so a fragment that is no longer added
        // gets no callbacks.
        return super.isViewAlive() && view != null && view!!.isActive()
    }
}
