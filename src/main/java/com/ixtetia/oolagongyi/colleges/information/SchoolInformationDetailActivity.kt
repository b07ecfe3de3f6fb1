/*
 * Detail screen for one information item. start puts the id into the intent, and initData reads it
 * back and calls loadData, which shows a loading indicator and asks the presenter for the item.
 * showInformation fills in the title and the author line, then loads the details into the WebView
 * after WebUtils wraps them as HTML. A load error or a null item switches the page to one of two
 * loading-state views, chosen by the error code.
 */
package com.ixtetia.oolagongyi.colleges.information

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.WebUtils

class SchoolInformationDetailActivity : KotlinBaseMvpActivity<SchoolInformationContract.DetailView, InformationDetailPresenter>()
        , SchoolInformationContract.DetailView {

    companion object Navigator {
        @JvmStatic
        fun start(context: Context, informationId:Int?){
            context.startActivity(Intent(context,SchoolInformationDetailActivity::class.java).apply {
                putExtra(KEY_INFORMATION_ID, informationId)
            })
        }

        /**
         * Both start and initData must use this key for the id to pass between them.
         */
        private const val KEY_INFORMATION_ID = "informationIdKey"
    }

    private var informationId:Int? = null

    override fun createPresenter(): InformationDetailPresenter  = InformationDetailPresenter()

    override fun getLayoutId(): Int = R.layout.activity_school_information_detail

    override fun getPageTitle(): String  = "高校资讯详情"

    override fun initListener() {

    }

    override fun initView() {
        super.initView()

        // The WebView settings are applied here, before showInformation loads any content into it.
        WebUtils.initWebSettings(findViewById<WebView>(R.id.webView))
    }

    override fun initData() {
        // If the extra is absent, the id becomes -1.
        informationId = intent.getIntExtra(KEY_INFORMATION_ID,-1)
        loadData()
    }

    override fun onLoadError(code: Int, message: String?) {
        hideLoading()
        // The network-busy code selects a different loading-state view from all other errors, and
        // both pass the message along.
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(4096, message)
        } else {
            showLoadingState(2457, message)
        }
    }

    override fun showInformation(information: SchoolInformation?) {
        hideLoading()
        if (information != null) {

            findViewById<TextView?>(R.id.tvTitle)?.run { text = information.title }
            findViewById<TextView?>(R.id.tvAuthor)?.run { text = "作者：" + information.author }

            val html = WebUtils.wrapHtmlWithImageStyle(information.details)
            // With a null base URL, relative links or image paths in details do not resolve
            // against any site.
            findViewById<WebView?>(R.id.webView)?.run { loadDataWithBaseURL(null, html, "text/html", "utf-8", null) }
        } else {
            // A successful response without an item gets the same state as a non-busy error, with
            // no message.
            showLoadingState(2457,null)
        }
    }

    override fun loadData() {
        showLoading()
        presenter?.loadInformation(informationId)
    }

    /**
     * The presenter passes this container to ResultSubscriber, which ties the request to this
     * activity's disposables.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }


}
