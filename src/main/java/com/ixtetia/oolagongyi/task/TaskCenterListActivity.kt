/*
 * Task center screen: a list of tasks under a header that shows the user's avatar and credit.
 * initData shows the loading state and calls refreshData, and loadData asks the presenter for the
 * user info and the task list. The results come back through the view callbacks, which fill
 * taskCenters, the same list the adapter holds. Tapping an item's right button either claims a
 * reward or opens the task's page. It sets pendingRefresh so that onResume reloads the list until
 * a list success clears the flag. The rule text is cached after the first fetch, and closing the
 * reward dialog also reloads the list.
 */
package com.ixtetia.oolagongyi.task

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.BindAccountActivity
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity
import com.ixtetia.oolagongyi.address.manager.AddressManagerListActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ReceiveOlaBean
import com.ixtetia.oolagongyi.comm.beans.TaskRule
import com.ixtetia.oolagongyi.comm.beans.UserInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.AllTaskParent
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.TaskRewardReceivedEvent
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.view.DebouncedItemClickListener
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.TaskApi
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.mine.OolaCoinList.BeanRecordListActivity
import com.ixtetia.oolagongyi.mine.seting.MineSettingActivity
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import com.ixtetia.oolagongyi.task.dialog.TaskFinishDialogFragment
import com.ixtetia.oolagongyi.task.dialog.TaskPlayMethodDialogFragment
import com.ixtetia.oolagongyi.task.view.TaskCenterHeaderLayout
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.upload.EventTracker
import com.ixtetia.oolagongyi.web.WebViewActivity
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.JvmStatic

