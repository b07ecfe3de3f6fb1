/*
 * Holds a product id and token plus one UsableOffer. The offer carries a price, a credit amount,
 * an OfferRecycler and a map from each logistics service key to its list of dates. The class is
 * marked @Deprecated, so compilers warn wherever it is used.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.OfferRecycler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@Deprecated
public class NewRecycleOrderEasyQuotedPriceResp {

    private int productId; // 产品ID
    private String productToken; // 产品Token
    /**
     * Stays null until setRecycleOffer is called, unlike the map inside UsableOffer, which starts
     * out empty.
     */
    private UsableOffer recycleOffer;

    public UsableOffer getRecycleOffer() {
        return recycleOffer;
    }

    public void setRecycleOffer(UsableOffer recycleOffer) {
        this.recycleOffer = recycleOffer;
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

    /**
     * A static nested class, so it can be created without an outer instance.
     */
    public static class UsableOffer {
        /**
         * 物流服务时间, 每个物流服务对应一组日期
         */
        private LinkedHashMap<String, ArrayList<String>> logisticsServiceDates =
                new LinkedHashMap<String, ArrayList<String>>();
        private double quotedPrice;// 报价
        private int quotedCredit;// 积分
        private OfferRecycler recycler;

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

        /**
         * Returns the live map, not a copy. It starts as an empty LinkedHashMap, so it is non-null
         * unless the setter is passed null. Iteration follows the insertion order of the service
         * keys.
         */
        public LinkedHashMap<String, ArrayList<String>> getLogisticsServiceDates() {
            return logisticsServiceDates;
        }

        public void setLogisticsServiceDates(LinkedHashMap<String, ArrayList<String>> logisticsServiceDates) {
            this.logisticsServiceDates = logisticsServiceDates;
        }
    }

}
