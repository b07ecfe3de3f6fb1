/*
 * Declares one Retrofit GET that fetches the logistics trace for an order id passed as a query
 * parameter.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.LogisticsParent;
import com.ixtetia.oolagongyi.networks.ResultData;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A null orderId leaves the query parameter out of the URL entirely.
 */
public interface LogisticsApi {

  /**
   * 根据订单Id获取物流信息
   */
  @GET("wx/recycle/recycleOrder/getOrderLogisticsTraceInfo")
  io.reactivex.Observable<ResultData<LogisticsParent>> getOrderLogisticsTrace(@Query("orderId") Integer orderId);
}
