/*
 * Receives a result or a cancellation from the web page.
 */
package com.ixtetia.oolagongyi.web

interface ResultCallback {
    /**
     * 收到页面返回的数据后回调
     */
    fun onResult(s: String?)

    /**
     * 取消时回调
     */
    fun onCancel()
}
