/*
 * Plain bean for the login token pair, their two lifetimes and the isBind flag, with a getter and
 * a setter for each field.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The tokens a login answers with; expireIn and refreshTokenExpireIn are lifetimes in milliseconds.
 */
public class AuthToken implements Serializable {
    private String token;
    private String refreshToken;
    /**
     * The lifetimes are long because, as milliseconds, an int would top out at 2,147,483,647,
     * about 24.8 days. A long has no practical limit here.
     */
    private long expireIn;
    private long refreshTokenExpireIn;
    /**
     * isBind is kept as the raw int from the response, and no meaning is attached to its values
     * here.
     */
    private int isBind;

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

    public long getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    public long getRefreshTokenExpireIn() {
        return refreshTokenExpireIn;
    }

    public void setRefreshTokenExpireIn(long refreshTokenExpireIn) {
        this.refreshTokenExpireIn = refreshTokenExpireIn;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }
}
