/*
 * Books a recycle order for the category chosen on the previous page, reading that page's choices
 * from the shared RecycleProcessingDataHolder and from the intent. For a door pickup channel the
 * path is: load the user's addresses, pick one automatically or through the address sheet, which
 * reports back by AddressEvent, request a quote that also returns the service dates, pick a date
 * and slot, then submit. For a recycle point channel the point's details are shown, and submitting
 * needs no address or time. The presenter answers through the View2 callbacks, which hide the
 * progress dialog shown for each request.
 */
package com.ixtetia.oolagongyi.main.recycle_address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleWelfareBean;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogUnDragDismissFragment;
import com.ixtetia.oolagongyi.comm.event.CreateOrderSuccessEvent;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.event.AddressEvent;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.main.recycle.view.MyConstraintLayout;
import com.ixtetia.oolagongyi.main.recycle_address.dialog.address.SelectAddressDialogFragment;
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.RecycleTopView;
import com.ixtetia.oolagongyi.map.RecyclerServerLocationActivity;
import com.ixtetia.oolagongyi.order.create.CreateOrderSuccessActivity;
import com.ixtetia.oolagongyi.order.detail.OrderModifySelectTimeNewDialogFragment;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder;
import com.ixtetia.oolagongyi.recyclerCore.tabs.view.RecycleTabsBottomLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 回收预约：选择上门地址与时间，提交回收订单（线下回收时展示回收点）
 */
