/*
 * Lazily initialising fragment base. onCreate gets the presenter and hands it this fragment as V.
 * onCreateView inflates an outer layout once, adds the content layout into its LoadingLayout, and
 * reuses that root on later view creations. initView, loadData and initListener run once, after
 * both onActivityCreated and a true user-visible hint, whichever comes second. Two counters pair
 * show and hide calls for the loading dialog and the in-layout spinner. onDestroy unregisters
 * EventBus, disposes subscriptions and clears the presenter's reference.
 */
package com.ixtetia.oolagongyi.comm.base.kotlin

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

@Deprecated("KotlinLanLoadBaseFragment")
abstract class KotlinLanLoadBaseFragment<V : SubscriberHolder, P : WeakReferenceHolder<V>> : Fragment() {
    private var activity: Activity? = null
    private var rootView: View? = null
    private var loadingLayout: LoadingLayout? = null
    /**
     * Count of showLoadingDialog calls not yet matched by dismissLoadingDialog; the dialog is
     * dismissed only when it falls back to 0.
     */
    @Volatile
    private var loadingCount = 0
    @Volatile
    private var layoutLoadingCount = 0
    private var loadingDialog: LoadingDialog? = null
    private var unbinder: Unbinder? = null
    private var presenter: P? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var userVisible = false
    private var viewCreated = false
    /**
     * Nothing here sets this back to true, so the lazy setup runs once per instance even if the
     * view is created again.
     */
    private var needLoad = true

    /**
     * Maps a view id to the view found for it, filled by getCachedView.
     */
    private var viewCache: HashMap<Int , View?>? = null

    // 懒加载：视图已创建、可见且尚未加载时只初始化一次
    private fun initIfVisible() {
        // Called from onActivityCreated and from setUserVisibleHint(true). If the hint arrives
        // first, viewCreated is still false and nothing runs; onActivityCreated then runs the
        // setup.
        if (userVisibleHint && viewCreated && needLoad) {
            needLoad = false
            initView(rootView)
            loadData()
            initListener()
        }
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            // Throws if activity is null, for example before onCreate or after setActivity(null).
            loadingDialog = LoadingDialog(activity!!)
        }

        // Each show adds one, so two shows and one dismiss keep the dialog up.
        loadingCount ++
        loadingDialog?.show()
    }

    protected fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    protected fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    protected fun disposeAll() {
        if (compositeDisposable != null) {
            compositeDisposable!!.dispose()
        }
        // A disposed CompositeDisposable disposes anything added later, so dropping it makes
        // getCompositeDisposable build a fresh one.
        compositeDisposable = null
    }

    open fun getLayoutId(): Int {
        return R.layout.fragment_base_layout
    }

    abstract fun getContentLayoutId(): Int

    abstract fun getPresenter(): P

    fun getCompositeDisposable(): CompositeDisposable {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        return compositeDisposable as CompositeDisposable
    }

    protected fun setRootView(view: View?) {
        rootView = view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewCreated = true
        initIfVisible()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
        presenter = getPresenter()
        // Because of type erasure this cast is not checked at runtime; the presenter simply
        // receives this fragment as its V.
        presenter?.setReference(this as V)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // rootView survives onDestroyView, so the layouts are inflated only on the first call and
        // later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
            loadingLayout = rootView?.findViewById(R.id.fl_loading_layout)
            var view = inflater.inflate(getContentLayoutId(), null)
            loadingLayout?.addView(view)
        }

        // Binds on every call because onDestroyView unbinds the previous binding.
        unbinder = ButterKnife.bind(this, rootView!!)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterEventBus()
        disposeAll()
        presenter?.clearReference()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (rootView != null) {
            // The kept root may still sit in the old container; removing it lets onCreateView
            // return it again. If it has no parent, the cast throws and the error is only printed.
            try {
                (rootView!!.parent as ViewGroup).removeView(rootView)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

        }
        unbinder?.unbind()

        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onPageStart in onResume, keyed by the runtime class name.
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results on to PermissionRequest after the framework handling.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    protected fun getAttachedActivity(): Activity? {
        return activity
    }

    /**
     * Only ERROR_STATE and RETRY_STATE change the layout; any other value is ignored.
     */
    fun showState(state: Int, message: String?) {
        when (state) {
            ERROR_STATE -> loadingLayout?.showEmpty(message)
            RETRY_STATE -> loadingLayout?.showNoNet(View.OnClickListener { onRetry() })
        }
    }

    abstract fun initView(view: View?)

    protected abstract fun loadData()

    protected abstract fun initListener()

    protected abstract fun onRetry()

    protected fun getRootView(): View? {
        return rootView
    }

    fun getLoadingLayout(): LoadingLayout? {
        return loadingLayout
    }

    fun setLoadingLayout(loadingLayout: LoadingLayout?) {
        this.loadingLayout = loadingLayout
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reads the hint back after super has stored it; only a true value can trigger the lazy
        // setup.
        if (userVisibleHint) {
            userVisible = true
            initIfVisible()
        } else {
            userVisible = false
            onInvisible()
        }
    }

    // 用户不可见时触发
    open fun onInvisible() {

    }

    fun hideLoadingLayout() {
        // layoutLoadingCount counts pending shows and is clamped at 0. For example, two shows and one
        // hide keep the spinner up, and extra hides never push the count below zero.
        if (--layoutLoadingCount < 0) {
            layoutLoadingCount = 0
        }
        if (layoutLoadingCount == 0) {
            loadingLayout?.hideLoading()
        }
    }

    fun dismissLoadingDialog() {
        // Same clamping as hideLoadingLayout, so extra dismisses never take the count below zero.
        if (--loadingCount < 0) {
            loadingCount = 0
        }
        if (loadingCount == 0) {
            loadingDialog?.dismiss()
        }
    }

    protected fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun showLoadingLayout() {
        // Counts every show but calls showLoading only when the layout is not already loading.
        // Throws if loadingLayout is null.
        ++layoutLoadingCount
        if (!loadingLayout!!.isLoading()) {
            loadingLayout?.showLoading()
        }
    }

    fun showErrorWithListener(i: Int, str: String?, listener: TextPairCallback) {
        when (i) {
            ERROR_STATE -> loadingLayout?.showEmptyWithAction(str, listener)
            RETRY_STATE -> loadingLayout?.showNoNet(View.OnClickListener { onRetry() })
        }
    }

    /**
     * Caches findViewById results per id. A null result is stored but looked up again next time,
     * since null counts as missing. Returns null while the fragment has no view.
     */
    open fun getCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!![i]
        if (view == null) {
            view = this.view?: return null
            view = view.findViewById(i)
            viewCache!![i] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {

        const val ERROR_STATE = 1024
        const val RETRY_STATE = 1028

        @JvmStatic
        fun <T : Fragment> createFragment(clazz: Class<T>, args: Bundle): T? {
            var fragment: Fragment? = null
            try {
                fragment = clazz.newInstance()
                fragment.setArguments(args)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }

            return fragment as T?
        }
    }
}
