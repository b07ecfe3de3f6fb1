/*
 * Exposes gift catalogue, ordering, donation and message-board requests as Observables. Most
 * methods build a fresh service proxy from ApiClient on each call, choosing OolaApi, ProjectApi or
 * the networks GiftApi interface, and hand the raw Observable to ResultTransformer. Only
 * searchLoveGiftsPage reuses the cached service field. exchangeGift is the one method with its own
 * logic: it assembles, sorts and signs the request parameters before posting the order.
 */
package com.ixtetia.oolagongyi.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.GiftExchangeResult;
import com.ixtetia.oolagongyi.comm.beans.GiftNotification;
import com.ixtetia.oolagongyi.comm.beans.GiftOrder;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.beans.TempImageUrl;
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory;
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation;
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftOderBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftSkuBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MessageBoard;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Postage;
import com.ixtetia.oolagongyi.comm.beans.kotlin.PrePayBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RequestBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SwapGift;
import com.ixtetia.oolagongyi.comm.utils.SignUtils;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.OolaApi;
import com.ixtetia.oolagongyi.networks.api.ProjectApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

public class GiftApi extends BaseRepository {

    /**
     * Holds the networks GiftApi proxy once getService has made it. It stays null until the first
     * searchLoveGiftsPage call, and no other method reads it.
     */
    private com.ixtetia.oolagongyi.networks.api.GiftApi service;

    public Observable<ResultList<LoveGift>> fetchLoveGifts(int page, int pageSize){
        // Applies ResultTransformer.resultTransformer() via compose rather than
        // ResultTransformer.transform, and forwards UrlBuilder.typeIdList as the third argument.
        return ApiClient.getInstance().createApiService(OolaApi.class).getRecommendGifts(page, pageSize, UrlBuilder.typeIdList).compose(ResultTransformer.resultTransformer());
    }

