/*
 * Declares the presenter and view pairs for two city screens. The first is a letter-indexed list
 * whose presenter loads cities from the current city's code and name. The second is a search
 * screen whose presenter filters by a keyword. Each view supplies, through HasSubscriber, the
 * subscriber that its presenter hands to requests.
 */
package com.ixtetia.oolagongyi.city;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.CityBean;

import java.util.LinkedHashMap;
import java.util.List;

public interface CityContract {

  interface CityListView extends HasSubscriber {

    /**
     * letterMapper maps each upper-cased first letter to the index of its first entry in cities,
     * and hotEndIndex is the list size just past the padded hot-city block.
     */
    void showCityList(List<CityBean> cities,
        LinkedHashMap<String, Integer> letterMapper, int hotEndIndex);

    void showListError(int errorCode, String msg);
  }

  abstract class CityListPresenter extends BasePresenter<CityListView, Destroyable> {

    abstract void loadCities(String cityCode, String cityName);

  }

  interface CityView extends HasSubscriber {

    void showCities(List<CityBean> cities);

    void showError(int errorCode, String msg);
  }

  abstract class SearchPresenter extends BasePresenter<CityView, Destroyable> {

    abstract void search(String filter);

  }
}
