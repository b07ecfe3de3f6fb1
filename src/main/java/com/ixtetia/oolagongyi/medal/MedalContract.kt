/*
 * Declares the medal screen's view callbacks and the abstract presenter that drives them. The
 * presenter holds its view through WeakReferenceHolder, and each load or receive action reports
 * back through one success method and one error method on the view.
 */
package com.ixtetia.oolagongyi.medal

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal

interface MedalContract {
    
    interface View2 : SubscriberHolder {
        /**
         * The two counts are worked out by the presenter from the list, and the list may be null.
         */
        fun showMedalList(list: List<Medal>?, totalMedals: Int, lightedMedals: Int)
        fun showListError(code: Int, message: String?)
        fun showReceiveSuccess(medal: Medal)
        fun showReceiveError(code: Int, message: String?)
        fun showRule(rule: String?)
        fun showRuleError(code: Int, message: String?)
    }
    
    abstract class Presenter : WeakReferenceHolder<View2>() {
        
        abstract fun loadMedalList()
        
        abstract fun receiveMedal(medal: Medal)
        
        abstract fun loadRule()
    }
}