    public Observable<TempImageUrl> fetchTempImageUrl(int imageCount, int giftId){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(OolaApi.class).getVirtualGiftPicUrl(imageCount, giftId));
    }

    public Observable<GiftDonation> fetchGiftDonation(int id){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(OolaApi.class).getGiftDonation(id));
    }

    public Observable<GiftNotification> fetchGiftNotification(){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(OolaApi.class).getGiftOrderNotification());
    }

    public Observable<PrePayBean> fetchPrePay(int status){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(OolaApi.class).getPrePayInfo(status));
    }

    public Observable<ShareModel> fetchShareModel(int giftId){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(ProjectApi.class).getGiftShare(giftId));
    }

    /**
     * Creates the proxy on first use, then returns that same instance for every later call on this
     * GiftApi object.
     */
    private com.ixtetia.oolagongyi.networks.api.GiftApi getService(){
        if(service==null){
            service=ApiClient.getInstance().createDataService(com.ixtetia.oolagongyi.networks.api.GiftApi.class);
        }
        return service;
    }

    public Observable<List<SwapGift>> fetchSwapGifts(int giftId){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(OolaApi.class).getSwapGifts(giftId));
    }

    public Observable<GiftDetail> fetchGiftDetail(int id){
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(OolaApi.class).getGiftDetail(id));
    }

    public Observable<ArrayList<GiftCategory>> fetchGiftCategories(){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(com.ixtetia.oolagongyi.networks.api.GiftApi.class).getTopCategoryList());
    }

    public Observable<Postage> fetchPostage(int giftId){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(OolaApi.class).getPostage(giftId));
    }

    public Observable<ArrayList<GiftSkuBean>> fetchGiftSkus(String giftId){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(com.ixtetia.oolagongyi.networks.api.GiftApi.class).getGiftSkus(giftId));
    }

    public Observable<Integer> queryExchangeCount(int giftId, Integer num, String sku, String giftName){
        // Although named as a query returning an Integer, this posts submitGiftExchangeOrder with
        // a fixed 1 as the second argument, between giftId and num.
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(OolaApi.class).submitGiftExchangeOrder(giftId, 1, num, sku, giftName));
    }

    public Observable<OrderRecordDetail> fetchOrderRecord(String content){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(com.ixtetia.oolagongyi.networks.api.GiftApi.class).getExchangeOrderDetail(content));
    }

    public Observable<GiftDonation> fetchGiftDonationByKey(String orderId){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(OolaApi.class).getDonationByOrderId(orderId));
    }

    public Observable<GiftDetail> fetchGiftDetailByKey(String key){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(com.ixtetia.oolagongyi.networks.api.GiftApi.class).getGiftDetail(key));
    }

    public Observable<GiftExchangeResult> exchangeGift(int oolaBeans, int id, String sku, Integer num,
            @Nullable Integer addressId, @Nullable String remark, String token, String swapGiftIds,
            String payMethod, Integer deduction, @Nullable List<Integer> ids, Integer recharge,
            @Nullable String remarks) {
        // The bean count followed by ';' forms the prefix handed to joinParams; for oolaBeans 30
        // the prefix is "30;".
        String prefix = oolaBeans+";";
        //拼接参数必须按照key的字符串名称升序排列
        ArrayList<RequestBean> list = new ArrayList<>();
        RequestBean entity = new RequestBean("giftId", String.valueOf(id));
        list.add(entity);
        // swapGiftIds and sku are checked with isEmpty, so they must be non-null. An empty value
        // leaves its key out of the signed list entirely.
        if(!swapGiftIds.isEmpty()){
            entity = new RequestBean("swapGiftIds", swapGiftIds);
            list.add(entity);
        }
        entity = new RequestBean("payMethod", payMethod);
        list.add(entity);

        // deduction is turned into text with toString, so a null deduction throws
        // NullPointerException before any request is made.
        entity = new RequestBean("oolaBeanDeduction", deduction.toString());
        list.add(entity);

        if(!sku.isEmpty()){
            entity = new RequestBean("sku", sku);
            list.add(entity);
        }

        entity = new RequestBean("quantity", String.valueOf(num));
        list.add(entity);

        // addressId, remark and remarks are optional: null, or an empty string for the two texts,
        // omits the key. remarks is signed under the name directChargeAccount.
        if(addressId!=null){
            entity = new RequestBean("userAddressId", String.valueOf(addressId));
            list.add(entity);
        }
        if(!TextUtils.isEmpty(remark)) {
            entity = new RequestBean("remark", String.valueOf(remark));
            list.add(entity);
        }

        if(!TextUtils.isEmpty(remarks)){
            entity = new RequestBean("directChargeAccount", remarks);
            list.add(entity);
        }

        // With every key present the order becomes directChargeAccount, giftId, oolaBeanDeduction,
        // payMethod, quantity, remark, sku, swapGiftIds, userAddressId, because String.compareTo
        // compares character codes ('k' before 'w' puts sku ahead of swapGiftIds).
        Collections.sort(list, (o1, o2) -> {
            return o1.getName().compareTo(o2.getName());
        });

        // SignUtils.joinParams receives the sorted pairs, the ';' separator, the prefix and the
        // token, and SignUtils.sign turns the joined text into the value stored in the order bean.
        // ids and recharge go into the bean but are not part of the signed list.
        String str = SignUtils.sign(SignUtils.joinParams(list, ";", prefix, token));
        GiftOderBean orderBean = new GiftOderBean(id, sku, num, addressId, remark, token, str, ids, payMethod, deduction, recharge,remarks);
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(OolaApi.class).createGiftExchangeOrder(orderBean));
    }

    public Observable<ResultList<MessageBoard>> fetchMessageBoard(String id){
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(com.ixtetia.oolagongyi.networks.api.GiftApi.class).getOrderMessageList(id));
    }

    public Observable<List<LoveGift>> fetchLoveGiftList(int id, String targetId) {
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(ProjectApi.class).getRecommendGifts(id, targetId));
    }

    public Observable<GiftOrder> createGiftOrder(String targetId, String orderNo,
            boolean joinWish) {
        return ResultTransformer.transform(
                ApiClient.getInstance().createApiService(ProjectApi.class).accountGiftOrder(targetId, orderNo, joinWish));
    }

    public Observable<ResultList<LoveGift>> searchLoveGifts(String search, Integer page, Integer size, Integer sort, Integer category) {
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(com.ixtetia.oolagongyi.networks.api.GiftApi.class).getGiftList(search, page, size, sort, UrlBuilder.typeIdList, category));
    }

    public Observable<ResultList<LoveGift>> searchLoveGiftsPage(String search, Integer page, Integer size, Integer category) {
        // Uses the cached proxy from getService instead of a fresh one, and passes no sort
        // argument, unlike searchLoveGifts.
        return ResultTransformer.transform(getService().getGiftListByCoupon(search, page, size, UrlBuilder.typeIdList, category));
    }

    public Observable<Object> removeGift(String content) {
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(com.ixtetia.oolagongyi.networks.api.GiftApi.class).deleteExchangeOrder(content));
    }
}
