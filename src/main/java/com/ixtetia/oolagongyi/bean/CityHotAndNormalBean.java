/*
 * Carries two CityBean lists through plain getters and setters, with no copying or checks. Each
 * list stays null until its setter runs, and a setter stores the caller's own list object.
 */
package com.ixtetia.oolagongyi.bean;

import com.ixtetia.oolagongyi.comm.beans.CityBean;

import java.util.List;

/**
 * The hot recycling cities and the other selectable cities, loaded together.
 */
public class CityHotAndNormalBean {

    private List<CityBean> hotCityList;
    private List<CityBean> normalCityList;

    public List<CityBean> getHotCityList() {
        return hotCityList;
    }

    public void setHotCityList(List<CityBean> hotCityList) {
        this.hotCityList = hotCityList;
    }

    public List<CityBean> getNormalCityList() {
        return normalCityList;
    }

    public void setNormalCityList(List<CityBean> normalCityList) {
        this.normalCityList = normalCityList;
    }
}
