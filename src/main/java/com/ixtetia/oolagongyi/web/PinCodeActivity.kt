/*
 * Shows a local PIN page in a WebView and returns its outcome to the activity that launched it.
 * Launcher.start opens this screen for a result using getRequestCode(). The page calls the
 * JsBridge registered in onCreate, and the bridge forwards those calls to this activity through
 * ResultCallback. A non-empty string from the page finishes the screen with RESULT_OK, carrying
 * the string under ticketKey. A back press or a cancel from the page finishes it with
 * RESULT_CANCELED.
 */
package com.ixtetia.oolagongyi.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.web.bridge.JsBridge

import kotlinx.android.synthetic.main.activity_pin_code.*

class PinCodeActivity : AppCompatActivity(), ResultCallback {


    // Callers read these values to match the request code in onActivityResult and to find the
    // extra key.
    companion object Launcher {
        private val requestCode = 100
        private val ticketKey = "Pin_Ticket"
        private val mode = 1
        private val pinLength = 3

        fun getPinLength(): Int {
            return pinLength
        }

        fun getRequestCode(): Int {
            return requestCode
        }

        fun getMode(): Int {
            return mode
        }

        fun getTicketKey(): String {
            return ticketKey
        }


        @JvmStatic
        fun start(context: Activity) {
            val intent = Intent(context, PinCodeActivity::class.java)
            // The no-animation flag pairs with overridePendingTransition(0, 0) in cancelAndFinish,
            // so neither opening nor cancelling animates.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivityForResult(intent, getRequestCode())
        }
    }


    private fun cancelAndFinish() {
        // An empty Intent is passed, not null, so the caller still gets a data Intent, just with
        // no extras.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
        // This has to follow finish() to suppress the exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onResult(s: String?) {
        // A null or "" value is ignored, and the screen stays open waiting for more input.
        if (TextUtils.isEmpty(s)) return

        try {
            val intent = Intent()
            intent.putExtra(ticketKey, s)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            cancelAndFinish()
        }
    }

    override fun onBackPressed() {
        cancelAndFinish()
    }

    override fun onCancel() {
        cancelAndFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_code)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()

        val settings = webView.settings
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.webViewClient = PinCodeWebViewClient()
        // A color value of 0 is fully transparent, so the page shows over the activity's own
        // background.
        webView.setBackgroundColor(0) // 设置背景色
        settings.javaScriptEnabled = true
        //提供给js调用的接口
        val jsBridge = JsBridge()
        jsBridge.setListener(this)
        // The page reaches the bridge as the global object jsBridge. It is registered before
        // loadUrl so the page can see it.
        webView.addJavascriptInterface(jsBridge, "jsBridge")
        webView.loadUrl("file:///android_asset/web/pincode.html")
    }

    /**
     * 在当前WebView中加载所有链接
     */
    internal class PinCodeWebViewClient : WebViewClient() {
        /**
         * Returning true keeps every link inside this WebView instead of handing it to another
         * app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            view.loadUrl(url ?: "")
            return true
        }
    }

}
