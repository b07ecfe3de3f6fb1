/*
 * Fetches channel details, registration and donation statistics and carbon achievement data for a
 * channel as observables, each wrapped by ResultTransformer.transform. Two ChannelApi instances
 * coexist. One is built eagerly with createApiService and is used only by getRegistDonationStats.
 * The other is built lazily with createDataService in getChannelApi and is used by every other
 * query.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.StatisticsRegistDonationInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonAchievement;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.ChannelApi;

import io.reactivex.Observable;

public class ChannelRepository {
    /**
     * Stays null until getChannelApi first runs; after that the same instance is handed out on
     * each call.
     */
    private ChannelApi cachedChannelApi;
    /**
     * The only ChannelApi here built with createApiService rather than createDataService; it is
     * created when the repository is constructed.
     */
    private ChannelApi channelApi = ApiClient.getInstance().createApiService(ChannelApi.class);

    public Observable<ChannelDetailByChannelCode> getChannelDetailWithType(String channelCode, Integer
            channelType) {
        return ResultTransformer
                .transform(getChannelApi().getChannelDetailByOver(channelCode, channelType));
    }

    public Observable<ChannelDetailByChannelCode> getChannelByCode(String channelCode) {
        return ResultTransformer.transform(getChannelApi().getChannelDetail(channelCode));
    }

    public Observable<ChannelDetailByChannelCode> getChannelByName(String channelName) {
        return ResultTransformer.transform(getChannelApi().getChannelDetail(channelName));
    }

    public Observable<StatisticsRegistDonationInfo> getRegistDonationStats(String channelCode) {
        // Reads through the eagerly built channelApi field, not getChannelApi, unlike every other
        // query in this class.
        return ResultTransformer.transform(channelApi.statisticsRegistDonation(channelCode));
    }

    /**
     * Public, so outside code can share the cached instance; the null check makes the first call
     * create it and later calls reuse it.
     */
    public ChannelApi getChannelApi() {
        if(cachedChannelApi == null) {
            cachedChannelApi = ApiClient.getInstance().createDataService(ChannelApi.class);
        }
        return cachedChannelApi;
    }

    public Observable<CarbonAchievement> getCarbonAchievement(String channelCode) {
        return ResultTransformer.transform(getChannelApi().getCarbonAchievement(channelCode));
    }

}
