/*
 * Shows the result screen for a recycling order. The order id, order number, reward value and
 * channel detail come from the intent that start builds. initData and onRetry then ask the
 * presenter for the order detail and the support-project info, and the callbacks fill the bottom
 * layout and the support card. The stored supportInfo decides what the project, tip and support
 * clicks do; each of these returns early when it is null. The share click fetches a share record
 * before it shows a poster dialog. finish hands the launching intent back as an OK result when the
 * callback flag is set.
 */
package com.ixtetia.oolagongyi.recyclesuccess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.api.ShareRecordService;
import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProject;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator;
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment;
import com.ixtetia.oolagongyi.dialogs.SupportProjectDialogFragment;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.loveactivity.LoveActivityListActivity;
import com.ixtetia.oolagongyi.main.recycle.channel.ChannelRecycleActivity;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.order.create.CreateOrderSuccessActivity;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @description: 废弃
 */
@Deprecated
public class NewRecycleSuccessActivity extends BaseMvpActivity<RecycleSuccessPresenter>
        implements RecycleSuccessContract.View2, RecycleSuccessSupportLayout.OnSupportClickListener,
        SupportProjectDialogFragment.SupportProjectListener,
        PosterStyleShareDialogFragment.PosterShareListener {

    /**
     * Request code passed to startActivityForResult when start is given an Activity context; the
     * caller can match it when the result comes back.
     */
    public static final int requestCode = 1365;
    /**
     * Extra written by start: 0 for the app_home mode and 1 for any other mode, including a null
     * mode.
     */
    public static final String fromWhereKey = "fromWhere";

    /**
     * Private extra keys. start writes them, and initData and initPresenterData read them back
     * with defaults.
     */
    private static final String channelDetailKey = "ChannelDetail";
    private static final String channelCodeKey = "ChannelCode";
    private static final String orderIdKey = "order_id";
    private static final String orderNoKey = "order_no";
    private static final String oolaPriceKey = "oolaPrice";
    /**
     * start always sets this to 1, so finish returns a result. A launch that leaves it out reads
     * as 0 and returns none.
     */
    private static final String needCallBackKey = "isNeedCallBack";

    // UI
    @BindView(R.id.ll_detail)
    RecycleSuccessBottomLayout mOrderInfoLayout;
    @BindView(R.id.ll_support)
    RecycleSuccessSupportLayout mSupportLayout;
    /**
     * Card around the support layout. initPresenterData hides it, and it is shown again only when
     * non-null support info arrives.
     */
    @BindView(R.id.cv_support)
    CardView mCvSupport;
    @BindView(R.id.tv_to_project)
    TextView mTvToProject;
    @BindView(R.id.tv_to_recycle)
    TextView mTvToRecycle;
    @BindView(R.id.tv_beans_tip)
    TextView mTvRewardBeans;
    // tracker
    private boolean isEventPending = true;
    /**
     * Set in initPresenterData. onWindowFocusChanged subtracts it from the current time to report
     * load time in milliseconds.
     */
    private long startTime;
    // model
    private ChannelDetailByChannelCode channelDetail;
    private String orderNo;
    /**
     * Read in initData with a default of -1 if the extra is absent; ensureBlockDialog sends it as
     * text.
     */
    private Integer orderId;
    /**
     * Reward value. start truncates the double before storing it, so 12.9 is stored as 12.
     */
    private int oolaPrice;
    /**
     * Last value given to onGetSupportProjectInfoSuccess, which may be null.
     * onSupportProjectSuccess changes it in place.
     */
    private RecycleSupportProjectInfo supportInfo;
    // share
    private PosterStyleShareDialogFragment posterDialog;

    // support project dialog
    private SupportProjectDialogFragment supportDialog;

    /**
     * 启动
     *
     * @param context        上下文
     * @param orderId        订单ID
     * @param orderNo        订单号
     * @param channelDetail  回收渠道详情
     * @param channelCode    回收渠道code
     * @param oolaPrice      回收获得Oola币
     * @param fromWhere      来源页面
     */
    public static void start(Context context,
                              Integer orderId,
                              String orderNo,
                              @NonNull ChannelDetailByChannelCode channelDetail,
                              @NonNull String channelCode,
                              double oolaPrice,
                              RecyclerOderCoreView.MODE fromWhere) {
        // Any exception while building or starting the intent is printed and then swallowed, so
        // the caller gets no failure signal.
        try {
            Intent intent = new Intent(context, NewRecycleSuccessActivity.class);
            intent.putExtra(channelDetailKey, channelDetail);
            intent.putExtra(orderIdKey, orderId);
            intent.putExtra(orderNoKey, orderNo);
            intent.putExtra(channelCodeKey, channelCode);
            // The int cast truncates toward zero: 12.9 becomes 12 and -0.5 becomes 0.
            intent.putExtra(oolaPriceKey, (int) oolaPrice);
            intent.putExtra(fromWhereKey,
                    fromWhere == RecyclerOderCoreView.MODE.app_home ? 0 : 1);
            intent.putExtra(needCallBackKey, 1);

            if(context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // Other contexts open this screen without a result, in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTipClick() {
        // Does nothing until onGetSupportProjectInfoSuccess has stored a non-null info.
        onItemClick(supportInfo);
    }

    /**
     * Picks the screen from the target's type. Type 1 opens the welfare project detail and records
     * a click event; any other type opens the love activity detail with no event. A null info or a
     * null target does nothing.
     */
    @Override
    public void onItemClick(RecycleSupportProjectInfo info) {
        if (info == null) {
            return;
        }
        RecycleSupportProject project = info.getTarget();
        if (project != null) {
            if (project.getType() == 1) {
                WelfareProjectDetailActivity.open(this, project.getId());
                EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click",
                        "btn_project");
            } else {
                LoveActivityDetailActivity.startActivity(this, project.getId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面浏览
        EventTracker.trackEventWithAttrs(this, "page_recycle_success", "pagevisit", "");
    }

    /**
     * isEventPending stays true until the window first gains focus, so a resume before that skips
     * the reload. Every resume after that runs both presenter requests again through onRetry.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isEventPending) {
            onRetry();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fires once. If startTime is 1000 ms and focus arrives at 1850 ms, it reports 850.
        // Clearing the flag also turns on the reloads in onResume.
        if (hasFocus && isEventPending) {
            MobclickAgent.onEventValue(this,
                    "Time_Oolarecycling_recycldetailsPage_Loading", null,
                    (int) (System.currentTimeMillis() - startTime));
            isEventPending = false;
        }
    }

    @Override
    public void initListener() {
        // Registers this activity for the support layout's callbacks, such as onSupportClick and
        // onTipClick.
        mSupportLayout.setOnRecycleSuccessSupportListener(this);
    }

    @Override
    public void initPresenterData() {
        // Hidden first so that no stale card shows before the support-info callback decides
        // whether to show it.
        mCvSupport.setVisibility(View.GONE);

        startTime = System.currentTimeMillis();
        // Defaults to 0 when the extra is absent, so the reward text then shows 0.
        oolaPrice = getIntent().getIntExtra(oolaPriceKey, 0);
        mTvRewardBeans.setText(String.format(ResourceUtils.getString(R.string.string_recycle_success_reward_beans), oolaPrice));
        channelDetail = (ChannelDetailByChannelCode) getIntent().getSerializableExtra(channelDetailKey);
        // The guide image appears only when the channel's openShare flag equals 1. Its request
        // uses the same disposable container as the other requests.
        if (channelDetail != null && channelDetail.getOpenShare() == 1) {
            new TipDialogUtils(this).showGuideImage(channelDetail.getCode(), getSubscriber());
        }
    }

    @Override
    public RecycleSuccessPresenter createPresenter() {
        return new RecycleSuccessPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_recycle_success_new;
    }

    @Override
    public String getTitleText() {
        return "下单成功";
    }

    @Override
    protected void initData() {
        // Loading ends only in the order-detail success or error callbacks; the support-info
        // callbacks do not end it.
        beginLoading();
        orderId = getIntent().getIntExtra(orderIdKey, -1);
        // Null when the extra is absent, and that null is then passed to both presenter requests.
        orderNo = getIntent().getStringExtra(orderNoKey);

        onRetry();
    }

    @Override
    protected void onRetry() {
        // Both requests are keyed by the order number from the intent, not by the numeric order
        // id.
        getPresenter().getRecycleOrderDetail(orderNo);
        getPresenter().getSupportProjectInfo(orderNo);
    }

    @Override
    public void onGetOrderDetailSuccess(RecycleOrderDetail detail) {
        // bottom layout
        endLoading();
        // endLoading has already run, so a null layout field skips only the data fill.
        if (null != mOrderInfoLayout) {
            mOrderInfoLayout.setDataInfo(detail);
        }
    }

    @Override
    public void onGetOrderDetailError(int code, String message) {
        endLoading();
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onGetSupportProjectInfoSuccess(RecycleSupportProjectInfo info) {
        // Stored even when null, which turns the tip, project and support actions into no-ops.
        supportInfo = info;
        if (info != null) {
            mCvSupport.setVisibility(View.VISIBLE);
            mSupportLayout.setRecycleSupportProjectInfo(info);
        } else {
            mCvSupport.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetSupportProjectInfoError(int code, String message) {
        // Hides the card but keeps any supportInfo stored by an earlier success, so clicks can
        // still act on it.
        mCvSupport.setVisibility(View.GONE);
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        // Hands the base activity's disposable container to the presenter, the guide image and the
        // share request.
        return getDisposables();
    }

    @Override
    public void onSupportClick(RecycleSupportProjectInfo info) {
        // The info parameter is ignored; the dialog reads the stored supportInfo instead.
        showSupportDialog();
        EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click",
                "btn_project_suport");
    }

    private void showSupportDialog() {
        // The dialog is created once and reused, even when supportInfo turns out to be null. Its
        // listener is set again after each show.
        if (supportDialog == null) {
            supportDialog = new SupportProjectDialogFragment();
        }
        if (this.supportInfo == null) {
            return;
        }
        RecycleSupportProject target = supportInfo.getTarget();
        if (target != null) {
            supportDialog.showWithContent(this,
                    target.getName(),
                    target.getSupportBtnName());
            supportDialog.setOnSupportProjectListener(this);
        }
    }

    @Override
    public void onSubmit() {
        // Called from the support dialog's confirm action.
        submitSupport();
    }

    private void submitSupport() {
        if (supportInfo == null || supportInfo.getTarget() == null) {
            return;
        }
        showProgressDialog();
        // Uses the order number carried inside supportInfo, not the one read from the intent.
        String orderNo = supportInfo.getOrderNo();
        RecycleSupportProject target = supportInfo.getTarget();
        // The progress dialog shown above is hidden in either onSupportProjectSuccess or
        // onSupportProjectError.
        getPresenter().supportProject(orderNo, target.getId(), target.getType());
    }

    @Override
    public void onSupportProjectSuccess(Object data) {
        hideProgressDialog();
        if (supportInfo != null) {
            // Changes only the locally cached info; the layout is switched to its supported state
            // separately, on the next line.
            supportInfo.setDonationType("001");
        }
        mSupportLayout.setSupportProject(true);
    }

    @Override
    public void onSupportProjectError(int code, String message) {
        hideProgressDialog();
        ToastUtils.showShortToast(message);
    }

    @OnClick({R.id.tv_to_project, R.id.tv_to_recycle, R.id.ll_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_share:
                // When this check is true, sharing waits for the agreement to be accepted, and no
                // share click event is recorded on that path. Refusing does nothing.
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(this, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            ensureBlockDialog();
                        }
                        @Override
                        public void onRefused() {}
                    });
                } else {
                    ensureBlockDialog();
                    EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click",
                            "btn_recommend_share");
                }
                break;
            case R.id.tv_to_project:
                // With no target, the click does nothing.
                if (supportInfo == null || supportInfo.getTarget() == null) {
                    return;
                }
                // Same type split as onItemClick: type 1 opens the welfare project list with an
                // event, and any other type opens the love activity list.
                if (supportInfo.getTarget().getType() == 1) {
                    WelfareProjectActivity.launch(this);
                    EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click",
                            "btn_project_more");
                } else {
                    LoveActivityListActivity.startActivity(this);
                }
                break;
            case R.id.tv_to_recycle:
                RecycleTaskNavigator.openChannelRecycle(this, null);
                EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click",
                        "btn_recycle");
                // Goes through the finish override, so the OK result is also set here when the
                // flag is 1.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageSaved() {
        EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click",
                "btn_share_kv");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, which sets the result through finish. The
        // channel recycle screen is then opened with a fixed channel code.
        super.onBackPressed();
        ChannelRecycleActivity.launchWithChannel(this, "18_2");
    }

    @Override
    public void finish() {
        if (getIntent().getIntExtra(needCallBackKey, 0) == 1) {
            // Returns the same intent that launched this screen, with its extras, as the result
            // data.
            setResult(RESULT_OK, getIntent());
        }
        super.finish();
    }

    @Override
    public void onShareChannelSelected(int channel) {
        EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click",
                String.valueOf("btn_share_app_" + channel));
    }

    /**
     * 保证请求了分享记录
     */
    private void ensureBlockDialog() {
        // Each call queries the share record again for orderId, sent as text ("-1" when the extra
        // was absent). Progress stays visible until either callback hides it.
        showProgressDialog();
        new ShareRecordService()
                .queryShareRecordTypeThree(String.valueOf(orderId))
                .subscribe(new ResultSubscriber<ShareRecordParent>(getSubscriber()) {

                    @Override
                    protected void onSuccess(ShareRecordParent shareRecordParent) {
                        hideProgressDialog();
                        // The poster dialog is created and given its listener only once, then
                        // reused on later shares.
                        if (posterDialog == null) {
                            posterDialog = (PosterStyleShareDialogFragment)
                                    BaseBottomSheetDialogFragment.createFragment
                                            (PosterStyleShareDialogFragment.class);

                            posterDialog.setOnPosterShareClickListener(NewRecycleSuccessActivity.this);
                        }
                        // A null parent or a null record shows no dialog and no message; the
                        // progress dialog is already hidden by then.
                        ShareRecordParent.ShareRecord shareRecord = shareRecordParent == null ?
                                null : shareRecordParent.getShareRecord();

                        if (shareRecord != null) {
                            // Builds the QR code URL from the record and stores it on the record;
                            // showShare receives what setQrCodeUrl returns.
                            String qrCodeUrl = UrlBuilder.recycleShareUrl(shareRecord);
                            posterDialog.showShare(NewRecycleSuccessActivity.this,
                                    shareRecord.setQrCodeUrl(qrCodeUrl));
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        hideProgressDialog();
                        ToastUtils.showShortToast(message);
                    }
                });
    }
}
