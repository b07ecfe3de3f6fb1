/*
 * Displays agreement text loaded by ProtocolInfoPresenter in a WebView and lets the user confirm
 * it once it has been read to the end. loadData shows a loading state and asks the presenter for
 * the text; showContent or showError ends that state. Reaching within 100px of the bottom, by
 * scrolling or because the loaded page already fits, shows the confirm view in lyInfoBottom. A
 * click on it posts ProtocolKnownEvent and closes the screen.
 */
package com.ixtetia.oolagongyi.protocol

import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.events.ProtocolKnownEvent
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.protocol.view.MyWebView
import com.ixtetia.oolagongyi.protocol.view.ProtocolInfoBottomLayout

import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_protocol_info.*
import org.greenrobot.eventbus.EventBus

class ProtocolInfoActivity : KotlinBaseMvpActivity<ProtocolContract.ProtocolView, ProtocolInfoPresenter>(), ProtocolContract.ProtocolView, ProtocolInfoBottomLayout.KnowClickListener {

    companion object {
        /** 启动 */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ProtocolInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getPageTitle(): String {
        return "协议信息"
    }

    override fun getLayoutId(): Int = R.layout.activity_protocol_info

    override fun createPresenter(): ProtocolInfoPresenter {
        return ProtocolInfoPresenter()
    }

    private fun setupScrollListener() {
        webView?.setOnCustomScrollChangeListener(object : MyWebView.ScrollListener {
            override fun onWebScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                //判断WebView是否滑到底部
                val contentHeight = webView.contentHeight * webView.scale
                // contentHeight is in CSS pixels, so it is multiplied by scale to compare with
                // screen pixels; for example 2000 × 1.5 = 3000, minus a 1200px view scrolled to
                // 1750, leaves 50, which is within 100; abs also lets a small overshoot past the
                // end count.
                val distance = contentHeight - (webView.height + webView.scrollY)
                if (Math.abs(distance) <= 100) {
                    lyInfoBottom?.showKnewView()
                }
            }
        })
        // Text that fits on screen never scrolls, so the bottom is also checked once it has loaded.
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100 && webView.contentHeight * webView.scale - webView.height <= 100) {
                    lyInfoBottom?.showKnewView()
                }
            }
        }
    }

    override fun initListener() {
        setupScrollListener()
        lyInfoBottom?.listener = this
    }

    override fun initView() {
        super.initView()
        WebUtils.initWebSettings(webView)
    }

    override fun initData() {
        loadData()
    }

    override fun showError(errorCode: Int, message: String?) {
        hideLoading()
        onRequestError(errorCode, message)
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        showLoading()
        presenter?.loadAgreement()
    }

    override fun onKnowClick() {
        // Posts the confirmation for any EventBus subscriber before the activity closes.
        EventBus.getDefault().post(ProtocolKnownEvent())
        finish()
    }

    override fun showContent(content: String?) {
        hideLoading()
        val html = WebUtils.wrapHtmlWithImageStyle(content)
        // Loaded as UTF-8 HTML with null base and history URLs.
        webView?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun getSubscriber(): CompositeDisposable {
        // The presenter hands this to ResultSubscriber when it starts the request.
        return getCompositeDisposable();
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops lyInfoBottom's animations as the activity is destroyed.
        lyInfoBottom?.stopAnimations()
    }
}
