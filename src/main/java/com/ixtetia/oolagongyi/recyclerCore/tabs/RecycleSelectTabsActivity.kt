/*
 * Opens a screen built on the base MVP activity. It puts activity_recycle_select_tabs inside
 * activity_top_layout and uses TabsFragment as its presenter type. The title bar gets a
 * transparent back button and no bottom line, and the data and listener hooks are left empty.
 */
package com.ixtetia.oolagongyi.recyclerCore.tabs

import android.content.Context
import android.content.Intent
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import kotlin.jvm.JvmStatic

class RecycleSelectTabsActivity :
    KotlinBaseMvpActivity<TabsContract.View2, TabsFragment>(),
    TabsContract.View2 {

    override fun initListener() {
    }

    override fun initView() {
        super.initView()
        // titleBar is nullable, so this styling is skipped when the base layout provides none.
        titleBar?.apply {
            setBackAlpha(0f)
            hideBottomLine()
        }
    }

    /**
     * Subscriptions go into the base activity's composite disposable.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    override fun getTitleText(): String = "衣帽鞋包"

    override fun getLayoutId(): Int {
        return R.layout.activity_recycle_select_tabs
    }

    override protected fun loadData() {
    }

    override fun createPresenter(): TabsFragment {
        return TabsFragment()
    }

    override protected fun initData() {
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_top_layout
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Passes no extras or flags, so the context given must be able to start an activity on
            // its own.
            context.startActivity(Intent(context, RecycleSelectTabsActivity::class.java))
        }
    }
}
