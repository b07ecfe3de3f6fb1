/*
 * Address record of province, city, area, street address, door number and landmark. Every getter
 * turns a null field into an empty string, so callers can join the parts without null checks.
 * Setters store values unchanged, including null.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class AddressBean {
    /**
     * address : 详细地址门牌
     * areaName : 东城区
     * cityName : 东莞市
     * doorNumber : 门牌号
     * landmarkBuilding : 标志性建筑
     * provinceName : 广东省
     */

    private String address;
    /**
     * Fields stay null until set; only the getters substitute empty strings.
     */
    private String areaName;
    private String cityName;
    private String doorNumber;
    private String landmarkBuilding;
    private String provinceName;

    /**
     * Example: after setAddress(null), getAddress returns "", and an empty string stays empty.
     */
    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public String getDoorNumber() {
        return doorNumber == null ? "" : doorNumber;
    }

    public String getLandmarkBuilding() {
        return landmarkBuilding == null ? "" : landmarkBuilding;
    }

    public String getProvinceName() {
        return provinceName == null ? "" : provinceName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public void setLandmarkBuilding(String landmarkBuilding) {
        this.landmarkBuilding = landmarkBuilding;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
