/*
 * Wraps the task and reward requests of the networks TaskApi service, whose proxy is created once
 * per instance, and returns each response through ResultTransformer.transform. It covers listing
 * tasks, reading the task rule and the user's task message, confirming a click task and claiming a
 * reward.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.OolaTask;
import com.ixtetia.oolagongyi.comm.beans.ReceiveOlaBean;
import com.ixtetia.oolagongyi.comm.beans.TaskRule;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultTransformer;

import java.util.ArrayList;

import io.reactivex.Observable;

public class TaskApi {
    private com.ixtetia.oolagongyi.networks.api.TaskApi taskService = ApiClient.getInstance().createApiService(
            com.ixtetia.oolagongyi.networks.api.TaskApi.class);

    /**
     * Emits the String that confirmClicksDone returns for the given task id.
     */
    public Observable<String> confirmClicksDone(int taskId) {
        return ResultTransformer.transform(taskService.confirmClicksDone(taskId));
    }

    public Observable<ArrayList<OolaTask>> fetchOolaTasks() {
        return ResultTransformer.transform(taskService.getTaskList());
    }

    public Observable<TaskRule> fetchTaskRule() {
        return ResultTransformer.transform(taskService.getTaskRule());
    }

    public Observable<String> fetchTaskMessage() {
        return ResultTransformer.transform(taskService.getUserTask());
    }

    public Observable<ReceiveOlaBean> receiveOla(int type) {
        // Sends a fixed 1 as the second argument of receiveReward, together with the caller's
        // type.
        return ResultTransformer.transform(taskService.receiveReward(type, 1));
    }
}
