/*
 * Fragment screen for the signed-in user's profile. It shows avatar, nickname, recycling and
 * charity counters, medals, a horizontal strip of recycle orders and a grid of six shortcuts, and
 * switches to placeholder content when nobody is logged in. Real setup runs 500 ms after initView,
 * in a posted block that builds the adapters and then calls either onRetryClick or showLoggedOut.
 * onRetryClick asks the presenter for user info, orders and medals, and the replies come back
 * through the show* and show*Error callbacks, which share page, isRefreshing, isLoadingMore and
 * the backing lists. Each non-null user info reply queues a reload of info and medals three
 * minutes later; hiding, logout and destroy remove it.
 */
package com.ixtetia.oolagongyi.main.newMine.ux

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.about.index.AboutOlaIndexActivity
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.address.manager.AddressManagerListActivity
import com.ixtetia.oolagongyi.carbon.CarbonRecordListActivity
import com.ixtetia.oolagongyi.comm.analytics.ButtonNames
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoreFunctionBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.comm.event.UserInfoChangeEvent
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent
import com.ixtetia.oolagongyi.comm.utils.AppHolder
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.coupon.my.MyCouponActivity
import com.ixtetia.oolagongyi.event.SignalEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.good.ExchangeGoodThingActivity
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper.AgreedCallback
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper.AgreementCallback
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.newMine.action.LoginClickListener
import com.ixtetia.oolagongyi.main.newMine.action.view.HorizontalRefreshLayout
import com.ixtetia.oolagongyi.main.newMine.action.view.LoadingRefreshHeader
import com.ixtetia.oolagongyi.main.newMine.action.view.RefreshListener
import com.ixtetia.oolagongyi.main.newMine.adapter.MineIndexAdapter
import com.ixtetia.oolagongyi.main.newMine.ux.MoreView
import com.ixtetia.oolagongyi.main.newMine.ux.view.MineBeanCarbonLayout
import com.ixtetia.oolagongyi.medal.MyMedalActivity
import com.ixtetia.oolagongyi.message.MessageCenterListActivity
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.MineTakePartInActivity
import com.ixtetia.oolagongyi.mine.OolaCoinList.BeanRecordListActivity
import com.ixtetia.oolagongyi.mine.seting.MineSettingActivity
import com.ixtetia.oolagongyi.order.MyOrderListActivity
import com.ixtetia.oolagongyi.person.PersonHomeActivity
import com.ixtetia.oolagongyi.push.PushAliasManager
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.upload.EventTracker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.b.j
import com.scwang.smartrefresh.layout.c.d_2
import de.hdodenhof.circleimageview.CircleImageView
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @ClassName MainNewMineFragmentUx
 * @Description 弃用
 */
