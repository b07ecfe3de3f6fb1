/*
 * Extends AuthToken with an isSetPassword int flag, which reads 0 until setIsSetPassword is
 * called.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.AuthToken;

public class BindResp extends AuthToken {
    private int isSetPassword;

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }
}