public class RecycleAddressActivity extends BaseMvpActivity<RecycleAddressPresenter> implements
        RecycleAddressContract.View2, RecycleTabsBottomLayout.OnTabsBottomListener,
        OrderModifySelectTimeNewDialogFragment.OnModifySelectTimeListener {

    /**
     * Intent keys for values only this page reads; the category, totals and credit use
     * RecycleTabsActivity's keys.
     */
    private static final String EXTRA_SOURCE_TAG = "source_tag";
    private static final String EXTRA_REWARD_ID = "reward_id";

    ImageView type_image;
    EditText back_information;
    MyConstraintLayout top_outer;
    TextView type_name;
    TextView count_unit;
    NestedScrollView scroll_view;
    View select_address_outer;
    View address_selected_outer;
    TextView detail_address;
    TextView detail_name_phone;
    View select_time_outer;
    View selected_time_outer;
    TextView detail_time;
    View reEdit;
    RecycleTabsBottomLayout lyTabsBottom;
    View online_outer;
    View offline_address_outer;
    TextView offline_title;
    ImageView phone_icon;
    TextView phone;
    TextView offline_location_detail;
    ImageView ivAddressMore;
    TextView offline_time;
    RecycleTopView lyTopYellowSteps;
    TextView dup_error;
    ImageView ivDupError;
    TextView mTvDateSelect;
    ImageView mTvTimeRightMore;

    /**
     * Shared holder filled by earlier pages; this page also writes the chosen address id and the
     * quote's product token into it, and later requests read them back.
     */
    private RecycleProcessingData processingData;
    private RecycleProductCat productCat;
    private String sourceTag;
    private Integer rewardId;
    /**
     * Decided once in initPresenterData from the channel's recycle type; also true when no channel
     * is set.
     */
    private boolean online = true;
    /**
     * Null while no address is chosen; the time picker and an online submit both refuse to go on
     * then.
     */
    private UserAddressInfo selectedAddress;
    /**
     * Dates for the chosen address, each key mapped to its slots in insertion order; null means
     * not quoted yet, and empty means quoted with nothing to book.
     */
    private LinkedHashMap<String, ArrayList<String>> serviceDates;
    /**
     * A time counts as chosen only when both bookingDate and timeSlot are non-empty.
     */
    private String bookingDate;
    private String timeSlot;
    /**
     * Both sheets are created on first use and reused afterwards.
     */
    private SelectAddressDialogFragment addressDialog;
    private OrderModifySelectTimeNewDialogFragment timeDialog;
    private final CompositeDisposable subscriber = new CompositeDisposable();

    /**
     * Opened from the category page's "next" button. The category icon is shared with that page
     * when the transition image is given.
     */
    public static void start(Activity activity, RecycleProductCat productCat, ImageView transitionImage,
                             int totalBean, float carbonCredit, String sourceTag, Integer rewardId) {
        Intent intent = new Intent(activity, RecycleAddressActivity.class);
        intent.putExtra(RecycleTabsActivity.EXTRA_SELECTED_TAB, productCat);
        intent.putExtra(RecycleTabsActivity.EXTRA_TOTAL_BEAN, totalBean);
        intent.putExtra(RecycleTabsActivity.EXTRA_CARBON_CREDIT, carbonCredit);
        intent.putExtra(EXTRA_SOURCE_TAG, sourceTag);
        // rewardId is an Integer, so Java picks the Serializable overload; a null is stored as
        // well, and it is read back with getSerializableExtra.
        intent.putExtra(EXTRA_REWARD_ID, rewardId);
        Bundle bundle = null;
        // Without an image the page opens with no shared-element transition.
        if (transitionImage != null) {
            bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    Pair.create(transitionImage, ResourceUtils.getString(R.string.image))).toBundle();
        }
        ContextCompat.startActivity(activity, intent, bundle);
    }

    @Override
    public RecycleAddressPresenter createPresenter() {
        return new RecycleAddressPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_recycle_address;
    }

    @Override
    public String getTitleText() {
        return "预约回收";
    }

    @Override
    public CompositeDisposable getSubscriber() {
        return subscriber;
    }

    @Override
    public void initPresenterData() {
        // Needed for the address sheet's choice, which arrives as an AddressEvent.
        registerEventBus();
        processingData = RecycleProcessingDataHolder.getInstance();
        Intent intent = getIntent();
        productCat = (RecycleProductCat) intent.getSerializableExtra(RecycleTabsActivity.EXTRA_SELECTED_TAB);
        sourceTag = intent.getStringExtra(EXTRA_SOURCE_TAG);
        // An absent extra gives null rather than 0.
        rewardId = intent.hasExtra(EXTRA_REWARD_ID) ? (Integer) intent.getSerializableExtra(EXTRA_REWARD_ID) : null;

        if (productCat != null) {
            ImageLoader.loadImage(type_image, productCat.getImg(), 0);
        }
        String tags = processingData.getTags();
        // Label order: the stored tags, else the category name, else an empty string.
        type_name.setText(!TextUtils.isEmpty(tags) ? tags : (productCat != null ? productCat.getName() : ""));
        RecycleCategorySubType subType = processingData.getSubType();
        // Example: count 3 with unit kg reads x3kg; without a sub-type or unit it reads x3.
        count_unit.setText("x" + processingData.getRecycleProductCount() + (subType != null && subType.getUnitCn() != null ? subType.getUnitCn() : ""));

        // Totals from the previous page stay shown until a quote replaces them.
        lyTabsBottom.showSelection(intent.getIntExtra(RecycleTabsActivity.EXTRA_TOTAL_BEAN, 0),
                intent.getFloatExtra(RecycleTabsActivity.EXTRA_CARBON_CREDIT, 0f));

        ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
        // Channel recycle type 1 is booked online and picked up at the door; any other type is
        // delivered to the channel's recycle point.
        online = channelDetail == null || channelDetail.getRecycleType() == 1;
        lyTopYellowSteps.setConfirmMode(online);
        online_outer.setVisibility(online ? View.VISIBLE : View.GONE);
        offline_address_outer.setVisibility(online ? View.GONE : View.VISIBLE);
        dup_error.setVisibility(View.GONE);
        ivDupError.setVisibility(View.GONE);
        if (online) {
            // Starts with no address, which also clears any address id left in the shared data.
            showAddress(null);
        } else {
            bindOfflinePoint(channelDetail);
        }
    }

    @Override
    protected void initData() {
        // A recycle point channel needs no address list; onRetry runs this same step.
        if (online) {
            loadAddresses();
        }
    }

    @Override
    public void initListener() {
        lyTabsBottom.setOnTabsBottomListener(this);
        // The empty row, the filled row and the edit button all open the same address sheet.
        View.OnClickListener addressClick = v -> showAddressDialog();
        select_address_outer.setOnClickListener(addressClick);
        address_selected_outer.setOnClickListener(addressClick);
        reEdit.setOnClickListener(addressClick);
        View.OnClickListener timeClick = v -> onTimeClick();
        select_time_outer.setOnClickListener(timeClick);
        selected_time_outer.setOnClickListener(timeClick);
        ivAddressMore.setOnClickListener(v -> {
            ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
            if (channelDetail != null) {
                RecyclerServerLocationActivity.startIfReady(this, channelDetail);
            }
        });
    }

    @Override
    protected void onRetry() {
        initData();
    }

    private void loadAddresses() {
        showProgressDialog();
        RecycleCategorySubType subType = processingData.getSubType();
        ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
        // Addresses are listed for the chosen product, channel and city.
        getPresenter().loadAddressList(subType != null ? subType.getId() : null,
                channelDetail != null ? channelDetail.getCode() : null, processingData.getSelectedCityCode());
    }

    private void bindOfflinePoint(ChannelDetailByChannelCode channel) {
        if (channel == null) {
            return;
        }
        offline_title.setText(channel.getOffLineServiceName());
        offline_location_detail.setText(channel.getOffLineServiceAddress());
        offline_time.setText("营业时间：" + channel.getBusinessHours());
        phone.setText(channel.getChannelConnectTel());
    }

    private void showAddress(UserAddressInfo address) {
        selectedAddress = address;
        if (address == null) {
            // The shared address id is what requestQuote and onSubmit send, so it is kept in step
            // with selectedAddress here.
            processingData.setUserAddressId(null);
            select_address_outer.setVisibility(View.VISIBLE);
            address_selected_outer.setVisibility(View.GONE);
        } else {
            processingData.setUserAddressId(String.valueOf(address.getId()));
            select_address_outer.setVisibility(View.GONE);
            address_selected_outer.setVisibility(View.VISIBLE);
            detail_address.setText(address.getTempAddressStr());
            detail_name_phone.setText(address.getPeople() + " " + address.getPhone());
        }
        // A new address has its own service dates, so the chosen time is cleared.
        serviceDates = null;
        // Shows the empty time row again.
        showTime(null, null);
    }

    private void showTime(String date, String time) {
        bookingDate = date;
        timeSlot = time;
        boolean chosen = !TextUtils.isEmpty(date) && !TextUtils.isEmpty(time);
        select_time_outer.setVisibility(chosen ? View.GONE : View.VISIBLE);
        selected_time_outer.setVisibility(chosen ? View.VISIBLE : View.GONE);
        mTvDateSelect.setVisibility(chosen ? View.GONE : View.VISIBLE);
        if (chosen) {
            detail_time.setText(date + " " + time);
        }
    }

    private void showAddressDialog() {
        if (addressDialog == null) {
            addressDialog = BaseBottomSheetDialogUnDragDismissFragment.createFragment(SelectAddressDialogFragment.class);
        }
        addressDialog.showSafely(this, "SelectAddressDialogFragment");
        // The sheet's presenter exists once its show transaction has run.
        getSupportFragmentManager().executePendingTransactions();
        RecycleCategorySubType subType = processingData.getSubType();
        ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
        // 0 is passed when no address is chosen yet.
        addressDialog.showAddresses(subType != null ? subType.getId() : null,
                channelDetail != null ? channelDetail.getCode() : null, processingData,
                selectedAddress != null ? selectedAddress.getId() : 0, processingData.getSelectedCityCode());
    }

    private void onTimeClick() {
        if (selectedAddress == null) {
            ToastUtils.showShortToast("请选择上门取件地址");
            return;
        }
        if (serviceDates == null) {
            // The dates come with the quote for this address; the picker opens once it arrives.
            requestQuote(true);
        } else {
            showTimeDialog();
        }
    }

    private void showTimeDialog() {
        // Null here only comes from a quote with no offer; an empty map means the address has no
        // slots.
        if (serviceDates == null || serviceDates.isEmpty()) {
            ToastUtils.showShortToast("该地址暂无可预约的上门时间");
            return;
        }
        if (timeDialog == null) {
            timeDialog = new OrderModifySelectTimeNewDialogFragment();
            timeDialog.setOnModifySelectTimeListener(this);
        }
        // The same sheet gets the current dates on each call; category id 0 is sent when none is
        // known.
        timeDialog.showTimeDialog(this, "", productCat != null ? productCat.getId() : 0, serviceDates);
    }

    /**
     * Same quote as the category page, now with the chosen address.
     */
    private void requestQuote(boolean openTimePicker) {
        // With no category no quote is made: no progress dialog is shown and the time picker never
        // opens.
        if (productCat == null) {
            return;
        }
        showProgressDialog();
        RecycleCategorySubType subType = processingData.getSubType();
        ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
        // The city code is sent only when a city is selected; the address id comes from the shared
        // data that showAddress set.
        getPresenter().submitQuotedPriceRequest(subType != null ? subType.getId() : 0, productCat.getId(),
                processingData.getCitySelected() != null ? processingData.getSelectedCityCode() : null,
                channelDetail != null ? channelDetail.getCode() : "", processingData.getUserAddressId(),
                processingData.getRecycleProductCount(), processingData.getOrderIds(), openTimePicker, rewardId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(AddressEvent event) {
        // The sheet's choice replaces the address and fetches a quote without opening the time
        // picker.
        if (event != null && event.getAddress() != null) {
            showAddress(event.getAddress());
            requestQuote(false);
        }
    }

    @Override
    public void showAddressList(ArrayList<UserAddressInfo> addressInfos) {
        hideProgressDialog();
        UserAddressInfo selected = null;
        if (addressInfos != null) {
            // Every item is checked: a later supported default replaces any earlier pick, while
            // the second test applies only until something is picked. Example: [A support 1, B
            // status 2 supported] gives B; [A status 2 unsupported, B support 1, C support 1]
            // gives B.
            for (UserAddressInfo info : addressInfos) {
                // The default address wins when it can be recycled at; otherwise the first address
                // that supports recycling is taken.
                if ((info.getStatus() == 2 && info.isSupportRecycle())
                        || (selected == null && info.getRecyclerSupport() == 1)) {
                    selected = info;
                }
            }
        }
        // No match leaves the address empty and shows the choose row.
        showAddress(selected);
        if (selected != null) {
            // Only a found address is quoted, and without opening the picker.
            requestQuote(false);
        }
    }

    @Override
    public void showEditableAddress(String address) {
    }

    @Override
    public void onQuotedPriceLoaded(RecycleOrderEasyQuotedPriceResp resp, boolean openTimePicker) {
        hideProgressDialog();
        dup_error.setVisibility(View.GONE);
        ivDupError.setVisibility(View.GONE);
        // Without an offer the dates stay as they were, so after an address change they remain
        // null and a later tap asks again.
        RecycleOrderEasyQuotedPriceResp.UsableOffer offer = resp != null ? resp.getRecycleOffer() : null;
        if (offer != null) {
            processingData.setProductToken(resp.getProductToken());
            serviceDates = offer.getLogisticsServiceDates();
            // The quoted price is cut to an int, so 12.9 shows as 12.
            lyTabsBottom.showSelection((int) offer.getQuotedPrice(), offer.getCarbonCredit());
        }
        // When the picker was asked for and no offer came, showTimeDialog finds no dates and shows
        // its toast instead.
        if (openTimePicker) {
            showTimeDialog();
        }
    }

    @Override
    public void showQuotedPriceFailure(int code, String message, boolean openTimePicker) {
        hideProgressDialog();
        // The quote is refused for this address, e.g. an unfinished order there or no service.
        dup_error.setText(message);
        dup_error.setVisibility(View.VISIBLE);
        ivDupError.setVisibility(View.VISIBLE);
        // The toast shows only when isNotBlocked accepts the code; the inline message shows either
        // way.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void showQuotedPriceError(int code, String message) {
        showQuotedPriceFailure(code, message, false);
    }

    @Override
    public void onModifySelected(String date, String time) {
        showTime(date, time);
    }

    @Override
    public void onSubmit() {
        // A recycle point order skips both checks and sends no date or slot.
        if (online) {
            if (selectedAddress == null) {
                ToastUtils.showShortToast("请选择上门取件地址");
                return;
            }
            if (TextUtils.isEmpty(bookingDate) || TextUtils.isEmpty(timeSlot)) {
                ToastUtils.showShortToast("请选择上门取件时间");
                return;
            }
        }
        // The user info is read again below for its id, so a missing user has to stop here.
        if (UserManager.getInstance().getUserInfo() == null) {
            ToastUtils.showShortToast("请先登录");
            return;
        }
        showProgressDialog();
        RecycleCategorySubType subType = processingData.getSubType();
        ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
        Integer welfareObjId = null;
        Integer rewardType = null;
        List<RecycleWelfareBean> welfareList = processingData.getSelectedWelfareList();
        int welfarePos = processingData.getSwitchSelectedWelfarePos();
        // Only an N-1 order with a chosen welfare row sends a reward; otherwise both values stay
        // null. welfarePos indexes both the list and the type table, so position 1 sends type 2.
        if (processingData.isIs_N_1_Order() && welfareList != null && welfarePos >= 0) {
            welfareObjId = welfareList.get(welfarePos).getRewardObjId();
            // rows 公益支持, 环保奖励金, optional reward: 0 公益捐赠, 2 cash reward, 1 商城余额
            rewardType = new int[]{0, 2, 1}[welfarePos];
        }
        // The order is signed: the user id is the nonce and the time in seconds is the key.
        String userId = String.valueOf(UserManager.getInstance().getUserInfo().getId());
        // Whole seconds: 5999 ms becomes 5.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The channel code falls back to an empty string, while a missing sub-type, category or
        // reward id goes as null.
        getPresenter().submitRecycleOrder(userId, processingData.getUserAddressId(), bookingDate, timeSlot,
                back_information.getText().toString(), channelDetail != null ? channelDetail.getCode() : "",
                sourceTag, processingData.getPreRecycleId(), processingData.getSelectedCityCode(),
                subType != null ? subType.getId() : null, productCat != null ? productCat.getId() : null,
                processingData.getRecycleProductCount(), processingData.getOrderIds(), null, null, timestamp,
                rewardId, "common", rewardType, welfareObjId);
    }

    @Override
    public void onOrderCreated(CreateRecycleOrderResp resp) {
        hideProgressDialog();
        // Subscribers are told of the new order before this page closes.
        EventBus.getDefault().post(new CreateOrderSuccessEvent());
        CreateOrderSuccessActivity.start(this, resp.getOrderNo(), resp.getReduction(), 0);
        // Finishing keeps Back from returning to a booking already submitted.
        finish();
    }

    @Override
    public void showOrderError(int code, String msg) {
        hideProgressDialog();
        if (isNotBlocked(code)) {
            // An empty server message falls back to a generic failure text.
            ToastUtils.showShortToast(TextUtils.isEmpty(msg) ? "下单失败，请重试" : msg);
        }
    }

    @Override
    public void showSubmitError(int code, String message) {
        showOrderError(code, message);
    }

    @Override
    public void showInstitutionInfo(String title, String content) {
    }

    @Override
    public void showInstitutionError(int code, String message) {
    }

    @Override
    public void showCommonQuestions(List<CommonQuestion> commonQuestions) {
    }

    @Override
    protected void onDestroy() {
        // Disposing the container cancels every subscription added to it through getSubscriber
        // before the page goes away.
        subscriber.dispose();
        super.onDestroy();
    }
}
