/*
 * Base activity for MVP screens that must not be closed by dragging. onCreate adds the activity to
 * ActivityStack and sets the shared base layout. It then runs initView, initData and initListener
 * in that order. initView inflates the subclass content into the loading layout, binds views, sets
 * the title and creates the presenter, handing it this activity as V. One counter, shared by the
 * show and dismiss loading methods, keeps the indicators up until every show has been matched by a
 * dismiss. onDestroy disposes Rx requests, detaches the presenter, unregisters EventBus and clears
 * SharedValues.
 */
package com.ixtetia.oolagongyi.comm.base.kotlin

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog
import com.ixtetia.oolagongyi.comm.event.SharedValues
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.utils.ActivityStack
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 *
 * kotlin module : kotlin mvp activity禁止滑动返回
 *
 * 用于目前Activity如果需要禁止滑动返回, 需要继承该Activity
 */

abstract class KotlinUnAbleDragBaseMvpActivity<V : SubscriberHolder, P : WeakReferenceHolder<V>> : AppCompatActivity() {
  protected var activity: Activity? = null
  protected var presenter: P? = null
  protected var loadingLayout: LoadingLayout? = null
  protected var titleBar: TitleBar? = null
  private var disposables: CompositeDisposable? = null
  private var loadingDialog: LoadingDialog? = null
  /**
   * Number of show calls not yet matched by a dismiss; the loading layout and dialog are hidden
   * only when it returns to zero.
   */
  private var loadingCount: Int = 0
  /**
   * Lazily created map from view id to found view, filled by getView and emptied by
   * clearViewCache.
   */
  private var viewCache: HashMap<Int, View?>? = null

  companion object {
    const val STATE_ERROR = 0x999
    const val STATE_RETRY = 0x1000
  }

  /**
   * Turns drag-to-close off for this activity, only when Snake reports it as currently enabled.
   */
  protected fun disableDrag() {
    if (com.youngfeng.snake.Snake.dragToCloseEnabled(this)) {
      com.youngfeng.snake.Snake.enableDragToClose(this, false)
    }
  }

  protected fun disposeRequests() {
    disposables?.dispose()
    // Nulling the field lets getCompositeDisposable build a fresh container, because a disposed
    // CompositeDisposable immediately disposes anything added to it later.
    disposables = null
  }

  fun hideLoading() {
    // Switches the loading layout to its content without changing loadingCount.
    loadingLayout?.showContent()
  }

  open fun getLayoutResId(): Int {
    return R.layout.activity_base_layout
  }

  protected fun showBaseViews() {
    showTitleBar()
    showBackButton()
    hideRightButton()
  }

  protected fun hideBackButton() {
    titleBar?.setBackVisible(false)
  }

  protected fun dismissLoadingLayout() {
    // Decrements and clamps at zero, so extra dismisses do no harm. For example, two shows and
    // then one dismiss leave 1 and the indicators stay up; the second dismiss reaches 0 and hides
    // them.
    if (--loadingCount < 0) {
      loadingCount = 0
    }

    if (loadingCount == 0) {
      loadingLayout?.hideLoading()
      loadingDialog?.dismiss()
    }
  }

  /**
   * Uses the same counter logic as dismissLoadingLayout, so either method hides both the layout
   * and the dialog.
   */
  protected fun dismissLoadingDialog() {
    if (--loadingCount < 0) {
      loadingCount = 0
    }

    if (loadingCount == 0) {
      loadingLayout?.hideLoading()
      loadingDialog?.dismiss()
    }
  }

  protected fun hideRightButton() {
    titleBar?.setRightVisible(false)
  }

  protected fun hideTitleBar() {
    titleBar?.visibility = View.GONE
  }

  protected fun isNoPendingLoading(): Boolean {
    return loadingCount == 0
  }

