/*
 * Shows one recycle order and handles the user's actions on it, acting as the view whose presenter
 * does the loading and submitting. The start methods pass an order number and two optional flags.
 * initData reads them and onRetry starts the load. showOrderDetail stores the detail bean, rider
 * info and account info, then refreshOrderViews rebuilds the status, amount, address, logistics,
 * rider and reward sections. Later presenter callbacks replace mOrderInfo or fill side sections
 * such as banners, common questions, the offline recycle point and the cartridge layout, which is
 * added at runtime, so most handlers need a loaded order. User actions open other screens or call
 * the presenter, and orderStatus keeps the shown state for event tracking.
 */
package com.ixtetia.oolagongyi.order.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.bonus.WithdrawBonusActivity;
import com.ixtetia.oolagongyi.cartridge.back.ApplyMoHeSendBackActivity;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.LogisticsParent;
import com.ixtetia.oolagongyi.comm.beans.OrderSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderLogistics;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProject;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeLogBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeSendBackDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleAccountInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleMasterInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardRecord;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog;
import com.ixtetia.oolagongyi.comm.dialogs.CommonLayoutDialog;
import com.ixtetia.oolagongyi.comm.event.ApplyMoHeSendBackSuccessEvent;
import com.ixtetia.oolagongyi.comm.event.CancelOrderSuccessEvent;
import com.ixtetia.oolagongyi.comm.event.OrderDeletedEvent;
import com.ixtetia.oolagongyi.comm.event.ReceiveCouponSuccessEvent;
import com.ixtetia.oolagongyi.comm.event.TripleString;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.utils.DateUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.links.BannerRouter;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.index.dialog.BannerDialog;
import com.ixtetia.oolagongyi.main.order.dialog.LackGoodGiftDialog;
import com.ixtetia.oolagongyi.map.RecyclerServerLocationActivity;
import com.ixtetia.oolagongyi.mine.donation.dialog.CertificateDialogFragment;
import com.ixtetia.oolagongyi.order.cancel.CancelOrderActivity;
import com.ixtetia.oolagongyi.order.detail.adapter.OrderCommonQuestionAdapter;
import com.ixtetia.oolagongyi.order.detail.dialog.RecycleQuestionnaireDialog;
import com.ixtetia.oolagongyi.order.detail.dialog.SuccessPosterDialog;
import com.ixtetia.oolagongyi.order.detail.layout.CartridgeInfoLayout;
import com.ixtetia.oolagongyi.order.detail.layout.NewOrderDetailBottomLayout;
import com.ixtetia.oolagongyi.order.detail.layout.RecycleMasterInfoLayout;
import com.ixtetia.oolagongyi.order.detail.layout.RecycleRewardLayout;
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.ui.NewBannerView;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.views.OrderDetailInfoLayout;
import com.ixtetia.oolagongyi.views.OrderLogisticsInfoLayout;
import com.ixtetia.oolagongyi.views.OrderOfflineRecycleLayout;
import com.ixtetia.oolagongyi.views.OrderRecommendProjectLayout;
import com.ixtetia.oolagongyi.views.OrderUserAddressInfoLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 回收订单详情页
 */
