package com.ixtetia.oolagongyi.bean;

import android.text.TextUtils;

import com.ixtetia.oolagongyi.core.LocationHelper;

import java.io.Serializable;

/**
 * A saved user address (wx/base/userAddress/*). status 2 marks the default address; modified 0 marks
 * an address saved before the map point was required; recyclerSupport 0 marks one outside the
 * recycling area. title marks the splitter row that lists put before unsupported addresses.
 */
public class UserAddressInfo implements Serializable {

    private int id;
    private String people;
    private String phone;
    private int gender;
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private String area;
    private String areaName;
    private String address;
    private String doorNumber;
    private String landmarkBuilding;
    private String label;
    private int status;
    private double latitude;
    private double longitude;
    private int modified;
    private int recyclerSupport;
    private boolean title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public String getLandmarkBuilding() {
        return landmarkBuilding;
    }

    public void setLandmarkBuilding(String landmarkBuilding) {
        this.landmarkBuilding = landmarkBuilding;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getModified() {
        return modified;
    }

    public void setModified(int modified) {
        this.modified = modified;
    }

    public int getRecyclerSupport() {
        return recyclerSupport;
    }

    public void setRecyclerSupport(int recyclerSupport) {
        this.recyclerSupport = recyclerSupport;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    /**
     * Recycling can be booked at this address only when it is inside the recycling area and was
     * saved with its map point.
     */
    public boolean isSupportRecycle() {
        return recyclerSupport != 0 && modified != 0;
    }

    public boolean isInMunicipality() {
        return LocationHelper.isMunicipalityCode(province);
    }

    /**
     * The city code, or the one derived from the area code when the address has none.
     */
    public String getCityCodeCompat() {
        return !TextUtils.isEmpty(city) ? city : LocationHelper.toCityCode(area);
    }

    /**
     * The building picked on the map, or the street address for addresses saved without one.
     */
    public String getLandmarkBuildingCompat() {
        return !TextUtils.isEmpty(landmarkBuilding) ? landmarkBuilding : address;
    }

    /**
     * The whole address in one line: province, city (once for municipalities), district, building
     * and door number.
     */
    public String getTempAddressStr() {
        StringBuilder builder = new StringBuilder();
        append(builder, provinceName);
        if (!TextUtils.equals(cityName, provinceName)) {
            append(builder, cityName);
        }
        append(builder, areaName);
        append(builder, getLandmarkBuildingCompat());
        append(builder, doorNumber);
        return builder.toString();
    }

    public String toDescription() {
        return getTempAddressStr();
    }

    private static void append(StringBuilder builder, String part) {
        if (!TextUtils.isEmpty(part)) {
            builder.append(part);
        }
    }
}
