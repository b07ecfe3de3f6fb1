/*
 * Carries a loaded sub-category list, together with a city, from the poster to subscribers in one
 * object whose fields cannot be reassigned.
 */
package com.ixtetia.oolagongyi.comm.event;

import com.ixtetia.oolagongyi.comm.beans.City;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import java.util.List;

/**
 * The sub-categories loaded for a category, with the city selected with them.
 */
public class CategorySubListEvent {

    private final List<RecycleCategorySubType> categorySubList;
    private final City city;

    /**
     * Keeps the list reference as passed rather than a copy, so later changes to that list are
     * visible through getCategorySubList.
     */
    public CategorySubListEvent(List<RecycleCategorySubType> categorySubList, City city) {
        this.categorySubList = categorySubList;
        this.city = city;
    }

    public List<RecycleCategorySubType> getCategorySubList() {
        return categorySubList;
    }

    public City getCity() {
        return city;
    }
}
