/*
 * Two int account flags, for binding and password setup, stored and returned unchanged; both read
 * 0 until set.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class TokenInfo {
    private int isBind;
    private int isSetPassword;

    public int getIsBind() {
        return isBind;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }
}
