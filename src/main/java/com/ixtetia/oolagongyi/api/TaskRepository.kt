/*
 * Task repository over TaskApi2 that holds two service instances. taskCenterApi is built eagerly
 * with createApiService and serves only fetchAllTasks. taskApiLazy is built on first use with
 * createDataService and serves the user-task and rule calls. Every method returns its call passed
 * through ResultTransformer.transform.
 */
package com.ixtetia.oolagongyi.api

import com.ixtetia.oolagongyi.comm.beans.kotlin.AllTaskParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserTask
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserTaskV2
import com.ixtetia.oolagongyi.networks.ApiClient
import com.ixtetia.oolagongyi.networks.ResultTransformer
import com.ixtetia.oolagongyi.networks.api.TaskApi2
import io.reactivex.Observable

/**
 * 说   明：任务相关
 */
class TaskRepository {

    /**
     * Function0 handed to lazy, so the service is created on the first read of taskApiLazy and
     * reused afterwards.
     */
    private object TaskApiProvider : Function0<TaskApi2> {
        override fun invoke(): TaskApi2 {
            return ApiClient.getInstance().createDataService(TaskApi2::class.java)
        }
    }

    private var taskCenterApi: TaskApi2? = ApiClient.getInstance().createApiService(TaskApi2::class.java)

    private val taskApiLazy: TaskApi2? by lazy(TaskApiProvider)

    /**
     * 获取全部的任务
     */
    fun fetchAllTasks(): Observable<AllTaskParent> {
        return ResultTransformer.transform(taskCenterApi?.getAllTasks())
    }

    /**
     * 获取用户的任务列表
     */
    fun fetchUserTasks(): Observable<MutableList<UserTask>?> {
        return ResultTransformer.transform(taskApiLazy?.userTasks)
    }

    /**
     * 获取任务规则
     * @param ruleType 规则类型
     */
    fun fetchTaskRule(ruleType: Int? = 1): Observable<String> {
        // ruleType defaults to 1 when it is omitted. An explicit null is passed to getTaskRule
        // unchanged.
        return ResultTransformer.transform(taskApiLazy?.getTaskRule(ruleType))
    }

    /**
     * 获取用户的任务列表
     * @param type 任务类型
     */
    fun fetchUserTasksV2(type: Int): Observable<List<UserTaskV2>?> {
        return ResultTransformer.transform(taskApiLazy?.getUserTasksV2(type))
    }


}
