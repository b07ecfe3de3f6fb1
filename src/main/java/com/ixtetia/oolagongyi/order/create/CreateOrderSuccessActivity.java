/*
 * Shows the result page after a recycling order is created: it displays the carbon amount from the
 * launch intent, loads the order detail and banners through OrderCreatePresenter, and lets the
 * user share a poster, support a recommended project, open banners or leave. A successful detail
 * response stores the order used for sharing and then loads the supported projects; choosing one
 * submits it and, on success, reloads that list. Progress dialogs opened before share and support
 * requests are closed by the matching result or error callbacks. Back and close both open the main
 * screen and finish this page.
 */
package com.ixtetia.oolagongyi.order.create;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.about.index.AboutOlaIndexActivity;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.analytics.ButtonNames;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.OrderSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProject;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs;
import com.ixtetia.oolagongyi.comm.utils.StringUtils;
import com.ixtetia.oolagongyi.dialogs.MakeSuccessDialogFragment;
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment;
import com.ixtetia.oolagongyi.event.SentinelEvent;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.links.BannerRouter;
import com.ixtetia.oolagongyi.links.HotActivityRouter;
import com.ixtetia.oolagongyi.links.MarketTools;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;
import com.ixtetia.oolagongyi.order.detail.dialog.SuccessPosterDialog;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity;
import com.ixtetia.oolagongyi.ui.NewBannerView;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.views.OrderDetailBottomLayout;
import com.ixtetia.oolagongyi.views.OrderRecommendProjectLayout;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 回收订单创建成功后跳转的页面 </p>
 */
