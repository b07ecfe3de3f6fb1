/*
 * Exposes the recycle-order, pricing, reward and cartridge endpoints as Observables: each method
 * builds its request from its arguments, calls one interface method and wraps the call with
 * ResultTransformer.transform. Interfaces come from four lazily cached getters, from the inherited
 * apiService, or from ApiClient fresh on each call, with createDataService or createApiService
 * chosen per endpoint. createRecycleOrder holds the only real local logic: it collects the
 * non-empty fields as name/value pairs, sorts them by name, joins them with the nonce and key,
 * signs the result and sends the signature inside the order body.
 */
package com.ixtetia.oolagongyi.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp;
import com.ixtetia.oolagongyi.comm.beans.PreDonationProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.Questions;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleInstruction;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderLogisticsTraces;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderNotification;
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ApplyMoHeSendBackReq;
import com.ixtetia.oolagongyi.comm.beans.kotlin.BroadcastOrder;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonStatistics;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgeModelData;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgePriceReq;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ConfirmMoHePriceReq;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeLogsData;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrder;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OptionalRecycleReward;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleCreate;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleMohePrice;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecyclePrice;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleQuestions;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleTimeLimit;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqFeedBackCashPaymentBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqReceiveRewardBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RequestBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.UpdateTimeBean;
import com.ixtetia.oolagongyi.comm.utils.SignUtils;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.OolaApi;
import com.ixtetia.oolagongyi.networks.api.RecycleApi.RecycleBusinessApi;
import com.ixtetia.oolagongyi.networks.api.RecycleApi.RecycleOrderApi;
import com.ixtetia.oolagongyi.networks.api.RecycleApi.RecycleProductApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observable;

public class RecycleService extends BaseRepository {

    /**
     * Holds a RecycleBusinessApi from createDataService; null until getRecycleOrderApi first runs.
     */
    private RecycleBusinessApi recycleOrderApi;
    /**
     * RecycleOrderApi from createDataService; null until getRecycleApi first runs.
     */
    private RecycleOrderApi recycleApi;
    /**
     * Same interface type as recycleApi but built with createApiService, so the two fields hold
     * different service instances.
     */
    private RecycleOrderApi certificateApi;
    private RecycleProductApi cartridgeApi;
    /**
     * Each of these getters builds its service on the first call and returns the cached one
     * afterwards; the fields start null, so always go through the getter.
     */
    private RecycleProductApi getCartridgeApi() {
        if (cartridgeApi == null) {
            cartridgeApi = ApiClient.getInstance().createDataService(RecycleProductApi.class);
        }
        return cartridgeApi;
    }

    private RecycleBusinessApi getRecycleOrderApi() {
        if (null == recycleOrderApi) {
            recycleOrderApi = ApiClient.getInstance().createDataService(RecycleBusinessApi.class);
        }
        return recycleOrderApi;
    }

    private RecycleOrderApi getRecycleApi() {
        if (null == recycleApi) {
            recycleApi = ApiClient.getInstance().createDataService(RecycleOrderApi.class);
        }
        return recycleApi;
    }

    /**
     * The only cached getter that uses createApiService instead of createDataService.
     */
    private RecycleOrderApi getCertificateApi() {
        if (null == certificateApi) {
            certificateApi = ApiClient.getInstance().createApiService(RecycleOrderApi.class);
        }
        return certificateApi;
    }

