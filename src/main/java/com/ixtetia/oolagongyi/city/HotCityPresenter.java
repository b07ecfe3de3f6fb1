/*
 * Loads the hot and normal city list for a CityListView and builds the letter index that goes with
 * it. loadCities subscribes a CityHotAndNormalSubscriber to the repository with the view's
 * subscriber. CityListLoadTask later calls buildLetterIndex from its getValue.
 */
package com.ixtetia.oolagongyi.city;

import android.text.TextUtils;

import com.ixtetia.oolagongyi.api.CityRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.CityBean;

import java.util.LinkedHashMap;
import java.util.List;

public class HotCityPresenter extends CityContract.CityListPresenter {

    @Override
    void loadCities(String code, String name) {
        if (!isViewAlive()) {
            return;
        }
        new CityRepository().getHotAndNormalCities().subscribe(
            new CityHotAndNormalSubscriber(this, getView().getSubscriber(), code, name));
    }

    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    public void onStart() {
    }

    /**
     * Null entries and entries with empty pinyin are skipped but still count toward indices, so
     * each index is a position in the padded list. Each bean with pinyin gets its upper-cased
     * initial written onto it, and the first index per letter is kept; e.g. beijing at 5 and
     * baoding at 6 give B -> 5, with both beans marked B.
     */
    LinkedHashMap<String, Integer> buildLetterIndex(List<CityBean> data) {
        LinkedHashMap<String, Integer> mapper = new LinkedHashMap<>();
        for (int i = 0; i < data.size(); i++) {
            CityBean bean = data.get(i);
            if (bean == null) {
                continue;
            }
            String pinyin = bean.getPinyin();
            if (TextUtils.isEmpty(pinyin)) {
                continue;
            }
            String letter = pinyin.substring(0, 1).toUpperCase();
            if (!mapper.containsKey(letter)) {
                mapper.put(letter, i);
            }
            bean.setLetter(letter);
        }
        return mapper;
    }
}
