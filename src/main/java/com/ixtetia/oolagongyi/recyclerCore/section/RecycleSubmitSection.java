/*
 * Collects order remarks and submits a recycle order from the shared processingData. submit runs a
 * fixed chain of checks and stops at the first failure, showing a toast, a dialog or the login
 * screen. It then requests a notice string and passes it into createRecycleOrder. On success it
 * resets the linked result section to its default panel, refreshes the hint, clears both remark
 * fields and opens the success screen. The result section and the reset listener are optional and
 * null-checked.
 */
package com.ixtetia.oolagongyi.recyclerCore.section;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.DataCallback;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.EventParam;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.recyclerCore.repository.RecycleDataSource;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.recyclesuccess.NewRecycleSuccessActivity;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

/**
 * 回收订单-下单相关
 */
@Deprecated
public class RecycleSubmitSection extends RecyclerSectionBase {
    // 留言
    private EditText remarkEdit;
    // 线下回收留言
    private EditText offRemarkEdit;

    /**
     * Wired in initViews to call submit on a throttled click.
     */
    private View submitButton;


    /**
     * Optional; when set, its hint is refreshed after an order is created.
     */
    private OrderTimeView resetListener;

    /**
     * Optional result section, sent back to STATE_DEFAULT after a successful order.
     */
    private RecycleResultSection resultView;

    public RecycleSubmitSection(RecycleDataSource lifecycle, RecycleProcessingData processingData, Context context) {
        super(lifecycle, processingData, context);
    }

    @Override
    void setupViews() {

    }

