/*
 * Wraps the logistics order-trace request. One service proxy is created per LogisticsApi instance,
 * and fetchLogistics passes the order id through and hands the response to
 * ResultTransformer.transform.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.LogisticsParent;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultTransformer;

import io.reactivex.Observable;

public class LogisticsApi {
    private com.ixtetia.oolagongyi.networks.api.LogisticsApi logisticsService = ApiClient.getInstance().createApiService(
            com.ixtetia.oolagongyi.networks.api.LogisticsApi.class);

    public Observable<LogisticsParent> fetchLogistics(Integer orderId) {
        return ResultTransformer.transform(logisticsService.getOrderLogisticsTrace(orderId));
    }
}
