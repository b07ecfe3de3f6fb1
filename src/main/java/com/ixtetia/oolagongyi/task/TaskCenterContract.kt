/*
 * Declares the task center screen's view callbacks and presenter operations. The presenter offers
 * three separate loads: the task list (told whether the user is logged in), the task rule and the
 * user info. The view gets one success callback for each load, and separate error callbacks for
 * general data failures, page-load failures and rule failures.
 */
package com.ixtetia.oolagongyi.task

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.TaskRule
import com.ixtetia.oolagongyi.comm.beans.UserInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.AllTaskParent

interface TaskCenterContract {

  interface TaskCenterView : SubscriberHolder {
    /**
     * 获取数据失败
     */
    fun onDataError(code: Int, message: String?)

    /**
     * 获取用户信息
     */
    fun onUserInfoSuccess(info: UserInfo?)

    /**
     * 获取游戏规则
     */
    fun onTaskRuleSuccess(rule: TaskRule?)

    /**
     * Kept apart from onDataError so that a page-level failure can be shown as a full-screen state
     * rather than a toast.
     */
    fun onPageLoadError(code: Int, message: String?)

    fun onTaskRuleError(code: Int, message: String?)

    fun onTaskListSuccess(list: List<AllTaskParent.TaskCenterParent.TaskCenter>?)
  }

  abstract class TaskCenterPresenter : WeakReferenceHolder<TaskCenterView>() {

    /**
     * The caller decides the login state when it calls, so a change in login only takes effect on
     * the next call.
     */
    abstract fun loadTaskList(isLogin: Boolean)

    abstract fun loadTaskRule()

    abstract fun loadUserInfo()
  }
}
