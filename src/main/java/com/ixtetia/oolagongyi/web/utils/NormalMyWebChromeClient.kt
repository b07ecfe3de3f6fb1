package com.ixtetia.oolagongyi.web.utils

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

/**
 * The same kind of base for the platform WebView: subclasses must implement the three-argument
 * openFileChooser and an onActivityResult for the host to call.
 */
abstract class NormalMyWebChromeClient : WebChromeClient() {
    abstract override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String)
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
