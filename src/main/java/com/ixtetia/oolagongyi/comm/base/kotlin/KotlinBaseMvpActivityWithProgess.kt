/*
 * Base activity for MVP screens whose content sits inside a loading layout with a progress bar,
 * under a title bar. onCreate adds the activity to ActivityStack and sets the base layout. It then
 * runs initView, initData and initListener in that order. initView finds the loading layout and
 * title bar, inflates the subclass content into the loading layout, binds ButterKnife, sets the
 * title, and hands the activity to a new presenter. Loading is shown through the layout or a
 * dialog and counted by one shared counter; onDestroy disposes Rx subscriptions, clears the
 * presenter reference, unregisters EventBus and leaves the stack.
 */
package com.ixtetia.oolagongyi.comm.base.kotlin

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.utils.ActivityStack
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayoutWithProgessBar
import com.umeng.analytics.MobclickAgent
import com.youngfeng.snake.annotations.EnableDragToClose
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * The subclass must itself implement V, because initView casts this to V when handing it to the
 * presenter.
 */
@EnableDragToClose
abstract class KotlinBaseMvpActivityWithProgess<V : SubscriberHolder, P : WeakReferenceHolder<V>> : AppCompatActivity() {

    protected var titleBar: TitleBar? = null
    protected var loadingLayout: LoadingLayoutWithProgessBar? = null
    /**
     * Number of loading requests still pending, shared by the layout and dialog variants; the hide
     * methods clamp it at 0 and only finish loading when it reaches 0.
     */
    private var loadingCount = 0
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created lazily by compositeDisposable and set back to null by disposeRequests, so a later
     * access builds a fresh container.
     */
    private var disposables: CompositeDisposable? = null

    protected var presenter: P? = null

    /**
     * Set to this in onCreate just before initView, so it is null until then.
     */
    protected var activity: Activity? = null

    protected fun disableDragToClose() {
        // Drag-to-close is only switched off when it is currently on.
        if (com.youngfeng.snake.Snake.dragToCloseEnabled(this)) {
            com.youngfeng.snake.Snake.enableDragToClose(this, false)
        }
    }

    protected fun disposeRequests() {
        if (disposables != null) {
            disposables!!.dispose()
        }
        // A disposed CompositeDisposable disposes anything added to it at once, so it is dropped
        // here and the getter creates a new one on next use.
        disposables = null
    }

    val compositeDisposable: CompositeDisposable
        get() {
            if (disposables == null) {
                disposables = CompositeDisposable()
            }
            return disposables!!
        }

