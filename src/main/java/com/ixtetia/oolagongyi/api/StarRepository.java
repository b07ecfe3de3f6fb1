/*
 * Queries star listings, star details, searches and message updates as observables. Three methods
 * read through the inherited apiService and apply ResultTransformer.resultTransformer with
 * compose. The other five build a StarApi2 from the ApiClient singleton on every call and wrap the
 * call with ResultTransformer.transform. The two groups return different types for related data:
 * StarListDetail and its ResultEntity on one side, StarDetailParent and its nested classes on the
 * other.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.StarApi2;

import io.reactivex.Observable;

public class StarRepository extends BaseRepository {

    /**
     * All six filters are forwarded in order; none is checked or given a default here.
     */
    public Observable<StarListDetail> getStarList(String city, String recycleWasteCode, Integer adid, Integer articleid, Integer page, Integer phoneCode) {
        return apiService.getStarPage(city, recycleWasteCode, adid, articleid, page, phoneCode)
                .compose(ResultTransformer.<StarListDetail>resultTransformer());
    }

    /**
     * Takes a wxid and reads a StarListDetail.ResultEntity from apiService, whereas
     * getStarDetailById reads a StarDetailParent.StarDetail from StarApi2's signStar.
     */
    public Observable<StarListDetail.ResultEntity> getStarResult(Integer wxid) {
        return apiService.getStarDetail(wxid).compose(ResultTransformer.<StarListDetail.ResultEntity>resultTransformer());
    }

    public Observable<StarDetailParent.StarDetail> getStarDetailById(Integer wxid) {
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(StarApi2.class).signStar(wxid));
    }

    /**
     * cityCode comes before provinceCode; both are Strings, so swapping them at a call site still
     * compiles.
     */
    public Observable<StarListDetail.ResultEntity> getStarResultByPage(String cityCode, String provinceCode, Integer page) {
        return apiService.getNewestStar(cityCode, provinceCode, page)
                .compose(ResultTransformer.<StarListDetail.ResultEntity>resultTransformer());
    }

    public Observable<StarDetailParent> getStarById(Integer id) {
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(StarApi2.class).getStarDetail(id));
    }

    /**
     * page and size are primitive ints here, so unlike the Integer parameters elsewhere in this
     * class they cannot be null.
     */
    public Observable<ResultList<StarDetailParent.AllStar>> getAllStars(String cityCode, int page, int size) {
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(StarApi2.class).searchStars(cityCode, page, size));
    }

    /**
     * Searches by name through recordSearchMessage and returns a single StarDetailParent, not a
     * list.
     */
    public Observable<StarDetailParent> getStarByName(String name) {
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(StarApi2.class).recordSearchMessage(name));
    }

    /**
     * message, starMessageId and uuid are forwarded in this order; the Object result carries no
     * typed payload.
     */
    public Observable<Object> updateStarMessage(String message, Integer starMessageId, String uuid) {
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(StarApi2.class).updateStarMessage(message, starMessageId, uuid));
    }

}
