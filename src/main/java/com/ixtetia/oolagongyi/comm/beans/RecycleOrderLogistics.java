package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * Who hands a recycle order over and where: the pickup contact and address.
 */
public class RecycleOrderLogistics implements Serializable {
    private int orderId;
    private String people;
    private String phone;
    private String onlineAddress;
    private String offLineAddress;
    private String orderLogistics;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOnlineAddress() {
        return onlineAddress;
    }

    public void setOnlineAddress(String onlineAddress) {
        this.onlineAddress = onlineAddress;
    }

    public String getOffLineAddress() {
        return offLineAddress;
    }

    public void setOffLineAddress(String offLineAddress) {
        this.offLineAddress = offLineAddress;
    }

    public String getOrderLogistics() {
        return orderLogistics;
    }

    public void setOrderLogistics(String orderLogistics) {
        this.orderLogistics = orderLogistics;
    }

    /**
     * Name and phone joined by one space; a missing part is left empty.
     */
    public String getNameAndPhone() {
        return (people == null ? "" : people) + " " + (phone == null ? "" : phone);
    }

    /**
     * The pickup address for a booked (door) order, else the offline recycling point.
     */
    public String getRecycleAddress(boolean isBooking) {
        return isBooking ? onlineAddress : offLineAddress;
    }
}
