/*
 * Hosts one TaskCenterFragment in R.id.fl_container and adjusts its own title bar from alpha
 * values reported through TaskCenterAlphaListener. The fragment is created lazily once, and
 * initData registers the activity as its listener before adding it. initView starts the title bar
 * transparent and hidden. The companion launcher starts the page with no flags, with
 * FLAG_ACTIVITY_CLEAR_TOP, or with FLAG_ACTIVITY_NEW_TASK.
 */
package com.ixtetia.oolagongyi.task.new1

import android.content.Context
import android.content.Intent
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils
import io.reactivex.disposables.CompositeDisposable

@Deprecated(message = "TaskCenterActivity")
class TaskCenterActivity : KotlinBaseMvpActivity<SubscriberHolder, WeakReferenceHolder<SubscriberHolder>>(),SubscriberHolder,TaskCenterFragment.TaskCenterAlphaListener {

    /**
     * Built on first access, so initData and every later access share one fragment instance.
     */
    private val fragmentLazy by lazy {
        LanLoadBaseFragment.createFragment(TaskCenterFragment::class.java, null) as TaskCenterFragment
    }

    companion object Launcher {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TaskCenterActivity::class.java))
        }

        @JvmStatic
        fun startClearTop(context: Context) {
            val intent = Intent(context, TaskCenterActivity::class.java)
            // If an instance is already in the back stack, the activities above it are finished
            // instead of another copy being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        @JvmStatic
        fun startNewTask(context: Context) {
            val intent = Intent(context, TaskCenterActivity::class.java)
            // Android requires NEW_TASK when the context is not an Activity, for example an
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getTitleText(): String {
        return "任务中心"
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_single_fragment
    }

    override fun initListener() {

    }

    override fun initData() {
        // The listener is set before the fragment is added, so it is in place once the fragment
        // starts.
        fragmentLazy.setOnTaskCenterListener(this)
        FragmentUtils.addFragment(supportFragmentManager, fragmentLazy, R.id.fl_container, null)
    }


    override fun onAlphaChanged(alpha: Float) {
        titleBar?.setBackAlpha(alpha)
        // Only an exact 0 hides the title. Any positive value, such as 0.3, shows it over a partly
        // opaque background.
        if(alpha == 0f){
            titleBar?.hideTitle()
        }else{
            titleBar?.showTitle()
        }
    }

    /**
     * Returns the base class's CompositeDisposable as this SubscriberHolder's subscriber.
     */
    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    /**
     * The page itself loads nothing; the fragment has its own presenter.
     */
    override fun createPresenter(): WeakReferenceHolder<SubscriberHolder> {
        return WeakReferenceHolder()
    }

    override fun initView() {
        super.initView()
        // Same state as onAlphaChanged(0f), so the page opens with a clear bar and no title.
        titleBar?.setBackAlpha(0f)
        titleBar?.hideTitle()
    }

}
