/*
 * Holds the profile of one charity organisation in nineteen fields, read and written through
 * accessors: one int id and eighteen strings. Separate province, city and district name fields sit
 * beside the institutionProvinceCodeName and institutionCityCodeName strings. A setter for one of
 * these leaves the others unchanged. Every field defaults to null or 0, and no setter checks or
 * converts its input.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A charity organisation.
 */
public class Institution implements Serializable {
    /**
     * id is a primitive int, so an institution whose id was never set reads as 0 rather than null.
     */
    private int id;
    private String name;
    private String imgLogo;
    private String intro;
    private String address;
    /**
     * certificate and characters are kept as the strings given; nothing in this class interprets
     * or validates them.
     */
    private String certificate;
    private String characters;
    private String cityName;
    private String districtName;
    private String provinceName;
    /**
     * establishedAt is kept as text exactly as set. Nothing here parses it into a date, so any
     * date handling happens where it is read.
     */
    private String establishedAt;
    private String institutionCityCodeName;
    private String institutionProvinceCodeName;
    private String institutionCode;
    private String phone;
    private String registrationBody;
    /**
     * reportFileUrl and website are plain strings, and no check is made on their form before they
     * are stored.
     */
    private String reportFileUrl;
    private String website;
    /**
     * Unlike every other field, label has a getter but no setter. On a new instance it stays null
     * unless something fills the field without going through a method.
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgLogo() {
        return imgLogo;
    }

    public void setImgLogo(String imgLogo) {
        this.imgLogo = imgLogo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCharacters() {
        return characters;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getEstablishedAt() {
        return establishedAt;
    }

    public void setEstablishedAt(String establishedAt) {
        this.establishedAt = establishedAt;
    }

    public String getInstitutionCityCodeName() {
        return institutionCityCodeName;
    }

    public void setInstitutionCityCodeName(String institutionCityCodeName) {
        this.institutionCityCodeName = institutionCityCodeName;
    }

    public String getInstitutionProvinceCodeName() {
        return institutionProvinceCodeName;
    }

    public void setInstitutionProvinceCodeName(String institutionProvinceCodeName) {
        this.institutionProvinceCodeName = institutionProvinceCodeName;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegistrationBody() {
        return registrationBody;
    }

    public void setRegistrationBody(String registrationBody) {
        this.registrationBody = registrationBody;
    }

    public String getReportFileUrl() {
        return reportFileUrl;
    }

    public void setReportFileUrl(String reportFileUrl) {
        this.reportFileUrl = reportFileUrl;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
