package com.ixtetia.oolagongyi.web.utils

import android.content.Intent

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * Chrome-client base for the SDK's WebView that makes subclasses report load progress and handle
 * activity results.
 */
abstract class MyWebChromeClient : WebChromeClient() {
    abstract override fun onProgressChanged(view: WebView, newProgress: Int)

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
