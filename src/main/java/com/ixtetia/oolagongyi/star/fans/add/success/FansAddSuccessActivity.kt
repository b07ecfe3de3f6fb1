/*
 * A confirmation screen, opened through the static start helper, that shows
 * activity_fan_add_success under a fixed title and closes itself when success_finish is tapped.
 * The base MVP activity drives setup through the overridden hooks for layout, title, presenter and
 * listeners. getSubscriber hands the base class's CompositeDisposable to the view contract.
 */
package com.ixtetia.oolagongyi.star.fans.add.success

import android.content.Context
import android.content.Intent
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.view.AlphaTextView

class FansAddSuccessActivity : KotlinBaseMvpActivity<FansAddSuccessContract.FansAddSuccessView, FansAddSuccessContract.FansAddSuccessPresenter>(), FansAddSuccessContract.FansAddSuccessView {


    companion object {
        private const val starNameKey: String = "starName"
        @JvmStatic
        fun start(context: Context, starName: String?) {
            val intent = Intent(context, FansAddSuccessActivity::class.java)
            intent.putExtra(starNameKey, starName)
            context.startActivity(intent)
        }
    }

    /**
     * Meets the SubscriberHolder requirement of the view contract by exposing the base activity's
     * disposable container.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun createPresenter(): FansAddSuccessContract.FansAddSuccessPresenter {
        return AddFansSuccessFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fan_add_success
    }

    override fun getTitleText(): String {
        return "创建粉丝团"
    }

    override fun initView() {
        super.initView()
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<AlphaTextView>(R.id.success_finish).setOnClickListener {
            finish()
        }
    }
}
