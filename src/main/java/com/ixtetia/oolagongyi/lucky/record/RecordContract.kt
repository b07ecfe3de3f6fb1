/*
 * Defines the view and presenter pair for the receive record screen. The activity implements
 * RecordView, ReceiveRecordPresenter extends RecordPresenter, and each result is a single detail
 * load.
 */
package com.ixtetia.oolagongyi.lucky.record

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo

interface RecordContract {

    /**
     * As a SubscriberHolder, the view supplies the container the presenter uses for its request.
     */
    interface RecordView : SubscriberHolder {
        fun showWinningInfo(info: WinningInfo?)

        fun showError(code: Int, msg: String?)
    }

    abstract class RecordPresenter : WeakReferenceHolder<RecordView>() {
        abstract fun fetchWinningInfo(id: Int)
    }
}
