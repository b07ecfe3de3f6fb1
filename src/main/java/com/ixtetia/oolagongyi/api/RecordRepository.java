/*
 * Exposes the user's credit-log records and a rule text as observables on top of BaseRepository.
 * Neither method keeps a service in a field; each one asks the ApiClient singleton for its service
 * when called.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.OolaRecord;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.CreditLogApi;
import com.ixtetia.oolagongyi.networks.api.GeneralApi;

import io.reactivex.Observable;

/**
 * getRecords builds a CreditLogApi on each call. getAgreement reads the rule text from GeneralApi
 * with the resultTransformer compose step.
 */
public class RecordRepository extends BaseRepository {

    /**
     * page, pageSize and type are forwarded to getCreditLogList unchanged; the paged result is
     * typed as ResultList<OolaRecord>.
     */
    public Observable<ResultList<OolaRecord>> getRecords(Integer page, Integer pageSize, String type) {
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(CreditLogApi.class)
                .getCreditLogList(page, pageSize, type));
    }

    public Observable<String> getAgreement() {
        return ApiClient.getInstance().createApiService(GeneralApi.class).getMedalRule().compose(ResultTransformer.<String>resultTransformer());
    }
}
