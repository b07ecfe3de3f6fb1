/*
 * Declares the MVP contract for the task center. TaskCenterView is the callback surface for
 * results and failures. TaskCenterPresenter declares three loads: tasks, rule text and banners.
 * TaskCenterBase is an empty holder type. Lists and strings arrive nullable, so views must accept
 * null.
 */
package com.ixtetia.oolagongyi.task.new1

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserTask

interface TaskCenterContract {

    abstract class TaskCenterBase: WeakReferenceHolder<SubscriberHolder>()

    interface TaskCenterView :HasSubscriber{

        fun onError(errorCode: Int, message: String?)

        fun onListLoadFailed(errorCode: Int, message: String?)

        fun onUserTasksLoaded(listUserTasks: List<UserTask>?)

        fun onBannerImageLoaded(bean: ImageBean?)

        fun onBannersLoaded(list: List<Banner>?)

        /**
         * Reports whether the view can still take results.
         */
        fun isActive(): Boolean

        fun onRefreshFailed(errorCode: Int, message: String?)

        fun onRuleLoaded(message: String?)
    }
    abstract class TaskCenterPresenter : BasePresenter<TaskCenterView, Destroyable>() {

        abstract fun loadTasks()

        abstract fun loadRule()

        abstract fun loadBanners()

    }
}
