/*
 * Shows one tab of recycle orders. It asks RecycleOrderPresenter for pages of 10 orders filtered
 * by orderStatus, which comes from the arguments. The presenter answers page 1 through the
 * onRefresh callbacks and later pages through the onLoadMore callbacks, and these fill the
 * orderList shown by RecycleOrderListAdapter. A row tap opens the order detail; a tap on the
 * delete icon or status text of an order with status 6 or above confirms and deletes through the
 * presenter. Cancel and delete EventBus events only set needsRefresh, so the reload waits for
 * onResume.
 */
package com.ixtetia.oolagongyi.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfoInList;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.event.CancelOrderSuccessEvent;
import com.ixtetia.oolagongyi.comm.event.DeleteOrderSuccessEvent;
import com.ixtetia.oolagongyi.comm.event.TripleString;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemClickListener;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.zad.adapter.base.MultiItemTypeAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderListFragment extends LanLoadBaseListFragment implements OrderListContract.View2 {

    /**
     * The adapter receives this same list instance. It must be changed in place with clear, addAll
     * and remove, because reassigning it would leave the adapter showing the old list.
     */
    private List<RecycleOrderInfo> orderList = new ArrayList<>();
    private RecycleOrderPresenter orderPresenter;

    /**
     * Sent as the type of every page request. It defaults to 0 when the arguments lack the key.
     */
    private int orderStatus;

    /**
     * Set to true by the cancel and delete events and cleared by either refresh callback. It stays
     * true until a page-1 response arrives.
     */
    private boolean needsRefresh;

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        return new RecycleOrderListAdapter(activity, orderList);
    }

    /**
     * Resets paging to page 1 and goes through initData, so the loading view shows before the
     * request is sent.
     */
    public void refresh(int status) {
        resetLoadState();
        currentPage = 1;
        this.orderStatus = status;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 only when an event marked the list stale while the user was away. Each
        // resume before the response arrives sends the request again.
        if (needsRefresh) {
            currentPage = 1;
            loadData();
        }
    }

    @Override
    protected void loadData() {
        if (orderPresenter != null) {
            // The page size is fixed at 10. Nothing is sent if createPresenter has not run yet.
            orderPresenter.loadOrders(this.currentPage, 10, this.orderStatus);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Single-column spacing of -15dp, converted to pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, ResourceUtils.dpToPx(-15), false));
    }

    @Override
    protected void onRetryClick() {
        initData();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Reads the status from the arguments, with 0 when the key is absent.
            orderStatus = getArguments().getInt(MyOrderListActivity.KEY_ORDER_STATUS, 0);
        }
        showLoading();
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();
        if (adapter != null) {
            adapter.setOnItemClickListener(new DebouncedItemActionListener() {
                @Override
                protected void onDebouncedItemAction(View view, RecyclerView.ViewHolder holder, int position) {
                    // The position indexes orderList directly. The chosen order is kept so that a
                    // later date-change event can update it in place.
                    selectedOrder = orderList.get(position);
                    if (selectedOrder != null) {
                        // The position is part of the label; for example, the fourth row sends
                        // btn_recycle_situation_3.
                        trackEvent(activity, "click", "btn_recycle_situation_" + position);
                        OrderDetailNewActivity.start(activity, selectedOrder.getOrderNo());
                        afterItemClick();
                    }
                    // Tracked as "all" only for status 0 and as "ing" for any other status. This
                    // runs even when the row is null.
                    if (orderStatus == 0) {
                        EventTracker.trackEventWithParams(activity, "page_my_orderlist", "click", "btn_order_enter", "all");
                    } else {
                        EventTracker.trackEventWithParams(activity, "page_my_orderlist", "click", "btn_order_enter", "ing");
                    }
                }
            });
            adapter.setOnItemChildClickListener(new DebouncedItemClickListener() {
                @Override
                protected void onDebouncedItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    switch (view.getId()) {
                        // The delete icon and the status text share one handler.
                        case R.id.iv_delete:
                        case R.id.tv_right:
                            RecycleOrderInfoInList item = orderList.get(position);
                            // Acts only on status 6 or above, the rows where the adapter shows the
                            // delete icon and registers status-text clicks. Example: a tap on a
                            // status-5 row does nothing.
                            if (item != null && item.getStatus() >= 6) {
                                showDeleteDialog(orderList.get(position), position);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds a flat key/value map for EventTracker. The text key is left out when text is null.
     */
    public void trackEvent(Context context, String action, String text) {
        HashMap<String, String> jsonObject = new HashMap<>();
        jsonObject.put("pageType", "page_identity_recycle");
        jsonObject.put("action", action);
        if (text != null) {
            jsonObject.put("text", text);
        }
        EventTracker.onEvent(context, jsonObject);
    }

    @Override
    public BasePresenter createPresenter() {
        // Kept in a typed field so that loadData and the delete dialog can call the order-specific
        // methods.
        orderPresenter = new RecycleOrderPresenter();
        return orderPresenter;
    }

    @Override
    public void onRefreshSuccess(int pages, List<RecycleOrderInfo> list) {
        finishRefresh();
        needsRefresh = false;
        // Page 1 replaces the whole list, so earlier pages are discarded.
        orderList.clear();
        if (list != null && list.size() > 0) {
            orderList.addAll(list);
            // 刷新第一页后，重置listview
            onLoadComplete(pages);
        } else {
            // A null or empty result shows the empty state and lets bindEmptyView fill its two
            // text views.
            setListWithCallback(orderList, (t1, t2) -> bindEmptyView(t1, t2));
        }
    }

    /**
     * 绑定空数据视图
     */
    private void bindEmptyView(TextView tvMain, TextView tvAction) {
        // Chooses one of two empty states. A signed-in user whose telephone is empty gets a
        // clickable bind-phone prompt. Everyone else gets a booking button and the no-orders tip,
        // including the case where getUserInfo returns null.
        if (tvMain == null) {
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null && TextUtils.isEmpty(userInfo.getTelephone())) {
            // 未绑定手机号
            tvMain.setText("找不到回收订单？绑定手机号试试");
            TextSpanUtils.clickKeywordsWithListener(tvMain, "找不到回收订单？绑定手机号试试",
                    ResourceUtils.getColor(R.color.color_FFB717), false,
                    (v, p) -> {
                        EventTracker.onEvent(activity, "Click_personal_recyclList_loginID_numberM");
                        // When hasInstitution is true, the agreement dialog comes first and
                        // FragmentLoginCallback opens the bind page on acceptance. Otherwise the
                        // bind page opens at once.
                        if (UserAgreementHelper.hasInstitution()) {
                            UserAgreementHelper.showAgreementDialog(activity, new FragmentLoginCallback(this));

                        } else {
                            LoginLauncher.openBindNewPhone(activity, true);
                        }
                    }, new String[]{"绑定手机号试试"});
        } else {
            // 已绑定手机号或未登录
            if (tvAction != null) {
                tvAction.setText("预约回收");
                tvAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_17));
                if (tvAction.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvAction.getLayoutParams();
                    // Sizes the button to 235/360 of the screen width. Float math truncates only
                    // at the cast: a 1000 px screen gives 652.78, which becomes 652.
                    layoutParams.width = (int)(1f * ResourceUtils.getScreenWidth() * 235 / 360);
                    layoutParams.height = ResourceUtils.getDimen(R.dimen.dp_45);
                }
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setOnClickListener(v -> {
                    MainNewActivity.startDefault(getContext());
                    // Closes the order list after opening the main page.
                    activity.finish();
                    if (orderStatus == 0) {
                        EventTracker.trackEventWithParams(activity, "page_my_orderlist", "click", "btn_recycle", "all");
                    } else {
                        EventTracker.trackEventWithParams(activity, "page_my_orderlist", "click", "btn_recycle", "ing");
                    }
                });
            }
            int dp150 = ResourceUtils.getDimen(R.dimen.dp_150);
            tvMain.setText(ResourceUtils.getString(R.string.string_order_no_tip));
            if (tvMain.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvMain.getLayoutParams();
                layoutParams.topMargin = ResourceUtils.getDimen(R.dimen.dp_23);
                layoutParams.bottomMargin = ResourceUtils.getDimen(R.dimen.dp_50);
            }
            tvMain.setLineSpacing(0, 1.3f);
            TextSpanUtils.colorAllKeywords(tvMain, ResourceUtils.getColor(R.color.color_999999), new String[]{"马上收拾，发起回收\n让每一个旧物更有温度"});
            tvMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_14));
            // The first tab's status (0) uses the default image, and other tabs use mine_has_no.
            // Both images are 150dp square.
            if (orderStatus == 0) {
                emptyView.setDefaultImage(dp150, dp150);
            } else {
                emptyView.setImage(R.mipmap.mine_has_no, dp150, dp150);
            }
        }
    }

    @Override
    public void onRefreshError(int code, String msg) {
        finishRefresh();
        needsRefresh = false;
        // The toast is conditional, but the message is always passed to the list view together
        // with the unchanged orderList.
        if (shouldShowError(code)) {
            ToastUtils.showShortToast(msg);
        }
        setListWithMessage(orderList, msg, true);
    }

    @Override
    public void onLoadMoreSuccess(int pages, List<RecycleOrderInfo> list) {
        finishRefresh();
        // A non-null list is appended even when it is empty and then passed through onPageLoaded.
        // Only null ends load-more directly. needsRefresh is left unchanged here.
        if (list != null) {
            orderList.addAll(list);
            // 之后的分页加载
            onPageLoaded(pages);
        } else {
            // 结束加载更多
            finishLoadMore();
        }
    }

    @Override
    public void onLoadMoreError(int code, String msg) {
        finishRefresh();
        finishLoadMore();
        if (shouldShowError(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public CompositeDisposable getSubscriber() {
        // The presenter registers its network subscriptions in this container, so the base
        // fragment owns their lifetime.
        return getBaseSubscriber();
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before sending any request and before each callback, so
        // responses that arrive after the fragment is detached are dropped.
        return isAdded();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelOrderSuccessEvent(CancelOrderSuccessEvent event) {
        needsRefresh = true;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteOrderSuccessEvent(DeleteOrderSuccessEvent event) {
        needsRefresh = true;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderModifyDateSuccessEvent(TripleString event) {
        // TripleString is unpacked as order number (first), time slot (second) and booking date
        // (third). selectedOrder is the object held in orderList unless a refresh has replaced the
        // contents since, so redrawing shows the new values.
        RecycleOrderInfoInList item = selectedOrder;
        if (item == null || event == null) {
            return;
        }
        item.setOrderNo(event.first);
        selectedOrder.setBookingdate(event.third);
        selectedOrder.setTimeSlot(event.second);
        if (adapter != null) {
            adapter.notifyDataSetChanged();//刷新整个列表
        }
    }

    //取消回收订单成功
    @Override
    public void onCancelSuccess(Object result) {
        ToastUtils.showShortToast("取消预约成功");

        // Reloads page 1, which replaces the list through onRefreshSuccess.
        currentPage = 1;
        loadData();
    }

    @Override
    public void onCancelError(int code, String errorMsg) {
        if (shouldShowError(code)) {
            ToastUtils.showShortToast(errorMsg);
        }
    }

    //删除回收订单成功
    @Override
    public void onDeleteSuccess(Object result, int position) {
        ToastUtils.showShortToast("删除成功!");
        // keep the adapter's data in step with the removal notification
        if (position >= 0 && position < orderList.size()) {
            // The position is the one captured when the delete dialog was opened and passed back
            // by the presenter.
            orderList.remove(position);
        }
        adapter.notifyItemRemoved(position);
        // The later page-1 reload replaces this locally edited list with the server's list.
        currentPage = 1;
        loadData();
    }

    /**
     * The last row tapped, or null until a row is tapped.
     */
    private RecycleOrderInfo selectedOrder;

    @Override
    public void onDeleteError(int code, String errorMsg) {
        if (shouldShowError(code)) {
            ToastUtils.showShortToast(errorMsg);
        }
    }


    private void showDeleteDialog(RecycleOrderInfo item, int position) {
        EventTracker.onEvent(activity, "Click_personal_recyclList_recyclCancel");
        // The presenter receives the order id as a string and the row position, and hands the
        // position back in onDeleteSuccess. Dismissing the dialog does nothing.
        new TipDialogUtils(activity).showCommonDialog("提示", "确定要删除订单吗？", () -> {
            if (orderPresenter != null) {
                orderPresenter.deleteOrder(String.valueOf(item.getId()), position);
            }
        }, null);
    }
}
