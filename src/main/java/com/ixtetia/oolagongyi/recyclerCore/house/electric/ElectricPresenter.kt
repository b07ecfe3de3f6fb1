/*
 * A presenter holding its view weakly. Each load method returns at once if the view is gone;
 * otherwise it starts its request with the view's subscriber. It checks hasReference again before
 * calling back, because the view may be gone by the time the answer arrives. The three loads are
 * independent and can run in any order. Failures go to a separate error method on the view for
 * each load.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric

import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.kotlin.BroadcastOrder
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder
import com.ixtetia.oolagongyi.recyclerCore.house.electric.contract.ElectricView

/**
 * Loads the sub-types of a door-recycle category for a city, its common questions and the
 * latest recycle broadcasts.
 */
class ElectricPresenter : WeakReferenceHolder<ElectricView>() {

    /**
     * Created on first use and shared by loadCategories and loadBroadcasts. loadQuestions creates
     * a new IndexService on each call instead.
     */
    private val recycleService by lazy { RecycleService() }

    fun loadCategories(categoryId: Int, cityCode: String?) {
        if (!hasReference()) return
        // Comes from the shared RecycleProcessingDataHolder. It is null when no channel detail is
        // set and is passed on as it is.
        val channelCode = RecycleProcessingDataHolder.getInstance().channelDetail?.code
        recycleService.queryRecycleCategorySubTypes(categoryId, channelCode, cityCode)
            .subscribe(object : ResultSubscriber<ArrayList<RecycleCategorySubType>>(reference?.subscriber) {
                override fun onSuccess(result: ArrayList<RecycleCategorySubType>?) {
                    if (hasReference()) {
                        // A null or empty result calls onEmpty and then still calls showCategories
                        // with that same result, so the view receives both calls.
                        if (result.isNullOrEmpty()) {
                            reference?.onEmpty()
                        }
                        reference?.showCategories(result)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    if (hasReference()) reference?.onCategoryError(code, msg)
                }
            })
    }

    fun loadQuestions(categoryId: Int) {
        if (!hasReference()) return
        // 1: door recycling (0 is online recycling)
        IndexService().getCommonQuestions(categoryId, 1)
            .subscribe(object : ResultSubscriber<List<CommonQuestion>>(reference?.subscriber) {
                override fun onSuccess(result: List<CommonQuestion>?) {
                    if (hasReference()) reference?.showQuestions(result)
                }

                override fun onFailure(code: Int, msg: String?) {
                    if (hasReference()) reference?.onQuestionError(code, msg)
                }
            })
    }

    fun loadBroadcasts() {
        if (!hasReference()) return
        recycleService.queryBroadcastOrders()
            .subscribe(object : ResultSubscriber<List<BroadcastOrder>>(reference?.subscriber) {
                override fun onSuccess(result: List<BroadcastOrder>?) {
                    if (hasReference()) reference?.showBroadcastOrders(result)
                }

                override fun onFailure(code: Int, msg: String?) {
                    if (hasReference()) reference?.onBroadcastError(code, msg)
                }
            })
    }
}
