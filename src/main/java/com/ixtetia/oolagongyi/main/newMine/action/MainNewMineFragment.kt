/*
 * Drives a profile tab with three parts in one vertical scroll view: a header of counters taken
 * from the user's info, a horizontal strip of recycle orders, and a paged list of the user's
 * posts. The presenter loads user info, orders and posts, then calls back into showUserInfo,
 * showRecycleOrders and showActions, or their error forms. Those callbacks fill actionList and
 * recycleInfoList, which the two adapters read. Setup in initView waits 600 ms, wires the adapters
 * and actionDelegate, then starts onRetryClick when logged in. EventBus events from other screens
 * patch single posts in place, and showUserInfo schedules refreshRunnable to reload user info 60
 * seconds later; logout, hiding and onDestroy cancel it.
 */
package com.ixtetia.oolagongyi.main.newMine.action

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.BindView

import com.gyf.immersionbar.h
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.analytics.ButtonNames
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.events.UserInfoChangeEvent
import com.ixtetia.oolagongyi.comm.events.UserLogoutEvent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.event.ActionListRefreshEvent
import com.ixtetia.oolagongyi.event.DeleteActionEvent
import com.ixtetia.oolagongyi.event.OutClickLikeOrCommentEvent
import com.ixtetia.oolagongyi.event.OutClickVoteEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.main.newMine.action.view.HorizontalRefreshLayout
import com.ixtetia.oolagongyi.main.newMine.action.view.LoadingRefreshHeader
import com.ixtetia.oolagongyi.main.newMine.action.view.RefreshListener
import com.ixtetia.oolagongyi.main.newMine.adapter.MineIndexAdapter
import com.ixtetia.oolagongyi.message.MessageCenterListActivity
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.MineTakePartInActivity
import com.ixtetia.oolagongyi.mine.mineDonateActivity.MineDonateActivity
import com.ixtetia.oolagongyi.mine.mineProjectActivity.MineProjectActivity
import com.ixtetia.oolagongyi.mine.seting.MineSettingActivity
import com.ixtetia.oolagongyi.newInformation.action.abs.BaseLanLoadActionFragment
import com.ixtetia.oolagongyi.newInformation.action.abs.ActionOperations
import com.ixtetia.oolagongyi.newInformation.action.adapter.NewActionAdapter
import com.ixtetia.oolagongyi.order.MyOrderListActivity
import com.ixtetia.oolagongyi.person.PersonHomeActivity
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.upload.EventTracker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.b.j

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.disposables.CompositeDisposable

import java.math.BigDecimal
import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the MineView callbacks the presenter drives, ActionOperations for actions raised from
 * the post adapter, and RefreshListener for the horizontal order strip.
 */
