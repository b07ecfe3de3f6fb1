/*
 * Starts and confirms payments for an order through two SDKs. payOrder picks a flow by payType.
 * The WeChat flow fetches a prepay request and hands it to WxPayResponseMapper, which sends it to
 * the WeChat app. Any other value takes the Alipay flow, which fetches an order string, runs the
 * Alipay PayTask, turns its status into a ResultData and calls syncPayResult on success. wxService
 * and aliService are created lazily and then reused; syncPayResult uses aliService for both
 * payment types.
 */
package com.ixtetia.oolagongyi.api;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixtetia.oolagongyi.comm.alipay.PayResultParser;
import com.ixtetia.oolagongyi.comm.beans.kotlin.AliPayReq;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.PayApi;
import com.ixtetia.oolagongyi.pay.WxApiHolder;
import com.ixtetia.oolagongyi.pay.bean.OderInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class PayService extends BaseRepository {

    /**
     * Compared with payType through TextUtils.equals; in payOrder and syncPayResult every other
     * value, null included, takes the Alipay branch.
     */
    public static String wxPayType = "wxpay";
    public static String aliPayType = "alipay";

    private PayApi wxService;
    private PayApi aliService;


    /**
     * Receives failures from wxPay only: server errors pass through as given, and a response that
     * cannot be parsed reports code 111.
     */
    public interface PayCallback {
        void onError(int errorCode, String errorMsg);
    }

    public Observable<Object> payOrder(final String orderNo, final String payType, final Activity mActivity) {
        if (TextUtils.equals(payType, wxPayType)) {
            if (wxService == null) {
                wxService = ApiClient.getInstance().createApiService(PayApi.class);
            }
            // The raw cast lets the mapped Observable go through ResultTransformer; the mapper
            // launches the WeChat request and returns the response, so the transform still sees
            // its status.
            return ResultTransformer.transform((Observable) wxService.createWxPay("YOUR_WECHAT_APP_ID", orderNo, "APP").
                    map(WxPayResponseMapper.instance));
        } else {
            if (aliService == null) {
                aliService = ApiClient.getInstance().createDataService(PayApi.class);
            }
            return ResultTransformer.transform(aliService.createAlipayOrder(new AliPayReq("YOUR_ALIPAY_APP_ID", orderNo, "APP"))
                    .map(response -> {
                        ResultData aliPayResult = new ResultData();
                        // payV2 returns the result map directly, so this map step holds its thread
                        // until the SDK hands a result back.
                        PayTask alipay = new PayTask(mActivity);
                        Map<String, String> result = alipay.payV2(response.getInfo().getBody(), true);
                        //解析支付结果
                        PayResultParser resultParser = new PayResultParser(result);
                        String memo = resultParser.getMemo();
                        // Only status 9000 counts as paid: the result gets code 200 and the server
                        // is told to sync. Any other status gives code -200. The SDK memo is
                        // stored as info either way.
                        if (TextUtils.equals(resultParser.getResultStatus(), "9000")) {
                            aliPayResult.setMsg("支付成功");
                            aliPayResult.setCode(200);
                            aliPayResult.setStatus(true);
                            syncPayResult(orderNo, payType);
                        } else {
                            aliPayResult.setMsg("支付失败,请重新支付");
                            aliPayResult.setCode(-200);
                            aliPayResult.setStatus(false);
                        }
                        aliPayResult.setInfo(memo);
                        return aliPayResult;
                    }));
        }
    }

    /**
     * 获取支付信息
     */
    public Observable<String> getPayConfig() {
        return ResultTransformer.transform(apiService.buildTestPrepayRecord());
    }

    /**
     * 支付结果同步
     */
    public void syncPayResult(String tradeNo, String payType) {
        // Reuses aliService, a data service, for both branches, and creates it here if payOrder
        // has not run yet.
        if (aliService == null) {
            aliService = ApiClient.getInstance().createDataService(PayApi.class);
        }
        if (TextUtils.equals(payType, wxPayType)) {
            // Subscribed with no callbacks, so the sync result is dropped.
            ResultTransformer.transform(aliService.syncWxPayResult("YOUR_WECHAT_APP_ID", tradeNo)).subscribe();
        } else {
            ResultTransformer.transform(aliService.syncAlipayResult("YOUR_ALIPAY_APP_ID", tradeNo)).subscribe();
        }
    }
    // 微信支付
    public void wxPay(String params, PayCallback payCallback, CompositeDisposable disposables) {
        if (wxService == null) {
            wxService = ApiClient.getInstance().createApiService(PayApi.class);
        }
        // Unlike payOrder, this builds the request in onSuccess from the transformed payload, so
        // parsing failures go to the callback instead of the Observable.
        ResultTransformer.transform(wxService
                .createWxPay("YOUR_WECHAT_APP_ID", params, "APP"))
                .subscribe(new ResultSubscriber<Object>(disposables) {
                    @Override
                    protected void onSuccess(Object data) {
                        PayReq request = new PayReq();
                        try {
                            // 解析返回的数据
                            Map map = (Map) data;
                            JSONObject jsonObject = new JSONObject(map);
                            // 生成需要的微信支付信息
                            jsonObject = jsonObject.getJSONObject("payRequestInfo");
                            request.appId = jsonObject.getString("appid");
                            request.prepayId = jsonObject.getString("prepayid");
                            request.packageValue = jsonObject.getString("package");
                            request.nonceStr = jsonObject.getString("noncestr");
                            request.timeStamp = jsonObject.getString("timestamp");
                            request.partnerId = jsonObject.getString("partnerid");
                            request.sign = jsonObject.getString("sign");
                            request.extData = "app data";
                            // 调用API
                            WxApiHolder.getApi().sendReq(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (payCallback != null) {
                                payCallback.onError(111, "支付失败");
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        // payCallback may be null, in which case the error is dropped.
                        if (payCallback != null) {
                            payCallback.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * 获取支付信息
     */
    public Observable<OderInfo> getOrderInfo(Integer orderId) {
        return ResultTransformer.transform(apiService.queryPayOrderInfo(orderId));
    }
}
