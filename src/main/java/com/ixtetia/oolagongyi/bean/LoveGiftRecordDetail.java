/*
 * Holds a gift order's three parts as read-only nested beans: Orders for the totals and status,
 * OrdersDetails for the gift, and Logistics for the address plus courier number. No class here has
 * setters, so values can arrive only through field-level population such as deserialization. Any
 * part missing from the source stays null.
 */
package com.ixtetia.oolagongyi.bean;

import java.io.Serializable;

/**
 * A gift exchange order: its order, the gift ordered and where it is shipped.
 */
public class LoveGiftRecordDetail implements Serializable {

    private Logistics logistics;
    private Orders orders;
    private OrdersDetails ordersDetails;

    public Logistics getLogistics() {
        return logistics;
    }

    public Orders getOrders() {
        return orders;
    }

    public OrdersDetails getOrdersDetails() {
        return ordersDetails;
    }

    /**
     * Each nested class is static and Serializable on its own, because serializing the outer
     * object fails if any non-null field holds a type that is not serializable.
     */
    public static class Orders implements Serializable {

        private int paytype;
        private int totalPoint;
        private double totalMoney;
        private String orderNo;
        private String createAt;
        private String orderStatus;

        public int getPaytype() {
            return paytype;
        }

        public int getTotalPoint() {
            return totalPoint;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getCreateAt() {
            return createAt;
        }

        public String getOrderStatus() {
            return orderStatus;
        }
    }

    public static class OrdersDetails implements Serializable {

        private int giftId;
        private int giftOrderId;
        private String giftName;
        private String giftPic;
        private String createAt;

        public int getGiftId() {
            return giftId;
        }

        public int getGiftOrderId() {
            return giftOrderId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftPic() {
            return giftPic;
        }

        public String getCreateAt() {
            return createAt;
        }
    }

    /**
     * The shipping address, with the courier number once the gift is sent.
     */
    public static class Logistics extends UserAddressInfo {

        /**
         * Stays null until filled. Logistics inherits every address field, and Serializable, from
         * UserAddressInfo.
         */
        private String orderLogistics;

        public String getOrderLogistics() {
            return orderLogistics;
        }
    }
}
