/*
 * Shows one campus activity's detail. The id comes from the launching intent,
 * CollegesDetailPresenter fetches the information, and its HTML details are rendered in a WebView.
 * Requests are tied to this activity's own CompositeDisposable, which is disposed before the base
 * onDestroy runs.
 */
package com.ixtetia.oolagongyi.colleges

import android.content.Context
import android.content.Intent

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.WebUtils

import kotlinx.android.synthetic.main.activity_colleges_activity_detail.*

import kotlin.jvm.JvmStatic

class CollegesActivityDetailActivity : KotlinBaseMvpActivity<CollegesContract.InformationView, CollegesDetailPresenter>(),
        CollegesContract.InformationView{

    private var activityId: Int? = null

    /**
     * Owned by this screen rather than by the base class, so onDestroy disposes it here.
     */
    private val detailDisposables = io.reactivex.disposables.CompositeDisposable()

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = detailDisposables

    override fun onDestroy() {
        detailDisposables.dispose()
        super.onDestroy()
    }

    override fun getTitleText(): String = "高校活动详情"

    override fun getLayoutId(): Int = R.layout.activity_colleges_activity_detail

    override fun initData() {
        // The key must match the one launch() writes; a missing extra yields -1.
        activityId = intent.getIntExtra("activityIdKey", -1)

        onRetry()
    }

    override fun initListener() {

    }

    override fun initView() {
        super.initView()
        WebUtils.initWebSettings(webView)
    }

    override fun onRetry() {
        showLoading()
        presenter?.loadInformation(activityId)
    }

    override fun createPresenter(): CollegesDetailPresenter {
        return CollegesDetailPresenter()
    }

    override fun showInformation(information: SchoolInformation?) {
        dismissLoading()
        if (information != null) {
            // The details are wrapped with WebUtils' image styling. With a null base URL, relative
            // paths inside the HTML have nothing to resolve against.
            val html = WebUtils.wrapHtmlWithImageStyle(information.details)
            webView?.loadDataWithBaseURL(null,
                    html,
                    "text/html",
                    "utf-8", null)
        } else {
            // A null body falls into the same state that non-network errors use.
            showLoadingState(2457, null)
        }
    }

    override fun showInformationError(code: Int, message: String?) {
        dismissLoading()
        // Only the network-busy code gets its own state, with the message passed along; every
        // other code shares the state used for a null body.
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(4096, message)
        } else {
            showLoadingState(2457, message)
        }
    }

    companion object {

        @JvmStatic
        fun launch(context: Context, id: Int?) {
            val intent = Intent(context, CollegesActivityDetailActivity::class.java)
            intent.putExtra("activityIdKey", id)
            context.startActivity(intent)
        }
    }
}