@Deprecated
public class CreateOrderSuccessActivity extends BaseMvpActivity<OrderCreatePresenter> implements OrderCreateContract.OrderCreateView,
        OrderRecommendProjectLayout.ProjectListener, OrderDetailBottomLayout.OnOrderDetailBottomListener,
        PosterStyleShareDialogFragment.PosterShareListener, BannerRouter.BannerListener,
        MakeSuccessDialogFragment.BannerClickListener {

    /**
     * 订单编号
     */
    private static final String EXTRA_ORDER_NO = "order_no";

    /**
     * Intent key for the carbon amount, read as a double with 0 as default.
     */
    private static final String EXTRA_CARBON_NUM = "carbonNum";

    /**
     * Intent key that start always sets to the int 1.
     */
    private static final String EXTRA_NEED_CALL_BACK = "isNeedCallBack";

    /**
     * 控制是否弹出AppStore评分弹窗
     */
    public static final String EXTRA_SHOW_APP_STORE = "showAppStore";

    /**
     * 页面来源
     */
    public static final String EXTRA_FROM = "from";

    //region 成员变量
    private String orderNo;

    /**
     * Last support-project info from the presenter, possibly null; supportProject reads its order
     * number when submitting.
     */
    private OrderSupportProjectInfo supportProjectInfo;

    /**
     * Poster dialog, created on the first share and reused after that.
     */
    private SuccessPosterDialog posterDialog;

    /**
     * Banner dialog, created on first use with this activity as its click listener and then
     * reused.
     */
    private MakeSuccessDialogFragment makeSuccessDialog;

    /**
     * Created on the first non-empty banner result; the same instance is refilled each time, so
     * the banner click listener, which indexes it by position, always sees the current list.
     */
    private List<Banner> bannerList;

    /**
     * Order from the detail response; share clicks are ignored while it is null.
     */
    private RecycleOrderInfo recycleOrder;
    //endregion

    //region 生命周期和其他系统回调
    public static void start(Context context, String orderNo, double carbonNum, int from) {
        // Any failure while building or starting the intent is only printed, so callers get no
        // error.
        try {
            Intent intent = new Intent(context, CreateOrderSuccessActivity.class);
            intent.putExtra(EXTRA_ORDER_NO, orderNo);
            intent.putExtra(EXTRA_CARBON_NUM, carbonNum);
            intent.putExtra(EXTRA_NEED_CALL_BACK, 1);
            intent.putExtra(EXTRA_FROM, from);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_order_success;
    }

    @Override
    public void initPresenterData() {
        disableDragToClose();

        mOrderBottomLayout.setButtonType(OrderDetailBottomLayout.TYPE_SHARE);
        hideTitleBar();
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @OnClick({R.id.tv_close, R.id.tv_look_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                MainNewActivity.startDefault(this);
                EventTracker.trackEventWithParams(this, "page_recycle_succ_ol", "click", ButtonNames.btnOk, orderNo);
                finish();
                break;
            case R.id.tv_look_order:
                // Posts a SentinelEvent before leaving for the order detail; the project paths
                // below do the same.
                EventBus.getDefault().post(new SentinelEvent());
                OrderDetailNewActivity.start(this, orderNo);
                EventTracker.trackEventWithParams(this, "page_recycle_succ_ol", "click", "btn_order", orderNo);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also opens the main screen and finishes, as the close button does.
        super.onBackPressed();
        MainNewActivity.startDefault(this);
        finish();
    }

    @Override
    protected void initData() {

        // orderNo is assigned inside the tracking call's arguments, so it is set before onRetry
        // uses it below.
        EventTracker.trackEventWithParams(this, "page_recycle_succ_ol", "pagevisit", "", orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO));
        double carbonNum = getIntent().getDoubleExtra(EXTRA_CARBON_NUM, 0);
        // The double is turned into text with String.valueOf, formatted by
        // StringUtils.formatThousandsPlain and suffixed with kg; a missing extra formats "0.0".
        mTvCarbon.setText(StringUtils.formatThousandsPlain(String.valueOf(carbonNum)) + "kg");

        onRetry();
    }

    @Override
    protected void onRetry() {
        // Starts the detail and banner requests together; only the detail callbacks end the
        // loading state.
        beginLoading();
        getPresenter().loadRecycleOrderDetail(orderNo);
        getPresenter().loadBanners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBannerView != null) {
            // Stops banner auto-play when the page is destroyed.
            mBannerView.stopAutoPlay();
        }
    }
    //endregion

    //region 控件绑定
    @BindView(R.id.ll_recommend_project)
    OrderRecommendProjectLayout mLayoutRecommendProject;
    @BindView(R.id.layout_order_bottom)
    OrderDetailBottomLayout mOrderBottomLayout;
    @BindView(R.id.tv_carbon)
    TextView mTvCarbon;
    @BindView(R.id.banner_view)
    NewBannerView mBannerView;
    @BindView(R.id.v_banner_bottom)
    View mBannerBottomLine;
    //endregion

    //region Presenter 实现方法
    @Override
    public OrderCreatePresenter createPresenter() {
        return new OrderCreatePresenter();
    }

    @Override
    public void showOrderSubmitResult(Object orderNo) {
        hideProgressDialog();
        ToastUtils.showShortToast("预捐成功");
        // Uses the field orderNo, not the callback argument of the same name, to reload the
        // supported projects after a successful support.
        getPresenter().loadOrderSupportProject(this.orderNo);
    }

    @Override
    public void showOrderSubmitError(int code, String msg) {
        hideProgressDialog();
        // Errors are toasted only when isNotBlocked(code) passes; the same check guards the other
        // error toasts below.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showRecycleOrderError(int code, String message) {
        endLoading();
        ToastUtils.showShortToast(message);
        // A network-busy code shows state 4096; any other code shows state 2457 and may also raise
        // the block dialog.
        if (code == ResponseError.NETWORK_BUSY.getCode()) {
            showState(4096, message);
        } else {
            showState(2457, message);
            showBlockDialogIfNeeded(code);
        }
    }

    @Override
    public void showBanners(List<Banner> result) {
        // A null or empty result hides the banner and its divider through showBannerError(-1, "").
        if (result != null && result.size() > 0) {
            if (mBannerView != null) {
                mBannerView.setVisibility(View.VISIBLE);
            }
            if (mBannerBottomLine != null) {
                mBannerBottomLine.setVisibility(View.VISIBLE);
            }
            // The banner view is configured only once, when the list is first created.
            if (bannerList == null) {
                bannerList = new ArrayList<>();
                initBannerView();
            }
            bannerList.clear();
            bannerList.addAll(result);
            mBannerView.setBannerList(bannerList);
            mBannerView.showBanners();
        } else {
            showBannerError(-1, "");
        }
    }

    @Override
    public void showBannerError(int code, String message) {
        if (mBannerView != null) {
            mBannerView.setVisibility(View.GONE);
        }
        if (mBannerBottomLine != null) {
            mBannerBottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrderSupportInfo(OrderSupportProjectInfo value) {
        supportProjectInfo = value;

        // The projects block is shown only when the info is non-null and its target list is
        // non-empty; every other case hides it.
        if (mLayoutRecommendProject != null && value != null) {
            List<RecycleSupportProject> projects = value.getTargetList();
            if (projects != null && projects.size() > 0) {
                mLayoutRecommendProject.setVisibility(View.VISIBLE);
                int olaBean = value.getShowOlaBean();
                mLayoutRecommendProject.bindProjects(false, value.isSupportProject(), olaBean, value.getTargetList());
                mLayoutRecommendProject.setOnSupportProjectListener(this);
            } else {
                mLayoutRecommendProject.setVisibility(View.GONE);
            }
        } else {
            if (mLayoutRecommendProject != null) {
                mLayoutRecommendProject.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showOrderSupportError(int code, String msg) {
        mLayoutRecommendProject.setVisibility(View.GONE);
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showHotActivityError(int code, String msg) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showShareRecordError(int code, String msg) {
        hideProgressDialog();
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showStarListError(int code, String msg) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showDialogBanners(ArrayList<Banner> list) {
        // Null or empty lists show nothing.
        if (list != null && list.size() > 0) {
            if (makeSuccessDialog == null) {
                makeSuccessDialog = MakeSuccessDialogFragment.newInstance();
                makeSuccessDialog.setListener(this);
            }
            makeSuccessDialog.show(this, list);
        }
    }

    @Override
    public void showRecycleOrderDetail(RecycleOrderDetail object) {
        endLoading();
        if (object != null) {
            recycleOrder = object.getRecycleOrder();
            // The rating dialog appears whenever the stored flag is true; only its first two
            // actions clear the flag.
            if (SharedPrefs.getInstance().getBoolean(EXTRA_SHOW_APP_STORE, false)) {
                showAppStoreRatingDialog();
            }
            RecycleOrderInfo info = object.getRecycleOrder();
            if (mLayoutRecommendProject != null && info != null) {
                mLayoutRecommendProject.setSecondMoreTip(info.getSendBeanStrategy(), info.getTwoTimeFirstSendBeanNum());
            }
        }
        // Runs whether or not the detail is null.
        getPresenter().loadOrderSupportProject(orderNo);

    }

    /**
     * 显示应用商店评分弹窗
     */
    private void showAppStoreRatingDialog() {
        // The first action opens feedback and the second opens the app's market page, falling back
        // to a web page when that fails; both clear the flag, while the third does nothing,
        // leaving the flag set so the dialog can show again on a later detail load.
        new TipDialogUtils(this).showAppStoreDialog(() -> {
            FeedBackActivity.start(this);
            // 设置为已经显示过
            SharedPrefs.getInstance().putBoolean(EXTRA_SHOW_APP_STORE, false);
        }, () -> {
            SharedPrefs.getInstance().putBoolean(EXTRA_SHOW_APP_STORE, false);
            boolean isOk = new MarketTools().getInstance().openAppInMarket(this, getPackageName());
            if (!isOk) {
                WebViewActivity.startWithTitleRes(this, AboutOlaIndexActivity.qqAppStoreUrl, R.string.app_title);
            }
        }, () -> {
        });
    }

    @Override
    public void showShareRecord(ShareRecordParent value) {
        hideProgressDialog();
        // A null response or record is ignored, so only the progress dialog is closed.
        ShareRecordParent.ShareRecord shareRecord = value == null ? null : value.getShareRecord();
        if (shareRecord != null) {
            // setQrCodeUrl stores a URL built from the record, and its return value is passed to
            // the poster dialog.
            showSuccessPoster(shareRecord.setQrCodeUrl(UrlBuilder.recycleShareUrl(shareRecord)));
        }
    }

    @Override
    public void showStarList(StarListDetail.ResultEntity entity) {
        if (entity != null) {
            NewStarDetailActivity.startDetailFromEntity(activity, entity);
        }
    }

    @Override
    public void showHotActivity(HotActivityBean bean) {
        HotActivityRouter.openHotActivity(activity, bean);
    }

    @Override
    public void onImageSaved() {
        EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click", "btn_share_kv");
    }

    //endregion

    //region 各种回调接口

    @Override
    public void initListener() {
        mOrderBottomLayout.setOnOrderDetailBottomListener(this);
    }

    @Override
    public void onOrderDetailBottomCertificateClick(View view) {

    }

    @Override
    public void onOrderDetailBottomProjectClick(View view) {
        EventBus.getDefault().post(new SentinelEvent());
        MainNewActivity.startFind(this);
        finish();
        EventTracker.trackEventWithParams(this, "page_recycle_succ_ol", "click", "btn_program_more", orderNo);
    }

    @Override
    public void onOrderDetailBottomShareClick(View view) {
        // Sharing needs the order id from the loaded detail, so clicks before the detail arrives
        // do nothing.
        if (recycleOrder == null) {
            return;
        }
        // The progress dialog is closed in showShareRecord or showShareRecordError.
        showProgressDialog();
        EventTracker.trackEventWithParams(this, "page_recycle_succ_ol", "click", "btn_share", orderNo);
        getPresenter().loadShareRecord(recycleOrder.getId());
    }

    @Override
    public void onProjectClick(RecycleSupportProject project) {
        if (project != null) {
            EventBus.getDefault().post(new SentinelEvent());
            // Type 1 opens the welfare project detail and is the only type tracked; any other type
            // opens the activity detail.
            if (project.getType() == 1) {
                WelfareProjectDetailActivity.open(this, project.getId());
                EventTracker.trackEventWithParams(this, "page_recycle_succ_ol", "click", "btn_program", orderNo);
            } else {
                LoveActivityDetailActivity.startActivity(this, project.getId());
            }
        }
        // The page finishes even when project is null.
        finish();
    }

    @Override
    public void onSupportSelected(RecycleSupportProject project) {
        supportProject(project);
        EventTracker.trackEventWithParams(this, "page_recycle_succ_ol", "click", "btn_program_support", "");
    }

    @Override
    public void onSupportClicked() {
        EventTracker.trackEventWithParams(this, "page_recycle_succ_ol", "click", "btn_program_support", orderNo);
    }

    @Override
    public void onShareChannelSelected(int channel) {
        // The channel number is appended to the event name, e.g. channel 2 gives btn_share_app_2.
        EventTracker.trackEventWithAttrs(this, "page_recycle_success", "click", String.valueOf("btn_share_app_" + channel));
    }

    @Override
    public void onBannerClick(Banner banner) {
        // BannerRouter gets this activity as its BannerListener, so topic and custom banners come
        // back through onBannerAction and onBannerCustom; the click is also recorded with the
        // banner id.
        BannerRouter.dispatchBanner(activity, banner, this);
        new IndexService().recordAdClick(getDisposables(), banner.getId());
    }

    @Override
    public void onBannerAction(Banner banner) {
        // Banners whose clicks are disabled are ignored, here and in onBannerCustom.
        if (banner != null && banner.isClickEnabled()) {
            //跳转专题
            getPresenter().loadHotActivity(banner.getObjectId());
        }
    }

    @Override
    public void onBannerCustom(Banner banner) {
        if (banner != null && banner.isClickEnabled()) {
            getPresenter().loadStarList(banner.getObjectId());
        }
    }

    //endregion

    //region 私有方法
    @Deprecated
    private void showSuccessPoster(ShareRecordParent.ShareRecord detail) {
        if (posterDialog == null) {
            // Created once through BaseNewDialogFragment and reused for later shares.
            posterDialog = (SuccessPosterDialog) BaseNewDialogFragment.createFragment(SuccessPosterDialog.class);
        }
        posterDialog.showSerializableCertificate(this, detail);
    }

    private void supportProject(RecycleSupportProject project) {
        if (project != null) {
            showProgressDialog();
            // Submits support for the chosen project against the order number in
            // supportProjectInfo; the progress dialog is closed by showOrderSubmitResult or
            // showOrderSubmitError.
            getPresenter().submitOrder(supportProjectInfo.getOrderNo(), project.getId(), project.getType());
        }
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        return getDisposables();
    }

    @Override
    public void showBannerImageHeight(int height) {
        if (mBannerView != null) {
            // The pager starts at height 0 in initBannerView and takes its real height from this
            // callback.
            mBannerView.setViewPagerDynamicHeight(height);
        }
    }

    private void initBannerView() {

        //设置默认Banner的图片尺寸
        int width = ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPx(R.dimen.dp_20);
        mBannerView.setDefaultImageWidth(width);
        //设置图片圆角
        mBannerView.setCornerImageBanner(true);
        mBannerView.initStyle(true, true);
        //设置指示器底部Margin值
        mBannerView.setIndicatorMarginBottom(ResourceUtils.getDimensionPx(R.dimen.dp_10));
        mBannerView.setCustomImageSize(true);
        mBannerView.setViewPagerHeight(0);
        // The click handler reads bannerList at click time, so it follows the list refilled by
        // showBanners.
        mBannerView.setOnItemClickListener((view, position) -> onBannerClick(bannerList.get(position)));

    }
    //endregion

    //region AppStore评分
    //判断应用宝是否安装
    private boolean isQqDownloaderInstalled() {
        // Scans every installed package for one fixed package name, compared case-insensitively.
        PackageManager pm = getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).packageName.equalsIgnoreCase("com.tencent.android.qqdownloader")) {
                return true;
            }
        }
        return false;
    }

    private void tryOpenMarket(Context context, String appPkgName, String marketPkgName) {

        try {
            // Builds a market details link for the app and limits it to the given market package;
            // a missing market app or any other failure is only printed.
            Uri uri = Uri.parse("market://details?id=" + appPkgName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.setPackage(marketPkgName);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);

        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开应用商店中的应用详情页
     *
     * @param context        上下文
     * @param appPkgName     需要评论包名
     * @param marketPkgName  应用商店包名
     */
    public static void openAppMarket(final Context context, final String appPkgName,
                                     final String marketPkgName) {
        try {
            // An empty app package does nothing.
            if (TextUtils.isEmpty(appPkgName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkgName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // With no market package the intent is not restricted, so the system picks any handler
            // for the market link.
            if (!TextUtils.isEmpty(marketPkgName)){
                goToMarket.setPackage(marketPkgName);
            }
            // NEW_TASK lets a non-activity context start the intent.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //endregion
}
