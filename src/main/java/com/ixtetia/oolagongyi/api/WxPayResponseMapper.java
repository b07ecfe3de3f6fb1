/*
 * Turns a WeChat prepay response into a PayReq and sends it through WxApiHolder as a side step
 * inside payOrder's map, then returns the response unchanged. One stateless instance is shared
 * through the static field.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.pay.WxApiHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.functions.Function;

import java.util.Map;

import org.json.JSONObject;

public final class WxPayResponseMapper implements Function<ResultData, Object> {

    public static final WxPayResponseMapper instance = new WxPayResponseMapper();

    private WxPayResponseMapper() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object apply(ResultData result) throws Exception {
        PayReq request = new PayReq();
        // info must be a Map holding a payRequestInfo object; a missing key throws JSONException,
        // which the Observable then reports as an error.
        JSONObject jsonObject = new JSONObject((Map) result.getInfo());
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

        return result;
    }
}