@Deprecated(message = "MainNewMineFragment")
class MainNewMineFragment
    : BaseLanLoadActionFragment<MinePresenterImpl<MineActionContract.MineView>, MineActionContract.MineView>(),
    ActionOperations,
    MineActionContract.MineView,
    RefreshListener {


    // Shown only when the loaded user info carries businessInfo; bindUserInfo hides it otherwise.
    @BindView(R.id.detail_times)
    lateinit var detailTimes: View

    //基本信息===============================================
    @BindView(R.id.beans)
    lateinit var beans: TextView //奥拉豆

    @BindView(R.id.cost)
    lateinit var cost: TextView //碳排放

    @BindView(R.id.coin_num)
    lateinit var coinNum: TextView //每天所捐

    @BindView(R.id.times)
    lateinit var times: TextView // 公益活动次数

    @BindView(R.id.plays)
    lateinit var plays: TextView //支持项目数

    // Opens the donation screen with projectOolaBeans; applyActionMargins also sets its right
    // margin.
    @BindView(R.id.coins)
    lateinit var coins: View //每日所捐
    //=======================================================

    @BindView(R.id.goto_login)
    lateinit var gotoLogin: View //点击登录

    @BindView(R.id.title)
    lateinit var title: TextView //昵称在title上

    @BindView(R.id.name)
    lateinit var name: TextView //在帖子中的昵称

    // Shown together with noticeOuter only while businessInfo reports unread messages.
    @BindView(R.id.has_Notice)
    lateinit var red: View

    // Horizontal strip of recycle orders, fed from recycleInfoList through mineAdapter.
    @BindView(R.id.recycler_information)
    lateinit var recyclerInformation: RecyclerView

    @BindView(R.id.go_to_rec_list)
    lateinit var goToRecList: View

    @BindView(R.id.bind_phone)
    lateinit var bindPhone: TextView //绑定手机号

    @BindView(R.id.ll_refresh)
    lateinit var refresh: SmartRefreshLayout//刷新改变

    @BindView(R.id.scroolView)
    lateinit var scroolView: NestedScrollView//滑动view

    @BindView(R.id.title_outer)
    lateinit var titleOuter: View //顶部title

    @BindView(R.id.go_set)
    lateinit var goSet: View

    @BindView(R.id.go_to_main)
    lateinit var goToMain: View

    @BindView(R.id.icon)
    lateinit var icon: CircleImageView

    @BindView(R.id.project_play)
    lateinit var projectPlay: View//支持项目

    // Opens the take-part screen with the four activity counters; applyActionMargins also sets its
    // right margin.
    @BindView(R.id.act_times)
    lateinit var actTimes: View//活动

    @BindView(R.id.v_top)
    lateinit var top: View

    @BindView(R.id.notice_outer)
    lateinit var noticeOuter: View

    @BindView(R.id.notice_number)
    lateinit var noticeNumber: TextView

    @BindView(R.id.go_Bell)
    lateinit var goBell: View//消息

    @BindView(R.id.people_outer)
    lateinit var peopleOuter: ConstraintLayout//头像左边

    // Vertical list of the user's posts, fed from actionList through actionAdapter; initView turns
    // its change animations off.
    @BindView(R.id.action_information)
    lateinit var actionInformation: RecyclerView

    @BindView(R.id.go_to_action_list)
    lateinit var goToActionList: View

    @BindView(R.id.loadingView)
    lateinit var loadingView: LoadingView

    // Its callbacks arrive at onRefreshStart and onRefreshEnd; addRecycleInfo and
    // resetToLoggedOutView turn its refresh off.
    @BindView(R.id.horizonRefreshLayout)
    lateinit var hRefreshLayout: HorizontalRefreshLayout

    // Created on first use and used only to post and cancel refreshRunnable.
    val handler: MineHandler by lazy { MineHandler() }

    // Lazy creation keeps a single instance, so removeCallbacks in logout, hide and destroy
    // matches what showUserInfo posted.
    val refreshRunnable: Runnable by lazy {
        Runnable { // 重新获取用户信息。
            presenter.loadUserInfo(false)
        }
    }

    override fun initData() {

    }

    // Passed to the settings screen when it opens.
    var userInfo: UserInformation? = null

    // Set while a further page of orders is being fetched, so showRecycleOrders appends instead of
    // replacing; onRetryClick and showRecycleOrdersError clear it.
    var loadingMore = false

    // The right margin of coins and actTimes is the screen width minus 30 dp and 315 dp, halved.
    // For a 1080 px screen at 3x density: (1080 - 90 - 945) / 2 = 22 px. Both layout params must
    // be LinearLayout ones or the casts throw.
    private fun applyActionMargins() {
        val margin = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30F) - ScreenUtils.dpToPx(315)) / 2
        val coinParams = coins.layoutParams as LinearLayout.LayoutParams
        coinParams.setMargins(0, 0, margin, 0)
        val actParams = actTimes.layoutParams as LinearLayout.LayoutParams
        actParams.setMargins(0, 0, margin, 0)
    }

    // Shows the loading dialog; onAllMarked dismisses it.
    override fun clearState() {
        showLoadingDialog()
    }

    // Undoes the currentPage increment made by the load-more listener, so the next pull asks for
    // the same page again: if page 3 fails, currentPage returns to 2. A failed first-page refresh
    // leaves currentPage alone, and refreshing is cleared in every case.
    override fun showActionsError(code: Int, msg: String?) {
        if (refreshing) {
            refresh.a()
        } else if (currentPage > 1) {
            currentPage--
        }
        refresh.c()
        refreshing = false
    }

    override fun onAllMarked() {
        dismissLoadingDialog()
    }

    // index must be inside actionList or removeAt throws. If this empties the list, a NewAction
    // with showEmptyInMine set is added so the adapter has a row to draw the empty state.
    override fun onItemMarked(index: Int) {
        actionList.removeAt(index)
        if (actionList.size == 0) {
            actionList.add(NewAction().apply {
                this.showEmptyInMine = true
            })
            refresh.n(false)
        }
        actionAdapter?.refresh()
    }

    // These counters are copied from businessInfo in bindUserInfo and passed to the record
    // screens; each stays -1 until a value is bound.
    var projectOolaBeans = -1

    var projectTimes = -1

    var projectNum = -1

    var commonwealTimes = -1

    // Stays 0 until showUserInfo reads it during a refresh; the load-more listener and
    // showUserInfo skip loading posts while it is 0.
    var userId = 0

    var exchangeGiftTimes = -1

    var participateActivityTimes = -1

    // During a refresh the old posts are dropped before the new page is added; otherwise the page
    // is appended. A page shorter than pageSize calls a(true) on refresh and a full one a(false):
    // with pageSize 10, 7 items give true and 10 give false. If nothing is left after appending,
    // only the showEmptyInMine placeholder remains.
    override fun showActions(list: List<NewAction>) {
        if (refreshing) {
            actionList.clear()
            refresh.a()
        }
        refresh.c()
        if (list.size < pageSize)
            refresh.a(true)
        else
            refresh.a(false)
        actionList.addAll(list)
        if (actionList.size == 0) {
            actionList.add(NewAction().apply {
                this.showEmptyInMine = true
            })
            refresh.n(false)
        }
        actionAdapter?.notifyDataSetChanged()
        refreshing = false
    }

    // Throws for an index outside actionList.
    override fun getActionAt(index: Int): NewAction = actionList[index]

    // Delegates to the adapter's isPraised and answers false while the adapter does not exist yet.
    override fun isActionOpen(index: Int): Boolean = actionAdapter?.isPraised(index)?:false

    // Appends an order item carrying only adapterType and turns off the horizontal refresh.
    // showRecycleOrders uses type 1 when there are no orders and type 3 after the last page.
    private fun addRecycleInfo(type: Int) {
        val recycleOrderInfo = RecycleOrderInfo().apply {
            this.adapterType = type
        }
        recycleInfoList.add(recycleOrderInfo)
        hRefreshLayout.setEnableRefresh(false)
    }

    private var actionAdapter: NewActionAdapter? = null

    // Also marks the fragment as visible to the user before the layout id is returned.
    override fun getLayoutId(): Int {
        setUserVisibleHint(true)
        return R.layout.fragment_new_mine_pull
    }

    // Gates the title fade in the scroll listener; set by initView and showUserInfo, cleared by
    // resetToLoggedOutView.
    private var loggedIn = false

    // Scroll offset in pixels over which the title bar fades from transparent to opaque.
    var scrollThreshold = 200

    // Set while a first-page reload is underway; showActions then replaces instead of appending,
    // and showUserInfo reads userId and loads posts only while it is set.
    private var refreshing = false

    // Backing list shared with actionAdapter; after any load or removal that leaves it empty, it
    // holds the one showEmptyInMine placeholder.
    private val actionList: ArrayList<NewAction> = ArrayList<NewAction>()


    override fun setFlag(flag: Boolean) {
        actionAdapter?.setLikeInProgress(flag)
    }

    override fun onRefreshStart() {

    }

    // Asks for the order page held in pageIndex, which showRecycleOrders has already advanced, and
    // sets loadingMore so the result is appended.
    override fun onRefreshEnd() {
        loadingMore = true
        presenter.loadRecycleOrders(pageIndex, pageSize)
    }

    // Indexes outside the list are ignored. Otherwise the new like count and state go onto the
    // item and into the adapter, and only that row is redrawn with a "like" or "unlike" payload.
    override fun onCommentAdded(index: Int, msg: String, praiseNumber: Int, praised: Boolean) {
        if (index < 0 || index >= actionList.size) {
            return
        }
        actionList[index].praiseNumber = praiseNumber
        actionList[index].praiseStatus = praised
        actionAdapter?.apply {
            this.updatePraise(index, praiseNumber, praised)
            if (praised) {
                this.notifyItemChanged(index, "like")
            } else {
                this.notifyItemChanged(index, "unlike")
            }
        }
    }

    // index must lie inside actionList. The vote result is stored on the item and in the adapter,
    // and the row is redrawn with the "vote" payload.
    override fun onVoteSubmitted(detail: VoteDetail, index: Int) {
        actionList[index].voteDetail = detail
        actionAdapter?.updateVoteDetail(index,detail)

        actionAdapter?.notifyItemChanged(index,"vote")
    }

    // Finds the first post whose id matches; when none matches nothing changes. Removing the last
    // post puts the placeholder back.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteEvent(event: DeleteActionEvent) {
        val id = event.id
        var index = -1
        for (i in 0 until actionList.size) {
            if (id == actionList[i].id) {
                index = i
                break
            }
        }
        if (index != -1) {
            actionList.removeAt(index)
            if (actionList.isEmpty()) {
                actionList.add(NewAction().apply {
                    this.showEmptyInMine = true
                })
            }
            actionAdapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOutClickLikeOrCommentEvent(event: OutClickLikeOrCommentEvent) {
        // Events of type 1 are ignored; any other type copies the like and comment figures onto
        // the matching post and redraws its row.
        if (event.type != 1) {
            val id = event.id
            var index = -1
            for (i in 0 until actionList.size) {
                if (id == actionList[i].id) {
                    index = i
                    break
                }
            }
            if (index != -1) {
                actionList[index].praiseNumber = event.praiseNumber
                actionList[index].praiseStatus = event.praiseStatus
                actionList[index].commentNumber = event.commentNumber
                actionAdapter?.updatePraise(index, event.praiseNumber, event.praiseStatus)
                actionAdapter?.updateCommentNumber(index, event.commentNumber)
                actionAdapter?.notifyItemChanged(index, "unlike")
            }
        }
    }

    // The index comes from a lookup in actionList, so the call to onVoteSubmitted gets an index in
    // range; an unknown id changes nothing.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOutClickVoteEvent(event: OutClickVoteEvent) {
        val id = event.id
        var index = -1
        for (i in 0 until actionList.size) {
            if (id == actionList[i].id) {
                index = i
                break
            }
        }
        if (index != -1) {
            val detail = event.detail
            onVoteSubmitted(detail, index)
        }
    }

    // Reloads everything through onRetryClick, which does nothing when logged out.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangeEvent(event: UserInfoChangeEvent) {
        onRetryClick()
    }

    // Switches the page to its logged-out state and cancels the pending user-info reload.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLogoutEvent(event: UserLogoutEvent) {
        resetToLoggedOutView()
        handler.removeCallbacks(refreshRunnable)
    }

    override fun onResume() {
        super.onResume()
        // needRefresh is set only at the end of the delayed setup in initView, so a resume before
        // then leaves the views to that setup.
        if (needRefresh) {
            if (UserHelper.isLoggedIn()) {
                presenter.loadUserInfo(false)
            } else {
                icon.setImageResource(R.mipmap.mine_head_big)
            }
        }
    }

    // Releases and clears the action delegate, then cancels the pending user-info reload.
    override fun onDestroy() {
        super.onDestroy()
        if (actionDelegate != null) {
            actionDelegate?.release()
        }
        actionDelegate = null

        handler.removeCallbacks(refreshRunnable)
    }

    // Showing the tab again reloads through onRetryClick; hiding it cancels the pending reload.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onRetryClick()
        } else {
            handler.removeCallbacks(refreshRunnable)
        }
    }

    // Returns a new CompositeDisposable on every call.
    override fun getSubscriber(): CompositeDisposable = CompositeDisposable()

    override fun createPresenter(): MinePresenterImpl<MineActionContract.MineView> = MinePresenterImpl()

    // Every button here except goSet uses LoginClickListener, and each override calls super before
    // its own work. context!! is evaluated as each listener is built, so this must run while the
    // fragment is attached.
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initListener() {

        // No override, so a click does only what LoginClickListener itself does.
        gotoLogin.setOnClickListener(object : LoginClickListener(context!!) {

        })

        goBell.setOnClickListener(object : LoginClickListener(context!!) {
            override fun onClicked(v: View?) {
                super.onClicked(v)
                MessageCenterListActivity.start(mActivity)
                trackEvent(loginContext, "click", ButtonNames.btnInformation)
            }
        })

        // When hasInstitution() holds, settings open only after the agreement dialog is accepted;
        // refusing does nothing.
        goSet.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(mActivity, object : UserAgreementHelper.AgreementCallback {
                        override fun onAccepted() {
                            MineSettingActivity.start(context, userInfo)
                            trackEvent(context!!, "click", ButtonNames.btnSetting)
                        }
                        override fun onRefused() {}
                    })
                } else {
                    MineSettingActivity.start(context, userInfo)
                    trackEvent(context!!, "click", ButtonNames.btnSetting)
                }
            }
        })

        icon.setOnClickListener(object : LoginClickListener(context!!) {
            override fun onClicked(v: View?) {
                super.onClicked(v)
                openPersonHome()
                trackEvent(context!!, "click", ButtonNames.btnAccount)
            }
        })

        coins.setOnClickListener(object : LoginClickListener(context!!) {
            override fun onClicked(v: View?) {
                super.onClicked(v)
                MineDonateActivity.start(context, projectOolaBeans)
                trackEvent(context!!, "click", ButtonNames.myRecord + "0")

            }
        })

        projectPlay.setOnClickListener(object : LoginClickListener(context!!) {
            override fun onClicked(v: View?) {
                super.onClicked(v)
                MineProjectActivity.start(loginContext, projectNum)
                trackEvent(loginContext!!, "click", ButtonNames.myRecord + "2")
            }
        })

        actTimes.setOnClickListener(object : LoginClickListener(context!!) {
            override fun onClicked(v: View?) {
                super.onClicked(v)
                MineTakePartInActivity.start(context, projectTimes, commonwealTimes,
                        exchangeGiftTimes, participateActivityTimes)
                trackEvent(context!!, "click", ButtonNames.myRecord + "1")
            }
        })

        // With no order items, or a single item whose adapterType isn't 1, the plain list is
        // opened; a single type-1 item or more than one item passes true.
        goToRecList.setOnClickListener(object : LoginClickListener(context!!) {
            override fun onClicked(v: View?) {
                super.onClicked(v)
                if (recycleInfoList == null || recycleInfoList.isEmpty()) {
                    MyOrderListActivity.start(mActivity)
                } else {
                    if (recycleInfoList.size == 1) {
                        val firstInfo = recycleInfoList[0]
                        if (firstInfo.adapterType != 1) {
                            MyOrderListActivity.start(mActivity)
                        } else {
                            MyOrderListActivity.start(mActivity, true)
                        }
                    } else {
                        MyOrderListActivity.start(mActivity, true)
                    }
                }

                trackEvent(context!!, "click", ButtonNames.btnOrderEnter)
            }
        })

        goToActionList.setOnClickListener(object : LoginClickListener(context!!) {
            override fun onClicked(v: View?) {
                super.onClicked(v)
                openPersonHome()
            }
        })

        goToMain.setOnClickListener(object : LoginClickListener(context!!) {
            override fun onClicked(v: View?) {
                super.onClicked(v)
                openPersonHome()
            }
        })

        noticeOuter.setOnClickListener(object : LoginClickListener(context!!) {
            override fun onClicked(v: View?) {
                super.onClicked(v)
                MessageCenterListActivity.start(mActivity)
            }
        })

        // The first listener on refresh reloads everything through onRetryClick; the second asks
        // for the next page of posts.
        refresh.a(object : com.scwang.smartrefresh.layout.c.d_2 {
            override fun b(refreshLayout: j) {
                onRetryClick()
            }
        })
        refresh.a(object : com.scwang.smartrefresh.layout.c.b {
            override fun a(refreshLayout: j) {
                // Advances currentPage before asking for it; showActionsError steps it back if
                // that page fails. Nothing is loaded while userId is 0.
                val userId = userId
                if (userId != 0) {
                    currentPage++
                    presenter.loadActions(currentPage, pageSize, userId)
                }
            }
        })

        // While logged in, the title fades in over the first scrollThreshold pixels: at dy 100
        // with a threshold of 200 its alpha is 0.5, and past the threshold it stays at 1.
        scroolView.setOnScrollChangeListener { view: NestedScrollView, dx: Int, dy: Int, odx: Int, ody: Int ->
            if (loggedIn) {
                if (dy < scrollThreshold) {
                    titleOuter.visibility = View.VISIBLE
                    titleOuter.alpha = 1f * dy / scrollThreshold
                } else {
                    if (titleOuter.alpha != 1f)
                        titleOuter.alpha = 1f
                }
            }
        }
    }

    // Full reload for a logged-in user. refreshing makes the next posts result replace the list,
    // and posts are requested from showUserInfo when it sees refreshing and its flag. Orders
    // restart at page 1 with loadingMore cleared, so they replace the strip. Does nothing when
    // logged out.
    override fun onRetryClick() {
        if (UserHelper.isLoggedIn()) {
            refreshing = true

            presenter.loadUserInfo(true)

            pageIndex = 1
            loadingMore = false
            refresh.n(true)
            presenter.loadRecycleOrders(pageIndex,pageSize)
            UserHelper.fetchUserInfo(null, disposables)
        }
    }

    // Opens the person home with the current userId, which is still 0 before any user info
    // arrives.
    private fun openPersonHome() {
        PersonHomeActivity.launcher.startPersonHome(context!!, userId)
    }

    // Hides the title, name, notices and bind-phone entry, shows the login entry, turns off the
    // horizontal refresh, and replaces both lists with their empty markers: a showEmptyInMine post
    // and a type-1 order item. The list reset is skipped when context is null. The three counter
    // texts are overwritten with a fixed character.
    @SuppressLint("SetTextI18n")
    private fun resetToLoggedOutView() {
        titleOuter.visibility = View.GONE
        loggedIn = false

        goToMain.visibility = View.GONE
        gotoLogin.visibility = View.VISIBLE

        beans.visibility = View.GONE

        name.visibility = View.GONE
        cost.visibility = View.INVISIBLE
        red.visibility = View.GONE
        icon.setImageDrawable(activity!!.resources.getDrawable(R.mipmap.mine_head_big))
        icon.setImageResource(R.mipmap.mine_head_big)

        refresh.s(false)
        refresh.n(false)
        hRefreshLayout.setEnableRefresh(false)
        noticeOuter.visibility = View.GONE
        bindPhone.visibility = View.GONE

        if (context != null) {
            actionList.clear()
            actionList.add(NewAction().apply {
                this.showEmptyInMine = true
            })
            actionAdapter?.notifyDataSetChanged()

            recycleInfoList.clear()
            recycleInfoList.add(RecycleOrderInfo().apply {
                this.adapterType = 1
            })
            mineAdapter?.notifyDataSetChanged()
        }

        coinNum.text = "\u2014"
        times.text = "\u2014"
        plays.text = "\u2014"
    }

    // Registers with EventBus at once but defers the rest by 600 ms through
    // loadingView.postDelayed, showing loadingView in the meantime. The delayed block builds both
    // adapters over the shared lists and hands the presenter and this fragment to actionDelegate.
    // It then enters the logged-in state and calls onRetryClick, or calls resetToLoggedOutView.
    // needRefresh is set last, so onResume reloads only after this setup.
    override fun initView(view: View?) {
        registerEventBus()
        loadingView.visibility = View.VISIBLE
        loadingView.postDelayed({
            // Turning change animations off keeps payload redraws from cross-fading the row; an
            // animator that isn't a SimpleItemAnimator makes the cast throw, and that is printed
            // and ignored.
            try {
                (actionInformation.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            initImmersionBar(activity!!)
            hRefreshLayout.setRefreshCallback(this)
            hRefreshLayout.a(LoadingRefreshHeader(context), 1)
            refresh.visibility = View.VISIBLE

            loadingView.visibility = View.GONE
            recyclerInformation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            actionInformation.layoutManager = LinearLayoutManager(context)

            actionAdapter = NewActionAdapter(actionList, context!!, 3, "page_underbar_3")
            actionAdapter?.setActionListener(actionDelegate)

            // Each of these calls is skipped while actionDelegate is null.
            actionDelegate?.setEditable(false)
            actionDelegate?.setPresenter(presenter)
            actionDelegate?.setCallback(this)
            actionDelegate?.setModuleType("page_underbar_3")

            mineAdapter = MineIndexAdapter(recycleInfoList, context)
            recyclerInformation.adapter = mineAdapter
            actionInformation.adapter = actionAdapter
            if (UserHelper.isLoggedIn()) {
                titleOuter.visibility = View.VISIBLE
                titleOuter.alpha = 0f
                loggedIn = true
                refreshing = true
                goToMain.visibility = View.VISIBLE
                gotoLogin.visibility = View.GONE
                beans.visibility = View.VISIBLE
                refresh.s(true)
                refresh.n(true)

                onRetryClick()
            } else {
                resetToLoggedOutView()
            }

            applyActionMargins()
            needRefresh = true
        }, 600)

    }

    // After the immersion-bar call chain, on API 21 and up, the top spacer is sized to the status
    // bar height and the title bar to that height plus 42 dp; any failure is printed and ignored.
    fun initImmersionBar(activity: Activity) {
        h.i(activity).n().m(true).g()
        try {
            if (Build.VERSION.SDK_INT >= 21 && context != null) {
                top.layoutParams.height = StatusBarUtils.getStatusBarHeight(context)
                titleOuter.layoutParams.height = StatusBarUtils.getStatusBarHeight(context) + ResourceUtils.dpToPx(42F)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Stays false until the delayed setup in initView finishes.
    var needRefresh = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Next order page to request; starts at 1 and advances in showRecycleOrders until it equals
    // the page total.
    private var pageIndex = 1

    // Page of posts last requested; the load-more listener increments it and showActionsError
    // steps it back.
    private var currentPage = 1
    private val pageSize: Int = 10
    private val recycleInfoList: ArrayList<RecycleOrderInfo> = ArrayList()

    // Null info is ignored. Otherwise the header is bound. While refreshing, the post page resets
    // to 1, userId is read (0 when baseInfo has none) and the title is set. When flag is true and
    // userId isn't 0, the first page of posts is requested. Each non-null call posts
    // refreshRunnable 60 seconds later.
    override fun showUserInfo(information: UserInformation?, flag: Boolean) {
        if (information != null) {
            loggedIn = true
            refresh.s(true)
            bindUserInfo(information)

            if (refreshing) {
                currentPage = 1
                userId = information.baseInfo?.userId ?: 0
                title.text = information.baseInfo.nickname

                val userId = this.userId
                if (userId != 0 && flag) {
                    presenter.loadActions(currentPage, pageSize, userId)
                }
            }

            handler.postDelayed(refreshRunnable, 60000L)
        }
    }

    // The ",###,###" pattern used here groups digits in threes, so 1234567 becomes 1,234,567 where
    // the default locale uses a comma separator.
    private fun formatNumber(formatStr: String, bigNum: BigDecimal): String {
        val decimalFormat = DecimalFormat(formatStr)
        return decimalFormat.format(bigNum)
    }

    // A further page is appended after c() is called on hRefreshLayout; any other result replaces
    // the strip. count acts as the page total. Zero leaves only the type-1 marker. Below the
    // total, pageIndex advances for the next pull; at the total, the type-3 marker closes the
    // list. With count 2, page 1 moves pageIndex to 2 and page 2 adds the marker.
    override fun showRecycleOrders(infoList: List<RecycleOrderInfo>, count: Int) {
        if (loadingMore) {
            hRefreshLayout.c()
        } else {
            recycleInfoList.clear()
        }
        recycleInfoList.addAll(infoList)
        if (count == 0) {
            recycleInfoList.clear()
            addRecycleInfo(1)
        } else {

            if (pageIndex != count) {
                pageIndex++
            } else {
                addRecycleInfo(3)
            }
        }
        mineAdapter?.notifyDataSetChanged()
    }

    // Shows the message from the failed load as a short toast.
    override fun showUserInfoError(code: Int, msg: String?) {
        ToastUtils.showShortToast(msg)
    }

    //订单-数据
    private var mineAdapter: MineIndexAdapter? = null

    // Reloads only the posts from page 1 with the current userId, without the zero check the other
    // post loads make.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReloadEvent(event: ActionListRefreshEvent) {
        refreshing = true
        currentPage = 1
        refresh.n(true)
        presenter.loadActions(currentPage, pageSize, userId)
    }

    // Clearing loadingMore makes the next order result replace the strip instead of appending.
    override fun showRecycleOrdersError(code: Int, msg: String?) {
        loadingMore = false
    }

    // Sends a property map holding a fixed pageType, the action and, when not null, the text.
    private fun trackEvent(context: Context, action: String, text: String?) {
        val properties = HashMap<String, String>()
        properties["pageType"] = "page_identity"
        properties["action"] = action
        if (text != null) {
            properties["text"] = text
        }
        EventTracker.onEvent(context, properties)
    }

    // Fills the header from baseInfo, then the counters from businessInfo when it is present.
    // Without businessInfo, the detail block is hidden and the counters keep their last values.
    // The click listeners set here replace the ones from the previous call.
    @SuppressLint("SetTextI18n")
    private fun bindUserInfo(information: UserInformation) {


        goToMain.visibility = View.VISIBLE
        gotoLogin.visibility = View.GONE
        beans.visibility = View.VISIBLE

        ImageLoader.loadBitmap(icon, information.baseInfo.headImg, R.mipmap.mine_head_big)
        name.text = information.baseInfo.nickname
        name.visibility = View.VISIBLE
        name.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                trackEvent(context!!, "click", ButtonNames.btnAccount)//我的帖子点击个人昵称
            }
        })

        val num = information.baseInfo.oolaBeans

        val beansNum = formatNumber(
                ",###,###",
                BigDecimal(num))

        beans.text = "$beansNum \u5662\u5566\u8c46"
        beans.setOnClickListener(object : LoginClickListener(context!!) {
            override fun onClicked(v: View?) {
                super.onClicked(v)
                trackEvent(loginContext, "click", ButtonNames.btnOolaBeans)//每日收益周奥拉豆数点击
            }
        })


        // An empty or null telephone shows the bind-phone entry, which goes through the agreement
        // dialog first when hasInstitution() holds.
        if (TextUtils.isEmpty(information.baseInfo.telephone)) {
            bindPhone.visibility = View.VISIBLE
            bindPhone.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    super.onThrottledClick(v)
                    if (UserAgreementHelper.hasInstitution()) {
                        UserAgreementHelper.showAgreementDialog(mActivity, object : UserAgreementHelper.AgreementCallback {
                            override fun onAccepted() {
                                LoginLauncher.openBindNewPhonePage(mActivity, true)
                            }
                            override fun onRefused() {}
                        })
                    } else {
                        LoginLauncher.openBindNewPhonePage(mActivity, true)
                    }
                }
            })
        } else {
            bindPhone.visibility = View.GONE
        }
        if (information.businessInfo == null) {
            detailTimes.visibility = View.GONE

        } else {
            detailTimes.visibility = View.VISIBLE

            // The carbon figure is converted with toInt() before formatting, and the formatted
            // number is then colored inside the cost text.
            val num2: Int = information.businessInfo.reduceCarbonEmissions.toInt()

            val costNum = formatNumber(
                    ",###,###",
                    BigDecimal(num2))
            cost.text = String.format(getString(R.string.mine_cost), costNum)
            cost.visibility = View.VISIBLE

            TextSpanUtils.colorKeywords(cost, resources.getColor(R.color.color_FECE38), costNum)

            projectOolaBeans = information.businessInfo.supportProjectOolaBeans
            val num3 = projectOolaBeans
            coinNum.text = formatNumber(
                    ",###,###",
                    BigDecimal(num3)
            )
            projectTimes = information.businessInfo.supportProjectTimes

            commonwealTimes = information.businessInfo.commonwealTimes
            times.text = commonwealTimes.toString()

            projectNum = information.businessInfo.supportProjectNum
            plays.text = projectNum.toString()

            exchangeGiftTimes = information.businessInfo.exchangeGiftTimes
            participateActivityTimes = information.businessInfo.participateActivityTimes


            // A positive unread count shows both the flag and the notice bar with the count in its
            // text; zero hides both.
            if (information.businessInfo.notReadMessageNum > 0) {
                red.visibility = View.VISIBLE
                noticeOuter.visibility = View.VISIBLE
                noticeNumber.text = "${information.businessInfo.notReadMessageNum}条新回复消息"
            } else {
                red.visibility = View.GONE
                noticeOuter.visibility = View.GONE

            }
        }
    }

    // A Handler subclass with no overrides; the no-argument constructor binds it to the looper of
    // the thread that creates it.
    class MineHandler : Handler()
}
