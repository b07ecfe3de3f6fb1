/*
 * Loads the tags for a cartridge model and requests a price for a chosen tag list, reporting each
 * result to a weakly held CartridgeTagView. Each call first checks that the reference is still
 * held. It then subscribes through the view's disposables and checks again in the callbacks,
 * because the reference can be cleared while the request runs.
 */
package com.ixtetia.oolagongyi.cartridge

import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.cartridge.CartridgeContract.AbstractTagPresenter
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgeModelData
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgePriceReq
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class CartridgeTagPresenter : AbstractTagPresenter() {

    private val service by lazy { RecycleService() }

    override fun loadTags(integer: Int?, s: String?) {
        if (hasReference()) {
            // Read once, only to get the subscriber holder. The callbacks fetch the reference
            // again rather than keep this one.
            val v = getReference()
            // Id and name are passed on unchanged, so nulls reach the service as they are.
            service.queryCartridgeModelByIdAndName(integer, s)
                    .subscribe(object : ResultSubscriber<CartridgeModelData>(v?.getSubscriber()) {
                        override fun onSuccess(result: CartridgeModelData?) {
                            if (hasReference()) {
                                getReference()?.onTagsLoaded(result?.tags)
                            }
                        }

                        override fun onFailure(error: Int, message: String?) {
                            if (hasReference()) {
                                getReference()?.onTagsError(error, message)
                            }
                        }
                    })
        }
    }

    override fun loadPrice(integer: Int?, s: String?, list: List<RecycleCategorySubType.TagsEntity>?) {
        if (hasReference()) {
            val v = getReference()
            // The id, name and chosen tags are wrapped in one CartridgePriceReq.
            service.submitSurveyFeedback(CartridgePriceReq(integer, s, list))
                    .subscribe(object : ResultSubscriber<MyCartridgeBean>(v?.getSubscriber()) {
                        override fun onSuccess(result: MyCartridgeBean?) {
                            if (hasReference()) {
                                // Copies the submitted tags onto the result, so the view gets the
                                // price together with the selection it was asked for. A null
                                // result stays null and is still passed on.
                                result?.tags = list
                                getReference()?.onPriceLoaded(result)
                            }
                        }

                        override fun onFailure(error: Int, message: String?) {
                            if (hasReference()) {
                                getReference()?.onPriceError(error, message)
                            }
                        }
                    })

        }
    }
}
