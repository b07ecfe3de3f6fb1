/*
 * Holds two int flags about an account, phone binding and password setup. Both stay 0 when never
 * set.
 */
package com.ixtetia.oolagongyi.net.model;

public class TokenInfo {
    /**
     * 是否绑定手机号 0没绑定1已绑定
     */
    private int isBind;
    /** 是否设置了密码 */
    private int isSetPassword;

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
}
