/*
 * Plain response bean for an authorization call. It holds user data of type WxUserInfo, bind and
 * password flags, and an access token together with a refresh token and its expiry value. It has
 * only field accessors and no logic, so every value comes from whoever fills it.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class AuthorizeResp {
    private WxUserInfo data;
    /**
     * isBind is an int while isBindPhone is a String, so the two flags must be read differently.
     */
    private int isBind;
    private String isBindPhone;
    private int isSetPassword;
    private String refreshToken;
    /**
     * Stored as a long, with no unit fixed here.
     */
    private long refreshTokenExpireIn;
    private String token;

    public WxUserInfo getData() {
        return this.data;
    }

    public int getIsBind() {
        return this.isBind;
    }

    public String getIsBindPhone() {
        return this.isBindPhone;
    }

    public int getIsSetPassword() {
        return this.isSetPassword;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public long getRefreshTokenExpireIn() {
        return this.refreshTokenExpireIn;
    }

    public String getToken() {
        return this.token;
    }

    public void setData(WxUserInfo data) {
        this.data = data;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setIsBindPhone(String isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRefreshTokenExpireIn(long refreshTokenExpireIn) {
        this.refreshTokenExpireIn = refreshTokenExpireIn;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
