/*
 * Extends RecycleProductInfoInList with data about the highest offer for a product: the amount,
 * the credits tied to it and the recycler behind it. It also adds a type name, unit text in two
 * forms and a tag list, all exposed through plain getters and setters.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.util.ArrayList;

public class RecycleProductInfo extends RecycleProductInfoInList {

    private double maxOffer;
    /**
     * 最高报价对应的积分
     */
    private int maxOfferCredit;
    private OfferRecycler maxOfferRecycler;
    private String typeName;
    private String unitCn;
    private String unitEn;
    /**
     * Starts as an empty list, so getTags is non-null unless setTags is later passed null. setTags
     * stores the caller's list reference rather than copying entries.
     */
    private ArrayList<RecycleProductTag> tags = new ArrayList<>();

    public double getMaxOffer() {
        return maxOffer;
    }

    public int getMaxOfferCredit() {
        return maxOfferCredit;
    }

    public OfferRecycler getMaxOfferRecycler() {
        return maxOfferRecycler;
    }

    public ArrayList<RecycleProductTag> getTags() {
        return tags;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUnitCn() {
        return unitCn;
    }

    public String getUnitEn() {
        return unitEn;
    }

    public void setMaxOffer(double maxOffer) {
        this.maxOffer = maxOffer;
    }

    public void setMaxOfferCredit(int maxOfferCredit) {
        this.maxOfferCredit = maxOfferCredit;
    }

    public void setMaxOfferRecycler(OfferRecycler maxOfferRecycler) {
        this.maxOfferRecycler = maxOfferRecycler;
    }

    public void setTags(ArrayList<RecycleProductTag> tags) {
        this.tags = tags;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnitCn(String unitCn) {
        this.unitCn = unitCn;
    }

    public void setUnitEn(String unitEn) {
        this.unitEn = unitEn;
    }
}
