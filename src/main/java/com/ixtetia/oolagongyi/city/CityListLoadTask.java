/*
 * Turns one hot and normal response into the flat list the city list view shows. The order is the
 * current city, a blank entry, the hot cities padded with nulls to full rows of three, then the
 * normal cities. getValue builds the list and records the letter index and the end of the hot
 * block in fields. setValue reads those fields, so it depends on getValue having run first.
 */
package com.ixtetia.oolagongyi.city;

import android.text.TextUtils;

import com.ixtetia.oolagongyi.bean.CityHotAndNormalBean;
import com.ixtetia.oolagongyi.comm.beans.AreaCheckableCity;
import com.ixtetia.oolagongyi.comm.beans.CityBean;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

class CityListLoadTask implements ValueHolder<List<CityBean>> {

  private LinkedHashMap<String, Integer> letterIndex;
  private int hotEndIndex;

  final CityHotAndNormalSubscriber subscriber;
  final CityHotAndNormalBean bean;

  CityListLoadTask(final CityHotAndNormalSubscriber subscriber,
      final CityHotAndNormalBean data) {
    this.subscriber = subscriber;
    this.bean = data;
  }

  @Override
  public List<CityBean> getValue() {
    if (bean != null) {
      List<CityBean> cities = new ArrayList<>();
      CityBean current = new CityBean();
      current.setCode(subscriber.cityCode);
      current.setCity(subscriber.cityName);
      cities.add(current);
      if (bean.getHotCityList() != null) {
        // Blank entry after the current city; the remainder below subtracts these two leading
        // entries.
        cities.add(new CityBean());
        Iterator<CityBean> iterator = bean.getHotCityList().iterator();
        while (iterator.hasNext()) {
          AreaCheckableCity hotCity = iterator.next();
          // Removes the current city from the hot list so it is not shown twice; this changes the
          // response bean's own list, and the break stops the loop before the iterator is used
          // again after the removal.
          if (TextUtils.equals(hotCity.getCode(), subscriber.cityCode)) {
            bean.getHotCityList().remove(hotCity);
            break;
          }
        }
        cities.addAll(bean.getHotCityList());
        // Pads to a multiple of three counted past the two leading entries, e.g. 7 hot cities give
        // a size of 9, (9 - 2) % 3 = 1, so 2 nulls are added and hotEndIndex becomes 11.
        int remainder = (cities.size() - 2) % 3;
        if (remainder != 0) {
          for (int i = 0; i < 3 - remainder; i++) {
            cities.add(null);
          }
        }
        // Stays 0 when the response has no hot list.
        hotEndIndex = cities.size();
      }
      if (bean.getNormalCityList() != null) {
        cities.addAll(bean.getNormalCityList());
      }
      letterIndex = subscriber.presenter.buildLetterIndex(cities);
      return cities;
    }
    // With no response bean nothing is built and letterIndex stays null.
    return null;
  }

  @Override
  public void setValue(final List<CityBean> value) {
    if (subscriber.presenter.isViewAlive()) {
      subscriber.presenter.getView().showCityList(value, letterIndex, hotEndIndex);
    }
  }

  @Override
  public void clear() {
    //nothing to do
  }
}
