/*
 * Implements the medal presenter by subscribing to repository and service calls and forwarding
 * their results to the weakly held view. Each method returns early when no view is attached. It
 * then builds a ResultSubscriber from the view's subscriber. Both callbacks check hasReference
 * again, because the view may be gone by the time the response arrives.
 */
package com.ixtetia.oolagongyi.medal

import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class MedalPresenterImpl : MedalContract.Presenter() {
    
    override fun loadMedalList() {
        if (!hasReference()) {
            return
        }
        UserRepository()
                .medalList
                .subscribe(object : ResultSubscriber<List<Medal>>(reference?.subscriber) {
                    override fun onSuccess(result: List<Medal>?) {
                        if (hasReference()) {
                            // A null result gives a total of 0 and skips the counting loop below.
                            val medals = result?.size ?: 0
                            var lightedMedal = 0
                            result?.let {
                                for (medal in it) {
                                    // isLightUp() returns a number that is added straight into the
                                    // count. For example, three medals returning 1, 0 and 1 give
                                    // lightedMedal 2.
                                    lightedMedal += medal.isLightUp()
                                }
                            }
                            reference?.showMedalList(result, medals, lightedMedal)
                        }
                    }
                    
                    override fun onError(code: Int, message: String?) {
                        if (hasReference()) {
                            reference?.showListError(code, message)
                        }
                    }
                })
    }
    
    override fun receiveMedal(medal: Medal) {
        if (!hasReference()) {
            return
        }
        
        // A null oolaMedalId is still sent, as 0, instead of skipping the request.
        val medalId = medal.oolaMedalId ?: 0
        UserRepository()
            .receiveMedal(medalId)
                .subscribe(object : ResultSubscriber<Any>(reference?.subscriber) {
                    override fun onSuccess(result: Any?) {
                        if (hasReference()) {
                            // The success payload is ignored, and the view gets back the same
                            // medal object that was passed in.
                            reference?.showReceiveSuccess(medal)
                        }
                    }
                    
                    override fun onError(code: Int, message: String?) {
                        if (hasReference()) {
                            reference?.showReceiveError(code, message)
                        }
                    }
                })
    }
    
    override fun loadRule() {
        if (!hasReference()) {
            return
        }
        
        // The rule text comes from IndexService's agreement call, not from UserRepository.
        IndexService().agreement
                .subscribe(object : ResultSubscriber<String>(reference?.subscriber) {
                    override fun onSuccess(result: String?) {
                        if (hasReference()) {
                            reference?.showRule(result)
                        }
                    }
                    
                    override fun onError(code: Int, message: String?) {
                        if (hasReference()) {
                            reference?.showRuleError(code, message)
                        }
                    }
                })
    }
}
