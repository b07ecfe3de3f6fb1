/*
 * Queries share records and posts share events. The three query methods call
 * apiService.queryShareRecords with the same id and differ only in their leading fixed integers,
 * (2,1), (2,2) and (1,2), each passing 1 as the last argument. addShare and shareStar each build
 * their interface on every call with createApiService.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.GeneralApi;
import com.ixtetia.oolagongyi.networks.api.StarApi2;

import io.reactivex.Observable;

public class ShareRecordService extends BaseRepository {

    public Observable<ShareRecordParent> queryShareRecordTypeOne(String id){
        return ResultTransformer.transform(apiService.queryShareRecords(2,1,id,1));
    }

    public Observable<ShareRecordParent> queryShareRecordTypeTwo(String id){
        return ResultTransformer.transform(apiService.queryShareRecords(2,2,id,1));
    }

    public Observable<ShareRecordParent> queryShareRecordTypeThree(String id){
        return ResultTransformer.transform(apiService.queryShareRecords(1,2,id,1));
    }

    public Observable<Object> addShare(Integer shareType,Integer bizId){
        // Both arguments go to GeneralApi.addShare unchanged.
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(GeneralApi.class)
                                                   .addShare(shareType,bizId));
    }

    public Observable<Object> shareStar(Integer bizId){
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(StarApi2.class)
                                                   .shareStar(bizId));
    }
}
