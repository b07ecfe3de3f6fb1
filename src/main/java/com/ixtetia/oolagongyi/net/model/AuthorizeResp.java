/*
 * Holds two token strings, two int flags, a String flag and a WxUserInfo, each in a private field
 * with a plain getter and setter and no checks. Ints read 0 and references read null until their
 * setter runs.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.WxUserInfo;

public class AuthorizeResp {
    private String token;
    private String refreshToken;
    private int isSetPassword;
    private int isBind;
    /**
     * Unlike isBind, this flag is a String, so compare it as text. It stays null until
     * setIsBindPhone is called.
     */
    private String isBindPhone;
    private WxUserInfo data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public String getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(String isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public WxUserInfo getData() {
        return data;
    }

    public void setData(WxUserInfo data) {
        this.data = data;
    }
}
