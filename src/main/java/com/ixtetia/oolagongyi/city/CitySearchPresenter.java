/*
 * Answers city searches for a CityView. If a list was supplied through setCities, it filters that
 * list on the view's subscriber chain. Otherwise it asks CityRepository for cities matching the
 * keyword. Both paths show a non-empty result, or report code -1 with the no-city string when
 * nothing matches. Repository failures pass their own code and message to showError. The model is
 * null and onStart does nothing, so the supplied list is the only state.
 */
package com.ixtetia.oolagongyi.city;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.CityRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.CityBean;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

public class CitySearchPresenter extends CityContract.SearchPresenter {

    private List<CityBean> mCities;

    @Override
    void search(String keyword) {
        if (!isViewAlive()) {
            return;
        }
        // Local filtering is chosen for any non-null list, even an empty one, in which case every
        // search reports no city.
        if (mCities != null) {
            RxUtils.requestData(new ValueHolder<List<CityBean>>() {
                @Override
                public List<CityBean> getValue() {
                    return filterCities(keyword);
                }

                @Override
                public void setValue(List<CityBean> cities) {
                    // The view can go away while the filter runs, so it is checked again before
                    // anything is shown.
                    if (!isViewAlive()) {
                        return;
                    }
                    if (cities != null && cities.size() > 0) {
                        getView().showCities(cities);
                    } else {
                        getView().showError(-1, ResourceUtils.getString(R.string.string_no_city));
                    }
                }

                @Override
                public void clear() {

                }
            }, getView().getSubscriber());
        } else {
            new CityRepository().getCityList(keyword).subscribe(
                    new ResultSubscriber<List<CityBean>>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(List<CityBean> data) {
                            if (data != null && data.size() > 0) {
                                getView().showCities(data);
                            } else {
                                getView().showError(-1, ResourceUtils.getString(R.string.string_no_city));
                            }
                        }

                        @Override
                        protected void onError(int errorCode, String msg) {
                            getView().showError(errorCode, msg);
                        }
                    });
        }
    }

    /**
     * Keeps non-null entries whose name and pinyin are both non-null and whose name contains the
     * keyword as a case-sensitive substring; pinyin is required but never matched, and keyword
     * must not be null since String.contains throws on null.
     */
    private List<CityBean> filterCities(String keyword) {
        List<CityBean> cities = new ArrayList<>();
        for (CityBean city : mCities) {
            if (city != null) {
                String name = city.getCity();
                String nameSpelling = city.getPinyin();
                if (name != null && nameSpelling != null && name.contains(keyword)) {
                    cities.add(city);
                }
            }
        }
        return cities;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it are seen by the next search.
     */
    public void setCities(List<CityBean> cities) {
        mCities = cities;
    }


    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    public void onStart() {
    }
}
