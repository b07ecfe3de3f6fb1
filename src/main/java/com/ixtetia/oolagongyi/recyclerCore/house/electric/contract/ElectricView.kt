package com.ixtetia.oolagongyi.recyclerCore.house.electric.contract

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.kotlin.BroadcastOrder

/**
 * View side of the door-recycle category screen (appliances, furniture, e-bikes, cartridges).
 */
interface ElectricView : SubscriberHolder {

    fun showCategories(list: List<RecycleCategorySubType>?)

    /** No sub-type is recycled in the selected city. */
    fun onEmpty()

    fun onCategoryError(errorCode: Int, errorMessage: String?)

    fun showQuestions(questions: List<CommonQuestion>?)

    fun onQuestionError(errorCode: Int, errorMessage: String?)

    fun showBroadcastOrders(list: List<BroadcastOrder>?)

    fun onBroadcastError(errorCode: Int, errorMessage: String?)
}
