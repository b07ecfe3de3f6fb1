/*
 * Carries one recycle order's data: activity, logistics, project detail, order info, prices and
 * codes. It also derives display values from them: a fee label, formatted fee text, a default tip,
 * and two flags from serviceType and paymentFlow.
 */
package com.ixtetia.oolagongyi.bean;

import com.ixtetia.oolagongyi.comm.beans.RecycleActivity;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderLogistics;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderProjectDetail;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

public class RecycleOrderDetail {

  private RecycleActivity activity;

  /**
   * Boxed so that a missing price stays null. The fee label and fee text treat null, zero and
   * negative values alike, as no actual price.
   */
  private Double actualUserPaidCashPrice;

  private String attributes;

  private String categoryOrderTip;

  private Double expectUserPaidCashPrice;

  private RecycleOrderLogistics logistics;

  /**
   * Defaults to 0 when never set, which isUserPaymentOrder reports as false.
   */
  private int paymentFlow;

  private RecycleOrderProjectDetail projectDetail;

  private RecycleOrderInfo recycleOrder;

  /**
   * Defaults to 0 when never set, which isHideBikeLogistics reports as false.
   */
  private int serviceType;

  private String username;

  public RecycleActivity getActivity() {
    return activity;
  }

  public double getActualUserPaidCashPrice() {
    return actualUserPaidCashPrice;
  }

  public String getCategoryOrderTip() {
    // Null or an exact empty string yields the fixed default tip. A string of only spaces is
    // returned unchanged.
    return (null == categoryOrderTip || categoryOrderTip.equals("")) ? "不会收取您任何费用" : categoryOrderTip;
  }

  public double getExpectUserPaidCashPrice() {
    return expectUserPaidCashPrice;
  }

  public RecycleOrderLogistics getLogistics() {
    return logistics;
  }

  public int getPaymentFlow() {
    return paymentFlow;
  }

  public RecycleOrderProjectDetail getProjectDetail() {
    return projectDetail;
  }

  public RecycleOrderInfo getRecycleOrder() {
    return recycleOrder;
  }

  public int getServiceType() {
    return serviceType;
  }

  public String getUserPaidCashLabel() {
    // Only the actual price decides the label. With actual null and expected 12.5 it shows the
    // estimate label, and it also shows that label when both prices are missing.
    return null != actualUserPaidCashPrice && actualUserPaidCashPrice > 0 ? "清运费用" : "预估费用";
  }

  public String getUserPaidCashPrice() {
    // Fallback order: actual if above 0, else expected if above 0, else 0. The mixed Double and
    // int branches make the expression a double, so actual null with expected 12.5 passes "12.5",
    // and both missing passes "0.0" to formatPrice.
    return TextFormatUtils.formatPrice(String.valueOf(null != actualUserPaidCashPrice && actualUserPaidCashPrice > 0 ? actualUserPaidCashPrice
        : (null != expectUserPaidCashPrice && expectUserPaidCashPrice > 0 ? expectUserPaidCashPrice : 0)));
  }

  public String getUsername() {
    return username;
  }

  /**
   * 服务类型为 2 或 4 时隐藏物流信息
   */
  public boolean isHideBikeLogistics() {
    return serviceType == 2 || serviceType == 4;
  }

  /**
   * 支付流程为 2 时是用户支付订单
   */
  public boolean isUserPaymentOrder() {
    return paymentFlow == 2;
  }

  public void setActivity(RecycleActivity activity) {
    this.activity = activity;
  }

  public void setActualUserPaidCashPrice(Double actualUserPaidCashPrice) {
    this.actualUserPaidCashPrice = actualUserPaidCashPrice;
  }

  public void setCategoryOrderTip(String categoryOrderTip) {
    this.categoryOrderTip = categoryOrderTip;
  }

  public void setExpectUserPaidCashPrice(Double expectUserPaidCashPrice) {
    this.expectUserPaidCashPrice = expectUserPaidCashPrice;
  }

  public void setLogistics(RecycleOrderLogistics logistics) {
    this.logistics = logistics;
  }

  public void setPaymentFlow(int paymentFlow) {
    this.paymentFlow = paymentFlow;
  }

  public void setProjectDetail(RecycleOrderProjectDetail projectDetail) {
    this.projectDetail = projectDetail;
  }

  public void setRecycleOrder(RecycleOrderInfo recycleOrder) {
    this.recycleOrder = recycleOrder;
  }

  public void setServiceType(int serviceType) {
    this.serviceType = serviceType;
  }

  public void setUsername(String username) {
    this.username = username;
  }
}