    /**
     * The returned layout must contain loading_layout and mvp_title, or titleBar and loadingLayout
     * stay null and most helpers here do nothing.
     */
    open fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_with_progess
    }

    protected fun initTitleBarDefault() {
        showTitleBar()
        showTitleBarBack()
        hideTitleBarRight()
    }

    /**
     * hide title bar back button
     */
    protected fun hideTitleBarBack() {
        if (titleBar != null) {
            titleBar!!.setBackVisible(false)
        }
    }

    protected fun hideLoading() {
        // Example: two showLoading calls raise the count to 2; the first hideLoading leaves 1 and
        // keeps the spinner, and the second reaches 0 and shows the content.
        loadingCount--
        if (loadingCount < 0) {
            loadingCount = 0
        }
        if (loadingCount == 0) {
            if (loadingLayout != null) {
                loadingLayout!!.showContent()
            }
        }
    }

    protected fun hideLoadingDialog() {
        // Uses the same counter as hideLoading, so the dialog only closes once every pending
        // layout and dialog request has been hidden.
        loadingCount--
        if (loadingCount < 0) {
            loadingCount = 0
        }
        if (loadingCount == 0) {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * hide right menu in the title bar
     */
    protected fun hideTitleBarRight() {
        if (titleBar != null) {
            titleBar!!.setRightVisible(false)
        }
    }

    protected fun hideTitleBar() {
        if (titleBar != null)
            titleBar!!.visibility = View.GONE
    }

    open fun initView() {
        // Both views must be found before initTitleBarDefault and before the content is added,
        // since those steps use them.
        loadingLayout = findViewById(R.id.loading_layout)
        titleBar = findViewById(R.id.mvp_title)

        val layoutId = getContentLayoutId()
        initTitleBarDefault()
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent, so the content's root layout parameters are not applied until
        // addView attaches it.
        val inflate = inflater.inflate(layoutId, null)
        if (loadingLayout != null) {
            loadingLayout!!.addView(inflate)
        }
        // Binding happens after the content is attached, so ButterKnife can find views from the
        // subclass layout as well as the base one.
        ButterKnife.bind(this)
        val titleText = getTitleText()
        if (titleBar != null) {
            titleBar!!.setTitle(titleText)
        }
        // The presenter is created after the views are bound and the title is set, so it can drive
        // the UI as soon as it has the reference.
        presenter = createPresenter()
        if (presenter != null) {
            presenter!!.setReference(this as V)
        }
    }

    /**
     * 指定不同的页面状态
     *
     * @param state STATE_EMPTY
     * STATE_ERROR_BUTTON
     * STATE_ERROR_TEXT
     */
    protected fun showStateView(state: Int, message: String?) {
        // A state view replaces any spinner, so the pending count is reset and a later showLoading
        // starts counting from zero.
        loadingCount = 0
        when (state) {
            STATE_EMPTY -> if (loadingLayout != null) {
                loadingLayout!!.showError(message)
            }
            STATE_ERROR_BUTTON -> if (loadingLayout != null) {
                // Both error variants call onRetryClick, but they take the listener and message in
                // opposite argument order.
                loadingLayout!!.showErrorWithRetry(View.OnClickListener { onRetryClick() }, message)
            }
            STATE_ERROR_TEXT -> if (loadingLayout != null) {
                loadingLayout!!.showErrorWithoutRetry(message, View.OnClickListener { onRetryClick() })
            }
            else -> {
            }
        }
    }

    abstract fun getContentLayoutId(): Int

    protected abstract fun onRetryClick()

    abstract fun getTitleText(): String

    protected abstract fun initData()

    abstract fun initListener()

    /**
     * 子类覆写这个方法来使用 MVP 模式
     *
     * @return presenter
     */
    abstract fun createPresenter(): P

    /**
     * 注册 EventBus
     */
    protected fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    protected fun showTitleBarBack() {
        if (titleBar != null) {
            titleBar!!.setBackVisible(true)
        }
    }

    protected fun showLoading() {
        // The count rises even when the spinner is already showing, so each call needs its own
        // matching hideLoading.
        loadingCount++
        if (!loadingLayout!!.isLoading()) {
            if (loadingLayout != null) {
                loadingLayout!!.showLoading()
            }
        }
    }

    protected fun showLoadingDialog() {
        // One dialog is created on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingCount++
        loadingDialog!!.show()
    }

    protected fun showTitleBarRight() {
        if (titleBar != null) {
            titleBar!!.setRightVisible(true)
        }
    }

    protected fun showTitleBar() {
        if (titleBar != null) {
            titleBar!!.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().addActivity(this)
        // The base layout must be set before initView, because initView looks up views in it.
        setContentView(getBaseLayoutId())
        activity = this
        initView()
        // initData runs after initView, so views and the presenter already exist when it runs.
        initData()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every subscription added through compositeDisposable so none of them call back
        // into a destroyed activity.
        disposeRequests()
        if (presenter != null) {
            presenter!!.clearReference()
        }
        unregisterEventBus()
        ActivityStack.getInstance().removeActivity(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionRequest so requests made through it receive the
        // outcome.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The page name is the runtime subclass's simple name, and it is paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    /**
     * 修改 Title bar 标题
     */
    protected fun setTitle(title: String) {
        if (titleBar != null) {
            titleBar!!.setTitle(title)
        }
    }

    /**
     * 自定义标题栏左边点击事件
     */
    protected fun customBackClickListener(listener: View.OnClickListener) {
        if (titleBar != null) {
            titleBar!!.setBackClickListener(listener)
        }
    }

    /**
     * 自定义标题栏右边点击事件
     */
    protected fun customRightClickListener(listener: View.OnClickListener) {
        if (titleBar != null) {
            titleBar!!.setRightClickListener(listener)
        }
    }

    protected fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * Codes accepted by showStateView; any other value leaves the layout unchanged.
         */
        const val STATE_EMPTY = 2457
        const val STATE_ERROR_BUTTON = 4096
        const val STATE_ERROR_TEXT = 4097
    }
}
