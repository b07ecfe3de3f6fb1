/*
 * Defines the contract for the project progress screen: the presenter, which holds its view
 * through WeakReferenceHolder, fetches share content by project id, and the view gets back either
 * that content or an error code and message.
 */
package com.ixtetia.oolagongyi.project.new1.progress

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent

public interface ProgressContract {
    /**
     * Presenter
     *
     */
    abstract class ProgressPresenter : WeakReferenceHolder<ProgressView>() {
        /*请求分享内容*/
        abstract fun requestShareRecord(projectId: Int)
    }

    /**
     * View
     *
     */
    interface ProgressView : SubscriberHolder {
        /**
         * 展示分享内容
         *
         * @param parent 分享内容
         */
        fun showShareRecord(parent: ShareRecordParent?)

        /**
         * 请求失败
         * @param code 错误码
         * @param msg 错误描述
         */
        fun onError(code: Int, msg: String?)
    }
}
