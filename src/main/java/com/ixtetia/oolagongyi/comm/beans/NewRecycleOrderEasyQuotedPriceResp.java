/*
 * Deprecated response bean for a quick recycle quote: a product id and token plus one offer. The
 * nested UsableOffer holds the quoted credit and price, the recycler, and a map of service dates.
 * It has no logic beyond accessors.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@Deprecated
public class NewRecycleOrderEasyQuotedPriceResp {

    private int productId;
    private String productToken;
    private UsableOffer recycleOffer;

    public int getProductId() {
        return productId;
    }

    public String getProductToken() {
        return productToken;
    }

    public UsableOffer getRecycleOffer() {
        return recycleOffer;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductToken(String productToken) {
        this.productToken = productToken;
    }

    public void setRecycleOffer(UsableOffer recycleOffer) {
        this.recycleOffer = recycleOffer;
    }

    public static class UsableOffer {

        /**
         * Starts as an empty map, so the getter returns a non-null map until a setter passes null.
         * LinkedHashMap keeps keys in insertion order, so iteration lists entries in the order
         * they were added, and each key maps to a list of strings.
         */
        private LinkedHashMap<String, ArrayList<String>> logisticsServiceDates = new LinkedHashMap<>();
        /**
         * Quote in credit as an int, kept alongside the money quote in quotedPrice.
         */
        private int quotedCredit;
        private double quotedPrice;
        private OfferRecycler recycler;

        public LinkedHashMap<String, ArrayList<String>> getLogisticsServiceDates() {
            return logisticsServiceDates;
        }

        public int getQuotedCredit() {
            return quotedCredit;
        }

        public double getQuotedPrice() {
            return quotedPrice;
        }

        public OfferRecycler getRecycler() {
            return recycler;
        }

        /**
         * Replaces the whole map rather than merging into it, and accepts null.
         */
        public void setLogisticsServiceDates(
                LinkedHashMap<String, ArrayList<String>> logisticsServiceDates) {
            this.logisticsServiceDates = logisticsServiceDates;
        }

        public void setQuotedCredit(int quotedCredit) {
            this.quotedCredit = quotedCredit;
        }

        public void setQuotedPrice(double quotedPrice) {
            this.quotedPrice = quotedPrice;
        }

        public void setRecycler(OfferRecycler recycler) {
            this.recycler = recycler;
        }
    }
}
