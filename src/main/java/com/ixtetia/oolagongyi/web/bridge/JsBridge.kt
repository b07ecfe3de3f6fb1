/*
 * Exposes two methods to page JavaScript and forwards them to an optional ResultCallback. getData
 * passes its data through as is. getType cancels only when given "2". With no listener set, both
 * calls do nothing.
 */
package com.ixtetia.oolagongyi.web.bridge

import android.webkit.JavascriptInterface

import com.ixtetia.oolagongyi.web.ResultCallback

//JS调用的方法类
class JsBridge {

    private var listener: ResultCallback? = null

    fun getListener(): ResultCallback? {
        return listener
    }

    fun setListener(listener: ResultCallback?) {
        this.listener = listener
    }

    @JavascriptInterface
    fun getData(data: String?) {
        listener?.onResult(data);
    }

    @JavascriptInterface
    fun getType(data: String?) {
        if (data == "2") {
            listener?.onCancel();
        }
    }
}
