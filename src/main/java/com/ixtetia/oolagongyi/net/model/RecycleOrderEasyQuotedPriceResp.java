/*
 * Carries a quote for one product: a product token and id, one single offer and a list of offers.
 * Each UsableOffer pairs a recycler with a money price, a credit amount and a map from a logistics
 * key to a list of date strings. The list and each map start empty rather than null, though their
 * setters can replace them with null.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.OfferRecycler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RecycleOrderEasyQuotedPriceResp {

    /**
     * Static nested class, so it can be created without an instance of the response around it.
     */
    public static class UsableOffer {

        private OfferRecycler recycler;

        /**
         * Money price as a double, while the credit on the next field is a whole number.
         */
        private double quotedPrice;

        private int quotedCredit;

        /**
         * LinkedHashMap keeps keys in the order they were added, so iterating it follows the order
         * the entries were put in.
         */
        private LinkedHashMap<String, ArrayList<String>> logisticsServiceDates = new LinkedHashMap<>();

        public OfferRecycler getRecycler() {
            return recycler;
        }

        public void setRecycler(OfferRecycler recycler) {
            this.recycler = recycler;
        }

        public double getQuotedPrice() {
            return quotedPrice;
        }

        public void setQuotedPrice(double quotedPrice) {
            this.quotedPrice = quotedPrice;
        }

        public int getQuotedCredit() {
            return quotedCredit;
        }

        public void setQuotedCredit(int quotedCredit) {
            this.quotedCredit = quotedCredit;
        }

        public LinkedHashMap<String, ArrayList<String>> getLogisticsServiceDates() {
            return logisticsServiceDates;
        }

        public void setLogisticsServiceDates(LinkedHashMap<String, ArrayList<String>> logisticsServiceDates) {
            this.logisticsServiceDates = logisticsServiceDates;
        }
    }

    private String productToken;

    private int productId;

    /**
     * A single offer held apart from recycleOffers; nothing here links it to an entry of that
     * list.
     */
    private UsableOffer recycleOffer;

    /**
     * Starts empty so getRecycleOffers gives an empty list, not null, unless null is set.
     */
    private ArrayList<UsableOffer> recycleOffers = new ArrayList<>();

    public ArrayList<UsableOffer> getRecycleOffers() {
        return recycleOffers;
    }

    public void setRecycleOffers(ArrayList<UsableOffer> recycleOffers) {
        this.recycleOffers = recycleOffers;
    }

    public String getProductToken() {
        return productToken;
    }

    public void setProductToken(String productToken) {
        this.productToken = productToken;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public UsableOffer getRecycleOffer() {
        return recycleOffer;
    }

    public void setRecycleOffer(UsableOffer recycleOffer) {
        this.recycleOffer = recycleOffer;
    }
}
