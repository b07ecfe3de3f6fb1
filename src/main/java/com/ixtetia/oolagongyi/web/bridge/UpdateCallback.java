/*
 * Callback contract whose getVersion takes no arguments and returns nothing.
 */
package com.ixtetia.oolagongyi.web.bridge;

public interface UpdateCallback {
    /**
     * 获取更新版本
     */
    void getVersion();
}