public class OrderDetailNewActivity extends BaseMvpActivity<OrderDetailPresenterImpl> implements
        OrderDetailContract.OrderDetailView, NewOrderDetailBottomLayout.OrderDetailBottomListener,
        OrderRecommendProjectLayout.ProjectListener,
        OrderDetailInfoLayout.OnOrderDetailInfoListener,
        PosterStyleShareDialogFragment.PosterShareListener,
        OrderOfflineRecycleLayout.Listener, OrderCommonQuestionAdapter.OnQuestionClickListener,
        OrderUserAddressInfoLayout.UserAddressInfoListener,
        OrderModifySelectTimeNewDialogFragment.OnModifySelectTimeListener,
        RecycleRewardLayout.RewardClickListener,
        BannerDialog.OnBannerDialogListener,
        CartridgeInfoLayout.MoHeInfoListener {

    /**
     * Intent extra keys shared by the start methods and initData; both boolean extras read as
     * false when they are absent.
     */
    private static final String EXTRA_ORDER_NO = "order_no";
    private static final String EXTRA_IS_UPDATE_DATE = "is_update_date";
    private static final String EXTRA_IS_SHOW_BANNER = "is_show_banner";

    @BindView(R.id.tv_order_status)
    TextView mTvOrderStatus;
    /**
     * Tip text under the status title; updateOrderStatus may bold and color keywords inside it.
     */
    @BindView(R.id.tv_top_tip)
    TextView mTvOrderStatusTip;
    @BindView(R.id.v_bottom)
    View mViewBottom;
    @BindView(R.id.ll_order_info)
    OrderDetailInfoLayout mLayoutOrderDetailInfo;
    @BindView(R.id.ll_logistics)
    OrderLogisticsInfoLayout mLayoutOrderLogisticsInfo;
    // 线下回收地点
    @BindView(R.id.ll_offline_recycle)
    OrderOfflineRecycleLayout mLayoutOrderOfflineRecycle;
    @BindView(R.id.ll_user_address)
    OrderUserAddressInfoLayout mLyOrderUserAddressInfo;
    @BindView(R.id.lyOrderBottom)
    NewOrderDetailBottomLayout lyOrderBottom;
    /**
     * Groups the common question views; showCommonQuestions shows it and showCommonQuestionsError
     * hides it.
     */
    @BindView(R.id.gp_question)
    Group mGpQuestion;
    @BindView(R.id.rv_common_question)
    RecyclerView mRvCommonQuestion;
    @BindView(R.id.viewOrderBanner)
    NewBannerView mViewOrderBanner;
    /**
     * Bound by an id from the cn.jzvd R class; initListener uses its scroll position to fade in
     * the title bar.
     */
    @BindView(cn.jzvd.R.id.scrollView)
    NestedScrollView mScrollView;

    // 状态图
    @BindView(R.id.ivStatusIcon)
    ImageView ivStatusIcon;

    /**
     * Hidden for canceled orders, and otherwise bound from both mOrderInfo and supportProjectInfo.
     */
    @BindView(R.id.lyRecycleReward)
    RecycleRewardLayout mLyRecycleReward;
    /**
     * Rider section, shown by updateLogisticsViews instead of the logistics section when riderInfo
     * is present.
     */
    @BindView(R.id.lyMasterInfo)
    RecycleMasterInfoLayout mLyMasterInfo;

    /**
     * Container into which refreshCartridgeInfo inserts the cartridge layout at runtime and
     * rewires the constraints.
     */
    @BindView(R.id.lyContainer)
    ConstraintLayout mLyContainer;

    // 订单编号
    private String orderNo;
    /**
     * Full detail response stored by showOrderDetail; updateOrderStatus, refreshOrderViews,
     * updateLogisticsViews and showLogistics read it without a null check, so they rely on it
     * being set.
     */
    private RecycleOrderDetail mOrderDetailBean;

    // 骑手信息
    private RecycleMasterInfo riderInfo;
    // 账户信息
    private RecycleAccountInfo accountInfo;
    // 订单详情
    private RecycleOrderInfo mOrderInfo;

    // 线下回收、非线下回收
    private int orderType;
    /**
     * Values stored in orderStatus by updateOrderStatus and used only to pick the tracking label
     * in onService and onQuestionClick. Because the field starts at 0, taps made before the first
     * status update are tracked as completed.
     */
    private static final int STATUS_COMPLETED = 0;
    private static final int STATUS_ING = 1;
    private static final int STATUS_CANCELED = 2;
    /**
     * 订单状态
     */
    private int orderStatus;
    /**
     * Date and slot last picked in the modify-time dialog, empty by default. The confirm dialog's
     * listener reads these fields at click time, so onModifySelected must set them before the
     * dialog is shown.
     */
    private String bookingDate = "";
    private String timeSlot = "";
    /**
     * One-shot flag from EXTRA_IS_UPDATE_DATE; onOrderDetailSuccess clears it the first time
     * details arrive, so the modify-time flow opens on the first load only.
     */
    private boolean updateDateFlag;
    // 修改上门时间弹窗
    private OrderModifySelectTimeNewDialogFragment modifyTimeDialog;
    /**
     * Built on the first showEditDateDialog call and reused afterwards; only its content text
     * changes between calls.
     */
    private CommonDialog confirmDialog;

    /**
     * 常见问题
     */
    private List<CommonQuestion> commonQuestions = new ArrayList<>();
    /**
     * Adapter bound to the commonQuestions list object itself, which is why showCommonQuestions
     * clears and refills that list instead of replacing it.
     */
    private OrderCommonQuestionAdapter questionAdapter;

    // 支持的公益项目
    private OrderSupportProjectInfo supportProjectInfo;
    /**
     * Offline recycle point from showChannelDetail; onOrderOfflineAddressClick returns early while
     * it is null.
     */
    private ChannelDetailByChannelCode channelDetail;

    /**
     * 回收证书
     */
    private CertificateDialogFragment certificateDialog;

    /**
     * 是否刷新
     */
    private boolean needRefresh;

    /**
     * Created by the first showPosterDialog call and reused for later posters.
     */
    @Nullable
    private SuccessPosterDialog posterDialog;
    /**
     * Created in showQuestionnaireDialog; showNoData dismisses it without a null check, so that
     * callback expects the dialog to exist.
     */
    private RecycleQuestionnaireDialog questionnaireDialog;
    /**
     * Created on the first out-of-stock case and reused for later ones.
     */
    private LackGoodGiftDialog lackGoodGiftDialog;

    /**
     * 订单页banner
     */
    private List<Banner> bannerList;
    /**
     * Created on demand through getBannerDialog and shared by showBanners and showBannerImage.
     */
    private BannerDialog bannerDialog;

    /**
     * 墨盒信息
     */
    private CartridgeInfoLayout cartridgeInfoLayout;
    /**
     * Cached by getSendBackDetail. Contact and address are fixed when it is first built, and the
     * cartridge order info is refreshed on every call.
     */
    private MoHeSendBackDetail sendBackDetail;

    /**
     * 确认最终价格
     */
    private CommonLayoutDialog priceConfirmDialog;

    /**
     * 是否返回时来自填写退回物流
     */
    private boolean moHeSendBackDone = false;

    /**
     * Asks the user to confirm a new visit time and returns without a dialog when either part is
     * empty. The confirm click sends the order id as a string with the bookingDate and timeSlot
     * fields, and it tracks those two values joined by one space.
     */
    private void showEditDateDialog(String bookingDate, String timeSlot) {
        if (TextUtils.isEmpty(bookingDate) || TextUtils.isEmpty(timeSlot)) {
            return;
        }

        // The dialog and its anonymous listener are wired once. The listener reads the activity
        // fields rather than this method's parameters, so each later confirm sends the newest
        // pick.
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(this);
            confirmDialog.setTitle("确定修改上门时间").setClickListener(
                    new CommonDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClick(View v) {

                        }

                        @Override
                        public void onRightClick(View v) {
                            showProgressDialog();
                            if (mOrderInfo != null) {
                                // The id and the date parts are taken at click time, not when the
                                // dialog was built.
                                getPresenter().loadOrderInfo(String.valueOf(mOrderInfo.getId()),
                                        OrderDetailNewActivity.this.bookingDate,
                                        OrderDetailNewActivity.this.timeSlot);
                                EventTracker.trackEventWithParams(activity, "page_order_detail", "click",
                                        "btn_edit_confirm", OrderDetailNewActivity.this.bookingDate + " "
                                                + OrderDetailNewActivity.this.timeSlot);
                            }
                        }
                    });
        }

        // A throwaway RecycleOrderInfo reuses getFormatDate, so the prompt builds the formatted
        // date plus slot the same way the address section does. stripYearIfCurrent is then applied
        // to that text.
        RecycleOrderInfo info = new RecycleOrderInfo();
        info.setBookingdate(bookingDate);
        info.setTimeSlot(timeSlot);
        confirmDialog.setContentText(DateUtils.stripYearIfCurrent(
                info.getFormatDate() + info.getTimeSlot())
        ).show();
    }

    /**
     * Sets the status title, tip, icon, bottom bar buttons and orderStatus from one order, and
     * logs a page-visit event labelled success, cancel or ing. The tip is built from the order
     * using the detail bean's category tip, so mOrderDetailBean must already be loaded.
     */
    private void updateOrderStatus(RecycleOrderInfo order) {
        mTvOrderStatus.setText(order.getOrderStatusName());
        String categoryOrderTip = mOrderDetailBean.getCategoryOrderTip();
        mTvOrderStatusTip.setText(order.getOrderStatusTipContent(categoryOrderTip));
        if (order.isOrderSuccess()) {
            // 成功
            lyOrderBottom.hideRecycleAndDelete();
            ivStatusIcon.setImageResource(R.mipmap.icon_recycle_completed);
            EventTracker.trackEventWithParams(activity, "page_order_detail", "pagevisit",
                    "", "success");
            orderStatus = STATUS_COMPLETED;
            // Only non-cash orders with no payment get the reduction text highlighted. For
            // example, payMoney 0 on a non-cash order bolds getOrderReductionStr() in the tip,
            // while payMoney 5 leaves the tip plain.
            if (!order.isCashRecycleOrder() && order.getPayMoney() <= 0) {
                // 加粗变色显示减排量
                TextSpanUtils.boldColorKeywords(mTvOrderStatusTip, ResourceUtils.getColor(R.color.color_0F8C00),
                        new String[]{order.getOrderReductionStr()});
            }
        } else if (order.isOrderCancel()) {
            // 已取消
            lyOrderBottom.hideIndex();
            // A canceled order offers delete and recycle-again in the bottom bar instead of
            // cancel.
            lyOrderBottom.showDeleteOrder();
            lyOrderBottom.showRecycle();
            ivStatusIcon.setImageResource(R.mipmap.icon_order_cancel);
            EventTracker.trackEventWithParams(activity, "page_order_detail", "pagevisit",
                    "", "cancel");
            orderStatus = STATUS_CANCELED;
        } else {
            // 未完成
            lyOrderBottom.showCancelOrder();

            // Unfinished orders with bookingway 10 show the appointment icon regardless of any
            // other state.
            if (order.getBookingway() == 10) {
                ivStatusIcon.setImageResource(R.mipmap.icon_recycle_appointment_success);
            } else {
                // For cash or paid orders, the icon follows isOrderRecycling: recycling shows the
                // ongoing icon. For other orders, it follows isOrderWait: waiting shows the
                // appointment icon and anything else shows the ongoing icon.
                if (order.isCashRecycleOrder() || order.getPayMoney() > 0) {
                    if (order.isOrderRecycling()) {
                        // 正在回收
                        ivStatusIcon.setImageResource(R.mipmap.icon_recycle_agoing);
                    } else {
                        // 待回收
                        ivStatusIcon.setImageResource(R.mipmap.icon_recycle_appointment_success);
                    }
                } else {
                    if (order.isOrderWait()) {
                        ivStatusIcon.setImageResource(R.mipmap.icon_recycle_appointment_success);
                    } else {
                        ivStatusIcon.setImageResource(R.mipmap.icon_recycle_agoing);
                    }
                }
            }
            // In every unfinished state, the category tip string is bolded and colored where it
            // appears inside the tip text.
            TextSpanUtils.boldColorKeywords(mTvOrderStatusTip, ResourceUtils.getColor(R.color.color_0F8C00),
                    new String[]{categoryOrderTip});
            EventTracker.trackEventWithParams(activity, "page_order_detail", "pagevisit",
                    "", "ing");
            orderStatus = STATUS_ING;
        }
    }

    /**
     * 刷新墨盒相关
     */
    private void refreshCartridgeInfo() {
        // The cartridge layout is not part of the XML layout. It is created and added to
        // mLyContainer the first time a MoHe order is seen, and later calls only rebind it.
        if (cartridgeInfoLayout == null) {
            cartridgeInfoLayout = new CartridgeInfoLayout(this);
            cartridgeInfoLayout.setOnMoHeInfoListener(this);
            cartridgeInfoLayout.setId(R.id.lyCartridgeInfo);

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            int margin = ResourceUtils.getDimensionPx(R.dimen.dp_10);
            layoutParams.setMargins(margin, margin, margin, 0);
            mLyContainer.addView(cartridgeInfoLayout, layoutParams);

            // The set is cloned from the live container so the existing constraints are kept. The
            // new view goes below the reward layout, and the order info section is then linked
            // below the new view, so the cartridge block sits between those two sections.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mLyContainer);
            constraintSet.connect(R.id.lyCartridgeInfo, ConstraintSet.TOP, R.id.lyRecycleReward, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.ll_order_info, ConstraintSet.TOP, R.id.lyCartridgeInfo, ConstraintSet.BOTTOM);
            constraintSet.applyTo(mLyContainer);
        }
        // Reads mOrderInfo without a check; both callers reach this through checkMoHeOrder with a
        // non-null order.
        cartridgeInfoLayout.bindOrderInfo(mOrderInfo.getMoHeOrderInfoDto(), mOrderInfo.getThumb());
    }

    /**
     * 绑定骑手信息
     */
    private void refreshMasterInfo() {
        // Either argument may still be null as passed to showOrderDetail; the layout receives them
        // as they are.
        mLyMasterInfo.bindInfo(riderInfo, accountInfo);
    }

    /**
     * Rebuilds the main sections from mOrderInfo and mOrderDetailBean, and is also used after a
     * local cancel. It does nothing until an order is loaded. Because updateLogisticsViews starts
     * presenter loads, every call can trigger further requests.
     */
    private void refreshOrderViews() {
        if (mOrderInfo == null) {
            return;
        }
        // 订单状态
        updateOrderStatus(mOrderInfo);
        // 订单金额
        mLayoutOrderDetailInfo.setOrderData(mOrderDetailBean.getUserPaidCashPrice(),
                mOrderDetailBean.getUserPaidCashLabel(), mOrderDetailBean.isUserPaymentOrder(), mOrderInfo, this);

        updateLogisticsViews(mOrderInfo, mOrderDetailBean.getLogistics());

        // 骑手信息
        refreshMasterInfo();

        updateRewardVisibility();
    }

    /**
     * Binds through bindBeanReward when support project info arrives; updateRewardVisibility uses
     * bindRewards instead and also controls visibility.
     */
    private void refreshRewardLayout() {
        if (mOrderInfo != null) {
            mLyRecycleReward.bindBeanReward(mOrderInfo, supportProjectInfo, false);
        }
    }

    private void updateRewardVisibility() {
        if (mOrderInfo == null) {
            return;
        }
        // Canceled orders hide the reward section completely instead of binding it.
        if (mOrderInfo.isOrderCancel()) {
            mLyRecycleReward.setVisibility(View.GONE);
        } else {
            mLyRecycleReward.setVisibility(View.VISIBLE);
            mLyRecycleReward.bindRewards(mOrderInfo, supportProjectInfo, false);
        }
    }

    /**
     * Sets a dp_10 top margin directly on the address layout's params when a logistics or rider
     * section is shown above it. The cast requires the address view to sit in a ConstraintLayout.
     */
    private void resetAddressTopMargin() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLyOrderUserAddressInfo
                .getLayoutParams();
        layoutParams.topMargin = ResourceUtils.getDimensionPx(R.dimen.dp_10);
    }

    private BannerDialog getBannerDialog() {
        if (bannerDialog == null) {
            bannerDialog = BannerDialog.newInstance();
        }
        return bannerDialog;
    }

    /**
     * 墨盒退回信息，联系人与地址取自地址栏
     */
    private MoHeSendBackDetail getSendBackDetail() {
        // Built once from the contact and address text shown by the address layout, both left null
        // if that layout is missing. mOrderInfo must be loaded because its thumb and cartridge
        // info are read.
        if (sendBackDetail == null) {
            String contact = null;
            String address = null;
            if (mLyOrderUserAddressInfo != null) {
                contact = mLyOrderUserAddressInfo.getContactTxt();
                address = mLyOrderUserAddressInfo.getAddressTxt();
            }
            sendBackDetail = new MoHeSendBackDetail(mOrderInfo.getThumb(), contact, address,
                    mOrderInfo.getMoHeOrderInfoDto());
        }
        // Runs on every call, so a cached detail still carries the latest cartridge info of the
        // current order.
        sendBackDetail.setMoHeOrderInfo(mOrderInfo.getMoHeOrderInfoDto());
        return sendBackDetail;
    }

    /**
     * Opens the detail without asking to change the visit time.
     */
    public static void start(final Context context, final String orderNo) {
        start(context, orderNo, false);
    }

    /**
     * With updateFlag true, the screen opens the modify-time flow once the detail loads. The
     * banner extra is left out and reads as false.
     */
    public static void start(final Context context, final String orderNo, final boolean updateFlag) {
        Intent intent = new Intent(context, OrderDetailNewActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_IS_UPDATE_DATE, updateFlag);
        context.startActivity(intent);
    }

    /**
     * Sets EXTRA_IS_SHOW_BANNER, so onOrderDetailSuccess passes true to updateOrderState.
     */
    public static void startWithBanner(final Context context, final String orderNo) {
        Intent intent = new Intent(context, OrderDetailNewActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_IS_UPDATE_DATE, false);
        intent.putExtra(EXTRA_IS_SHOW_BANNER, true);
        context.startActivity(intent);
    }

    @Override
    public OrderDetailPresenterImpl createPresenter() {
        return new OrderDetailPresenterImpl();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_detail_new;
    }

    @Override
    public String getTitleText() {
        return "订单详情";
    }

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_base_layout_2;
    }

    /**
     * Reads the launch extras before the first load. orderNo may be null if the extra was not set,
     * and every presenter call that takes the order number then receives null.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO);
        updateDateFlag = intent.getBooleanExtra(EXTRA_IS_UPDATE_DATE, false);
        // The first load goes through the same path as the retry action.
        onRetry();
    }

    @Override
    public void initPresenterData() {
        // The title bar background starts fully transparent and is faded in by the scroll listener
        // set in initListener.
        titleBar.setBackAlpha(0f);
        // Nested scrolling is turned off so the question list moves with the outer
        // NestedScrollView.
        mRvCommonQuestion.setNestedScrollingEnabled(false);
        mRvCommonQuestion.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same list that showCommonQuestions refills.
        mRvCommonQuestion.setAdapter(questionAdapter = new OrderCommonQuestionAdapter(this, commonQuestions));

        if (mViewOrderBanner != null) {
            // The banner width is 355/375 of the screen width and the default height is half of
            // that. For example, a 1080 px screen gives 1022 px by 511 px until showImage sets the
            // real image height.
            int screenWidth = (int) (ScreenUtils.getScreenWidth() * 355f / 375f);
            mViewOrderBanner.setDefaultImageWidth(screenWidth);
            mViewOrderBanner.setCornerImageBanner(true);
            mViewOrderBanner.initBanner(false);
            mViewOrderBanner.setCardViewRadius(ResourceUtils.getDimensionPx(R.dimen.dp_10));
            mViewOrderBanner.setCustomImageSize(true);
            mViewOrderBanner.setViewPagerDynamicHeight(screenWidth / 2);
        }
    }


    /**
     * 订单常见问题
     *
     * @param commonQuestions 常见问题列表
     */
    @Override
    public void showCommonQuestions(List<CommonQuestion> commonQuestions) {
        // The section becomes visible even for a null or empty list; only showCommonQuestionsError
        // hides it.
        mGpQuestion.setVisibility(View.VISIBLE);
        this.commonQuestions.clear();
        if (commonQuestions != null) {
            this.commonQuestions.addAll(commonQuestions);
        }
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCommonQuestionsError(int code, String msg) {
        mGpQuestion.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // questionAdapter is created in initPresenterData, so that method has to run before this
        // one.
        questionAdapter.setOnOrderCommonQuestionListener(this);
        lyOrderBottom.setOnOrderDetailBottomListener(this);
        mLyRecycleReward.setOnRecycleRewardListener2(this);

        mScrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // Alpha is the scroll distance over twice the title bar's bottom edge. For
                    // example, with a bottom of 150 px, the alpha is 0.5 after scrolling 150 px
                    // and 1.0 after 300 px.
                    float alpha = (float) Math.abs(scrollY) / (titleBar.getBottom() * 2);
                    titleBar.setBackAlpha(alpha);
                });

        mViewOrderBanner.setOnItemClickListener((view,
                                                 position) -> {
            // Indexes into bannerList, which showOrderBanners stores before it fills the banner
            // view.
            onBannerClick(bannerList.get(position));
        });
    }

    @Override
    protected void onRetry() {
        // Both presenter calls use the orderNo read in initData. In this class, showOrderDetail
        // and showOrderError are the callbacks that end the loading state.
        beginLoading();
        getPresenter().updateOrderFlags(orderNo, false, false);
        getPresenter().confirmReceipt(orderNo);
    }

    @Override
    public void showGeneralError(final int code, final String msg) {
    }

    @Override
    public void showOrderError(final int code, final String msg) {
        endLoading();
        ToastUtils.showShortToast(msg);
        // A network-busy code gets one page state. Any other code gets a different state and may
        // also show the blocking dialog for that code.
        if (code == ResponseError.NETWORK_BUSY.getCode()) {
            showState(4096, msg);
        } else {
            showState(2457, msg);
            showBlockDialogIfNeeded(code);
        }
    }

    @Override
    public void showImage(ImageBean bean) {
        // 获取图片长宽——banner
        if (bean != null) {
            // Resizes the banner pager to the image's reported height, replacing the half-width
            // default set in initPresenterData.
            mViewOrderBanner.setViewPagerDynamicHeight(bean.getImgHeight());
        }
    }

    @Override
    public void showLogistics(LogisticsParent logistics) {
        if (logistics != null) {
            // The address string comes from the detail bean's logistics, so mOrderDetailBean must
            // be loaded; missing logistics passes a null address.
            RecycleOrderLogistics orderLogistics = mOrderDetailBean.getLogistics();
            String userAddress = orderLogistics != null ? orderLogistics.getOrderLogistics() : null;
            mLayoutOrderLogisticsInfo.bindLogistics(logistics, userAddress);
        }
    }

    @Override
    public void showCancelError(Integer code, String msg) {
        hideProgressDialog();
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showCertificate(CertificateBean bean) {
    }

    @Override
    public void showCertificateError(int code, String msg) {
        hideProgressDialog();
        // Codes rejected by isNotBlocked only hide the progress dialog, with no toast; the other
        // error callbacks below follow the same pattern.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showMasterInfoError(int code, String msg) {
        hideProgressDialog();
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showQuestionError(int code, String msg) {
        hideProgressDialog();
        // Closes the time dialog if it exists, so a failed question load does not leave an old
        // dialog showing.
        if (modifyTimeDialog != null) {
            modifyTimeDialog.dismiss();
        }

        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showAnswerMap(LinkedHashMap<String, ArrayList<String>> answerMap) {
        hideProgressDialog();
        // Created and wired once. The dialog gets the order creation date from the address layout
        // and the product category id, so mOrderInfo must be loaded.
        if (modifyTimeDialog == null) {
            modifyTimeDialog = (OrderModifySelectTimeNewDialogFragment) BaseNewDialogFragment
                    .createFragment(OrderModifySelectTimeNewDialogFragment.class);
            modifyTimeDialog.setOnModifySelectTimeListener(this);
        }
        // 获取下单时间
        modifyTimeDialog.showTimeDialog(this, mLyOrderUserAddressInfo.getOrderCreateDate(), mOrderInfo
                .getProductCategoryId(), answerMap);
    }

    @Override
    public void showOrderInfo(final String orderNo, final String expectedDate, final String timeType) {
        // Success path of a time change. It updates the local order so the address section shows
        // the new date without a reload. It then adopts the order number passed back as
        // this.orderNo, refreshes with both flags false, and posts the number, date and slot as a
        // TripleString event.
        hideProgressDialog();
        ToastUtils.showShortToast("修改成功");

        // 关闭选择时间弹窗
        if (modifyTimeDialog != null) {
            modifyTimeDialog.dismiss();
        }

        if (mOrderInfo != null) {
            mOrderInfo.setBookingdate(expectedDate);
            mOrderInfo.setTimeSlot(timeType);
            mOrderInfo.setUpdateBookingDateTimes(1);

            mLyOrderUserAddressInfo.setDate(mOrderInfo.getFormatDate() + mOrderInfo.getTimeSlot());
        }

        // 刷新订单
        getPresenter().updateOrderFlags(this.orderNo = orderNo, false, false);
        EventBus.getDefault().post(new TripleString(orderNo, expectedDate, timeType));
    }

    /**
     * 优惠券兑换的礼品信息
     *
     * @param bean         礼品信息
     * @param exchangeBean 优惠券信息
     */
    @Override
    public void showGiftDetail(GiftDetail bean, RewardRecord exchangeBean) {
        // Without a reward record nothing else happens. A missing, disabled or deleted gift, or a
        // gift with no stock, shows the out-of-stock dialog. With stock, the coupon state picks
        // the action: a used coupon opens the exchange order record, an unused or occupied one
        // opens the goods detail, a lost or expired one only shows a toast, and any other state
        // does nothing.
        hideProgressDialog();

        if (exchangeBean == null) {
            return;
        }

        // 兑换礼品
        final String goodsName = exchangeBean.getRewardName();
        final String imageUrl = exchangeBean.getRewardImg();

        if (bean == null) {
            this.showLackGoodGift(goodsName, imageUrl);
        } else if (bean.isDisabledOrDeleted()) {
            // 礼品已下架或删除
            this.showLackGoodGift(goodsName, imageUrl);
        } else {
            // 有库存
            if (bean.isHaveStock()) {
                if (exchangeBean.isCouponUsed()) {
                    // 已消耗，跳转兑换订单
                    OrderRecordActivity.startWithOrderNo(activity, exchangeBean.getGiftExchangeOrderId());
                } else if (exchangeBean.isCouponNoUsed()) {
                    // 未消耗
                    LoveGoodsDetailActivity.startWithId(activity, exchangeBean.getExchangeGiftId());
                } else if (exchangeBean.isCouponOccupied()) {
                    // 优惠券占用中
                    LoveGoodsDetailActivity.startWithId(activity, exchangeBean.getExchangeGiftId());
                } else if (exchangeBean.isCouponLose()) {
                    ToastUtils.showShortToast("优惠券已失效不可兑换好礼");
                } else if (exchangeBean.isCouponExpire()) {
                    ToastUtils.showShortToast("优惠券已过期不可兑换好礼");
                }
            } else {
                // 无库存
                this.showLackGoodGift(goodsName, imageUrl);
            }
        }
    }

    /**
     * 领券成功
     *
     * @param exchangeId 礼品ID
     */
    @Override
    public void showOrderStatus(Integer exchangeId) {
        // Opens the goods detail only when an id is present, then refreshes the order with the
        // first flag true and posts ReceiveCouponSuccessEvent.
        hideProgressDialog();
        ToastUtils.showShortToast("领券成功，下单即享优惠");

        if (null != exchangeId) {
            LoveGoodsDetailActivity.startWithId(activity, exchangeId);
        }
        getPresenter().updateOrderFlags(orderNo, true, false);

        EventBus.getDefault().post(new ReceiveCouponSuccessEvent());
    }

    @Override
    public void onOrderInfoClick(RecycleOrderInfo data) {
        // Registers for EventBus before opening the cancel screen so that CancelOrderSuccessEvent
        // reaches this activity while it is in the background. needRefresh lets onResume
        // unregister on return.
        registerEventBus();
        CancelOrderActivity.start(this, data, orderType);
        needRefresh = true;
        EventTracker.trackEventWithAttrs(activity, "page_order_detail", "click", "btn_cancel");
    }

    @Override
    public void onRewardReceive(@Nullable Integer exchangeType, @Nullable Integer giftId,
                                boolean couponUsed, boolean couponNoUsed) {
        // The two coupon flags each cause an early exit with their own toast and no request. Only
        // when both are false does it show progress and send the exchange type and gift id.
        if (couponNoUsed) {
            ToastUtils.showShortToast("好礼超时未领取已过期失效，如有疑问可联系客服");
            return;
        }

        if (couponUsed) {
            ToastUtils.showShortToast("请到您下单的小程序领取");
            return;
        }
        showProgressDialog();
        getPresenter().loadRecyclePage(exchangeType, giftId);
    }

    @Override
    public void onGiftReceived(@Nullable RewardRecord rewardBean) {
        showProgressDialog();
        getPresenter().loadRewardRecord(rewardBean);
    }

    @Override
    public void onLookGift(@Nullable String recycleOrderNo) {
        // 查看礼品，跳转兑换记录
        if (null != recycleOrderNo) {
            OrderRecordActivity.startWithOrderNo(activity, recycleOrderNo);
        }
    }

    @Override
    public void onNoReceive() {
        ToastUtils.showShortToast("订单完成3天后，达标即可领取好礼");
    }

    @Override
    public void showOrderResult(Object baseBean) {
        hideProgressDialog();
        ToastUtils.showShortToast("预捐成功");
    }

    @Override
    public void showSupportProjectInfo(OrderSupportProjectInfo info) {
        // Stored for later rebinds by updateRewardVisibility, in addition to the immediate rebind.
        this.supportProjectInfo = info;
        refreshRewardLayout();
    }

    @Override
    public void showRecycleOrderInfo(RecycleOrderInfo logistics) {
        // Replaces the current order but refreshes only the reward section; the other sections
        // keep the previous data until a full refresh.
        mOrderInfo = logistics;
        updateRewardVisibility();
    }

    @Override
    public void showRecycleOrderSummary(RecycleOrderInfo data) {
        // Null data is ignored. Otherwise the order is replaced, a MoHe order triggers its status
        // load and the cartridge layout, and the status header is redrawn.
        if (data != null) {
            mOrderInfo = data;
            checkMoHeOrder(data);
            updateOrderStatus(data);
        }
    }

    @Override
    public void showNetworkError(final int code, final String msg) {
        // Besides the optional toast, the logistics section is hidden.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
        mLayoutOrderLogisticsInfo.setVisibility(View.GONE);
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // The listener is set again on every call; the dialog instance is the same one
        // showBannerImage resizes.
        getBannerDialog().setOnBannerDialogListener(this);
        getBannerDialog().show((AppCompatActivity) activity, banners);
    }

    @Override
    public void showOrderBanners(List<Banner> banners) {
        this.bannerList = banners;
        // A null list leaves the banner view untouched, but the null is still stored in
        // bannerList.
        if (bannerList != null && mViewOrderBanner != null) {
            mViewOrderBanner.setVisibility(View.VISIBLE);
            mViewOrderBanner.setBannerList(bannerList);
            mViewOrderBanner.showBanners();
        }
    }

    /**
     * Banner点击
     *
     * @param banner Banner
     */
    @Override
    public void onBannerClick(@Nullable Banner banner) {
        // Routing receives this activity's disposables so that any request it starts is held with
        // the screen's other subscriptions.
        BannerRouter.dispatchBannerFromActivity((AppCompatActivity) activity, banner, getDisposables());
    }

    @Override
    public void showBannerImage(ImageBean bean) {
        // 获取图片长宽——banner
        if (bean != null) {
            getBannerDialog().setBannerDynamicHeight(bean.getImgHeight());
        }
    }


    @Override
    public void showRewardError(final int code, final String msg) {
        hideProgressDialog();
    }

    @Override
    public void showChannelDetail(final ChannelDetailByChannelCode channel) {
        hideProgressDialog();
        // The listener is set only once channel data has arrived, and the same value is stored for
        // onOrderOfflineAddressClick.
        mLayoutOrderOfflineRecycle.setOnOrderOfflineRecycleListener(this);
        mLayoutOrderOfflineRecycle.bindInfo(this.channelDetail = channel);
    }

    @Override
    public void showSubmitError(final Integer code, final String msg) {
        hideProgressDialog();
        ToastUtils.showShortToast(msg);
    }


    @Override
    public void onShareRecycle() {
        // The certificate dialog reads mOrderInfo, so a loaded order is required.
        showCertificateDialog();
        EventTracker.trackEventWithAttrs(this, "page_order_detail", "click", "btn_certificate");
    }

    @Override
    public void onDetailAction() {
        // Confirmation comes first. Only the positive action shows progress and calls
        // loadLogistics with the order id, which needs mOrderInfo. In this class, the
        // deletion-success toast and the closing of the screen happen in showRefundResult.
        TipDialogUtils clearTipDialogUtils = new TipDialogUtils(activity);
        clearTipDialogUtils.showCommonDialog("提示", "确定要删除订单吗？", () -> {
            showProgressDialog();
            getPresenter().loadLogistics(String.valueOf(mOrderInfo.getId()));
        }, null);
        EventTracker.trackEventWithAttrs(activity, "page_order_detail", "click", "btn_del");
    }

    /**
     * 刷新已成功
     */
    @Override
    public void showRefreshDone() {
        // Reloads the order with both flags false once the refresh has succeeded.
        hideProgressDialog();
        getPresenter().updateOrderFlags(orderNo, false, false);
    }

    @Override
    public void showNoData() {
        // Expects the questionnaire dialog created by showLoading(true) to exist.
        questionnaireDialog.dismiss();
        ToastUtils.showShortToast("谢谢您的反馈");
    }

    @Override
    public void onProjectClick(RecycleSupportProject data) {
        if (data != null) {
            // Type 1 opens a welfare project detail and is tracked; any other type opens an
            // activity detail without tracking.
            if (data.getType() == 1) {
                WelfareProjectDetailActivity.open(this, data.getId());
                EventTracker.trackEventWithAttrs(this, "page_order_detail", "click", "btn_program");
            } else {
                LoveActivityDetailActivity.startActivity(this, data.getId());
            }
        }
    }

    @Override
    public void onCancelOrder() {
        // The bottom bar's cancel reuses the order-info cancel path, including its EventBus
        // registration and needRefresh flag.
        onOrderInfoClick(mOrderInfo);
    }

    @Override
    public void onIndex() {
        MainNewActivity.startIndex(this);
    }

    @Override
    public void onRecycle() {
        // Recycling again only opens the index of the main screen, like onIndex.
        onIndex();
    }

    @Override
    public void onDeleteOrder() {
        // The bottom bar's delete reuses the confirmation flow of onDetailAction.
        onDetailAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's autoplay once the screen is destroyed.
        if (mViewOrderBanner != null) {
            mViewOrderBanner.stopAutoPlay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelOrderSuccessEvent(CancelOrderSuccessEvent event) {
        // Updates the order locally instead of reloading it: the status is overwritten and
        // statusValue cleared, then refreshOrderViews runs again, which reruns
        // updateLogisticsViews and its presenter loads.
        if (null == mOrderInfo) {
            return;
        }

        /*设置为已取消状态并刷新*/
        mOrderInfo.setStatus(9);
        mOrderInfo.setStatusValue(null);
        refreshOrderViews();
    }

    @Override
    public void onSupportSelected(RecycleSupportProject data) {
        confirmSupportProject(data);
        EventTracker.trackEventWithAttrs(this, "page_order_detail", "click",
                "btn_program_support");
    }

    /**
     * A null selection is ignored; otherwise this screen's order number is sent with the project
     * id and type.
     */
    private void confirmSupportProject(@Nullable RecycleSupportProject data) {
        if (data == null) {
            return;
        }
        showProgressDialog();
        getPresenter().loadRecycleOrderPage(orderNo, data.getId(), data.getType());
    }

    @Override
    public void onSupportClicked() {
        EventTracker.trackEventWithAttrs(this, "page_order_detail", "click",
                "btn_program_support");
    }

    @Override
    public void showMoHeLogs(List<MoHeLogBean> moHeLogBeans) {
        // cartridgeInfoLayout exists only after checkMoHeOrder has seen a MoHe order, so this
        // callback depends on that having happened first.
        cartridgeInfoLayout.bindLogs(moHeLogBeans);
    }

    @Override
    public void onApplySendBack() {
        // Registers for EventBus so ApplyMoHeSendBackSuccessEvent reaches this screen while the
        // apply screen is on top.
        registerEventBus();
        ApplyMoHeSendBackActivity.startApply(this, getSendBackDetail());
    }

    @Override
    public void onLookApply() {
        // getSendBackDetail reads mOrderInfo, so viewing the applied detail returns early until an
        // order is loaded.
        if (mOrderInfo == null) {
            return;
        }
        ApplyMoHeSendBackActivity.startLookDetail(this, getSendBackDetail());
    }

    /**
     * 确认墨盒最终价格
     *
     * @param price   最终价格
     * @param orderId 提交确认时使用的标识
     */
    @Override
    public void onConfirmPrice(String price, final String orderId) {
        // The dialog and its listener are created once. The content text is rebuilt on each call
        // with the given price placed before the question about not applying for a send-back.
        if (priceConfirmDialog == null) {
            priceConfirmDialog = new CommonLayoutDialog(this);
            priceConfirmDialog.setTitle("确定墨盒检验核实最终价格").setClickListener(
                    new CommonDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClick(View v) {

                        }

                        @Override
                        public void onRightClick(View v) {
                            showProgressDialog();
                            getPresenter().confirmFinalPrice(orderId);
                        }
                    });
        }
        priceConfirmDialog.setContentText("确认墨盒的最终价格 " + price + "，且无需申请退回墨盒？").show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyMoHeSendBackSuccessEvent(ApplyMoHeSendBackSuccessEvent event) {
        // Sets the flag that lets onResume unregister from EventBus, and reloads the order with
        // the third flag true.
        moHeSendBackDone = true;
        getPresenter().updateOrderFlags(orderNo, false, true);
    }

    /**
     * 分享渠道点击
     *
     * @param channel 渠道ID
     */
    @Override
    public void onShareChannelSelected(int channel) {
        // The channel becomes a suffix of the event name; for example, channel 3 gives
        // btn_share_app_3.
        EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click",
                String.valueOf("btn_share_app_" + channel));
    }

    @Override
    public void onImageSaved() {
        EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click",
                "btn_share_kv");
    }

    /**
     * 修改上门时间
     *
     * @param v
     */
    @Override
    public void onModifyOrderInfoClick(View v) {
        // Needs a loaded order. It loads the question info for the order id; in this class,
        // showAnswerMap opens the time dialog and showQuestionError closes it.
        if (mOrderInfo == null) {
            return;
        }
        showProgressDialog();
        getPresenter().loadQuestionInfo(String.valueOf(this.mOrderInfo.getId()));

        EventTracker.trackEventWithParams(activity,
                "page_order_detail", "click", "btn_edit",
                String.valueOf(true));
    }

    @Override
    public void onModifySelected(String bookingDate, String timeSlot) {
        // Stores the pick in fields first because the confirm dialog's listener reads the fields,
        // not the arguments.
        this.bookingDate = bookingDate;
        this.timeSlot = timeSlot;
        showEditDateDialog(bookingDate, timeSlot);
    }


    @Override
    public void onOrderOfflineAddressClick(View v) {
        if (channelDetail == null) {
            return;
        }
        RecyclerServerLocationActivity.startIfReady(OrderDetailNewActivity.this, channelDetail);
    }

    @Override
    public void showTip(String tip) {
        ToastUtils.showShortToast(tip);
    }

    @Override
    public void onService() {
        // Opens customer service and logs the click with success, ing or cancel, taken from
        // orderStatus.
        EventTracker.onEvent(activity, "Click_personal_recyclList_qiyu");
        CustomerServiceActivity.start(activity);

        if (orderStatus == STATUS_COMPLETED) {
            EventTracker.trackEventWithParams(activity, "page_order_detail", "click",
                    "btn_customer", "success");
        } else if (orderStatus == STATUS_ING) {
            EventTracker.trackEventWithParams(activity, "page_order_detail", "click",
                    "btn_customer", "ing");
        } else if (orderStatus == STATUS_CANCELED) {
            EventTracker.trackEventWithParams(activity, "page_order_detail", "click",
                    "btn_customer", "cancel");
        }
    }

    @Override
    public void showRefundError(int code, String msg) {
        hideProgressDialog();
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showRefundResult(Object obj) {
        hideProgressDialog();
        // Closes the screen and posts OrderDeletedEvent so order lists can react to the deletion.
        ToastUtils.showShortToast("删除成功");
        finish();
        /*通知订单列表订单已经删除*/
        EventBus.getDefault().post(new OrderDeletedEvent());
    }

    @Override
    public void showAccountError(int code, String msg) {
        hideProgressDialog();

        // On an account error, the offline recycle section is hidden and the reward section gets a
        // dp_20 top margin, when its params are ConstraintLayout params.
        mLayoutOrderOfflineRecycle.setVisibility(View.GONE);
        if (mLyRecycleReward.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mLyRecycleReward.getLayoutParams();
            layoutParams.topMargin = ResourceUtils.getDimensionPx(R.dimen.dp_20);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning after a cancel or a send-back ends the EventBus registration made before those
        // screens were opened, and clears both flags. The subscriber methods run on the main
        // thread while the registration lasts.
        if (needRefresh || moHeSendBackDone) {
            unregisterEventBus();
            if (needRefresh) {
                needRefresh = false;
            }
            if (moHeSendBackDone) {
                moHeSendBackDone = false;
            }
        }
    }

    @Override
    public void showTopTipError(int code, String msg) {
        hideProgressDialog();
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showOrderCancelError(int code, String msg) {

    }

    @Override
    public void onReceiveCertificate() {
        showProgressDialog();
        // Loads the certificate for the current order id and so requires a loaded order.
        getPresenter().loadCertificate(mOrderInfo.getId());
        EventTracker.trackEventWithAttrs(this, "page_order_detail", "click", "btn_share");
    }

    @Override
    public void onRewardTapped() {
        WithdrawBonusActivity.start(this);
    }

    /**
     * 兑换无库存
     *
     * @param goodsName 商品名称
     * @param imageUrl  商品图片链接
     */
    private void showLackGoodGift(final String goodsName, final String imageUrl) {
        // One dialog instance is reused; each call passes the latest goods name and image.
        if (lackGoodGiftDialog == null) {
            lackGoodGiftDialog = LackGoodGiftDialog.newInstance();
        }
        lackGoodGiftDialog.show((AppCompatActivity) activity, goodsName, imageUrl);
    }


    /**
     * 显示分享海报
     *
     * @param shareRecord 分享记录
     */
    @Override
    public void showShareRecord(ShareRecordParent shareRecord) {
        hideProgressDialog();
        // A null parent or a null inner record skips the poster. Otherwise the QR code URL is
        // built from the record and set on it before the poster is shown.
        ShareRecordParent.ShareRecord shareRecord2 = shareRecord == null ? null : shareRecord.getShareRecord();
        if (shareRecord2 != null) {
            // 二维码生成
            showPosterDialog(shareRecord2.setQrCodeUrl(UrlBuilder.recycleShareUrl(shareRecord2)));
        }
    }

    private void showCertificateDialog() {
        // Reuses one dialog and passes the order number and reduction, so mOrderInfo must be
        // loaded.
        if (certificateDialog == null) {
            certificateDialog = CertificateDialogFragment.newInstance();
        }
        certificateDialog.showOrderNoCertificate(this, mOrderInfo.getOrderNo(), mOrderInfo.getOrderReduction());
    }

    private void showQuestionnaireDialog() {
        // Built once. The left answer sends 0 and the right answer sends 1 with the order id, and
        // showNoData closes the dialog with a thank-you toast.
        if (questionnaireDialog == null) {
            questionnaireDialog = (RecycleQuestionnaireDialog) BaseBottomSheetDialogFragment
                    .createFragment(RecycleQuestionnaireDialog.class);
            questionnaireDialog.setListener(new RecycleQuestionnaireDialog.QuestionnaireListener() {
                @Override
                public void onLeftClick() {
                    getPresenter().loadRewardPage(mOrderInfo.getId(), 0);
                }

                @Override
                public void onRightClick() {
                    getPresenter().loadRewardPage(mOrderInfo.getId(), 1);
                }
            });
        }
        questionnaireDialog.showInActivity(this);
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        // Gives the presenter the same disposable container the activity uses for its own
        // subscriptions.
        return getDisposables();
    }

    @Override
    public void showLoading(boolean flag) {
        // Only true opens the questionnaire; false does nothing.
        if (flag) {
            showQuestionnaireDialog();
        }
    }

    @Override
    public void onQuestionClick(int position) {
        // Logs the tapped position with the status label; for example, position 2 on an ongoing
        // order logs btn_question_2 with ing.
        if (orderStatus == STATUS_COMPLETED) {
            EventTracker.trackEventWithParams(activity, "page_order_detail", "click",
                    "btn_question_" + position, "success");
        } else if (orderStatus == STATUS_ING) {
            EventTracker.trackEventWithParams(activity, "page_order_detail", "click",
                    "btn_question_" + position, "ing");
        } else if (orderStatus == STATUS_CANCELED) {
            EventTracker.trackEventWithParams(activity, "page_order_detail", "click",
                    "btn_question_" + position, "cancel");
        }
    }

    /**
     * 检查墨盒订单状态
     *
     * @param order 信息
     */
    private void checkMoHeOrder(RecycleOrderInfo order) {
        // Orders that are not MoHe orders skip both the status load and the cartridge layout.
        if (order.isMoHeOrder()) {
            getPresenter().loadOrderStatus(order.getId());
            refreshCartridgeInfo();
        }
    }

    /**
     * Hides the logistics and rider sections first, then shows the ones that apply, so repeated
     * calls start from a clean state. It also sets orderType, which onOrderInfoClick passes to the
     * cancel screen, and starts the account, channel or rider loads as needed.
     */
    private void updateLogisticsViews(RecycleOrderInfo info, RecycleOrderLogistics logistics) {
        // 隐藏订单物流
        mLayoutOrderLogisticsInfo.setVisibility(View.GONE);
        mLyMasterInfo.setVisibility(View.GONE);

        /*线下回收*/
        if (info.getBookingway() == 10) {
            // For bookingway 10, the path marked offline: orderType 1 and the account load with 1.
            // The address is hidden, and the channel code goes to the presenter before the offline
            // section is shown.
            orderType = 1;
            // 查询账户信息
            getPresenter().loadAccountPage(info.getProductCategoryId(), 1);

            mLyOrderUserAddressInfo.setVisibility(View.GONE);

            getPresenter().cancelOrder(info.getChannelCode());
            mLayoutOrderOfflineRecycle.setVisibility(View.VISIBLE);
        } else {
            // Door-to-door path: orderType 0, the account load with 0, and the address bound with
            // the formatted date plus slot.
            orderType = 0;
            // 查询账户信息
            getPresenter().loadAccountPage(info.getProductCategoryId(), 0);
            mLayoutOrderOfflineRecycle.setVisibility(View.GONE);

            mLyOrderUserAddressInfo.setOnUserAddressInfoListener(this);
            mLyOrderUserAddressInfo.bindLogistics(logistics, info.getFormatDate() + info.getTimeSlot());

            // For completed orders: without rider info, the logistics section shows unless the
            // bean hides bike logistics; with rider info, the rider section shows. Either shown
            // section moves the address down. The rider load is requested whenever bike logistics
            // is not hidden and logistics exist, even if rider info is already present.
            if (info.isOrderSuccess()) {
                if (riderInfo == null) {
                    if (mOrderDetailBean.isHideBikeLogistics()) {
                        mLayoutOrderLogisticsInfo.setVisibility(View.GONE);
                    } else {
                        mLayoutOrderLogisticsInfo.setVisibility(View.VISIBLE);
                        resetAddressTopMargin();
                    }
                } else {
                    mLyMasterInfo.setVisibility(View.VISIBLE);
                    resetAddressTopMargin();
                }

                if (!mOrderDetailBean.isHideBikeLogistics()) {
                    if (logistics != null) {
                        getPresenter().loadMasterInfo(logistics.getOrderId());
                    }
                }

            } else {
                // 上门回收
                if (info.getBookingway() != 10) {
                    // An order being recycled follows the same logistics and rider rules as a
                    // completed order.
                    if (info.isOrderRecycling()) {
                        if (riderInfo == null) {
                            if (mOrderDetailBean.isHideBikeLogistics()) {
                                mLayoutOrderLogisticsInfo.setVisibility(View.GONE);
                            } else {
                                mLayoutOrderLogisticsInfo.setVisibility(View.VISIBLE);
                                // 重新设置地址的layout params
                                resetAddressTopMargin();
                            }
                        } else {
                            mLyMasterInfo.setVisibility(View.VISIBLE);
                            resetAddressTopMargin();
                        }

                        if (!mOrderDetailBean.isHideBikeLogistics()) {
                            if (logistics != null) {
                                getPresenter().loadMasterInfo(logistics.getOrderId());
                            }
                        }
                    }

                    // 未取消且非现金回收
                    if (!info.isOrderCancel() && !info.isCashRecycleOrder()) {
                        // The modify-time button appears only for orders that are not completed,
                        // not canceled and not cash recycle orders.
                        mLyOrderUserAddressInfo.showModifyButton();
                    }
                }
            }
        }
    }

    /**
     * Follow-up steps after a detail load with a non-null order. Status names are updated for
     * orders other than bookingway 10 that use send strategy 2. Then come the one-shot modify-time
     * flow, the order state load with the banner flag from the intent, and the MoHe check.
     */
    private void onOrderDetailSuccess() {
        if (mOrderInfo.getBookingway() != 10 && mOrderInfo.getSendBeanStrategy() == 2) {
            mLayoutOrderLogisticsInfo.updateStatusNames();
        }

        if (updateDateFlag) {
            updateDateFlag = false;
            showProgressDialog();
            getPresenter().loadQuestionInfo(String.valueOf(this.mOrderInfo.getId()));
        }

        getPresenter().updateOrderState(mOrderInfo.getChannelCode(),
                this.getIntent().getBooleanExtra(EXTRA_IS_SHOW_BANNER, false));

        checkMoHeOrder(mOrderInfo);
    }

    /**
     * 显示大图分享
     */
    private void showPosterDialog(ShareRecordParent.ShareRecord shareBean) {
        // Reused poster dialog; each call shows the record it is given.
        if (posterDialog == null) {
            posterDialog = (SuccessPosterDialog) BaseNewDialogFragment.createFragment(SuccessPosterDialog.class);
        }
        posterDialog.showSerializableCertificate(this, shareBean);
    }


    @Override
    public void showOrderDetail(RecycleOrderDetail bean, RecycleMasterInfo riderInfo, RecycleAccountInfo accountInfo) {
        endLoading();
        this.mOrderDetailBean = bean;
        this.riderInfo = riderInfo;
        this.accountInfo = accountInfo;

        if (bean == null) {
            return;
        }
        mOrderInfo = bean.getRecycleOrder();
        // 订单信息
        refreshOrderViews();

        if (mOrderInfo != null) {
            onOrderDetailSuccess();
        }
    }

}
