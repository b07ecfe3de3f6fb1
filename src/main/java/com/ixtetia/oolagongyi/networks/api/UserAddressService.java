package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.networks.ResultData;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户地址操作
 */
@SuppressWarnings("unused")
public interface UserAddressService {

    /**
     * 新增地址
     */
    @FormUrlEncoded
    @POST("wx/base/userAddress/add")
    Observable<ResultData<Object>> addAddress(@NonNull @Field("adCode") String adCode,
        @NonNull @Field("address") String address,
        @NonNull @Field("people") String people,
        @NonNull @Field("phone") String phone,
        @Nullable @Field("code") String code,
        @Nullable @Field("status") int status,
        @NonNull @Field("gender") int gender,
        @Nullable @Field("label") String label,
        @NonNull @Field("longitude") String longitude,
        @NonNull @Field("latitude") String latitude,
        @Nullable @Field("doorNumber") String doorNumber,
        @Nullable @Field("landmarkBuilding") String landmarkBuilding);

    /**
     * 修改地址
     */
    @FormUrlEncoded
    @POST("wx/base/userAddress/update")
    Observable<ResultData<Object>> updateAddress(@NonNull @Field("id") int id,
        @Nullable @Field("adCode") String adCode,
        @NonNull @Field("province") String province,
        @NonNull @Field("city") String city,
        @Nullable @Field("area") String area,
        @NonNull @Field("address") String address,
        @NonNull @Field("people") String people,
        @NonNull @Field("phone") String phone,
        @Nullable @Field("code") String code,
        @Nullable @Field("status") int status,
        @NonNull @Field("gender") int gender,
        @Nullable @Field("label") String label,
        @NonNull @Field("longitude") String longitude,
        @NonNull @Field("latitude") String latitude,
        @Nullable @Field("doorNumber") String doorNumber,
        @Nullable @Field("landmarkBuilding") String landmarkBuilding);

    /**
     * 获取用户地址列表
     */
    @FormUrlEncoded
    @POST("wx/base/userAddress/list")
    Observable<ResultData<ArrayList<UserAddressInfo>>> getUserAddressList(@Nullable @Field("recyclerId") Integer recyclerId,
        @Nullable @Field("recycleType") Integer recycleType,
        @Nullable @Field("productId") Integer productId,
        @Nullable @Field("channelCode") String channelCode,
        @Nullable @Field("cityCode") String cityCode);

    /**
     * 获取可用用户地址列表
     */
    @FormUrlEncoded
    @POST("wx/base/userAddress/useableAddresslist")
    Observable<ResultData<ArrayList<UserAddressInfo>>> getUsableAddressList(@Nullable @Field("productId") Integer productId,
        @Nullable @Field("channelCode") String channelCode,
        @Nullable @Field("cityCode") String cityCode);

    /**
     * 删除用户地址
     */
    @FormUrlEncoded
    @POST("wx/base/userAddress/remove")
    Observable<ResultData<Object>> remove(@NonNull @Field("id") int id);


    /**
     * 获取默认地址
     *
     * @return 默认地址
     */
    @POST("wx/base/userAddress/getUserDefaultAddress")
    Observable<ResultData<UserAddressInfo>> getDefaultAddress();
}
