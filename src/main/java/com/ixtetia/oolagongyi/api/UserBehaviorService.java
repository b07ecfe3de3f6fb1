/*
 * Sends user-behavior and error reports through a ReportService built with createWebService in the
 * constructor, and every call also carries appKey. reportBehavior and reportBehaviors return
 * Observables for the caller to subscribe to, while reportErrorMessage subscribes itself and
 * ignores both outcomes.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.ErrorMessage;
import com.ixtetia.oolagongyi.comm.beans.UserBehavior;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.ReportService;

import java.util.List;

import io.reactivex.Observable;

/**
 * 用户行为报表
 */
public class UserBehaviorService {

    private final String appKey = "YOUR_APP_KEY";

    private ReportService behaviorApi;

    public UserBehaviorService() {
        behaviorApi = ApiClient.getInstance().createWebService(ReportService.class);
    }

    public Observable<Object> reportBehavior(UserBehavior userBehavior, String nonce) {
        // The timestamp argument is read from the same UserBehavior that is being sent.
        return ResultTransformer.transform(this.behaviorApi.addUserBehavior(userBehavior,
                userBehavior.getTimestamp(), nonce, this.appKey));
    }

    public Observable<Object> reportBehaviors(List<UserBehavior> list, String secretKey, String token) {
        return ResultTransformer.transform(this.behaviorApi.addUserBehaviorList(list, secretKey, token, this.appKey));
    }

    public void reportErrorMessage(ErrorMessage errorMessage, String secretKey, String token) {
        ResultTransformer.transform(this.behaviorApi.addErrorMessage(errorMessage, secretKey, token, this.appKey))
                .subscribe(new ResultSubscriber<Object>(null) {
                    @Override
                    protected void onError(int code, String msg) {
                    }

                    @Override
                    protected void onSuccess(Object data) {
                    }
                });
    }
}
