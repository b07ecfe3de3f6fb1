/*
 * Extends the list-row product record with detail fields: a type name, the unit in Chinese and
 * English, the highest offer as a money amount and as a credit amount, the recycler who made it,
 * and a list of tags. All are plain fields with getters and setters.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.OfferRecycler;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductInfoInList;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductTag;

import java.util.ArrayList;

public class RecycleProductInfo extends RecycleProductInfoInList {

    private String typeName;

    private String unitCn;

    private String unitEn;

    /**
     * Money amount as a double, while the matching credit amount on the next field is an int.
     */
    private double maxOffer;

    private int maxOfferCredit;

    /**
     * Same OfferRecycler type as the recycler in a quote's UsableOffer.
     */
    private OfferRecycler maxOfferRecycler;

    /**
     * Starts empty so getTags gives an empty list, not null, unless null is set.
     */
    private ArrayList<RecycleProductTag> tags = new ArrayList<>();

    public OfferRecycler getMaxOfferRecycler() {
        return maxOfferRecycler;
    }

    public void setMaxOfferRecycler(OfferRecycler maxOfferRecycler) {
        this.maxOfferRecycler = maxOfferRecycler;
    }

    public String getUnitCn() {
        return unitCn;
    }

    public void setUnitCn(String unitCn) {
        this.unitCn = unitCn;
    }

    public String getUnitEn() {
        return unitEn;
    }

    public void setUnitEn(String unitEn) {
        this.unitEn = unitEn;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public double getMaxOffer() {
        return maxOffer;
    }

    public void setMaxOffer(double maxOffer) {
        this.maxOffer = maxOffer;
    }

    public int getMaxOfferCredit() {
        return maxOfferCredit;
    }

    public void setMaxOfferCredit(int maxOfferCredit) {
        this.maxOfferCredit = maxOfferCredit;
    }

    public ArrayList<RecycleProductTag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<RecycleProductTag> tags) {
        this.tags = tags;
    }

}