    /**
     * receiveAttrId is a comma-separated id list: "12,15" is sent as ["12","15"], and null or ""
     * sends a null list. orderChannelCode goes both into the RecyclePrice body and as a separate
     * second argument.
     */
    public Observable<RecycleOrderEasyQuotedPriceResp> queryEasyQuotedPrice(int cat, int productId, String cityCode, String orderChannelCode,
                                                                   String activityCode, int quantity, @Nullable String receiveAttrId, Integer mtcType) {

        // Null or empty input skips splitting and sends null attribute ids.
        if (TextUtils.isEmpty(receiveAttrId)) {
            // Builds a new RecycleBusinessApi for each call instead of using getRecycleOrderApi.
            return ResultTransformer.transform(ApiClient.getInstance().createDataService(RecycleBusinessApi.class)
                    .getEasyQuotedPrice(new RecyclePrice(cat, productId, cityCode, orderChannelCode, activityCode,
                            quantity, null, mtcType), orderChannelCode));
        }
        // If anything in the try throws, attrIds stays null and the request is still sent without
        // attributes.
        List<String> attrIds = null;
        try {
            // split does not trim and drops trailing empty strings: "12, 15" gives "12" and " 15",
            // and "12," gives just "12".
            String[] ss = receiveAttrId.split(",");
            // Arrays.asList gives a fixed-size list backed by the split array.
            attrIds = Arrays.asList(ss);
        } catch (Exception e) {
        }
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(RecycleBusinessApi.class)
                .getEasyQuotedPrice(new RecyclePrice(cat, productId, cityCode, orderChannelCode, activityCode,
                        quantity, attrIds, mtcType), orderChannelCode));

    }


    public Observable<ArrayList<RecycleProductCat>> queryProductCategories(String cityCode, String categroyId) {
        return ResultTransformer.transform(getRecycleOrderApi().getProductCategories(cityCode, categroyId));
    }

    /**
     * The parent category id comes first and the city code second, in the order
     * getProductCategoriesByCity takes them.
     */
    public Observable<ArrayList<RecycleProductCat>> queryProductSubCategories(String parentCategoryId, String cityCode) {
        return ResultTransformer.transform(getRecycleOrderApi().getProductCategoriesByCity(parentCategoryId, cityCode));
    }

    /**
     * Goes through OolaApi, while queryNewRecycleOrderDetail reads its detail from
     * RecycleOrderApi.
     */
    public Observable<RecycleOrderDetail> queryRecycleOrderDetail(String orderId) {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(OolaApi.class)
                .getRecycleBusinessDetail(orderId));
    }

    public Observable<NewRecycleOrderDetail> queryNewRecycleOrderDetail(String orderId){
        // The constant 2 is passed as the first argument, ahead of orderId.
        return ResultTransformer.transform(getRecycleApi().getOrderInfoDetail(2,orderId));
    }

    public Observable<RecycleInstruction> queryRecycleInstruction() {
        // apiService is inherited from BaseRepository.
        return ResultTransformer.transform(apiService.getRecycleInstructions());
    }

    public Observable<RecycleOrderNotification> queryRecycleNotification() {
        return ResultTransformer.transform(apiService.getRecycleOrderNotification());
    }

    public Observable<List<Questions>> queryQuestions(Integer cat,Integer productId){
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(RecycleBusinessApi.class)
                                                   .getQuestions(new RecycleQuestions(cat,productId)));
    }

    public Observable<String> queryOrderCreateToken() {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(RecycleOrderApi.class)
                                                   .applyOrderCreateToken());
    }

    /**
     * The parameters arrive as (shippingCode, orderId) but are passed on as (orderId,
     * shippingCode).
     */
    public Observable<Object> updateShippingCode(String shippingCode,String orderId){
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(RecycleOrderApi.class)
                                                   .updateShippingCode(orderId,shippingCode));
    }

    public Observable<List<BroadcastOrder>> queryBroadcastOrders(){
        // Always sends the fixed argument 1.
        return ResultTransformer.transform(getCartridgeApi().getBroadcastOrders(1));
    }


    public Observable<CarbonStatistics> queryCarbonStatistics(String orderId){
        return ResultTransformer.transform(getRecycleApi().getCarbonStatistics(orderId));
    }

    public Observable<CertificateBean> queryCertificate(String orderId){
        // The certificate request passes 1 as its second argument.
        return ResultTransformer.transform(getCertificateApi().getCertificate(orderId,1));
    }

    /**
     * Each key maps to a list of strings; iterating the LinkedHashMap follows insertion order.
     */
    public Observable<LinkedHashMap<String, ArrayList<String>>> queryBookDates(String orderId){
        return ResultTransformer.transform(getRecycleApi().getBookDates(orderId));
    }

    public Observable<List<RecyclePeople>> queryBroadcastPeople(){
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(RecycleBusinessApi.class)
                                                   .getBroadcastPeople());
    }

    /**
     * The order id is wrapped in a ReqReceiveRewardBean request body.
     */
    public Observable<Object> receiveReward(Integer orderId){
        return ResultTransformer.transform(getRecycleApi().receiveReward(new ReqReceiveRewardBean(orderId)));
    }

    /**
     * All three values go unchanged to listRewardsPaged; queryRewards is the same listing without
     * status.
     */
    public Observable<ResultList<RecycleReward>> queryRewardsPaged(Integer pageNum, Integer pageSize, Integer status) {
        return ResultTransformer.transform(getCartridgeApi().listRewardsPaged(pageNum,pageSize,status));
    }

    public Observable<RecycleProductCat> queryProductCategoryDetail(Integer productCatId) {
        return ResultTransformer.transform(getCartridgeApi().getProductCategoryDetail(productCatId));

    }

    public Observable<RecycleTimeLimit> queryTimeLimit(Integer req){
        return ResultTransformer.transform(getRecycleOrderApi().getTimeLimit(req));
    }

    public Observable<MoHeLogsData> queryMoHeLogs(Integer orderId){
        return ResultTransformer.transform(getCartridgeApi().getMoHeLogs(orderId));
    }
    /**
     * Same endpoint as queryEasyQuotedPrice, but the attribute ids already come as a list and
     * mtcType is always sent as null.
     */
    public Observable<RecycleOrderEasyQuotedPriceResp> queryEasyQuotedPriceByList(Integer cat, Integer productId, String cityCode,
                                                                         String orderChannelCode, String activityCode,
                                                                         Integer quantity, List<String> attrIds) {

        return ResultTransformer.transform(ApiClient.getInstance().createDataService(RecycleBusinessApi.class)
                .getEasyQuotedPrice(new RecyclePrice(cat, productId, cityCode, orderChannelCode, activityCode,
                        quantity, attrIds, null), orderChannelCode));
    }

    /**
     * Like queryEasyQuotedPriceByList, but posts a RecycleMohePrice that also carries moHeInfo to
     * getMoHeQuotedPrice.
     */
    public Observable<RecycleOrderEasyQuotedPriceResp> queryMoHeQuotedPrice(Integer cat, Integer productId, String cityCode,
                                                                         String orderChannelCode, String activityCode,
                                                                         Integer quantity, List<String> attrIds,MoHeOrderInfo moHeInfo) {

        return ResultTransformer.transform(ApiClient.getInstance().createDataService(RecycleBusinessApi.class)
                .getMoHeQuotedPrice(new RecycleMohePrice(cat, productId, cityCode, orderChannelCode, activityCode,
                        quantity, attrIds, null,moHeInfo), orderChannelCode));
    }


    /**
     * Signs and creates an order. Sixteen fields enter the signature; deliveryType, rewardInfoId
     * and moHeInfo go into the body without being signed, and key goes both to the signer and into
     * the body. The nonce is used only in the signature and is not sent in the body.
     */
    public Observable<CreateRecycleOrderResp> createRecycleOrder(String nonce, String userAddressId, @Nullable String bookingDate,
                                                        @Nullable String timeSlot, @Nullable String remark,
                                                        String channelCode, @Nullable String activityCode,
                                                        @Nullable Integer preRecycleAction, String cityCode,
                                                        Integer productId, Integer productCategroyId, Integer qua,
                                                        String attrIds, @Nullable Integer deliveryType,
                                                        @Nullable Integer recommendUserId, String key,
                                                        Integer rewardInfoId, String orderWay, Integer rewardType, Integer rewardObjId,
                                                        MoHeOrderInfo moHeInfo) {
        // Appends ';' to the nonce, e.g. "abc" becomes "abc;", matching the separator later passed
        // to joinParams.
        String originToken = nonce + ";";
        List<RequestBean> requestBeans = new ArrayList<>();
        // addRequestParam skips null values and empty strings, so only fields that are present are
        // signed; numbers become text with String.valueOf, so qua 3 is signed as "3".
        addRequestParam("userAddressId",userAddressId,requestBeans);
        // Signed under the lower-case name "bookingdate"; changing any of these name strings
        // changes the signed text and so the sign value.
        addRequestParam("bookingdate",bookingDate,requestBeans);
        addRequestParam("timeSlot",timeSlot,requestBeans);
        addRequestParam("remark",remark,requestBeans);
        addRequestParam("channelCode",channelCode,requestBeans);
        addRequestParam("activityCode",activityCode,requestBeans);
        addRequestParam("preRecycleAction",preRecycleAction,requestBeans);
        addRequestParam("cityCode",cityCode,requestBeans);
        addRequestParam("productId",productId,requestBeans);
        addRequestParam("productCategroyId",productCategroyId,requestBeans);
        addRequestParam("qua",qua,requestBeans);
        addRequestParam("attrIds",attrIds,requestBeans);
        addRequestParam("recommendUserId",recommendUserId,requestBeans);
        addRequestParam("orderWay",orderWay,requestBeans);
        addRequestParam("rewardType",rewardType,requestBeans);
        addRequestParam("rewardObjId",rewardObjId,requestBeans);
        // Sorting by name makes the joined text independent of the order of the add calls above.
        // String.compareTo compares UTF-16 code units, so "productCategroyId" sorts before
        // "productId" ('C' is 67, 'I' is 73), and "recommendUserId" before "remark".
        Collections.sort(requestBeans, new Comparator<RequestBean>() {
            @Override
            public int compare(RequestBean o1, RequestBean o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        // The sorted pairs, the ';' separator, the nonce prefix and the key are joined into one
        // string, and that string is what sign digests.
        String json = SignUtils.joinParams(requestBeans, ";", originToken, key);
        String sign = SignUtils.sign(json);
        List<String> attrIdsList = null;
        // The signature covers the raw comma string, while the body gets a list: "4,7" is signed
        // as "4,7" and sent as ["4","7"].
        if (!TextUtils.isEmpty(attrIds)) {
            String[] ss = attrIds.split(",");
            // Guards inputs made only of commas: "," splits to an empty array, so attrIdsList
            // stays null.
            if (ss.length > 0) {
                attrIdsList = Arrays.asList(ss);
            }
        }
        // A null rewardInfoId sends no RewardInfo object; any other id is wrapped in one.
        RewardInfo rewardInfo = rewardInfoId == null ? null : new RewardInfo(rewardInfoId);
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(RecycleBusinessApi.class)
                .createRecycleOrder(new RecycleCreate(userAddressId, bookingDate, timeSlot, remark, channelCode,
                        activityCode, preRecycleAction, cityCode, productId, productCategroyId, qua, attrIdsList,
                        deliveryType, recommendUserId, orderWay, rewardType, rewardObjId, key,sign, rewardInfo,moHeInfo)));
    }

    /**
     * Adds a pair only when value is non-null and, for strings, non-empty. Other types are always
     * kept, so rewardType 0 is signed as "0". It is public and changes the list passed in.
     */
    public void addRequestParam(String name, Object value, List<RequestBean> requestBeans){
        if(value == null){
            return;
        }
        // Only String values get the emptiness check; TextUtils.isEmpty is true just for null or
        // length 0, so a blank " " is kept and signed.
        if(value instanceof String){
            String strVal = (String) value;
            if(TextUtils.isEmpty(strVal)){
                return;
            }
        }
        RequestBean requestBean = new RequestBean(name, String.valueOf(value));
        requestBeans.add(requestBean);
    }

    /**
     * The legacy path passes appToken and the fields straight to the API, with no signature and no
     * attribute, reward or delivery data.
     */
    public Observable<CreateRecycleOrderResp> createRecycleOrderLegacy(String appToken, String userAddressId, Integer preReaction, String bookingDate,
                                                              String timeSlot, String remark, String channelCode,
                                                              String activityCode, String cityCode, Integer productId,
                                                              Integer productCategroyId, Integer qua, Integer recommendUserId) {

        return ResultTransformer.transform(ApiClient.getInstance().createDataService(RecycleBusinessApi.class)
                .createRecycleOrderLegacy(appToken, userAddressId, preReaction, bookingDate, timeSlot, remark,
                        channelCode, activityCode, cityCode, productId, productCategroyId, qua, recommendUserId));
    }

    /**
     * The three arguments are wrapped into a RecycleDetail body for getProductsByCategory.
     */
    public Observable<ArrayList<RecycleCategorySubType>> queryRecycleCategorySubTypes(int categoryId, String orderChannelCode, String activityCode) {
        return ResultTransformer.transform(getCartridgeApi().getProductsByCategory(new RecycleDetail(categoryId,orderChannelCode,activityCode))
        );
    }

    /**
     * The service is built with createApiService on each call.
     */
    public Observable<ArrayList<RecycleOrderLogisticsTraces>> queryLogisticsTraces(String orderCode, String shipCompanyCode) {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(RecycleOrderApi.class)
                .getLogisticsTraces(orderCode, shipCompanyCode));
    }

    public Observable<PreDonationProjectDetail> queryPreDonationProjectDetail(int id) {
        // Calls RecycleBusinessApi built with createApiService, while every other call on that
        // interface here uses a createDataService instance.
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(RecycleBusinessApi.class)
                .getPreDonationDetail(id));
    }
    //更新预约时间
    public Observable<String> updateBookingDate(String orderId, String bookingDate, String reservedTime){
        // The three values are bundled into an UpdateTimeBean request body.
        UpdateTimeBean bean = new UpdateTimeBean(orderId, bookingDate,reservedTime);
        return ResultTransformer.transform(getRecycleApi().updateBookingDate(bean));
    }

    public Observable<ResultList<NewRecycleOrder>> queryRecycleOrdersByCategory(Integer orderType, Integer pageNum, Integer pageSize) {
        return ResultTransformer.transform(getRecycleApi().listRecycleOrdersByCategory(orderType,pageNum,pageSize));
    }

    public Observable<ResultList<RecycleOrderInfo>> queryRecycleOrders(Integer orderStatus, Integer pageNum, Integer pageSize,String key) {
        // All four arguments go to listRecycleOrders unchanged.
        return ResultTransformer.transform(getRecycleApi().listRecycleOrders(orderStatus,pageNum,pageSize,key));
    }

    public Observable<Object> feedBackCashPayment(int reward, int status) {
        // Both ints are sent as decimal strings: reward 50 and status 1 become "50" and "1".
        ReqFeedBackCashPaymentBean paymentBean = new ReqFeedBackCashPaymentBean(String.valueOf(reward),String.valueOf(status));
        return ResultTransformer.transform(getRecycleApi().feedBackCashPayment(paymentBean));
    }
    public Observable<ResultList<RecycleReward>> queryRewards(Integer pageNum, Integer pageSize) {
        return ResultTransformer.transform(getCartridgeApi().listRewards(pageNum,pageSize));
    }

    public Observable<OptionalRecycleReward> queryOptionalReward(int rewardType,Integer pageNum, Integer pageSize) {
       return ResultTransformer.transform(getRecycleApi().getOptionalReward(rewardType,pageNum,
                                                                  pageSize));
    }


    public Observable<CartridgeModelData> queryCartridgeModelById(Integer id){
        return ResultTransformer.transform(getCartridgeApi().getCartridgeModels(id));
    }

    public Observable<CartridgeModelData> queryCartridgeModelByIdAndName(Integer id,String name){
        // Returns the same result type as queryCartridgeModelById, but from getCartridgeSurvey,
        // which also takes a name.
        return ResultTransformer.transform(getCartridgeApi().getCartridgeSurvey(id,name));
    }
    public Observable<MyCartridgeBean> submitSurveyFeedback(CartridgePriceReq req) {
        return ResultTransformer.transform(getCartridgeApi().submitSurveyFeedback(req));
    }

    /**
     * Posts a ConfirmMoHePriceReq for orderId to confirmMoHePrice.
     */
    public Observable<String> confirmMoHePrice(String orderId) {
        return ResultTransformer.transform(getCartridgeApi().confirmMoHePrice(new ConfirmMoHePriceReq(orderId)));
    }

    public Observable<String> applyMoHeSendBack(String orderId,Integer sendBackType) {
        // orderId and sendBackType are wrapped in an ApplyMoHeSendBackReq body.
        return ResultTransformer.transform(getCartridgeApi().applyMoHeSendBack(new ApplyMoHeSendBackReq(orderId,sendBackType)));
    }
}
