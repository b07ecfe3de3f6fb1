/*
 * After each page finishes loading, passes the WebView and the stored content string to WebUtils'
 * image bridge injector, then to its link bridge injector.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixtetia.oolagongyi.comm.utils.WebUtils

class DetailWebViewClient(private val content: String?) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        WebUtils.injectImageBridge(view, content)
        WebUtils.injectLinkBridge(view, content)
    }
}
