/*
 * Describes the shipment of one order: its order id, logistics number, provider and destination,
 * plus an ordered list of LogisticsInfo steps. The outer bean only stores the list reference it is
 * given. The nested static class models each step as a status code, a name and a time string.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The logistics of a recycle order and its steps so far.
 */
public class LogisticsParent implements Serializable {
    private int orderId;
    private String logisticsNo;
    private String logisticsProvider;
    private String destination;
    /**
     * Null until setLogisticsInfoList runs. getLogisticsInfoList returns this same list, so
     * changes a caller makes to the returned list are visible through the bean.
     */
    private List<LogisticsInfo> logisticsInfoList;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public String getLogisticsProvider() {
        return logisticsProvider;
    }

    public void setLogisticsProvider(String logisticsProvider) {
        this.logisticsProvider = logisticsProvider;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public List<LogisticsInfo> getLogisticsInfoList() {
        return logisticsInfoList;
    }

    public void setLogisticsInfoList(List<LogisticsInfo> logisticsInfoList) {
        this.logisticsInfoList = logisticsInfoList;
    }

    /**
     * One step: its status (1 booked .. 4 signed for), name and time.
     */
    public static class LogisticsInfo implements Serializable {
        /**
         * status is an int code. The class comment gives it the range 1 to 4, but no setter or
         * constructor here checks it.
         */
        private int status;
        private String name;
        private String time;

        public LogisticsInfo() {
        }

        /**
         * Sets only status and name; time stays null until setTime is called.
         */
        public LogisticsInfo(int status, String name) {
            this.status = status;
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
