/*
 * Loads task-center data and hands results to the attached view, dropping results that arrive
 * after it detaches. loadTaskList either goes straight to fetchTaskList or, for a large update,
 * calls fetchTaskMessage first and then refreshes the list. fetchTaskList turns the grouped
 * response into one flat list of header, task and trailing items for a single adapter.
 * loadTaskRule and loadUserInfo each run one request and report to their own success and error
 * callbacks.
 */
package com.ixtetia.oolagongyi.task

import com.ixtetia.oolagongyi.api.TaskApi
import com.ixtetia.oolagongyi.api.TaskRepository
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.TaskRule
import com.ixtetia.oolagongyi.comm.beans.UserInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.AllTaskParent
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class TaskCenterPresenter : TaskCenterContract.TaskCenterPresenter() {
    private val isViewAttached get() = hasReference()
    private val mView get() = reference

    private fun submitTask() {
        // The response of fetchTaskMessage is never read. Both outcomes continue to fetchTaskList,
        // so the list still refreshes when this call fails.
        TaskApi().fetchTaskMessage().subscribe(object : ResultSubscriber<String?>(mView?.subscriber) {
            override fun onSuccess(t: String?) {
                fetchTaskList()
            }

            override fun onError(errorCode: Int, msg: String?) {
                fetchTaskList()
            }
        })
    }

    private fun fetchTaskList() {
        TaskRepository().fetchAllTasks().subscribe(object : ResultSubscriber<AllTaskParent?>(mView?.subscriber) {
            override fun onSuccess(t: AllTaskParent?) {
                // Attachment is checked only when the result arrives. The request itself is
                // started whether or not a view is attached.
                if (isViewAttached.not()) {
                    return
                }

                // item types: 0 = group header, 1 = task, 2 = trailing item
                val tasks: MutableList<AllTaskParent.TaskCenterParent.TaskCenter> = mutableListOf()
                // A group with a null list adds nothing, not even a header. A group with an empty
                // list adds a header only. For example, groups A (two tasks) and B (null list)
                // give [header A, task, task, trailing]. If t or taskList is null, only the
                // trailing item remains.
                t?.taskList?.forEach {
                    if (null != it.list) {
                        AllTaskParent.TaskCenterParent.TaskCenter()
                                .run {
                                    taskType = it.taskType
                                    itemType = 0
                                    title = it.title
                                    tasks.add(this)

                                    it.list?.forEach { center ->
                                        center.taskType = it.taskType
                                        center.itemType = 1
                                        tasks.add(center)
                                    }
                                }
                    }
                }
                // This item is appended after every group, so the list handed to the view is never
                // empty.
                tasks.add(AllTaskParent.TaskCenterParent.TaskCenter(2))
                mView?.onTaskListSuccess(tasks)
            }

            override fun onError(errorCode: Int, msg: String?) {
                if (isViewAttached) {
                    mView?.onDataError(errorCode, msg)
                }
            }
        })
    }

    override fun loadTaskRule() {
        if (isViewAttached) {
            // No request is made while detached, and the check is repeated in each callback
            // because the view can detach before the reply arrives.
            TaskApi().fetchTaskRule().subscribe(object : ResultSubscriber<TaskRule?>(mView?.subscriber) {
                override fun onSuccess(t: TaskRule?) {
                    if (isViewAttached) {
                        mView?.onTaskRuleSuccess(t)
                    }
                }

                override fun onError(errorCode: Int, msg: String?) {
                    if (isViewAttached) {
                        mView?.onTaskRuleError(errorCode, msg)
                    }
                }
            })
        }
    }

    /**
     * This only fetches user info. The task list itself comes from fetchTaskList.
     */
    override fun loadUserInfo() {
        if (isViewAttached) {
            UserRepository().userInfo.subscribe(object : ResultSubscriber<UserInfo?>(mView?.subscriber) {
                override fun onSuccess(t: UserInfo?) {
                    if (isViewAttached) {
                        mView?.onUserInfoSuccess(t)
                    }
                }

                override fun onError(errorCode: Int, msg: String?) {
                    if (isViewAttached) {
                        // User-info failures are reported through the page-level error callback,
                        // not a user-info-specific one.
                        mView?.onPageLoadError(errorCode, msg)
                    }
                }
            })
        }
    }

    override fun loadTaskList(isLargeUpdate: Boolean) {
        if (isViewAttached) {
            // Only a large update sends the extra request before the list reload.
            if (isLargeUpdate) {
                submitTask()
            } else {
                fetchTaskList()
            }
        }
    }
}
