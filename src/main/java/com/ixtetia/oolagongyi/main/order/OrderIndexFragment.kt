/*
 * Shows the signed-in user's recycle orders as a paged list, with tabs that pick the order type
 * and row buttons that act on order rewards. onRetryClick starts a reload through the base class's
 * refreshData. loadData asks the presenter for a page of orders. Results come back through
 * showFirstPage, showMoreOrders and the error callbacks, which fill orderList in place; the
 * adapter draws from that same list. EventBus events only set needsRefresh, and onResume reloads
 * when it is set. Reward actions run as presenter calls between showLoadingDialog and the
 * callbacks that dismiss it.
 */
package com.ixtetia.oolagongyi.main.order

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.bonus.WithdrawBonusActivity
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardRecord
import com.ixtetia.oolagongyi.comm.event.CancelOrderSuccessEvent
import com.ixtetia.oolagongyi.comm.event.CreateOrderSuccessEvent
import com.ixtetia.oolagongyi.comm.event.DeleteOrderSuccessEvent
import com.ixtetia.oolagongyi.comm.event.OrderModifyDateSuccessEvent
import com.ixtetia.oolagongyi.comm.event.OrderStatusChangeEvent
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.event.LoginTokenEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.gift.order.GoodsOrderListActivity
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.main.order.adapter.IndexOrderAdapter
import com.ixtetia.oolagongyi.main.order.dialog.LackGoodGiftDialog
import com.ixtetia.oolagongyi.main.order.view.OrderTabLayout
import com.ixtetia.oolagongyi.message.MessageCenterListActivity
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity
import com.ixtetia.oolagongyi.order.detail.layout.RecycleRewardLayout
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