@Deprecated("MainNewMineFragmentUx")
class MainNewMineFragmentUx<IMainNewView> : LanLoadBaseFragment<MorePresenterImpl<MoreView>>(),
    MoreView,
    RefreshListener,
    MineUxCallback,
    MineBeanCarbonLayout.OnBeanCarbonListener {

    /**
     * Handler subclass with no overrides; the no-argument Handler constructor binds it to the
     * Looper of the thread that creates it, which is the thread that first reads handler.
     */
    class MineHandler : Handler()

    @BindView(R.id.all_tags)
    lateinit var allTags: View

    @BindView(R.id.bind_phone)
    lateinit var bindPhone: TextView

    @BindView(R.id.cost)
    lateinit var cost: TextView

    @BindView(R.id.go_Bell)
    lateinit var goBell: ImageView

    @BindView(R.id.go_set)
    lateinit var goSet: View

    @BindView(R.id.go_to_main)
    lateinit var goToMain: View

    @BindView(R.id.go_to_rec_list)
    lateinit var goToRecList: View

    @BindView(R.id.goto_login)
    lateinit var gotoLogin: View

    @BindView(R.id.horizonRefreshLayout)
    lateinit var hRefreshLayout: HorizontalRefreshLayout
    /**
     * True while a horizontal pull asks for another page of orders, so showRecycleOrders appends
     * instead of replacing; onRetryClick and a failed order load set it back to false.
     */
    var isLoadingMore = false
    /**
     * Id passed to the personal home page; showUserInfo fills it only while isRefreshing is set,
     * so it stays 0 until a refreshing load returns.
     */
    var userId = 0
    /**
     * Set at the end of the delayed setup block in initView; onResume does nothing before that,
     * since the views and adapters it touches are not ready yet.
     */
    var isLoaded = false
    /**
     * Gates the title fade in the scroll listener; showLoggedOut clears it, and showUserInfo or
     * the logged-in setup branch set it.
     */
    private var isLoggedIn = false
    /**
     * Marks a full reload started by onRetryClick or setup; showActions drops the old actions
     * first when it is set, and showUserInfo uses it to update userId and the title.
     */
    private var isRefreshing = false


    @BindView(R.id.icon)
    lateinit var icon: CircleImageView

    @BindView(R.id.left)
    lateinit var left: View

    @BindView(R.id.loadingView)
    lateinit var loadingView: LoadingView

    @BindView(R.id.more_outer)
    lateinit var moreFunction: RecyclerView

    /**
     * Icons for the shortcut grid, paired by index with labels; setupMoreFunctions walks
     * labels.indices, so this array must be at least as long as labels.
     */
    val iconResIds = intArrayOf(
        R.mipmap.mine_more_one,
        R.mipmap.icon_mine_address_manage60,
        R.mipmap.icon_mine_coupons60,
        R.mipmap.icon_mine_contact_service60,
        R.mipmap.icon_mine_advice_feedback60,
        R.mipmap.icon_mine_about_ola60
    )

    /**
     * Shortcut captions; each index is also the id given to MoreFunctionBean and matches the
     * branch of the same number in onTabChanged, for example 3 is customer service.
     */
    val labels = arrayOf("兑换记录", "回收地址", "我的优惠券", "联系客服", "反馈意见", "关于噢啦")

    @BindView(2131297681)
    lateinit var name: TextView

    @BindView(R.id.need)
    lateinit var need: TextView
    /**
     * Next order page to request; onRetryClick resets it to 1 and showRecycleOrders advances it
     * until it equals totalPage.
     */
    private var page = 1
    private var refreshPage = 1
    /**
     * Page size for order loads; showActions also branches on whether fewer than this many actions
     * came back.
     */
    private val pageSize = 10

    @BindView(R.id.people_outer)
    lateinit var peopleOuter: ConstraintLayout

    @BindView(R.id.plays)
    lateinit var plays: TextView
    /**
     * Recycle count from the business info; the left click uses it to choose between the two
     * MyOrderListActivity.start calls.
     */
    var recycleTimes = 0

    @BindView(R.id.barrier_recycle_all)
    lateinit var recycleAll: View

    @BindView(R.id.recycler_information)
    lateinit var recyclerInformation: RecyclerView

    @BindView(R.id.has_Notice)
    lateinit var red: View

    @BindView(R.id.ll_refresh)
    lateinit var refresh: SmartRefreshLayout

    @BindView(R.id.right)
    lateinit var right: View

    @BindView(R.id.scroll_view)
    lateinit var scroolView: NestedScrollView
    /**
     * Scroll distance in pixels over which the title bar fades in; at scrollY 50 the alpha is 50 /
     * 200 = 0.25.
     */
    var scrollThreshold = 200
    var userInformation: UserInformation? = null

    @BindView(R.id.tags_count)
    lateinit var tagsCount: TextView

    @BindView(R.id.times)
    lateinit var times: TextView

    @BindView(R.id.title)
    lateinit var title: TextView

    @BindView(R.id.title_outer)
    lateinit var titleOuter: View

    @BindView(R.id.v_top)
    lateinit var top: View

    /**
     * Gives left and right each half of the screen width minus 24dp by writing the width into
     * their LinearLayout params; for a 1080 px screen at density 3 that is (1080 - 72) / 2 = 504
     * px. The casts throw if either view's params are not LinearLayout params.
     */
    private fun adjustLayoutWidth() {
        val screenWidth: Int = ScreenUtils.getScreenWidth()
        val len: Int =
            (screenWidth - ScreenUtils.dpToPx(30f) - ScreenUtils.dpToPx(315)) / 2
        val len2: Int =
            (screenWidth - ScreenUtils.dpToPx(24f)) / 2
        var layoutParams: ViewGroup.LayoutParams = left.layoutParams as LinearLayout.LayoutParams
        (layoutParams as LinearLayout.LayoutParams).width = len2
        var layoutParams2: ViewGroup.LayoutParams = right.layoutParams as LinearLayout.LayoutParams
        (layoutParams2 as LinearLayout.LayoutParams).width = len2
    }

    /**
     * Opens the personal home page for userId, which is 0 if no refreshing user info load has
     * returned yet; context!! throws if the fragment is detached.
     */
    private fun openPersonHome() {
        PersonHomeActivity.getLauncher().startPersonHome(context!!, this.userId)
    }

    /**
     * Builds one MoreFunctionBean per label, lays them out four to a row with 15dp spacing and
     * attaches MoreAdapter with this fragment as its callback. It runs once, from the delayed
     * setup block; running it again would add a second set of beans and another item decoration to
     * the same list and RecyclerView.
     */
    private fun setupMoreFunctions() {
        for (i in labels.indices) {
            moreFunctionList.add(
                MoreFunctionBean(
                    this.iconResIds[i],
                    this.labels[i],
                    i
                )
            )
        }
        moreFunction.layoutManager = GridLayoutManager(context!!, 4)
        moreFunction.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                ResourceUtils.getDimension(R.dimen.dp_15),
                false
            )
        )
        // The adapter is created only once and keeps the same moreFunctionList instance.
        if (moreAdapter == null) {
            moreAdapter = MoreAdapter(moreFunctionList, context!!)
        }
        this.moreFunction.adapter = moreAdapter
        moreAdapter?.setCallback(this)
    }


    /**
     * Puts the screen into its signed-out state: hides title, name, medals and the unread dot,
     * shows the login entry, resets the avatar and bell icons, turns off horizontal refresh and
     * shows '--' for every counter with zero beans and carbon.
     */
    private fun showLoggedOut() {
        titleOuter.visibility = View.GONE
        isLoggedIn = false
        goToMain.visibility = View.GONE
        gotoLogin.visibility = View.VISIBLE
        name.visibility = View.GONE
        red.visibility = View.GONE
        allTags.visibility = View.GONE
        recycleAll.visibility = View.VISIBLE
        icon.setImageDrawable(activity!!.resources.getDrawable(R.mipmap.mine_head_big))
        icon.setImageResource(R.mipmap.mine_head_big)
        goBell.setImageResource(R.mipmap.mine_bell)
        refresh.s(false)
        refresh.n(false)
        hRefreshLayout.setEnableRefresh(false)
        bindPhone.visibility = View.GONE
        // Both lists get a single placeholder: an action flagged showEmptyInMine and an order item
        // of adapter type 1, the same type showRecycleOrders leaves when totalPage is 0.
        if (context != null) {
            actionList.clear()
            val action = NewAction().apply {
                showEmptyInMine = true
            }
            actionList.add(action)
            recycleInfoList.clear()
            val info = RecycleOrderInfo()
            info.setAdapterType(1)
            recycleInfoList.add(info)
            orderAdapter?.notifyDataSetChanged()
        }
        times.text = "--"
        plays.text = "--"
        cost.text = "--"
        need.text = "--"
        // Looked up through view, which is null before the view is created and after it is
        // destroyed; the safe calls then skip the reset.
        val layout = view?.findViewById<MineBeanCarbonLayout>(R.id.lyBeanCarbon)
        layout?.setBeanAndCarbon(0, 0f)
    }

    /**
     * Appends a marker order item of the given adapter type and turns off horizontal refresh, so
     * no further pull asks for pages until onRetryClick enables refresh again.
     */
    private fun addRecycleItem(i: Int) {
        val info = RecycleOrderInfo()
        info.setAdapterType(i)
        recycleInfoList.add(info)
        hRefreshLayout.setEnableRefresh(false)

    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return io.reactivex.disposables.CompositeDisposable()
    }

    /**
     * Marks the fragment as visible to the user before handing the base class the layout to
     * inflate.
     */
    override fun getLayoutId(): Int {
        setUserVisibleHint(true)
        return R.layout.fragment_new_mine_pull_ux
    }

    /**
     * Presenter callback for a page of actions. During a refresh the old list is dropped first;
     * the result is then appended, and if the list is still empty one placeholder with
     * showEmptyInMine is added. For example 7 actions against a pageSize of 10 take the
     * fewer-than-pageSize branch. Because isRefreshing is cleared here, a showUserInfo arriving
     * after this will not update userId or title.
     */
    override fun showActions(list: List<NewAction>) {
        if (isRefreshing) {
            actionList.clear()
            refresh.a()
        }
        refresh.c()
        if (list.size < pageSize) {
            refresh.a(true)
        } else {
            refresh.a(false)
        }
        actionList.addAll(list)
        if (actionList.size == 0) {
            val action = NewAction().apply {
                showEmptyInMine = true
            }
            actionList.add(action)
            refresh.n(false)
        }
        isRefreshing = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Drops the pending periodic refresh so it cannot run after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(refreshTask)
    }

    /**
     * Becoming visible triggers a full reload through onRetryClick; becoming hidden cancels the
     * queued periodic refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onRetryClick()
        } else {
            handler.removeCallbacks(refreshTask)
        }
    }

    /**
     * After setup, a logged-in resume reloads user info and medals but not orders; a logged-out
     * resume only resets the avatar image.
     */
    override fun onResume() {
        super.onResume()
        if (isLoaded) {
            if (UserHelper.isLoggedIn()) {
                presenter.loadUserInfo(false)
                presenter.loadMedals()
                return
            }
            icon.setImageResource(R.mipmap.mine_head_big)
        }
    }

    /**
     * Delivered on the main thread; a change to the user's data reruns the full load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangeEvent(event: UserInfoChangeEvent) {
        onRetryClick()
    }

    /**
     * Switches to the signed-out layout and cancels the pending periodic refresh so it does not
     * reload a user who has left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLogoutEvent(event: UserLogoutEvent) {
        showLoggedOut()
        handler.removeCallbacks(refreshTask)
    }

    /**
     * Wires every click target. Most profile entries use LoginClickListener with an onClicked
     * override, recycleAll and name use ThrottledClickListener, and allTags uses a plain listener.
     * The MineBeanCarbonLayout is found through requireView, which throws if the view does not
     * exist yet, and its listener is this fragment, whose onLeftClick and onRightClick handle bean
     * and carbon taps.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initListener() {
        requireView().findViewById<MineBeanCarbonLayout>(R.id.lyBeanCarbon).setListener(this@MainNewMineFragmentUx)

        gotoLogin.setOnClickListener(object : LoginClickListener(context!!) {
        })

        goBell.setOnClickListener(object :LoginClickListener(context!!){
            override fun onClicked(v: View?) {
                super.onClicked(v)
                MessageCenterListActivity.start(mActivity)
                this@MainNewMineFragmentUx.trackPageEvent(getContext(), "click",ButtonNames.MESSAGE_CENTER)
            }
        })

        goSet.setOnClickListener(object  :LoginClickListener(context!!){
            override fun onClicked(v: View?) {
                MineSettingActivity.start(context,userInformation)
                this@MainNewMineFragmentUx.trackPageEvent(getContext()!!, "click",ButtonNames.SETTING)
            }
        })

        icon.setOnClickListener(object:LoginClickListener(context!!){
            override fun onClicked(v: View?) {
                super.onClicked(v)
                this@MainNewMineFragmentUx.openPersonHome()
                trackPageEvent(this@MainNewMineFragmentUx.context!!, "click",ButtonNames.PERSON_HOME)
            }
        })

        // Orders open with the extra flag only when the user has at least one recycle;
        // recycleTimes is 0 until bindUserInfo sets it.
        left.setOnClickListener(object :LoginClickListener(context!!){
            override fun onClicked(v: View?) {
                if (recycleTimes > 0) {
                    MyOrderListActivity.start(mActivity, true)
                } else {
                    MyOrderListActivity.start(mActivity)
                }
                trackPageEvent(this@MainNewMineFragmentUx.context!!, "click",ButtonNames.MY_ORDER)
            }
        })

        right.setOnClickListener(object :LoginClickListener(context!!){
            override fun onClicked(v: View?) {
                MineTakePartInActivity.startAtIndex(this@MainNewMineFragmentUx.context, 0)
                trackPageEvent(this@MainNewMineFragmentUx.context!!, "click",ButtonNames.TAKE_PART_IN)
            }
        })

        goToMain.setOnClickListener(object :LoginClickListener(context!!){
            override fun onClicked(v: View?) {
                super.onClicked(v)
                this@MainNewMineFragmentUx.openPersonHome()
            }
        })

        // After the agreement check a signed-out user is sent to login. Otherwise the order list
        // opens with the flag unless recycleInfoList is empty or holds only a single type-1 item,
        // which is what showLoggedOut and an empty result leave; two real orders give size 2 and
        // open with the flag.
        recycleAll.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                UserAgreementHelper.checkAgreement(mActivity, object :
                    AgreedCallback {
                    override fun onAgreed() {
                        if (!UserHelper.isLoggedIn()) {
                            LoginLauncher.startLogin(context!!)
                        } else if (recycleInfoList.isNotEmpty()) {
                            if (recycleInfoList.size != 1) {
                                MyOrderListActivity.start(mActivity, true)
                                return
                            }
                            val recycleOrderInfo: RecycleOrderInfo = recycleInfoList[0]
                            if (recycleOrderInfo.getAdapterType() != 1) {
                                MyOrderListActivity.start(mActivity, true)
                                return
                            }
                            MyOrderListActivity.start(mActivity)
                        }else{
                            MyOrderListActivity.start(mActivity)
                        }
                    }
                })
            }
        })
        // The callback object's b method reruns the full load through onRetryClick.
        refresh.a(object :d_2{
            override fun b(it: j) {
                this@MainNewMineFragmentUx.onRetryClick()
            }
        })
        // While logged in, the title bar fades in over the first scrollThreshold pixels: alpha is
        // scrollY / 200, so 100 px gives 0.5; past the threshold alpha is pinned to 1 and only
        // written when it differs.
        scroolView.setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int,
            ) {
                if (isLoggedIn) {
                    if (scrollY < scrollThreshold) {
                        titleOuter.visibility = View.VISIBLE
                        titleOuter.alpha = 1f * scrollY / scrollThreshold.toFloat()
                    } else if (titleOuter.alpha != 1f) {
                        titleOuter.alpha = 1f
                    }
                }
            }
        })

        // The medal click is tracked even when signed out, but the medal page opens only for a
        // logged-in user, with the list and count from the last showMedals.
        allTags.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                trackPageEvent(context!!, "click",ButtonNames.MEDAL)
                if (UserHelper.isLoggedIn()) {
                    MyMedalActivity.start(mActivity, medalList, medalCount)
                }
            }
        })
    }

    /**
     * Full reload for a logged-in user; signed out it does nothing. It sets isRefreshing so the
     * replies count as a refresh, resets page to 1 and isLoadingMore so showRecycleOrders replaces
     * the order list, re-enables horizontal refresh, then asks for user info, the first page of
     * orders and medals. It also sets the push alias from the cached user info, or fetches user
     * info when none is cached.
     */
    override fun onRetryClick() {
        if (UserHelper.isLoggedIn()) {
            recycleAll.visibility = View.VISIBLE
            isRefreshing = true
            presenter.loadUserInfo(true)
            page = 1
            isLoadingMore = false
            hRefreshLayout.setEnableRefresh(true)
            presenter.loadRecycleOrders(page, pageSize)
            presenter.loadMedals()
            val info = UserManager.getInstance().userInfo
            if (info == null) {
                UserHelper.fetchUserInfo(null, getCompositeDisposable())
            } else {
                // The alias is the user id turned into a string, so id 42 becomes "42".
                PushAliasManager.setAlias(
                    AppHolder.getApplication(),
                    java.lang.StringBuilder().append(info.id).append("").toString()
                )
            }
        }
    }

    /**
     * Nothing happens when the horizontal pull begins; the load starts in onRefreshEnd.
     */
    override fun onRefreshStart() {

    }

    /**
     * When a horizontal pull finishes, requests the current page and marks the reply as a
     * load-more, so showRecycleOrders appends it and finishes the horizontal refresh.
     */
    override fun onRefreshEnd() {
        isLoadingMore = true
        presenter.loadRecycleOrders(page, pageSize)
    }

    override fun createPresenter(): MorePresenterImpl<MoreView> {
        return MorePresenterImpl()
    }

    /**
     * Handles a shortcut tap by its index, which matches labels. Index 3 opens customer service
     * directly and 5 needs only the agreement; the others need the agreement and then a login,
     * sending a signed-out user to the login page instead.
     */
    override fun onTabChanged(position: Int) {
        when (position) {
            0 -> {
                UserAgreementHelper.checkAgreement(mActivity,object:AgreedCallback{
                    override fun onAgreed() {
                        if (!UserHelper.isLoggedIn()) {
                            LoginLauncher.startLogin(context!!)
                            return
                        }
                        ExchangeGoodThingActivity.start(context!!)
                        trackPageEvent(context!!, "click",ButtonNames.EXCHANGE_RECORD)
                    }
                })
            }
            1 -> {
                UserAgreementHelper.checkAgreement(mActivity, object : AgreedCallback {
                    override fun onAgreed() {
                        if (!UserHelper.isLoggedIn()) {
                            LoginLauncher.startLogin(context!!)
                        } else {
                            AddressManagerListActivity.start(context!!, false)
                            trackPageEvent(context!!, "click",ButtonNames.ADDRESS)
                        }
                    }
                })
            }
            2 -> {
                UserAgreementHelper.checkAgreement(mActivity, object : AgreedCallback {
                    override fun onAgreed() {
                        if (!UserHelper.isLoggedIn()) {
                            LoginLauncher.startLogin(context!!)
                            return
                        }
                        MyCouponActivity.LAUNCHER.openWithType(context!!, 0)
                        trackPageEvent(context!!, "click",ButtonNames.EXCHANGE_RECORD)
                    }
                })
            }
            3 -> {
                CustomerServiceActivity.start(context!!)
                trackPageEvent(context!!, "click",ButtonNames.CUSTOMER_SERVICE)
            }
            4 -> {
                UserAgreementHelper.checkAgreement(mActivity, object : AgreedCallback {
                    override fun onAgreed() {
                        if (!UserHelper.isLoggedIn()) {
                            LoginLauncher.startLogin(context!!)
                        } else {
                            FeedBackActivity.start(context!!)
                            trackPageEvent(context!!, "click",ButtonNames.FEEDBACK)
                        }
                    }
                })
            }
            5 -> {
                UserAgreementHelper.checkAgreement(mActivity, object : AgreedCallback {
                    override fun onAgreed() {
                        AboutOlaIndexActivity.start(context!!)
                        trackPageEvent(context!!, "click", ButtonNames.ABOUT)
                    }
                })
            }
        }
    }

    /**
     * Sends one analytics event whose map always has pageType and action and carries text only
     * when it is non-null; the page visit in initView passes null, so its map has two keys.
     */
    private fun trackPageEvent(context: Context, action: String,text: String?) {
        val map = HashMap<String,String>()
        map["pageType"] = "page_identity"
        map["action"] = action
        if (text != null) {
            map["text"] = text
        }
        EventTracker.onEvent(context,map)
    }

    /**
     * Shows the loading view, registers for EventBus and defers the real setup by 500 ms on
     * loadingView's message queue. The deferred block measures one order row, builds both grids,
     * sizes the status-bar spacers, hooks the horizontal refresh and then takes the logged-in or
     * logged-out path; isLoaded becomes true only at its end.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initView(view: View?) {
        trackPageEvent(context!!, "pagevisit",null)
        registerEventBus()
        loadingView.visibility = View.VISIBLE
        loadingView.postDelayed({
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_recycle_order_list_ux, null, false)
            // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height, which
            // the order adapter then uses as its item height.
            inflate.measure(0, 0)
            pendingOrderCount = inflate.measuredHeight
            refresh.n(false)
            setupMoreFunctions()
            adjustStatusBar(activity!!)
            hRefreshLayout.setRefreshCallback(this)
            hRefreshLayout.setRefreshHeader(LoadingRefreshHeader(context),1)
            refresh.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
            recyclerInformation.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            orderAdapter = MineIndexAdapter(recycleInfoList, context)
            orderAdapter?.setItemHeight(pendingOrderCount)
            orderAdapter?.setOnOrderClickListener(object : MineIndexAdapter.OrderActionListener {

                override fun onOrderClick(info: RecycleOrderInfo) {
                    trackPageEvent(context!!, "click", ButtonNames.ORDER_ITEM)
                }
            })
            recyclerInformation.adapter = orderAdapter
            // Logged in: the title starts fully transparent for the scroll listener to fade in,
            // and onRetryClick starts the first load.
            if (UserHelper.isLoggedIn()) {
                titleOuter.visibility = View.VISIBLE
                titleOuter.alpha = 0f
                isLoggedIn = true
                isRefreshing = true
                goToMain.visibility = View.VISIBLE
                gotoLogin.visibility = View.GONE
                refresh.s(true)
                onRetryClick()
            } else {
                showLoggedOut()
            }
            adjustLayoutWidth()
            isLoaded = true
        },500)
    }

    /**
     * On a medal error the medal row stays hidden until a later showMedals shows it again.
     */
    override fun showMedalsError(code: Int, msg: String?) {
        allTags.visibility = View.GONE
    }

    /**
     * Natural height in pixels of one order row, measured in initView; -1 until that delayed block
     * runs.
     */
    var pendingOrderCount = -1

    /**
     * Fills the header from a user info result: avatar with a fallback image, nickname, bean and
     * carbon totals, the bind-phone prompt when no telephone is set, and then the counters from
     * the business info. If business info is null it stops before the counters, so they keep their
     * earlier text, such as '--' from showLoggedOut.
     */
    private fun bindUserInfo(userInfo: UserInformation) {
        goToMain.visibility = View.VISIBLE
        gotoLogin.visibility = View.GONE
        need.text = "待统计"
        val baseInfo: UserInformation.BaseInfoBean = userInfo.getBaseInfo()
        ImageLoader.loadBitmap(icon, baseInfo.getHeadImg(), R.mipmap.mine_head_big)
        name.text = baseInfo.getNickname()
        name.visibility = View.VISIBLE
        name.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                super.onThrottledClick(v)
                this@MainNewMineFragmentUx.trackPageEvent(context!!, "click",ButtonNames.PERSON_HOME)
            }
        })
        val info: UserInformation.BaseInfoBean? = userInfo.getBaseInfo()
        if (info != null) {
            val layout = view?.findViewById<MineBeanCarbonLayout>(R.id.lyBeanCarbon)
            layout?.setBeanAndCarbon(info.getOolaBeans(), info.getCarbonCredit())
        }

        if (TextUtils.isEmpty(baseInfo.getTelephone())) {
            bindPhone.visibility = View.VISIBLE
            bindPhone.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View) {
                    super.onThrottledClick(v)
                    // When an institution agreement applies, the phone binding page opens only
                    // after the dialog is accepted; refusing does nothing.
                    if (UserAgreementHelper.hasInstitution()) {
                        UserAgreementHelper.showAgreementDialog(
                            mActivity,
                            object : AgreementCallback {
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
        if (userInfo.getBusinessInfo() == null) {
            return
        }
        val businessData: UserInformation.BusinessInfoBean = userInfo.getBusinessInfo()
        // Carbon reduction is rounded to a whole number and grouped by thousands: 12345.6 rounds
        // to 12346 and shows as 12,346.
        val round: Int = Math.round(businessData.getReduceCarbonEmissions())
        val formatNumber =
            formatNumber(",###,###", BigDecimal(round.toLong()))
        cost.text = formatNumber
        cost.visibility = View.VISIBLE
        supportOolaBeans = businessData.getSupportProjectOolaBeans()
        formatNumber(",###,###", BigDecimal(supportOolaBeans.toLong()))
        supportProjectTimes = businessData.getSupportProjectTimes()
        totalTimes = businessData.getCommonwealTimes()
        recycleTimes = businessData.getRecycleTimes()
        times.text = "" + recycleTimes
        commonwealTimes = businessData.getCommonwealTimes()
        plays.text = "" + commonwealTimes
        exchangeGiftTimes = businessData.getExchangeGiftTimes()
        participateActivityTimes = businessData.getParticipateActivityTimes()
        // A positive unread count shows the red dot and the alternate bell icon; zero or less
        // restores the plain bell.
        if (businessData.getNotReadMessageNum() > 0) {
            red.visibility = View.VISIBLE
            goBell.setImageResource(R.mipmap.new_bell)
        } else {
            red.visibility = View.GONE
            goBell.setImageResource(R.mipmap.mine_bell)
        }
    }


    /**
     * Shows msg as a short toast only when isNotBlocked accepts the code.
     */
    override fun showUserInfoError(code: Int, msg: String?) {
        refresh.a()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * Makes the status bar transparent with dark icons, then sizes the top spacer to the status
     * bar height and the title bar to that height plus 42dp, so content starts below the system
     * bar. Any failure while resizing is printed and ignored.
     */
    fun adjustStatusBar(activity: Activity) {
        com.gyf.immersionbar.ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init()
        try {
            if (Build.VERSION.SDK_INT >= 21 && context != null) {
                var layoutParams: ViewGroup.LayoutParams = top.layoutParams
                layoutParams.height = StatusBarUtils.getStatusBarHeight(requireContext())
                layoutParams = titleOuter.layoutParams
                layoutParams.height =
                    StatusBarUtils.getStatusBarHeight(requireContext()) + ResourceUtils.dpToPx(
                        42.0f
                    )
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * The ',###,###' pattern groups digits in threes, so 9876543 becomes 9,876,543.
     */
    private fun formatNumber(pattern: String, decimal: BigDecimal): String {
        return DecimalFormat(pattern).format(decimal)
    }

    /**
     * Backing list of the horizontal order strip; MineIndexAdapter is built on this instance, so
     * changes here show up after notifyDataSetChanged.
     */
    private val recycleInfoList = ArrayList<RecycleOrderInfo>()

    private var orderAdapter: MineIndexAdapter? = null

    /**
     * Counters copied from business info in bindUserInfo; -1 means no result has been bound yet.
     */
    var supportOolaBeans = -1
    var supportProjectTimes = -1
    var commonwealTimes = -1
    var totalTimes = -1
    var exchangeGiftTimes = -1
    var participateActivityTimes = -1
    /**
     * Backing list for actions, filled by showActions and reset to one placeholder by
     * showLoggedOut.
     */
    private val actionList = ArrayList<NewAction>()

    /**
     * Merges a page of orders: a load-more appends and finishes the horizontal refresh, anything
     * else replaces the list. totalPage 0 leaves only a type-1 marker; reaching the last page adds
     * a type-3 marker and disables further pulls; otherwise page advances. With 3 pages, the
     * replies move page from 1 to 2 to 3, and the reply for page 3 adds the marker.
     */
    override fun showRecycleOrders(recycleList: List<RecycleOrderInfo>, totalPage: Int) {
        if (isLoadingMore) {
            hRefreshLayout.finishRefresh()
        } else {
            recycleInfoList.clear()
        }
        recycleInfoList.addAll(recycleList)
        if (totalPage == 0) {
            recycleInfoList.clear()
            addRecycleItem(1)
        } else if (page == totalPage) {
            addRecycleItem(3)
        } else {
            page++
        }
        orderAdapter?.notifyDataSetChanged()
    }

    private var moreAdapter: MoreAdapter? = null
    private var moreFunctionList = ArrayList<MoreFunctionBean>()
    private val medalList = ArrayList<Medal>()
    /**
     * Total medal count from the last showMedals, handed to the medal page; -1 before any result.
     */
    var medalCount = -1
    /**
     * Shows the medal row, replaces medalList with the result (null leaves it empty) and shows the
     * count with its suffix, so count 5 reads '5枚勋章'; totalPage is not used.
     */
    override fun showMedals(medals: List<Medal>?, totalPage: Int, count: Int) {
        allTags.visibility = View.VISIBLE
        medalList.clear()
        if (medals != null) {
            medalList.addAll(medals)
        }
        medalCount = count
        tagsCount.text = count.toString() + "枚勋章"
    }

    /**
     * Last user info result, kept so onRightClick can pass its base info to the carbon record
     * page; null before any result.
     */
    private var currentUserInfo: UserInformation? = null
    /**
     * A null result changes nothing. Otherwise it binds the header, and during a refresh also
     * takes userId (0 when base info is missing) and the title. It then queues refreshTask for
     * 180000 ms, three minutes, stores the bean balance in UserManager and posts SignalEvent for
     * other subscribers.
     */
    override fun showUserInfo(userInfo: UserInformation?, showToast: Boolean) {
        currentUserInfo = userInfo
        if (userInfo != null) {
            isLoggedIn = true
            refresh.s(true)
            refresh.a()
            bindUserInfo(userInfo)
            if (isRefreshing) {
                refreshPage = 1
                val userInfo2 = userInfo.getBaseInfo()
                userId = if (userInfo2 != null) userInfo2.getUserId() else 0
                title.text = userInfo.getBaseInfo().getNickname()
            }
            // Queued again on every non-null result, so as long as the periodic reloads return
            // data the header refreshes about every three minutes.
            handler.postDelayed(refreshTask, 180000)
            val nickName = userInfo.getBaseInfo()
            if (nickName != null) {
                UserManager.getInstance().credit = nickName.getOolaBeans()
                EventBus.getDefault().post(SignalEvent())
            }
        }
    }

    /**
     * Created on first use, which ties the Handler to the Looper of that thread.
     */
    private val handlerLazy = lazy {
        MineHandler()
    }

    val handler: MineHandler by handlerLazy

    /**
     * Passes the points to the shortcut adapter and redraws the grid; showStarError sets the count
     * to 0 instead.
     */
    override fun showPoints(points: Int) {
        moreAdapter?.setCount(points)
        moreAdapter?.notifyDataSetChanged()
    }

    override fun showStarError(code: Int, msg: String?) {
        moreAdapter?.setCount(0)
    }

    /**
     * A failed order load clears the load-more flag so the next reply is treated as a fresh list.
     */
    override fun showRecycleOrdersError(code: Int, msg: String?) {
        isLoadingMore = false
    }

    /**
     * A failed action load clears the refresh flag, as a successful showActions does.
     */
    override fun showActionsError(code: Int, msg: String?) {
        isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {


    }

    /**
     * Bean balance tap: when hasInstitution() is true the agreement dialog must be accepted first
     * and refusing does nothing; then a logged-in user goes to the bean record list and anyone
     * else to login.
     */
    override fun onLeftClick() {
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(mActivity, object : AgreementCallback {
                override fun onAccepted() {
                    if (UserHelper.isLoggedIn()) {
                        BeanRecordListActivity.getStarter().launch(mActivity)
                    } else {
                        LoginLauncher.startLogin(mActivity)
                    }
                }

                override fun onRefused() {}
            })
        } else if (UserHelper.isLoggedIn()) {
            BeanRecordListActivity.getStarter().launch(mActivity)
        } else {
            LoginLauncher.startLogin(mActivity)
        }
    }

    /**
     * Carbon tap with the same agreement and login rules as onLeftClick; the carbon record page
     * gets the base info of currentUserInfo, or null if no result has arrived.
     */
    override fun onRightClick() {
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(mActivity, object : AgreementCallback {
                override fun onAccepted() {
                    if (UserHelper.isLoggedIn()) {
                        CarbonRecordListActivity.getLauncher()
                            .launch(mActivity, currentUserInfo?.getBaseInfo())
                    } else {
                        LoginLauncher.startLogin(mActivity)
                    }
                }

                override fun onRefused() {}
            })
        } else if (UserHelper.isLoggedIn()) {
            CarbonRecordListActivity.getLauncher().launch(mActivity, currentUserInfo?.getBaseInfo())
        } else {
            LoginLauncher.startLogin(mActivity)
        }
    }

    /**
     * One Runnable instance held lazily, so every postDelayed and removeCallbacks use the same
     * object and removal matches what was queued.
     */
    private val refreshTaskLazy = lazy {
        object : Runnable {
            override fun run() {
                presenter.loadUserInfo(false)
                presenter.loadMedals()
            }
        }
    }

    val refreshTask: Runnable by refreshTaskLazy

}
