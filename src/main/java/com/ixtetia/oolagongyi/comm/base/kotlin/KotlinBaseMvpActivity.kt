/*
 * Base screen for an MVP setup: onCreate sets a shared frame layout, then runs initView, initData
 * and initListener in that order. initView inflates the subclass layout into a LoadingLayout,
 * binds ButterKnife and creates the presenter, handing it this activity as its view; onDestroy
 * clears that reference, disposes Rx subscriptions and unregisters from the event bus. A counter
 * shared by the loading dialog and the loading layout hides them only once every show has been
 * matched by a dismiss. The class also handles the rate-limit block dialog, keeps one target view
 * above the soft keyboard, and reloads data on return through markNeedRefresh and refreshIfNeeded.
 */
package com.ixtetia.oolagongyi.comm.base.kotlin

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.BlockDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog
import com.ixtetia.oolagongyi.comm.event.SharedValues
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.utils.ActivityStack
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.youngfeng.snake.annotations.EnableDragToClose
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * Drag-to-close from the Snake library is on for every subclass by default; disableDragToClose
 * turns it off for a single screen.
 */
@EnableDragToClose()
abstract class KotlinBaseMvpActivity<V : SubscriberHolder, P : WeakReferenceHolder<V>> :
        AppCompatActivity(), ViewTreeObserver.OnGlobalLayoutListener {
    protected var activity: Activity? = null
    private var compositeDisposable: CompositeDisposable? = null
    protected var presenter: P? = null
    protected var loadingLayout: LoadingLayout? = null
    protected var titleBar: TitleBar? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Counts outstanding show calls from showLoading, showLoadingDialog and showBlockingDialog,
     * and the dismiss methods hide only at zero. Example: two showLoading calls followed by one
     * dismissLoading leave it at 1, so the loading view stays visible.
     */
    private var loadingCount = 0
    private var keyboardTargetView: View? = null
    protected var layoutContainer: ViewGroup? = null
    /**
     * Kept so removeLayoutListener detaches from the same observer that bindLayoutListener
     * attached to; an observer can stop being alive, hence the isAlive check there.
     */
    private var viewTreeObserver: ViewTreeObserver? = null

    /**
     * Built once on first use, so isDialogShowing always checks the same instance that show was
     * called on.
     */
    private val blockDialog: BlockDialogFragment by lazy {
        BaseNewDialogFragment
                .createFragment(BlockDialogFragment::class.java) as BlockDialogFragment
    }

    /**
     * visibleRect and locationArray are reused by onGlobalLayout, which can run on every layout
     * pass, instead of being allocated each time.
     */
    protected val visibleRect: Rect by lazy { Rect() }

    protected val locationArray: IntArray by lazy { IntArray(2) }

    private var refreshEnabled = true

    /**
     * Set by markNeedRefresh and cleared by refreshIfNeeded once it has reloaded.
     */
    private var needRefresh = false

    private fun removeLayoutListener() {
        viewTreeObserver?.apply {
            if (isAlive) {
                // removeOnGlobalLayoutListener exists from API 16 on; older versions only offer
                // the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.removeOnGlobalLayoutListener(this@KotlinBaseMvpActivity)
                } else {
                    this.removeGlobalOnLayoutListener(this@KotlinBaseMvpActivity)
                }
            }
        }
    }

    private fun setupTitleBar() {
        showTitleBarLayout()
        showBackButton()
        hideTitleBarRight()
    }

    companion object {
        /**
         * State codes read only by showLoadingState and showLoadingStateWithListener; any other
         * value makes those methods do nothing.
         */
        const val STATE_ERROR_MESSAGE = 2457
        const val STATE_RETRY = 4096
    }

    /**
     * Frame layout set in onCreate. It has to contain loading_layout and mvp_title for initView to
     * find them, otherwise loadingLayout and titleBar stay null.
     */
    open fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout
    }

    protected fun disableDragToClose() {
        if (com.youngfeng.snake.Snake.dragToCloseEnabled(this)) {
            com.youngfeng.snake.Snake.enableDragToClose(this, false)
        }
    }

    /**
     * Creates the container lazily. After disposeRequests sets it to null, the next call makes a
     * new one, since a disposed CompositeDisposable would dispose anything added to it later.
     */
    fun getCompositeDisposable(): CompositeDisposable {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        return compositeDisposable as CompositeDisposable
    }

    fun setContentBackground(resId: Int) {
        // Prefers base_content and falls back to fyContainer; if neither is in the current layout,
        // nothing happens.
        var view = this.findViewById<View>(R.id.base_content)
        if (view == null) {
            view = this.findViewById<View>(R.id.fyContainer)
        }
        if (view != null) {
            view!!.setBackgroundResource(resId)
        }
    }

    protected fun disposeRequests() {
        if (compositeDisposable != null) {
            compositeDisposable!!.dispose()
            compositeDisposable = null
        }
    }

    protected open fun onRetry() {}

    fun showContentView() {
        loadingLayout?.showContent()
    }

    protected fun hideBackButton() {
        titleBar?.setBackVisible(false)
    }

    protected fun dismissLoading() {
        // Clamping at zero stops an extra dismiss from pushing the count negative, which would
        // keep later show and dismiss pairs from ever getting back to zero.
        loadingCount--
        if (loadingCount < 0) {
            loadingCount = 0
        }
        if (loadingCount == 0) {
            loadingLayout?.hideLoading()
            loadingDialog?.dismiss()
        }
    }

    protected open fun hideLoading() = dismissLoading()

    protected fun dismissLoadingDialog() {
        // Counts exactly like dismissLoading, so either name hides both the layout's loading state
        // and the dialog.
        loadingCount--
        if (loadingCount < 0) {
            loadingCount = 0
        }
        if (loadingCount == 0) {
            loadingLayout?.hideLoading()
            loadingDialog?.dismiss()
        }
    }

    protected fun hideTitleBarRight() {
        titleBar?.setRightVisible(false)
    }

    protected fun hideTitleBar() {
        titleBar?.visibility = View.GONE
    }

    protected open fun isRefreshEnabled(): Boolean {
        return refreshEnabled
    }

    protected fun setRefreshEnabled(enable: Boolean) {
        refreshEnabled = enable
    }

    protected fun isLoadingIdle() = loadingCount == 0

    /**
     * Shares the dialog and the counter with showLoadingDialog, but does not call
     * setNonCancelable.
     */
    protected fun showBlockingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingCount++
        loadingDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers with ActivityStack before any view work; onDestroy removes it again.
        ActivityStack.getInstance().add(this)
        this.setContentView(getBaseLayoutId())
        this.activity = this

        // initView runs first, so the presenter and the loading views exist before initData and
        // initListener use them.
        this.initView()
        this.initData()
        this.initListener()
    }

    abstract fun createPresenter(): P

    /**
     * Overrides must call super, because loadingLayout, titleBar and presenter are only assigned
     * here.
     */
    open fun initView() {
        this.loadingLayout = this.findViewById(R.id.loading_layout)
        this.titleBar = this.findViewById(R.id.mvp_title)
        val layoutId = getLayoutId()

        this.setupTitleBar()
        // Inflated with a null parent, so the root's own layout params are dropped and
        // LoadingLayout gives it default params when it is added.
        val layout = LayoutInflater.from(this).inflate(layoutId, null)
        loadingLayout?.addView(layout)
        // Binding comes after the subclass layout has been added, so ButterKnife can find its
        // views.
        ButterKnife.bind(this)
        val title = getTitleText()
        titleBar?.setTitle(title)

        presenter = createPresenter()
        // The presenter gets this activity as its view of type V; under type erasure the cast is
        // unchecked.
        presenter?.setReference(this as V)
    }

    abstract fun getLayoutId(): Int

    /**
     * The title bar text. Screens name it by overriding this or one of the names below.
     */
    open fun getTitleText(): String = getPageTitle()

    open fun getPageTitle(): String = getTitleName()

    open fun getTitleName(): String = getTitleString()

    /**
     * Ends the title chain with an empty string, so a screen that overrides none of the four
     * methods shows no title text.
     */
    open fun getTitleString(): String = ""

    abstract fun initListener()


    protected abstract fun initData()

    protected open fun loadData() {}

    /**
     * Creates the dialog on first use and counts each show, so every call needs a matching
     * dismissLoading or dismissLoadingDialog.
     */
    protected fun showLoadingDialog() {
        if(loadingDialog == null){
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.setNonCancelable()
        loadingCount++
        loadingDialog?.show()
    }

    override fun finish() {
        // Calling overridePendingTransition(0, 0) on both sides of super.finish suppresses the
        // exit animation.
        overridePendingTransition(0, 0)
        super.finish()
        overridePendingTransition(0, 0)
    }

    protected fun showBackButton() {
        titleBar?.setBackVisible(true)
    }

    /**
     * Counts every call but shows the loading view only once. The !! throws if the base layout had
     * no loading_layout.
     */
    protected fun showLoading() {
        loadingCount++
        if (!loadingLayout!!.isLoading()) {
            loadingLayout?.showLoading()
        }
    }

    protected fun showLoadingState(state: Int, message: String?) {
        if (state == STATE_ERROR_MESSAGE) {
            loadingLayout?.showEmpty(message)
        } else if (state == STATE_RETRY) {
            loadingLayout?.showNoNet(View.OnClickListener { onRetry() })
        }
    }

    /**
     * True only when the code is not 429 and no block dialog is showing; a 429 shows the dialog
     * and gives false.
     */
    fun isNotBlocked(code : Int?) = !handleBlockDialog(code)

    // 429 means the request was rate limited: show the block dialog unless it is already showing
    fun handleBlockDialog(code: Int?): Boolean {
        val isHaveBlockDialog = isDialogShowing(blockDialog)
        if (code != null && code == 429 && !isHaveBlockDialog) {
            blockDialog.show(this)
            return true
        }
        // For any other code the result says whether a block dialog is already up. Example: code
        // 200 while the dialog is showing returns true, so isNotBlocked gives false and callers
        // still stop.
        return isHaveBlockDialog
    }

    private fun isDialogShowing(dialog: DialogFragment?): Boolean {
        // A fragment whose dialog has not been created counts as not showing.
        return !(dialog == null || dialog.dialog == null) && dialog!!.dialog!!.isShowing
    }

    /**
     * Attaches the listener only when both views are non-null; otherwise the values are just
     * stored and onGlobalLayout never runs for them.
     */
    protected fun bindLayoutListener(layoutContainer: ViewGroup?, keyboardTargetView: View?) {
        this.layoutContainer = layoutContainer
        this.keyboardTargetView = keyboardTargetView
        if (layoutContainer != null && this.keyboardTargetView != null) {
            this.viewTreeObserver = layoutContainer.viewTreeObserver
            viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
    }

    protected open fun setScrollListener(scrollView: NestedScrollView?) {
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->  onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })
    }

    protected open fun onScrollChanged(v : NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {}

    protected open fun getScrollRatio(scrollY: Int, scrollMaxY: Int): Float? {
        // Example: scrollY 150 with scrollMaxY 600 gives 0.25. A maximum of zero or less returns 0
        // instead of dividing. The result is not capped, so scrolling past the maximum gives more
        // than 1.
        return if (scrollMaxY > 0) Math.abs(scrollY).toFloat() / scrollMaxY.toFloat() else 0.0f
    }

    // Moves the target view up when the soft keyboard covers it
    override fun onGlobalLayout() {
        if (null != this.keyboardTargetView) {
            try {
                // Reset first because getLocationOnScreen includes translation; without it the
                // measured position would already be shifted and the offset would be wrong on
                // later passes.
                keyboardTargetView!!.translationY = 0.0f
                layoutContainer?.getWindowVisibleDisplayFrame(visibleRect)
                val rootHeight = layoutContainer?.rootView?.height
                // Height hidden below the visible frame, usually the keyboard. Example: root 2000
                // and visible bottom 1200 give 800; a view at screen top 1250 and 100 tall then
                // gets height 150 and is moved up by 150.
                val showingHeight = rootHeight!! - visibleRect.bottom
                if (showingHeight > 0) {
                    locationArray[0] = 0
                    locationArray[1] = 0
                    keyboardTargetView!!.getLocationOnScreen(locationArray)
                    val height = locationArray[1] + keyboardTargetView!!.height - visibleRect.bottom
                    if (height > 0) {
                        keyboardTargetView!!.translationY = -height.toFloat()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.removeLayoutListener()
        disposeRequests()
        this.presenter?.clearReference()
        this.unregisterEventBus()
        ActivityStack.getInstance().remove(this)
        // SharedValues are cleared whenever any screen built on this class is destroyed, not just
        // the one that set them.
        SharedValues.firstValue = null
        SharedValues.secondValue = null
    }

    open fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    open fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Called before opening another screen: refreshIfNeeded reloads the data on return, and the
     * event bus registration lets that screen's events reach this one's @Subscribe methods.
     */
    protected fun markNeedRefresh() {
        needRefresh = true
        registerEventBus()
    }

    /**
     * Called in onResume: unregisters from the event bus and, when marked, reloads the data.
     */
    protected fun refreshIfNeeded() {
        // Unregistering before the flag check means events are received only between
        // markNeedRefresh and the return to this screen.
        unregisterEventBus()
        if (needRefresh) {
            needRefresh = false
            // Reruns initData, the same method onCreate called, to reload the screen.
            initData()
        }
    }

    protected fun customBackClickListener(listener: View.OnClickListener) {
        titleBar?.setBackClickListener(listener)
    }

    protected fun customRightClickListener(listener: View.OnClickListener) {
        titleBar?.setRightClickListener(listener)
    }

    override fun onPause() {
        super.onPause()
        // Umeng page tracking uses the concrete class's simple name; onPageStart in onResume is
        // paired with onPageEnd here.
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this.javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    protected open fun onRequestError(code: Int?, message: String?) {
        // NETWORK_BUSY gets the no-network view with a retry wired to onRetry; every other code,
        // null included, shows the message in the empty view.
        if (code != null && code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(STATE_RETRY, message)
        } else {
            showLoadingState(STATE_ERROR_MESSAGE, message)
        }
    }

    protected open fun onRefreshComplete(layout : SmartRefreshLayout?) {
        // Acts only when refreshEnabled was switched off: it turns refresh back on and ends the
        // pull-to-refresh animation, and otherwise leaves the layout alone.
        if (!refreshEnabled && layout != null) {
            refreshEnabled = true
            layout.finishRefresh()
        }
    }

    protected fun setTitle(title: String) {
        titleBar?.setTitle(title)
    }

    protected fun showTitleBarRight() {
        titleBar?.setRightVisible(true)
    }

    protected fun showTitleBarLayout() {
        titleBar?.visibility = View.VISIBLE
    }

    /**
     * Uses the same state codes as showLoadingState, but the error case adds an action through the
     * callback and the retry case also shows the message.
     */
    protected fun showLoadingStateWithListener(state: Int, message: String?, listener: TextPairCallback) {
        if (state == STATE_ERROR_MESSAGE) {
            loadingLayout?.showEmptyWithAction(message, listener)
        } else if (state == STATE_RETRY) {
            loadingLayout?.showNoNetMessage(message, View.OnClickListener { onRetry() })
        }
    }
}