  protected fun registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  protected fun initLoadingDialog() {
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog(this)
    }
    // The dialog becomes non-cancelable only on this path; showLoadingDialog creates it without
    // this setting.
    loadingDialog?.setNonCancelable()
  }

  protected fun showBackButton() {
    titleBar?.setBackVisible(true)
  }

  protected fun showLoadingLayout() {
    loadingCount++
    if (!loadingLayout!!.isLoading()) {
      loadingLayout?.showLoading()
    }
  }

  protected fun customBackClickListener(listener: View.OnClickListener) {
    titleBar?.setBackClickListener(listener)
  }

  protected fun customRightClickListener(listener: View.OnClickListener) {
    titleBar?.setRightClickListener(listener)
  }

  protected fun showLoadingDialog() {
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog(this)
    }
    loadingCount++
    loadingDialog?.show()
  }

  protected fun showRightButton() {
    titleBar?.setRightVisible(true)
  }

  protected fun showTitleBar() {
    titleBar?.visibility = View.VISIBLE
  }

  protected fun unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  open fun initView() {
    this.loadingLayout = this.findViewById(R.id.loading_layout)
    this.titleBar = this.findViewById(R.id.mvp_title)
    val view: View

    val contentLayoutId = getContentLayoutId()
    showBaseViews()
    // The content is inflated without a parent and placed inside the loading layout, so loading
    // and state views can be shown in its place.
    view = LayoutInflater.from(this).inflate(contentLayoutId, null)
    this.loadingLayout?.addView(view)

    // Binding runs after the content is added, so the subclass's bound views can be found.
    ButterKnife.bind(this)

    val title = getTitleText()
    this.titleBar?.setTitle(title)
    this.presenter = this.createPresenter()
    // The subclass must implement V; the presenter keeps this reference until onDestroy clears it.
    this.presenter?.setReference(this as V)
  }

  protected fun showState(state: Int, message: String?) {
    when (state) {
      // Any state other than these two constants is ignored.
      STATE_RETRY   -> loadingLayout?.showNoNet(View.OnClickListener { onRetryClick() })
      STATE_ERROR   -> loadingLayout?.showEmpty(message)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ActivityStack.getInstance().addActivity(this)
    this.setContentView(this.getLayoutResId())
    this.activity = this
    // initData and initListener run after initView, so they can rely on the views and the
    // presenter.
    this.initView()
    this.initData()
    this.initListener()
  }

  override fun onDestroy() {
    super.onDestroy()
    this.disposeRequests()
    this.presenter?.clearReference()
    this.unregisterEventBus()
    ActivityStack.getInstance().removeActivity(this)
    // SharedValues is global, so destroying any of these activities also clears values that other
    // screens set.
    SharedValues.firstValue = null
    SharedValues.secondValue = null
  }

  override fun onPause() {
    super.onPause()
    // The page name is the simple class name, matching the onPageStart call in onResume.
    MobclickAgent.onPageEnd(this.javaClass.simpleName)
    MobclickAgent.onPause(this)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Forwards the results so that PermissionRequest can deliver them to its pending request.
    PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onResume() {
    super.onResume()
    MobclickAgent.onPageStart(this.javaClass.simpleName)
    MobclickAgent.onResume(this)
  }

  protected fun setTitleText(title: String) {
    titleBar?.setTitle(title)
  }

  protected fun showStateWithListener(state: Int, message: String?, listener: TextPairCallback) {
    when (state) {
      STATE_RETRY   -> loadingLayout?.showNoNetMessage(message, View.OnClickListener { onRetryClick() })
      STATE_ERROR   -> loadingLayout?.showEmptyWithAction(message, listener)
    }
  }

  open fun clearViewCache() {
    if (viewCache == null) {
      return
    }
    viewCache!!.clear()
  }

  abstract fun createPresenter(): P

  open fun getView(viewId: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var contentView: View? = viewCache!![viewId]
    // A null lookup is cached as well but still counts as a miss, so missing views are searched
    // for again on every call.
    if (contentView == null) {
      contentView = this.findViewById(viewId)
      viewCache!![viewId] = contentView
    }
    return contentView
  }

  abstract fun getContentLayoutId(): Int

  abstract fun getTitleText(): String

  protected abstract fun initData()

  protected abstract fun onRetryClick()

  abstract fun initListener()

  fun getCompositeDisposable(): CompositeDisposable {
    if (disposables == null) {
      disposables = CompositeDisposable()
    }
    return disposables!!
  }

}
