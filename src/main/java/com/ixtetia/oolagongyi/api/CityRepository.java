/*
 * Loads city and area lists as observables for selecting a city. Most queries use one AreaApi
 * built with createApiService in the constructor. The hot-area and hot-city queries instead build
 * a createDataService AreaApi on every call. getHotAndNormalCities zips the hot and normal city
 * responses into one ResultData<CityHotAndNormalBean> before handing it to
 * ResultTransformer.transform.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.bean.CityHotAndNormalBean;
import com.ixtetia.oolagongyi.comm.beans.AreaCheckableCity;
import com.ixtetia.oolagongyi.comm.beans.CityBean;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.AreaApi;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class CityRepository {
    /**
     * Built once in the constructor; used by every query except the two hot-list reads.
     */
    private AreaApi cityApi;

    public CityRepository() {
        cityApi = ApiClient.getInstance().createApiService(AreaApi.class);
    }

    public Observable<ArrayList<AreaCheckableCity>> getCityAreas() {
        return ResultTransformer.transform(cityApi.findH5CheckableAreas());
    }

    /**
     * A fresh data-service AreaApi is created on each call rather than being kept in a field.
     */
    public Observable<ArrayList<AreaCheckableCity>> getCityAreasAll() {
        return ResultTransformer
                .transform(ApiClient.getInstance()
                        .createDataService(AreaApi.class).findRecycleHotAreas());
    }

    public Observable<CityHotAndNormalBean> getHotAndNormalCities() {
        // The hot list's result decides the status unless it failed; the normal list is attached whenever present.
        return ResultTransformer.transform(Observable
                .zip(ApiClient.getInstance().createDataService(AreaApi.class).findRecycleHotCities()
                        , cityApi.findH5CheckableCities(), new BiFunction<ResultData<List<CityBean>>, ResultData<List<CityBean>>, ResultData<CityHotAndNormalBean>>() {
                    @Override
                    public ResultData<CityHotAndNormalBean> apply(ResultData<List<CityBean>> resultHot, ResultData<List<CityBean>> resultNormal) throws Exception {
                        // The zipper returns null only when both inputs are null; a single null
                        // input still produces a result.
                        if (resultHot == null && resultNormal == null) {
                            return null;
                        }
                        // The bean is attached before the branches, so the result carries it even
                        // when the hot list failed and only the normal list fills it.
                        ResultData<CityHotAndNormalBean> result = new ResultData<>();
                        CityHotAndNormalBean info = new CityHotAndNormalBean();
                        result.setInfo(info);
                        // Example: if hot fails and normal succeeds, status, code and message come
                        // from normal and hotCityList stays unset. If hot succeeds and normal
                        // fails, the result reports hot's success while normalCityList receives
                        // whatever info the failed normal response holds.
                        if (resultHot == null ? false : resultHot.success()) {
                            result.setStatus(resultHot.isStatus());
                            result.setCode(resultHot.getCode());
                            result.setMsg(resultHot.getMsg());
                            info.setHotCityList(resultHot.getInfo());
                        } else {
                            result.setStatus(resultNormal.isStatus());
                            result.setCode(resultNormal.getCode());
                            result.setMsg(resultNormal.getMsg());
                        }

                        if (resultNormal != null) {
                            info.setNormalCityList(resultNormal.getInfo());
                        }

                        return result;
                    }
                }));
    }

    @Deprecated
    public Observable<ArrayList<AreaCheckableCity>> getCityAreasByCode(String cityCode) {
        return ResultTransformer.transform(cityApi.searchCitiesLegacy(cityCode));
    }

    /**
     * Searches by a free key and returns List<CityBean>, whereas the deprecated code lookup above
     * returns checkable areas.
     */
    public Observable<List<CityBean>> getCityList(String key) {
        return ResultTransformer.transform(cityApi.searchCities(key));
    }
}
