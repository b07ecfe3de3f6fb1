package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.ActionBean;
import com.ixtetia.oolagongyi.comm.beans.LikeResult;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;

import io.reactivex.Observable;

public class LikeApi extends BaseRepository {
    /**
     * page and size are forwarded unchanged, so a null reaches the API. No default is applied
     * here.
     */
    public Observable<ResultList<ActionBean>> fetchActions(Integer page, Integer size){
        return ResultTransformer.transform(apiService.getDynamicInformationList(page,size));
    }

    public Observable<LikeResult> fetchLikeResult(Integer id){
        return ResultTransformer.transform(apiService.likeDynamicInformation(id));
    }
}
