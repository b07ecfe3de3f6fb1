/*
 * Extends AuthToken with one extra int flag, isSetPassword, read and written through plain
 * accessors.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class BindResp extends AuthToken {

    private int isSetPassword;

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }
}
