/*
 * Request bean pairing a user id with an Integer timeLimit, both set once in the constructor;
 * neither field has a getter.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * 请求我的里面所有的行为数据的类
 */
public class MyActionRequestBean implements Serializable {
    /**
     * Boxed, so the constructor accepts null for it.
     */
    Integer timeLimit;

    int userId;

    public MyActionRequestBean(Integer timeLimit, int userId) {
        this.timeLimit = timeLimit;
        this.userId = userId;
    }
}