class OrderIndexFragment : LanLoadBaseListFragment(), RecycleOrderContract.View,
    OrderTabLayout.TabListener,
    RecycleRewardLayout.RewardActionListener {

    /**
     * Looked up in initView and null before that, so every use goes through a safe call.
     */
    private var titleBar: TitleBar? = null

    /**
     * One lazy instance serves both createPresenter and the direct loadOrders, cancelOrder and
     * queryGiftDetail calls, so they all share one presenter.
     */
    private val presenter: OrderPresenter by lazy { OrderPresenter() }
    /**
     * The adapter is built on this same list object, so it must be cleared and refilled in place;
     * assigning a new list would leave the adapter showing stale rows.
     */
    private val orderList: ArrayList<RecycleOrderInfo> by lazy { arrayListOf<RecycleOrderInfo>() }
    /**
     * The row tapped most recently; onOrderModifyDateSuccessEvent edits this object directly, so
     * the change only shows if it is still an element of orderList.
     */
    private var selectedOrder: RecycleOrderInfo? = null
    /**
     * Starts at 12; onCurrentOrderTab sets it back to 12 and onHistoryTab sets it to 6, and
     * loadData passes it to the presenter.
     */
    private var orderType = 12

    /**
     * Created on first use, then the same dialog instance is shown again for every reward that
     * cannot be redeemed.
     */
    private val lackGoodGiftDialog: LackGoodGiftDialog by lazy {
        LackGoodGiftDialog.newInstance()
    }
    /**
     * Set by the order, login and reward events, cleared when a first page or a refresh error
     * arrives, and read in onResume to decide whether to reload.
     */
    private var needsRefresh: Boolean = false


    override fun getLayoutId(): Int {
        // Marks the fragment as visible to the user as a side step of supplying the base layout
        // id.
        super.setUserVisibleHint(true)

        return super.getLayoutId()
    }

    override fun initView(view: View?) {
        super.initView(view)
        view?.let {
            titleBar = it.findViewById(R.id.bar_title)
        }
        titleBar?.let {
            it.setBackVisible(false)
            it.hideBottomLine()
            it.setTitleBackgroundColor(R.color.color_white)
            it.setTitle("订单")
            it.setRightIcon(R.mipmap.icon_message)
            it.setRightVisible(true)
        }
        recyclerView?.let {
            it.apply {
                // Removes only the decoration at index 0, so initView adds the spacing decoration
                // without stacking it on an earlier one.
                if (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
                val divider = GridSpacingItemDecoration(
                    1, ResourceUtils.getDimen(R.dimen.dp_10), true, ResourceUtils.getDimen(R.dimen.dp_7)
                )
                addItemDecoration(divider)
            }
        }
    }

    override fun initData() {
        registerEventBus()
        // The first load goes through the same path as the retry button, so logged-out users get
        // the empty state instead of a request.
        onRetryClick()
    }

    override fun onRetryClick() {
        if (UserHelper.isLoggedIn()) {
            showLoading()
            // Scrolls to the top so that rows loaded after a tab switch start from the beginning
            // of the list.
            recyclerView.scrollToPosition(0)
            refreshData()
        } else {
            // Logged-out users get the same empty state as after a logout, with no network call.
            onUserLogoutEvent(null)
        }
    }

    override fun initListener() {
        super.initListener()
        (findViewById(R.id.lyOrderTab) as OrderTabLayout?)?.listener = this
        adapter.apply {

            setOnItemClickListener(object : DebouncedItemActionListener() {
                override fun onDebouncedItemAction(
                    view: View,
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    // The adapter position indexes orderList directly, which is valid because the
                    // adapter wraps that same list.
                    this@OrderIndexFragment.selectedOrder = orderList[position]
                    selectedOrder?.let {
                        OrderDetailNewActivity.start(activity, it.orderNo)
                    }
                }
            })
            setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    view: View?,
                    holder: RecyclerView.ViewHolder?,
                    position: Int
                ) {

                    // Only the recycle-again child button is handled, and it switches tabs only
                    // when the host is MainNewActivity.
                    if (view?.id == R.id.tvRecycleAgain) {

                        (activity as? MainNewActivity)?.selectIndexTab()
                    }
                }
            })
        }
        // The agreement check runs first; after it, a logged-out user is sent to login instead of
        // the message center.
        titleBar?.setRightClickListener {
            UserAgreementHelper.checkAgreement(activity,
                object : UserAgreementHelper.AgreedCallback {
                    override fun onAgreed() {
                        if (UserHelper.isLoggedIn()) {
                            MessageCenterListActivity.start(activity)
                        } else {
                            startLogin(false)
                        }
                    }
                })
        }
    }

    override fun createAdapter(): IndexOrderAdapter {
        // The fragment is passed as the third argument, which gives the adapter this fragment's
        // callbacks for its rows.
        return IndexOrderAdapter(activity, orderList, this)
    }

    override fun loadData() {
        // currentPage and pageSize are kept by the base list fragment.
        presenter.loadOrders(orderType, currentPage, pageSize)
    }

    override fun getBaseLayoutId() = R.layout.fragment_order_index_base

    /**
     * Pull-to-refresh is turned off; reloads only come from onRetryClick, the tab callbacks and
     * onResume.
     */
    override fun isRefreshEnabled() = false

    override fun createPresenter(): OrderPresenter {
        return presenter
    }

    override fun getSubscriber(): CompositeDisposable {
        return disposables
    }

    override fun isActive(): Boolean {
        // Reports whether the fragment is still attached to its activity.
        return isAdded
    }

    /**
     * Resets the no-more-data state and replaces orderList. A non-empty list goes to
     * onLoadComplete; a null or empty list shows the empty state built by the callback below.
     */
    override fun showFirstPage(offset: Int, list: List<RecycleOrderInfo>?) {
        hideLoading()
        refreshLayout.setNoMoreData(false)
        refreshLayout.finishRefresh()
        needsRefresh = false
        orderList.clear()
        if (list != null && list.isNotEmpty()) {
            orderList.addAll(list)
            onLoadComplete(offset)

        } else {
            setListWithCallback(orderList, object : TextPairCallback {
                override fun bindTexts(textView: TextView?, textView2: TextView?) {
                    textView?.let { tv1 ->
                        val userInfo = UserManager.getInstance().userInfo
                        // A null userInfo falls to the else branch, so users who are not logged in
                        // also see the booking button.
                        if (null != userInfo && TextUtils.isEmpty(userInfo.telephone)) {
                            tv1.text = "找不到回收订单？绑定手机号试试"
                            // Only the keyword part of the prompt is clickable; the click passes
                            // the agreement check and then opens the bind-phone page through
                            // startLogin(true).
                            TextSpanUtils.clickKeywordsWithListener(
                                tv1,
                                "找不到回收订单？绑定手机号试试",
                                ResourceUtils.getColor(R.color.color_FFB717),
                                false,
                                object :
                                    TextSpanUtils.OnTextClickListener {
                                    override fun onTextClick(widget: View?, self: String?) {

                                        UserAgreementHelper.checkAgreement(
                                            activity,
                                            object : UserAgreementHelper.AgreedCallback {
                                                override fun onAgreed() {
                                                    startLogin(true)
                                                }
                                            })
                                    }
                                }, "绑定手机号试试"
                            )
                        } else {
                            textView2?.let {
                                it.text = "预约回收"
                                //字体加粗
                                it.typeface = Typeface.DEFAULT_BOLD
                                it.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    ResourceUtils.getDimen(R.dimen.sp_17).toFloat()
                                )
                                // Width and height are changed only when the parent is a
                                // LinearLayout; under any other parent the button keeps its layout
                                // size.
                                if (it.layoutParams is LinearLayout.LayoutParams) {

                                    val layoutParams =
                                        it.getLayoutParams() as LinearLayout.LayoutParams

                                    // Sizes the width to 235/360 of the screen width; for example,
                                    // a 1080 px screen gives 1080 × 235 / 360 = 705 px.
                                    layoutParams.width = (1.0f * ResourceUtils.getScreenWidth()
                                            * 235f
                                            / 360f).toInt()
                                    layoutParams.height = ResourceUtils.getDimen(R.dimen.dp_45)
                                }
                                it.visibility = View.VISIBLE

                                it.setOnClickListener {
                                    UserAgreementHelper.checkAgreement(activity,
                                        object : UserAgreementHelper.AgreedCallback {
                                            override fun onAgreed() {
                                                // The login check is repeated here because
                                                // logged-out users can also reach this button.
                                                if (UserHelper.isLoggedIn()) {
                                                    (activity as? MainNewActivity)?.selectIndexTab()
                                                } else {
                                                    startLogin(false)
                                                }
                                            }
                                        })
                                }
                            }
                            tv1.text = ResourceUtils.getString(R.string.string_order_no_tip)
                            if (tv1.layoutParams is LinearLayout.LayoutParams) {

                                val layoutParams =
                                    tv1.getLayoutParams() as LinearLayout.LayoutParams
                                layoutParams.topMargin = ResourceUtils.getDimen(R.dimen.dp_23)
                                layoutParams.bottomMargin = ResourceUtils.getDimen(R.dimen.dp_50)
                            }
                            // Keeps the default extra spacing of 0 and spreads lines by a factor
                            // of 1.3.
                            tv1.setLineSpacing(0F, 1.3F)
                            TextSpanUtils.colorAllKeywords(
                                tv1,
                                ResourceUtils.getColor(R.color.color_999999),
                                "马上收拾，发起回收\n让每一个旧物更有温度"
                            )
                            tv1.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                ResourceUtils.getDimen(R.dimen.sp_14).toFloat()
                            )
                        }
                    }

                }
            })
        }
    }

    override fun showMoreOrders(offset: Int, list: List<RecycleOrderInfo>?) {
        // A null list only ends the load-more state, while an empty non-null list still goes
        // through onPageLoaded.
        if (null != list) {
            orderList.addAll(list)
            onPageLoaded(offset)
        } else {
            finishLoadMore(refreshLayout)
        }
    }

    /**
     * Clears the rows and shows the error message in the empty state; the toast appears only when
     * isNotBlocked accepts the code.
     */
    override fun showRefreshError(code: Int, errorMsg: String?) {
        hideLoading()

        orderList.clear()
        needsRefresh = false
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(errorMsg)
        }
        setListWithMessage(orderList, errorMsg, true)
    }

    /**
     * Like the four handlers below it, this only marks the list as stale; the reload waits for the
     * next onResume, not the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateOrderSuccessEvent(event: CreateOrderSuccessEvent?) {
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelOrderSuccessEvent(event: CancelOrderSuccessEvent?) {
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteOrderSuccessEvent(event: DeleteOrderSuccessEvent?) {
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangeEvent(event: LoginTokenEvent) {
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderStatusChangeEvent(event: OrderStatusChangeEvent?) {
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderModifyDateSuccessEvent(event: OrderModifyDateSuccessEvent?) {
        // Does nothing unless a row was tapped before. It copies the new order number, date and
        // time slot into that order, then redraws every row.
        if (null != event && null != selectedOrder) {
            selectedOrder?.apply {
                orderNo = event.orderNo
                bookingdate = event.bookingDate
                timeSlot = event.timeSlot
            }
            adapter?.apply {
                notifyDataSetChanged()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLogoutEvent(event: UserLogoutEvent?) {
        // Empties the list through the same path as an empty first page, with no request.
        showFirstPage(0, null)
    }

    override fun showLoadMoreError(code: Int, errorMsg: String?) {
        // Unlike a refresh error, a load-more error keeps the rows already loaded.
        finishLoadMore(refreshLayout)
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(errorMsg)
        }
    }

    override fun showActionError(code: Int, errorMsg: String?) {
        // Closes the loading dialog opened by onRewardReceive before the presenter reported an
        // error.
        dismissLoadingDialog()
        ToastUtils.showShortToast(errorMsg)
    }

    override fun showGiftDetailError(code: Int, errorMsg: String?) {
        // Closes the loading dialog opened by onGiftReceived.
        dismissLoadingDialog()
        ToastUtils.showShortToast(errorMsg)
    }

    override fun onCurrentOrderTab() {
        // Switching tabs changes the filter and restarts from the first page through onRetryClick.
        orderType = 12
        onRetryClick()
    }

    override fun onHistoryTab() {
        orderType = 6
        onRetryClick()

    }

    /**
     * This tab leaves orderType alone and opens a separate goods-order screen for users who are
     * logged in.
     */
    override fun onGoodsTab() {
        UserAgreementHelper.checkAgreement(activity,
            object : UserAgreementHelper.AgreedCallback {
                override fun onAgreed() {
                    if (UserHelper.isLoggedIn()) {
                        GoodsOrderListActivity.start(activity)
                    } else {
                        startLogin(false)
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Only reloads when an event or a reward claim marked the list as stale while the user was
        // away.
        if (needsRefresh) {
            onRetryClick()
        }
    }

    /**
     * Follows a successful presenter.cancelOrder; it opens the gift page only when an id is
     * present and marks the list stale so it reloads on the next resume.
     */
    override fun onCancelSuccess(giftId: Int?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast("领券成功，下单即享优惠")
        if (null != giftId)
            LoveGoodsDetailActivity.startWithGiftId(activity, giftId)
        needsRefresh = true
    }

    /**
     * A null reward does nothing. A missing gift, a disabled or deleted gift, or one out of stock
     * shows the lack-of-goods dialog. For a gift in stock, the coupon state decides: used opens
     * the exchange order record, unused or occupied opens the gift page, lost or expired shows a
     * toast, and no matching flag does nothing.
     */
    override fun showGiftDetail(giftDetail: GiftDetail?, reward: RewardRecord?) {
        dismissLoadingDialog()
        if (null != reward) {
            if (giftDetail != null) {
                if (giftDetail.isDisabledOrDeleted) {
                    showLackGoodDialog(reward.rewardName, reward.rewardImg)
                } else if (giftDetail.isHaveStock) {
                    if (reward.isCouponUsed) {
                        OrderRecordActivity.startWithOrderNo(
                            activity,
                            reward.giftExchangeOrderId
                        )
                    } else if (reward.isCouponNoUsed) {
                        LoveGoodsDetailActivity.startWithGiftId(activity, reward.exchangeGiftId)
                    } else if (reward.isCouponOccupied) {
                        LoveGoodsDetailActivity.startWithGiftId(activity, reward.exchangeGiftId)
                    } else if (reward.isCouponLose) {
                        ToastUtils.showShortToast("优惠券已失效不可兑换好礼")
                    } else if (reward.isCouponExpire) {
                        ToastUtils.showShortToast("优惠券已过期不可兑换好礼")
                    }
                } else {
                    showLackGoodDialog(reward.rewardName, reward.rewardImg)
                }
            } else {
                showLackGoodDialog(reward.rewardName, reward.rewardImg)
            }
        }
    }


    override fun onGiftReceived(reward: RewardRecord?) {
        // The dialog stays up until showGiftDetail or showGiftDetailError dismisses it.
        showLoadingDialog()
        presenter.queryGiftDetail(reward)
    }

    override fun onRewardReceive(
        orderId: Int?,
        giftId: Int?,
        needCoupon: Boolean,
        couponExpire: Boolean
    ) {
        // Expiry is checked before the coupon requirement; only when neither applies is the
        // loading dialog shown and the presenter called.
        if (couponExpire) {
            ToastUtils.showShortToast("好礼超时未领取已过期失效，如有疑问可联系客服")
        } else if (needCoupon) {
            ToastUtils.showShortToast("请到您下单的小程序领取")
        } else {
            showLoadingDialog()
            presenter.cancelOrder(orderId, giftId)
        }
    }

    override fun onRewardTapped() {
        //点击立即提现
        WithdrawBonusActivity.start(activity)
    }

    override fun onLookGift(orderNo: String?) {
        // A null order number is ignored.
        orderNo?.let {
            OrderRecordActivity.startWithOrderNo(activity, it)
        }
    }

    override fun onNoReceive() {
        // Only informs the user; no request is made.
        ToastUtils.showShortToast("订单完成3天后，达标即可领取好礼")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so that lookups after a new view is created do not return views from
        // the destroyed layout.
        clearViewCache()
    }

    /**
     * If the host is not an AppCompatActivity, the dialog receives null for the activity.
     */
    private fun showLackGoodDialog(title: String?, imgUrl: String?) {
        lackGoodGiftDialog.show(
            activity as? AppCompatActivity,
            title, imgUrl
        )
    }

    /**
     * Maps view ids to views already found; created on first lookup and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * A hit returns the cached view. A miss searches the fragment's root view; a null result
     * returns null without caching, so later calls search again.
     */
    fun findViewById(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var res = viewCache?.get(id)
        if (res == null) {
            res = view?.findViewById<View>(id)
            viewCache?.set(id, res ?: return null)
        }
        return res
    }

    fun clearViewCache() = viewCache?.clear()
    /**
     * True opens the bind-new-phone page, used from the empty-state prompt; false opens the normal
     * login screen.
     */
    private fun startLogin(showNeverBind: Boolean) {
        if (showNeverBind) {
            LoginLauncher.openBindNewPhonePage(activity, true)
        } else {
            LoginLauncher.startLogin(activity)
        }
    }
}
