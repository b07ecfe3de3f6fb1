/*
 * Contract for the recycling screen's data calls. Each request returns its result through a
 * DataCallback instead of a return value. RecycleRepository implements it over network services
 * and reports failures as onError with its own codes. onDestroy ends the outstanding requests, so
 * it belongs at the end of the owner's lifecycle.
 */
package com.ixtetia.oolagongyi.recyclerCore.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.DataCallback;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.StatisticsRegistDonationInfo;

import java.util.ArrayList;

public interface RecycleDataSource {


    void requestUserAddress(DataCallback<UserAddressInfo> callback);

    void onDestroy();

    /**
     * 请求渠道详情
     */
    void requestChannelDetail(@NonNull String channelCode, DataCallback<ChannelDetailByChannelCode> callback);

    void requestSubTypes(int categoryId, String channelCode, DataCallback<ArrayList<RecycleCategorySubType>> callback);

    void requestDonationStatistics(@Nullable String registCode, DataCallback<StatisticsRegistDonationInfo> callback);

    /**
     * 回收商品分类查询
     */
    void requestProductCategories(@Nullable String categoryId, @NonNull String channelCode, DataCallback<ArrayList<RecycleProductCat>> callback);

    void requestNotice(DataCallback<String> callback);

    void requestEasyQuote(@NonNull int categoryId, @NonNull int subTypeId, @Nullable String phoneNumber, @Nullable String viewCityId, @Nullable String key, @NonNull int quantity, @NonNull String channelCode, DataCallback<RecycleOrderEasyQuotedPriceResp> callback);

    /**
     * 创建回收订单
     */
    void createRecycleOrder(@NonNull String mobile, @NonNull String categoryId, @Nullable Integer productId, @NonNull String channelCode, @Nullable String recycleTypes, @Nullable String quantity, @Nullable String addressId, @Nullable String provinceCode, @Nullable String cityCode, @Nullable Integer districtId, @Nullable Integer pickupTimeId, @Nullable Integer couponId, @Nullable Integer activityId, @Nullable Integer orderSource, DataCallback<CreateRecycleOrderResp> callback);

    void reset();
}
