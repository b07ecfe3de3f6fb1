/*
 * Shows the user's tasks in a list under a header that holds a banner and a rule link, and fades
 * its own title bar in as the list scrolls. TaskPresenter is created once, lazily, and returned
 * from createPresenter. It reports back through the TaskCenterView callbacks, which refill the
 * backing lists that the adapter and the click handlers index into. initData runs the first full
 * load. Later resumes, and being shown again, reload only the tasks. The rule text is fetched on
 * the first tap, cached, and shown in one lazily created dialog.
 */
package com.ixtetia.oolagongyi.task.new1

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserTask
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.ToDoTaskEvent
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.task.new1.adapter.TaskCenterAdapter
import com.ixtetia.oolagongyi.task.new1.dialog.TaskRuleDialog
import com.ixtetia.oolagongyi.task.new1.layout.TaskCenterHeadLayout
import com.ixtetia.oolagongyi.ui.NewBannerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

open class TaskCenterFragment : LanLoadBaseListFragment(),
        TaskCenterContract.TaskCenterView {

    /**
     * Set in initView from R.id.bar_title and null before that, hence the ?. calls.
     */
    private var titleBar: TitleBar? = null

    private val ruleDialogLazy by lazy {
        BaseNewDialogFragment.createFragment(TaskRuleDialog::class.java) as TaskRuleDialog
    }

    /**
     * A null or empty value means the next tap on the rule link requests the rule again.
     */
    private var ruleContent: String? = null

    /**
     * Banner clicks index into this list, so it must hold exactly what was last passed to
     * setBannerList.
     */
    private val bannersLazy by lazy { arrayListOf<Banner>() }
    private var onTaskCenterListener: TaskCenterAlphaListener? = null

    fun setOnTaskCenterListener(listener: TaskCenterAlphaListener?) {
        this.onTaskCenterListener = listener
    }

    private val presenterLazy: TaskPresenter by lazy {
        TaskPresenter()
    }

    /**
     * This same instance goes to the adapter in createAdapter and is indexed by the item click
     * handler, so it is updated in place and never replaced.
     */
    private val userTasksLazy: ArrayList<UserTask> by lazy {
        arrayListOf<UserTask>()
    }

    /**
     * The height is WRAP_CONTENT, and that height is also the scroll distance over which the title
     * bar fades in.
     */
    private val headLayoutLazy: TaskCenterHeadLayout by lazy {
        TaskCenterHeadLayout(activity).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Skips the task reload on the first onResume, because initData already loads everything.
     */
    private var firstResume = true

    override fun getBaseLayoutId(): Int {
        return R.layout.fragment_base_layout_have_bar
    }
    /**
     * Mirrors the hidden state from onHiddenChanged and starts as true.
     */
    private var userVisible = true

    override fun createAdapter(): TaskCenterAdapter {
        return TaskCenterAdapter(activity, userTasksLazy)
    }

    override fun getLayoutId(): Int {
        setUserVisibleHint(true)
        return super.getLayoutId()
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        titleBar = rootView?.findViewById(R.id.bar_title)
        recyclerView?.apply {
            setBackgroundResource(R.color.color_F5F5F5)
            addHeaderView(headLayoutLazy)
        }
        refreshLayout?.apply {
            setBackgroundResource(R.color.color_F5F5F5)
            // Runs later from the view's message queue. The as? cast makes it do nothing when the
            // footer is not a CustomRefreshFooter.
            post(FooterColorRunnable(this))
        }
        headLayoutLazy.findViewById<NewBannerView>(R.id.bannerTop)?.apply {
            setDefaultImageWidth(ScreenUtils.getScreenWidth())
            setCornerImageBanner(false)
            initStyle(false, false)
            // Starts at height 0. onBannerImageLoaded later sets a height from the image's
            // imgHeight.
            setViewPagerHeight(0)
        }
        titleBar?.apply {
            setBackVisible(false)
            setTitleBackgroundColor(R.color.white)
            setTitle("任务中心")
            setBackAlpha(0f)
            hideTitle()
        }
    }

    private class FooterColorRunnable(private val layout: SmartRefreshLayout) :
            Runnable {
        override fun run() {
            (layout.getRefreshFooter() as? CustomRefreshFooter)?.setBgColor(R.color.color_F5F5F5)
        }
    }

    override fun initListener() {
        super.initListener()
        // Captured by the listener and summed over every dy, so it tracks the total scroll since
        // the listener was added.
        var scrollDy = 0f
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                scrollDy += dy

                // With a 400 px header, 200 px of scroll gives alpha 0.5, 600 px clamps to 1, and
                // a negative total clamps to 0.
                var alpha = (scrollDy / headLayoutLazy.height)
                if(alpha > 1){
                    alpha = 1f
                }else if(alpha < 0){
                    alpha = 0f
                }

                titleBar?.setBackAlpha(alpha)
                if(alpha == 0f){
                    titleBar?.hideTitle()
                }else{
                    titleBar?.showTitle()
                }
            }
        })

        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // the list has a header view, so adapter positions are shifted by one
                val task = userTasksLazy[position - 1]
                EventBus.getDefault().post(ToDoTaskEvent(task.extCategoryId))
            }
        })

        // The !! throws if the header layout has no tvRightRule.
        headLayoutLazy.findViewById<TextView>(R.id.tvRightRule)!!.setOnClickListener {
            showRuleOrReload()
        }
        headLayoutLazy.findViewById<NewBannerView>(R.id.bannerTop)?.apply {
            setOnItemClickListener(object : NewBannerView.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // The banner view's position is used directly as an index into bannersLazy.
                    val banner = bannersLazy[position]
                    BannerRouter.dispatchBannerFromActivity(
                            activity as AppCompatActivity,
                            banner,
                            getSubscriber()
                    )
                }
            })
        }
    }

    interface TaskCenterAlphaListener{
        fun onAlphaChanged(alpha:Float)
    }

    /**
     * With no cached text, a loading dialog opens and the rule is requested. onRuleLoaded then
     * closes the dialog, caches the text and shows it.
     */
    private fun showRuleOrReload() {
        if (TextUtils.isEmpty(ruleContent)) {
            showLoadingDialog()
            presenterLazy.loadRule()
        } else {
            ruleDialogLazy.show(activity as? AppCompatActivity, ruleContent)
        }
    }

    override fun createPresenter(): TaskPresenter {
        return presenterLazy
    }

    /**
     * No paging: the whole task list comes from loadTasks.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun initData() {
        onRetryClick()
    }

    /**
     * The two requests are issued one after the other, and their callbacks are handled
     * independently.
     */
    override fun loadData() {
        presenterLazy.loadTasks()
        presenterLazy.loadBanners()
    }

    override fun onRetryClick() {
        showLoading()
        loadData()
    }

    override fun getSubscriber(): CompositeDisposable {
        return disposables
    }

    /**
     * Becomes false once the fragment is detached, so late results can be dropped.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onError(errorCode: Int, message: String?) {
        // A toast appears only when isNotBlocked accepts the code.
        if (isNotBlocked(errorCode)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun onRefreshFailed(errorCode: Int, message: String?) {
        // Also closes the loading dialog opened by showRuleOrReload.
        dismissLoadingDialog()
        ToastUtils.showShortToast(message)
    }

    override fun onRuleLoaded(message: String?) {
        dismissLoadingDialog()
        ruleContent = message
        ruleDialogLazy.show(activity as? AppCompatActivity, message)
    }

    override fun onListLoadFailed(errorCode: Int, message: String?) {
        hideLoading()
        ToastUtils.showShortToast(message)
        // The last flag is true only for ResponseError.NETWORK_BUSY.
        setListWithMessage(
                userTasksLazy,
                message,
                errorCode == ResponseError.NETWORK_BUSY.code
        )
    }

    /**
     * Null and empty lists take the same path: the list is left empty and passed on with an empty
     * message and the flag false.
     */
    override fun onUserTasksLoaded(list: List<UserTask>?) {
        hideLoading()
        userTasksLazy.clear()
        if (list != null && !list.isEmpty()) {
            userTasksLazy.addAll(list)
            onLoadComplete(1)
        } else {
            setListWithMessage(userTasksLazy, "", false)
        }
    }

    /**
     * Reloads the tasks when shown again; hiding does nothing beyond the flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.userVisible = !hidden
        if (userVisible) {
            presenterLazy.loadTasks()
        }
    }

    /**
     * From the second resume on, tasks reload unless the fragment is hidden.
     */
    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            if (userVisible) {
                presenterLazy.loadTasks()
            }
        }
        firstResume = false
    }

    /**
     * If the header has no bannerTop, bannersLazy stays unchanged. A null list becomes an empty
     * list, and the banners are still shown.
     */
    override fun onBannersLoaded(list: List<Banner>?) {
        headLayoutLazy.findViewById<NewBannerView>(R.id.bannerTop)?.apply {
            bannersLazy.clear()
            if (list != null) {
                bannersLazy.addAll(list)
            }
            setBannerList(bannersLazy)
            showBanners()
        }
    }

    override fun onBannerImageLoaded(bean: ImageBean?) {
        // A null bean leaves the banner height as it was.
        if (bean != null) {
            headLayoutLazy.findViewById<NewBannerView>(R.id.bannerTop)?.apply {
                setViewPagerDynamicHeight(bean.imgHeight)
            }
        }
    }

}