class TaskCenterListActivity : KotlinBaseMvpListActivity<TaskCenterContract.TaskCenterView, TaskCenterPresenter>(),
  TaskCenterContract.TaskCenterView, TaskCenterHeaderLayout.TaskCenterHeaderListener,
  TaskFinishDialogFragment.OnTaskFinishListener {

  companion object {

    @JvmStatic
    fun startActivity(context: Context) {
      // With a non-Activity context, Android needs FLAG_ACTIVITY_NEW_TASK to start an activity, so
      // both flags are added only in that case; open below does exactly the same.
      val intent = Intent(context, TaskCenterListActivity::class.java)
      if (context !is Activity) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
      }
      context.startActivity(intent)
    }

    @JvmStatic
    fun startWithClearTop(context: Context) {
      val intent = Intent(context, TaskCenterListActivity::class.java)
      // CLEAR_TOP makes an existing instance in the back stack come to the front, and the
      // activities above it are finished.
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
      context.startActivity(intent)
    }

    @JvmStatic
    fun startWithNewTask(context: Context) {
      val intent = Intent(context, TaskCenterListActivity::class.java)
      // NEW_TASK is set no matter what kind of context is passed.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      context.startActivity(intent)
    }

    @JvmStatic
    fun open(context: Context) {
      val intent = Intent(context, TaskCenterListActivity::class.java)
      if (context !is Activity) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
      }
      context.startActivity(intent)
    }
  }

  /**
   * Assigned in initView, and initListener uses it, so initView has to run first.
   */
  private lateinit var mHeaderLayout: TaskCenterHeaderLayout

  /**
   * createAdapter gives the adapter this same list object, so updates clear and refill it in place
   * instead of replacing the reference.
   */
  private var taskCenters: MutableList<AllTaskParent.TaskCenterParent.TaskCenter>? = ArrayList()
  private var finishDialog: TaskFinishDialogFragment? = null
  private var playMethodDialog: TaskPlayMethodDialogFragment? = null
  private var taskRule: TaskRule? = null

  /**
   * Set by every tap in openTask and cleared only by onTaskListSuccess, so onResume keeps
   * reloading until a list load succeeds.
   */
  private var pendingRefresh: Boolean = false

  override fun getBaseLayoutId(): Int = R.layout.activity_base_layout_2

  override fun getTitleText() = "任务基地"

  override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()
  override fun createPresenter() = TaskCenterPresenter()

  override fun initListener() {
    super.initListener()
    mHeaderLayout.setOnTaskCenterHeaderListener(this)
    recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Worked example: if the title bar's bottom is 100 px, a scroll offset of 50 gives alpha
        // 0.25 and 200 gives 1.0. Offsets above 200 give values over 1, and these are passed on
        // unchanged.
        val offsetY = recyclerView.computeVerticalScrollOffset().toFloat()
        // 滚动距离达到标题栏底部两倍时背景完全不透明
        val offsetAlpha = offsetY / (titleBar?.bottom!!.toFloat() * 2)
        titleBar?.setBackAlpha(offsetAlpha)
      }
    })

    adapter?.setOnItemChildClickListener(object : DebouncedItemClickListener() {
      override fun onDebouncedItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
        if (view?.id == R.id.tv_right) {
          // 列表第一项是头部
          openTask(taskCenters?.get(position - 1))
        }
      }
    })
  }

  override fun initView() {
    super.initView()
    // Records one page-visit event each time the view is set up.
    EventTracker.trackEventWithAttrs(this, "page_task", "pagevisit", "")
    // Starts fully transparent, which matches a scroll offset of 0 in the listener above.
    titleBar?.setBackAlpha(0f)
    // Pull-to-refresh and load-more are both off, so the list is reloaded only by calls to
    // refreshData.
    refreshLayout?.setEnableRefresh(false)
    refreshLayout?.setEnableLoadMore(false)
    mHeaderLayout = TaskCenterHeaderLayout(this)
    mHeaderLayout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    recyclerView?.addHeaderView(mHeaderLayout)
  }

  override fun onRetry() {
    // Retry goes through initData so the loading state is shown again before reloading.
    initData()
  }

  override fun initData() {
    showLoading()
    refreshData()
  }

  /**
   * Called when the reward dialog closes, so the claimed task is reloaded with its new status.
   */
  override fun onTaskFinishDismissed() {
    refreshData()
  }

  override fun onTaskRuleError(code: Int, message: String?) {
    dismissLoadingDialog()
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(message)
    }
  }

  override fun onUserInfoSuccess(info: UserInfo?) {
    dismissLoading()
    info?.let {
      // Only the avatar URL and the credit reach the header, and a null info leaves the header as
      // it was.
      mHeaderLayout.showHeaderInfo(it.headImgUrl, (it.credit))
    }
  }

  override fun onTaskRuleSuccess(rule: TaskRule?) {
    dismissLoadingDialog()
    // Cached so that onClickMethod can show the rule again without another request.
    taskRule = rule
    showRuleDialog(rule)
  }

  override fun onDataError(code: Int, message: String?) {
    dismissLoading()
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(message)
    }
    // The tasks already loaded stay in the list, and the error message is passed along with them.
    showData(taskCenters, message, true)
  }

  override fun onTaskListSuccess(list: List<AllTaskParent.TaskCenterParent.TaskCenter>?) {
    dismissLoading()
    // A successful list load means the data is current, so no refresh is needed on resume.
    pendingRefresh = false
    taskCenters?.clear()
    list?.let { taskCenters?.addAll(it) }
    finishRefreshWithData(1)
  }

  override fun onPageLoadError(code: Int, message: String?) {
    dismissLoading()
    // A busy network gets its own loading state. Every other code gets a different state and is
    // also passed to handleBlockDialog.
    if (code == ResponseError.NETWORK_BUSY.code) {
      showLoadingState(4096, message)
    } else {
      showLoadingState(2457, message)
      handleBlockDialog(code)
    }
  }

  override fun createAdapter(): TaskCenterAdapter {
    return TaskCenterAdapter(this, taskCenters)
  }

  override fun onClickLoveProject(view: View) {
    OlaWelfareActivity.start(this)
    EventTracker.trackEventWithAttrs(this, "page_task", "click", "tap_0")
  }

  override fun onClickLoveMarket(view: View) {
    MainNewActivity.startFind(this)
    EventTracker.trackEventWithAttrs(this, "page_task", "click", "tap_1")
  }

  override fun onClickHeader(view: View) {
    BeanRecordListActivity.launch(this)
    EventTracker.trackEventWithAttrs(this, "page_task", "click", "myicon")
  }

  override fun onClickMethod(view: View) {
    // A cached rule is shown at once. Otherwise a blocking dialog covers the request, and
    // onTaskRuleSuccess or onTaskRuleError dismisses it.
    if (taskRule != null) {
      showRuleDialog(taskRule)
    } else {
      showBlockingDialog()
      presenter?.loadTaskRule()
    }
    EventTracker.trackEventWithAttrs(this, "page_task", "click", "btn_rule")
  }

  private fun showRuleDialog(rule: TaskRule?) {
    // The dialog fragment is created lazily the first time and reused after that.
    if (playMethodDialog == null) {
      playMethodDialog = BaseNewDialogFragment.createFragment(TaskPlayMethodDialogFragment::class.java) as TaskPlayMethodDialogFragment?
    }
    playMethodDialog?.show(this, rule?.task_rule_title, rule?.task_rule_remark)
  }

  private fun openTask(taskCenter: AllTaskParent.TaskCenterParent.TaskCenter?) {
    // Set before the null and status checks, so even a tap that does nothing (a null task or
    // status 3) triggers a reload on the next onResume.
    pendingRefresh = true
    taskCenter?.let {
      val taskId = it.id

      val taskFinishStatus = taskCenter.taskFinishStatus
      when {
        //待领取
        taskFinishStatus == 2 -> {
          // Claiming needs userTaskId to be non-null; a null value throws here.
          receiveTask(it.userTaskId!!)
        }
        //进入完成
        taskFinishStatus == 1 -> {
          if (it.operation == 1) {
            // For tasks with operation 1 the click is also reported to the server. Its result is
            // ignored, and navigation does not wait for it.
            TaskApi().confirmClicksDone(it.userTaskId!!)
              .subscribe(object : ResultSubscriber<String>(getCompositeDisposable()) {
                override fun onSuccess(t: String) {
                }

                override fun onError(code: Int, message: String) {
                }
              })
          }

          // 编号 2~7 的任务跳转到本地页面，其余按动作类型跳转
          if (taskId != null && taskId in 2..7) {
            navigateByTaskId(taskCenter)
          } else {
            navigateByActionType(taskCenter)
          }
        }
        else -> {
        }
      }
      // Reported for every non-null task, whatever its status.
      reportTaskClick(taskCenter)
    }
  }

  private fun navigateByTaskId(taskCenter: AllTaskParent.TaskCenterParent.TaskCenter) {
    // openTask calls this only with ids 2 to 7, and ids 5 and 6 open the same screen.
    when (taskCenter.id) {
      1 -> {
      }
      2 -> BeanRecordListActivity.launch(this)
      3 -> LoginLauncher.startOneKeyLogin(this, true)
      4 -> BindAccountActivity.start(this)
      5, 6 -> MineSettingActivity.startFromTaskCenter(this)
      7 -> AddressManagerListActivity.start(this, false)
      else -> {
      }
    }
  }

  private fun navigateByActionType(taskCenter: AllTaskParent.TaskCenterParent.TaskCenter) {
    // Types 1, 2, 3 and 10 need a non-null targetId, and types not listed here do nothing.
    when (taskCenter.actionType) {
      1 -> LoveActivityDetailActivity.startActivity(this, taskCenter.targetId!!)
      2 -> WelfareProjectDetailActivity.open(this, taskCenter.targetId!!)
      3 -> LoveGoodsDetailActivity.startWithId(this, taskCenter.targetId!!)
      4 -> {
        WebViewActivity.startWithTitleRes(this, taskCenter.url, R.string.ola_base_task)
      }
      5 -> {
        RecycleTaskNavigator.openChannelRecycle(this, taskCenter.channelCode, null)
      }
      9 -> {
        WebViewActivity.startWithTitleRes(this, UrlBuilder.giftDetailUrl(), R.string.oola_sign)
      }
      10 -> {
        // The activity is fetched first, and HotActivityRouter picks the destination from the
        // result. A failure only shows a toast.
        loadHotActivity(taskCenter.targetId!!)
      }
      else -> {
      }
    }
  }

  private fun reportTaskClick(taskCenter: AllTaskParent.TaskCenterParent.TaskCenter) {
    // Maps the status to an event label, so status 2 gives "receive", 1 gives "enter" and 3 gives
    // "completed"; any other status sends an empty string.
    EventTracker.trackEventWithParams(
      this, "page_task", "click", taskCenter.title, when (taskCenter.taskFinishStatus) {
        2 -> "receive"
        3 -> "completed"
        1 -> "enter"
        else -> ""
      }
    )
  }

  private fun receiveTask(userTaskId: Int) {
    // The blocking dialog is dismissed on both success and error.
    showBlockingDialog()
    TaskApi().receiveOla(userTaskId).subscribe(object : ResultSubscriber<ReceiveOlaBean>(getCompositeDisposable()) {
      override fun onSuccess(t: ReceiveOlaBean?) {
        dismissLoadingDialog()
        // A null body closes the blocking dialog but shows nothing and posts no event.
        t?.let {
          // Created once with this activity as its listener, so closing it calls
          // onTaskFinishDismissed.
          if (finishDialog == null) {
            finishDialog = BaseNewDialogFragment.createFragment(TaskFinishDialogFragment::class.java) as TaskFinishDialogFragment?
            finishDialog?.setOnTaskFinishDialogListener(this@TaskCenterListActivity)
          }
          finishDialog?.show(this@TaskCenterListActivity, it.amount, it.type, it.donateTargetName)
          // Posted only after a non-null reward, once the dialog has been shown.
          EventBus.getDefault().post(TaskRewardReceivedEvent())
        }
      }

      override fun onError(code: Int, message: String) {
        dismissLoadingDialog()
        ToastUtils.showShortToast(message)
      }
    })
  }

  private fun loadHotActivity(activityId: Int) {
    SchoolActivityService().queryHotActivity(activityId)
      .subscribe(object : ResultSubscriber<HotActivityBean>(getCompositeDisposable()) {
        override fun onSuccess(t: HotActivityBean?) {
          // The result is passed on even when it is null, so HotActivityRouter has to handle that
          // case.
          HotActivityRouter.openHotActivity(this@TaskCenterListActivity, t)
        }

        override fun onError(code: Int, message: String) {
          ToastUtils.showShortToast(message)
        }
      })
  }

  override fun loadData() {
    // Both requests start together, and each success callback calls dismissLoading, so whichever
    // returns first hides the loading state.
    presenter?.loadUserInfo()
    presenter?.loadTaskList(UserHelper.isLoggedIn())
  }

  override fun onResume() {
    super.onResume()
    // Reloads when the user comes back from a page that a task tap opened.
    if (pendingRefresh) {
      refreshData()
    }
  }
}
