/*
 * Shows the user's avatar and bean total above a paged list of credit log records, with links to
 * the bean introduction and the task center. initView binds the list and adapter, then takes
 * UserInformation from the intent or asks the presenter for it. initData then requests page 1.
 * Pages come back through showRecords, which replaces the list for page 1 and appends later pages,
 * while showError steps back a failed load-more. pageIndex is shared by the load-more listener,
 * the presenter calls and these callbacks, so it must be set before each request. Scrolling fades
 * the title bar in over the first 140 dp.
 */
package com.ixtetia.oolagongyi.mine.OolaCoinList

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.analytics.ButtonNames
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.OolaRecord
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.mine.OolaCoinList.adapter.OolaCoinListAdapter
import com.ixtetia.oolagongyi.oolabeans.OlaBeansIntroActivity
import com.ixtetia.oolagongyi.task.TaskCenterListActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Screen for the bean record list; it is both the MVP view the presenter calls back and the click
 * listener for the three links.
 */
@Deprecated("OolaCoinListActivity")
class OolaCoinListActivity : KotlinBaseMvpActivity<OolaCoinListContract.OolaCoinListView, OolaCoinListPresenter>(),
    OolaCoinListContract.OolaCoinListView, View.OnClickListener {

    @BindView(R.id.refresh_layout)
    lateinit var refresh_layout: SmartRefreshLayout

    @BindView(R.id.total)
    lateinit var totalText: TextView

    @BindView(R.id.list)
    lateinit var all_list: RecyclerView

    @BindView(R.id.scroll)
    lateinit var scrollView: NestedScrollView

    @BindView(R.id.know_oola)
    lateinit var know_oola: TextView

    @BindView(R.id.goto_mission)
    lateinit var goto_mission: TextView

    @BindView(R.id.support)
    lateinit var supportText: TextView

    @BindView(R.id.user_image)
    lateinit var user_image: CircleImageView

    lateinit var adapter: OolaCoinListAdapter

    /**
     * Page being requested; stays 0 until initData sets it to 1, and the load-more listener raises
     * it before each further request.
     */
    var pageIndex = 0
    /**
     * Page size sent with each request, also the test for the last page: a reply shorter than this
     * ends paging.
     */
    val pageSize = 10
    /**
     * Log type passed on every record request.
     */
    val logType = "userCreditLogs"

    var userInfo: UserInformation? = null
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque; set in
     * initView.
     */
    var scrollThreshold = 0

    /**
     * Formats the total with thousands separators and shows the field; a null count, or a null
     * formatted result, leaves the text empty but still visible.
     */
    private fun showTotalBeans(integer: Int?) {
        val reSize = StringUtils.formatThousandsPlain(integer?.toString())
        totalText.text = reSize ?: ""
        totalText.visibility = View.VISIBLE
    }

    /**
     * Only a failed load-more is undone: the page number is stepped back so the next pull asks for
     * the same page again, and the footer spinner is stopped. For example, a failure while loading
     * page 3 leaves pageIndex at 2.
     */
    override fun showError(code: Int, message: String) {
        if (refresh_layout.state == RefreshState.Loading) {
            pageIndex--
            refresh_layout.finishLoadMore()
        }
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun showRecords(list: List<OolaRecord>?) {
        // A reply shorter than pageSize, with null counted as empty, is taken as the last page:
        // refresh and load-more are both turned off and the adapter is told no more data follows.
        // With pageSize 10, a page-1 reply of 7 records replaces the list and ends paging; a
        // page-2 reply of 10 is appended and load-more stays on.
        var noMoreData = false
        if ((list?.size ?: 0) < pageSize) {
            refresh_layout.setEnableRefresh(false)
            refresh_layout.finishLoadMore()
            refresh_layout.setEnableLoadMore(false)
            noMoreData = true
        } else {
            refresh_layout.finishLoadMore()
        }

        if (pageIndex == 1) {
            adapter.replaceData(list, noMoreData)
        } else {
            adapter.appendData(list, noMoreData)
        }
    }

    override fun loadData() {
        // Requests whatever pageIndex currently holds, so callers set the page first.
        presenter?.loadRecords(pageIndex, pageSize, logType)
    }

    /**
     * Hands the activity's composite disposable to the presenter, so the subscriptions it starts
     * are collected there.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_oola_num_list
    }

    override fun getTitleText(): String {
        return "噢啦豆记录"
    }

    override fun initData() {
        // Page numbering starts at 1; showRecords relies on this to choose between replacing and
        // appending.
        pageIndex = 1
        loadData()
    }

    override fun initListener() {
        know_oola.setOnClickListener(this)
        supportText.setOnClickListener(this)
        goto_mission.setOnClickListener(this)
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request, which is why showError steps it back if
                // this load fails.
                pageIndex++
                presenter?.loadRecords(pageIndex, pageSize, logType)
            }
        })
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Alpha is the scroll offset divided by the threshold: with a 420 px threshold,
                // scrolling 210 px gives 0.5 and 420 px gives 1; offsets past the threshold give
                // values above 1.
                val f = scrollY * 1.0f / scrollThreshold * 1.0f
                titleBar?.setBackAlpha(f)
            }

        })
    }

    override fun initView() {
        super.initView()
        // 140 dp converted to pixels for this screen's density; the scroll listener divides by it.
        scrollThreshold = ScreenUtils.dpToPx(140f)
        refresh_layout.setEnableLoadMore(true)
        // Only load-more paging is offered; pull-to-refresh stays off.
        refresh_layout.setEnableRefresh(false)
        // UserInformation may come with the intent under EXTRA_BEANS_NUM; without it, the header
        // is filled later by showUserInfo after the presenter's lookup.
        userInfo = intent.getSerializableExtra(EXTRA_BEANS_NUM) as UserInformation?
        all_list.layoutManager = LinearLayoutManager(this)
        adapter = OolaCoinListAdapter(this)
        all_list.adapter = adapter
        // The title bar starts transparent, matching a scroll offset of 0.
        titleBar?.setBackAlpha(0f)
        if (userInfo != null) {
            ImageLoader.loadBitmap(user_image, userInfo?.baseInfo?.headImg, R.mipmap.default_head)
            showTotalBeans(userInfo?.baseInfo?.oolaBeans)
        } else {
            presenter?.loadUserInfo()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.know_oola -> {    //了解噢啦豆
                OlaBeansIntroActivity.start(this)
                trackEvent(this, "click", ButtonNames.btnIntroduction)
            }

            R.id.support -> {    //赞助噢啦豆
                // Only records the click; no screen is opened.
                trackEvent(this, "click", ButtonNames.btnDonate)
            }

            R.id.goto_mission -> {    //去做任务
                // When hasInstitution is true, the agreement dialog comes first and only
                // acceptance continues, while refusing leaves the user here. Either path then
                // opens the task center for a logged-in user and the one-key login otherwise.
                trackEvent(this, "click", "btn_more")
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(this, object : UserAgreementHelper.AgreementCallback  {
                        override fun onAccepted() {
                            if (UserHelper.isLoggedIn()) {
                                TaskCenterListActivity.startWithClearTop(this@OolaCoinListActivity)
                            } else {
                                LoginLauncher.startOneKeyLogin(this@OolaCoinListActivity, true)
                            }

                        }

                        override fun onRefused() {
                        }
                    })
                } else {

                    if (UserHelper.isLoggedIn()) {
                        TaskCenterListActivity.startWithClearTop(this)
                    } else {
                        LoginLauncher.startOneKeyLogin(this, true)
                    }

                }
            }

        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_base_totop_layout)
    }


    /**
     * Sends a click event tagged with this page's type; the text key is added only when a button
     * name is given.
     */
    private fun trackEvent(
        context: Context, eventName: String,
        triggerValue: String?
    ) {
        val buttonMap = HashMap<String, String>()
        buttonMap["pageType"] = "page_identity_bean"
        buttonMap["action"] = eventName
        if (triggerValue != null) {
            buttonMap["text"] = triggerValue
        }
        EventTracker.onEvent(context, buttonMap)
    }

    companion object {
        /**
         * Intent key under which initView reads the passed UserInformation.
         */
        @JvmField
        val EXTRA_BEANS_NUM: String = "TAG_BEANS_NUM"
        @JvmField
        val EXTRA_REQUEST_CODE: String = "REQUEST_CODE"

        @JvmStatic
        fun start(context: Activity, information: UserInformation?) {
            BeanRecordListActivity.STARTER.launch(context)
        }
    }

    override fun createPresenter(): OolaCoinListPresenter {
        return OolaCoinListPresenter()
    }

    /**
     * Presenter callback used when no UserInformation came with the intent; fills the avatar,
     * falling back to the default head image, and the total.
     */
    override fun showUserInfo(infor: UserInformation) {
        ImageLoader.loadBitmap(user_image, infor.baseInfo?.headImg, R.mipmap.default_head)
        showTotalBeans(infor.baseInfo?.oolaBeans)
    }

    override fun showMessage(code: Int, Message: String) {

    }

}