    @Override
    void initViews() {
        remarkEdit = findView(R.id.tv_remark);
        offRemarkEdit = findView(R.id.tv_off_remark);
        submitButton = findView(R.id.bt_submit);
        submitButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks in this order: a channel detail exists, the channel is not a non-business channel of
     * recycleType 0 (which gets a dialog instead), the user is logged in, and then the rules for
     * the recycle type.
     */
    public void submit() {
        if (processingData.getChannelDetail() == null) {
            ToastUtils.showChannelErrorToast();
            return;
        }

        if (processingData.getChannelDetail() != null && processingData.getChannelDetail().getRecycleType() == 0 && !processingData.getChannelDetail().isBusiness()) {
            TipDialogUtils tipDialogUtils = new TipDialogUtils(context);
            tipDialogUtils.showOpenedChannelDialog(processingData.getChannelDetail());
            return;
        }

        if (!UserHelper.isLoggedIn()) {
            // app_order mode tracks the relogin click with the channel code; other modes track a
            // different event with no parameters.
            if (processingData.getMode() == RecyclerOderCoreView.MODE.app_order) {
                EventTracker.trackEventWithParams(context, "click_recycling_reLogin", new EventParam[]{new EventParam("channelId",
                        processingData.getChannelDetail() == null ? "" : processingData.getChannelDetail().getCode())});
            } else {
                EventTracker.trackEventWithParams(context, "Click_oolaapp_reLogin");
            }

            LoginLauncher.startLogin(context);
            return;
        }

        // recycleType 1 needs a category, city, address, quote offer, at least one logistics date,
        // and a chosen date and time. Each failure has its own toast, and most are also tracked
        // with their own label.
        if (processingData.getChannelDetail().getRecycleType() == 1) {
            if (processingData.getCategorySelected() == null) {
                ToastUtils.showResourceToastShort(R.string.recycler_order_input_error_0);
                com.ixtetia.oolagongyi.upload.EventTracker.trackEventWithParams(context, "page_underbar_1", "click",
                        "btn_free_recycle", "type");
                return;
            }

            if (processingData.getCitySelected() == null) {
                ToastUtils.showResourceToastShort(R.string.recycler_order_checker_tip_2);
                return;
            }

            if (TextFormatUtils.isNullOrEmpty(processingData.getUserAddressId())) {
                ToastUtils.showResourceToastShort(R.string.recycler_order_input_error_1);
                com.ixtetia.oolagongyi.upload.EventTracker.trackEventWithParams(context, "page_underbar_1", "click",
                        "btn_free_recycle", "address");
                return;
            }

            if (processingData.getMaxRecycleOffer() == null) {
                ToastUtils.showResourceToastShort(R.string.recycler_order_city_changed);
                return;
            }

            // A stored offer with a null or empty list of logistics service dates counts as an
            // address that cannot be served.
            boolean addressNoSupport = false;
            if (processingData.getMaxRecycleOffer() != null) {
                if (processingData.getMaxRecycleOffer().getLogisticsServiceDates() == null || processingData.getMaxRecycleOffer().getLogisticsServiceDates().size() == 0) {
                    addressNoSupport = true;
                }
            }

            if (addressNoSupport) {
                ToastUtils.showResourceToastShort(R.string.recycler_order_checker_tip_3);
                com.ixtetia.oolagongyi.upload.EventTracker.trackEventWithParams(context, "page_underbar_1", "click",
                        "btn_free_recycle", "address_recycle");
                return;
            }

            if (TextUtils.isEmpty(processingData.getOrderWillDate()) || TextUtils.isEmpty(processingData.getOrderWillTime())) {
                ToastUtils.showResourceToastShort(R.string.string_please_select_time);
                com.ixtetia.oolagongyi.upload.EventTracker.trackEventWithParams(context, "page_underbar_1", "click",
                        "btn_free_recycle", "time");
                return;
            }

            com.ixtetia.oolagongyi.upload.EventTracker.trackEventWithParams(context, "page_underbar_1", "click",
                    "btn_free_recycle", "ok");

        } else {
            // Any recycle type other than 1 only needs a category.
            if (processingData.getCategorySelected() == null) {
                ToastUtils.showResourceToastShort(R.string.recycler_order_input_error_0);
                return;
            }
        }

        // The notice string from the first request is the first argument to createRecycleOrder. A
        // failure of either request shows the server message as a toast and leaves the form as it
        // is.
        lifecycle.requestNotice(new DataCallback<String>() {

            @Override
            public void onSuccess(String s) {
                lifecycle.createRecycleOrder(s, processingData.getProductToken(), null, processingData.getUserAddressId(), processingData.getOrderWillDate(),
                        processingData.getOrderWillTime(), getRemarkText(), processingData.getChannelDetail().getCode(), null, null, null, null, null, processingData.getPreRecycleId(),
                        new DataCallback<CreateRecycleOrderResp>() {
                            @Override
                            public void onSuccess(CreateRecycleOrderResp createRecycleOrderResp) {
                                // channelCode stays empty and detail stays null when the channel
                                // detail has been cleared by the time the order returns.
                                ChannelDetailByChannelCode detail = null;
                                String channelCode = "";
                                if (processingData.getChannelDetail() != null) {
                                    detail = processingData.getChannelDetail();
                                    channelCode = detail.getCode();
                                }

                                if (resultView != null) {
                                    resultView.switchState(RecycleResultSection.STATE_DEFAULT);
                                }

                                if (resetListener != null) {
                                    resetListener.refreshHint();
                                }

                                offRemarkEdit.setText("");
                                remarkEdit.setText("");

                                // Passes the stored offer's quoted price, or 0 when no offer is
                                // stored, along with the current mode.
                                NewRecycleSuccessActivity.start(context, createRecycleOrderResp.getOrderId(), createRecycleOrderResp.getOrderNo(), detail, channelCode,
                                        processingData.getMaxRecycleOffer() != null ? processingData.getMaxRecycleOffer().getQuotedPrice() : 0, processingData.getMode());
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                ToastUtils.showShortToast(message);
                            }
                        });
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.showShortToast(message);
            }
        });
    }

    public void setResultView(RecycleResultSection view) {
        this.resultView = view;
    }

    /**
     * Reads remarkEdit for recycleType 1 and offRemarkEdit for any other type. Returns an empty
     * string when there is no channel detail.
     */
    public String getRemarkText() {
        String remark = "";
        if (processingData.getChannelDetail() != null) {
            if (processingData.getChannelDetail().getRecycleType() == 1) {
                remark = remarkEdit.getText().toString();
            } else {
                remark = offRemarkEdit.getText().toString();
            }
        }

        return remark;
    }

    public void setResetListener(OrderTimeView resetListener) {
        this.resetListener = resetListener;
    }
}
