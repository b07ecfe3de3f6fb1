/*
 * Holds a price-quote response for one product: its id and token, a flag, one offer and a list of
 * offers, each offer a nested serializable type. An offer carries credit, charge, money and price
 * figures, a recycler, and a map from text keys to lists of text. Several offer fields have
 * getters but no setters in this class. Both types implement Serializable, which Java
 * serialization requires of each object reached through a non-transient field.
 */
package com.ixtetia.oolagongyi.comm.beans;

import com.ixtetia.oolagongyi.comm.beans.kotlin.CashSupportDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RecycleOrderEasyQuotedPriceResp implements Serializable {
    private boolean existsSameAddressOrder;
    private int productId;
    private String productToken;
    /**
     * A single offer kept apart from recycleOffers; nothing in this class links it to the list.
     */
    private UsableOffer recycleOffer;
    /**
     * Starts as an empty list, so the getter is non-null on a new object; setRecycleOffers stores
     * whatever it is given, null included.
     */
    private ArrayList<UsableOffer> recycleOffers = new ArrayList<>();

    public int getProductId() {
        return productId;
    }

    public String getProductToken() {
        return productToken;
    }

    public UsableOffer getRecycleOffer() {
        return recycleOffer;
    }

    public ArrayList<UsableOffer> getRecycleOffers() {
        return recycleOffers;
    }

    public boolean isExistsSameAddressOrder() {
        return existsSameAddressOrder;
    }

    public void setExistsSameAddressOrder(boolean existsSameAddressOrder) {
        this.existsSameAddressOrder = existsSameAddressOrder;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductToken(String productToken) { this.productToken = productToken; }

    public void setRecycleOffer(UsableOffer recycleOffer) { this.recycleOffer = recycleOffer; }

    public void setRecycleOffers(ArrayList<UsableOffer> recycleOffers) {
        this.recycleOffers = recycleOffers;
    }

    public static class UsableOffer implements Serializable {
        private float carbonCredit;//减碳当量
        private CashSupportDetail cashSupportDetail;
        private double quotedCharge;//预估配送费用
        private int quotedCredit;
        private double quotedMoney;//预估可得金额
        private double quotedPrice;
        private double rewardMoney;//减免配送费用
        private OfferRecycler recycler;
        /**
         * LinkedHashMap iterates in insertion order, so keys come back in the order they were put
         * in; it starts empty, and the getter returns this same map.
         */
        private LinkedHashMap<String, ArrayList<String>> logisticsServiceDates = new LinkedHashMap<>();

        public float getCarbonCredit() {
            return carbonCredit;
        }

        public CashSupportDetail getCashSupportDetail() {
            return cashSupportDetail;
        }

        public LinkedHashMap<String, ArrayList<String>> getLogisticsServiceDates() {
            return logisticsServiceDates;
        }

        public double getQuotedCharge() {
            return quotedCharge;
        }

        public int getQuotedCredit() {
            return quotedCredit;
        }

        public double getQuotedMoney() {
            return quotedMoney;
        }

        public double getQuotedPrice() {
            return quotedPrice;
        }

        public OfferRecycler getRecycler() {
            return recycler;
        }

        public double getRewardMoney() {
            return rewardMoney;
        }

        public void setLogisticsServiceDates(LinkedHashMap<String, ArrayList<String>> logisticsServiceDates) {
            this.logisticsServiceDates = logisticsServiceDates;
        }

        public void setQuotedCredit(int quotedCredit) {
            this.quotedCredit = quotedCredit;
        }

        public void setQuotedPrice(double quotedPrice) {
            this.quotedPrice = quotedPrice;
        }

        public void setRecycler(OfferRecycler recycler) { this.recycler = recycler; }
    }
}
