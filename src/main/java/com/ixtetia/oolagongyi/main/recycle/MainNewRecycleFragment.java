/*
 * Drives a recycling screen made of a channel list, a banner carousel, an illustration web view, a
 * login prompt and a floating order notice. Arguments read in onCreate choose the starting
 * channel. A weakly held RecycleHandler posts delayed messages that load banners and the channel
 * list, and fetch the order notice for a logged-in user. The presenter answers through the View2
 * callbacks, which update the views. The loadPending flag keeps only one order-notice request in
 * flight. The channel-loaded callback picks the online or offline web template and the banner set
 * for the channel that was chosen.
 */
package com.ixtetia.oolagongyi.main.recycle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity;
import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderNotification;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.WebUtils;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideManager;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.IndexEvent;
import com.ixtetia.oolagongyi.event.LoginTokenEvent;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.EventParam;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.BannerRouter;
import com.ixtetia.oolagongyi.links.HotActivityRouter;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.recyclerCore.listener.ChannelDetailCallback;
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity;
import com.ixtetia.oolagongyi.ui.BannerView;
import com.ixtetia.oolagongyi.ui.CustomScrollView;
import com.ixtetia.oolagongyi.ui.FloatingView;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class MainNewRecycleFragment extends LanLoadBaseFragment<RecyclePresenter> implements
        RecycleContract.View2, BannerView.OnItemClickListener, BannerRouter.BannerListener {

    /**
     * Message codes that RecycleHandler dispatches on: one loads banners and the channel list, the
     * other requests the order notice.
     */
    private static final int MSG_LOAD_CHANNEL = 0;
    private static final int MSG_CHECK_ORDER = 1;
    @BindView(R.id.main_recycleView)
    RecyclerOderCoreView recyclerView;

    @BindView(R.id.bv_banner)
    BannerView bv_banner;

    @BindView(R.id.v_noLogin)
    LinearLayout v_noLogin;

    @BindView(R.id.bt_goLogin)
    Button bt_goLogin;

    @BindView(cn.jzvd.R.id.scrollView)
    CustomScrollView scrollView;

    @BindView(R.id.customer_service_action)
    ImageView customer_service_action;

    @BindView(R.id.recycleview)
    FloatingView mFloatingView;

    @BindView(R.id.webOuter)
    FrameLayout webOuter;

    /**
     * Equals -1 when no argument supplied it, which makes reloadRecycleList pass false as its
     * first argument.
     */
    int preRecycleId;
    String newChannelCode;
    int targetType;
    String targetName;
    int targetId;
    /**
     * Set to true at the end of onCreate and reported by initBlockDialog, so callers can tell
     * whether arguments have been read.
     */
    boolean argsParsed;

    /**
     * Last notice that produced a visible banner; an equal notice later only restarts the floating
     * view instead of rebuilding its text.
     */
    RecycleOrderNotification lastNotification;
    RecycleHandler handler;

    /**
     * Created on the first loadWebView call and added to webOuter, then reused for every later
     * load.
     */
    WebView webView;
    /**
     * URL the web view shows, taken from the channel's tail image when present, else from the
     * cached online or offline URL.
     */
    private String webUrl;

    /**
     * Cached from the presenter's illustration callbacks, so later channel switches without a tail
     * image reuse them without asking again.
     */
    private String onlineUrl;
    private String offlineUrl;

    /**
     * Set by onHiddenChanged to true when the fragment is shown and false when it is hidden.
     */
    boolean shownToUser = false;
    //任务是否还在执行,以减少接口查询次数
    boolean loadPending = false;
    /**
     * Both formatters are built on first use in showOrderNotification and kept for later notices.
     */
    private SimpleDateFormat monthDayFormat;
    private SimpleDateFormat dateFormat;

    private void hideNoLoginView() {
        v_noLogin.setVisibility(View.GONE);
    }

    private void showNoLoginView() {
        v_noLogin.setVisibility(View.VISIBLE);
    }

    /**
     * For example, preRecycleId 5 from the arguments loads with true, while the default -1 loads
     * with false; the other values pass through unchanged.
     */
    private void reloadRecycleList() {
        if(preRecycleId != -1) {
            recyclerView.loadChannelWithParams(true, newChannelCode, targetType,
                    targetId, preRecycleId, targetName);
        } else {
            recyclerView.loadChannelWithParams(false, newChannelCode, targetType,
                    targetId, preRecycleId, targetName);
        }
    }

    /**
     * Chooses the online template when online is 1 and the offline one otherwise, but only if
     * webUrl is known. When webUrl is null it asks the presenter instead, whose reply arrives at
     * showOnlineIllustration or showOfflineIllustration and is loaded there.
     */
    private void loadWebView(int online) {
        if(webView == null) {
            webView = new WebView(getContext());
            webOuter.addView(webView);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
        }
        if(online == 1 && (webUrl != null)) {
            WebUtils.loadAdaptiveContent(getContext(), webView, webUrl,
                    "file:///android_asset/web/web_online.html", getDisposables());
        } else if (online != 1 && webUrl != null) {
            WebUtils.loadAdaptiveContent(getContext(), webView, webUrl,
                    "file:///android_asset/web/web_offline.html", getDisposables());
        }

        else {
            getPresenter().loadIllustration(online);
        }
    }

    /**
     * Returns argsParsed, so it is true only after onCreate has run.
     */
    public boolean initBlockDialog() {
        return argsParsed;
    }

    public boolean isShownToUser() {
        return shownToUser;
    }

    /**
     * The null check lets this be called before views are bound or after they are cleared.
     */
    public void refreshRecyclerView() {
        if (recyclerView != null) {
            recyclerView.resetChannel();
        }
    }

    @Override
    public CompositeDisposable getSubscriber() {
        return getDisposables();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * The event bus is registered here so onUserLogoutEvent is received. The handler is created
     * before any message is sent. A logged-in user gets an order check 200 ms later. Banner height
     * keeps a 750:140 ratio to screen width; for example, a 1080 px width gives 1080 * 140 / 750 =
     * 201.6, truncated to 201.
     */
    @Override
    protected void initView(View mainView) {
        MobclickAgent.onPageStart("Main_RecycleFragment");
        registerEventBus();
        this.handler = new RecycleHandler(this);
        if(!UserHelper.isLoggedIn()) {
            showNoLoginView();
        } else {
            hideNoLoginView();
            handler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 200);
        }

        bv_banner.init(false);
        ViewGroup.LayoutParams layoutParams = bv_banner.getLayoutParams();
        //750/140 = 确定宽度后算高
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 140.0f/750.0f);

    }

    /**
     * Marks the fragment visible to the user before the base class inflates this layout.
     */
    @Override
    protected int getLayoutId() {
        setUserVisibleHint(true);
        return R.layout.fragment_main_new_recycle;
    }

    /**
     * Scrolls to the top first so the newly loaded channel starts in view.
     */
    public void showChannel(String label){
        scrollView.scrollTo(0, 0);
        recyclerView.loadChannel(label);

    }

    /**
     * Re-reads the view from the root if the bound field is null; this needs getView() to be
     * non-null at that point.
     */
    public void updateRecyclerData(String channelLabel) {
        if(recyclerView == null) {
            recyclerView = getView().findViewById(R.id.main_recycleView);
        }
        recyclerView.selectChannel(channelLabel);
    }
    /**
     * Storing the URL in onlineUrl lets later channels with recycle type 1 and no tail image reuse
     * it through loadWebView.
     */
    @Override
    public void showOnlineIllustration(String url) {
        onlineUrl = url;
        webUrl = onlineUrl;
        WebUtils.loadAdaptiveContent(getContext(), webView, webUrl,
                "file:///android_asset/web/web_online.html", getDisposables());
    }

    /**
     * The list view receives the host activity only once it exists, after initView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setActivity(getActivity());
    }

    /**
     * With arguments, any missing key falls back to -1 for the ints, "" for the name and "18_2"
     * for the channel code. Without arguments, only newChannelCode is set and the int fields keep
     * Java's default of 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            Bundle args = getArguments();
            targetType = args.getInt("targetType", -1);
            targetName = args.getString("targetName", "");
            targetId = args.getInt("targetId", -1);
            preRecycleId = args.getInt("preRecycleId", -1);
            newChannelCode = args.getString("newChannelCode", "18_2");
        } else {
            newChannelCode = "18_2";
        }
        argsParsed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.hideGuide();
        }
    }

    /**
     * Becoming visible re-marks the list as visible and, for a logged-in user, queues an order
     * check (dropped by the handler if one is pending). Hiding stops the floating view's
     * animation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden) {
            shownToUser = true;
            recyclerView.setVis(true);
            if(UserHelper.isLoggedIn()) {
                handler.sendEmptyMessage(MSG_CHECK_ORDER);
            }
        } else {
            recyclerView.setVis(false);
            mFloatingView.stop();
            shownToUser = false;
        }
    }

    /**
     * Runs on the main thread because it touches views: it shows the login prompt and hides and
     * stops the order notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent event) {
        showNoLoginView();
        mFloatingView.setVisibility(View.GONE);
        mFloatingView.stop();
    }

    /**
     * The 300 ms delay lets the first load run after view setup has finished.
     */
    @Override
    protected void initData() {
        handler.sendEmptyMessageDelayed(MSG_LOAD_CHANNEL, 300);
    }

    @Override
    protected void initListener() {
        bv_banner.setOnItemClickListener(this);

        // Every loaded channel reloads banners by its code. Recycle type 1 selects the online
        // template and anything else, including a null detail, the offline one. A non-empty tail
        // image wins over the cached URL, which may still be null and then triggers a presenter
        // request inside loadWebView.
        recyclerView.setOnChangeChannelListener(new ChannelDetailCallback() {
            @Override
            public void onChannelDetailLoaded(ChannelDetailByChannelCode detailByChannelCode) {
                if (detailByChannelCode != null) {
                    getPresenter().loadBanners(detailByChannelCode.getCode());
                }
                if (detailByChannelCode != null && detailByChannelCode.getRecycleType() == 1) {

                    if (!TextUtils.isEmpty(detailByChannelCode.getTailImg())) {
                        webUrl = detailByChannelCode.getTailImg();
                    } else {
                        webUrl = onlineUrl;
                    }
                    loadWebView(1);

                } else {
                    if (detailByChannelCode != null && !TextUtils.isEmpty(detailByChannelCode.getTailImg())) {
                        webUrl = detailByChannelCode.getTailImg();
                    } else {
                        webUrl = offlineUrl;
                    }

                    loadWebView(0);
                }

            }
        });

        // The position is captured once here. Scrolling slides the button 200 px further out over
        // 500 ms, and stopping slides it back.
        final float originalX = customer_service_action.getX();
        scrollView.setScrollListener(new CustomScrollView.ScrollListener() {
            @Override
            public void onScrollStop() {
                customer_service_action.animate().translationX(originalX).
                        setDuration(500).start();
            }

            @Override
            public void onScrollStart() {
                customer_service_action.animate().translationX(originalX + 200).
                        setDuration(500).start();

            }
        });

        // Tracks the click with the current channel code, or "" when no channel detail is loaded.
        // When hasInstitution() is true, login starts only after the agreement dialog is accepted;
        // refusing leaves the screen as it is.
        bt_goLogin.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                //回收页面未登录时，点击登录按钮次数
                EventTracker.trackEventWithParams(getContext(), "click_recycling_enLogin",
                        new EventParam[]{
                                new EventParam("channelId",
                                        recyclerView.getData().getChannelDetail() == null ? "" :
                                                recyclerView.getData().getChannelDetail().getCode())
                        });
                if (UserAgreementHelper.hasInstitution()) {
                    //需先在用户协议弹窗中同意，再继续登录
                    UserAgreementHelper.showAgreementDialog(activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            LoginLauncher.startLogin(activity);
                        }

                        @Override
                        public void onRefused() {
                            //do nothing
                        }
                    });
                } else {
                    LoginLauncher.startLogin(activity);
                }

            }
        });
        //客服
        customer_service_action.setOnClickListener(new ThrottledClickListener() {
            // Logs the click before opening the customer service screen.
            @Override
            public void onThrottledClick(View v) {
                com.ixtetia.oolagongyi.upload.EventTracker.onEvent(getContext(), "Click_Oolarecycling_qiyu");
                CustomerServiceActivity.start(getContext());
            }
        });

        // Opens the detail of the order number that showOrderBanner last stored on the floating
        // view.
        mFloatingView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                com.ixtetia.oolagongyi.upload.EventTracker.onEvent(getContext(), "Click_Oolarecycling_recyclDelivery");
                OrderDetailNewActivity.start(getContext(), mFloatingView.getOrderNo());
            }
        });

        // After login it hides the prompt and queues an order check at once, with no delay.
        EventBusCompat.subscribe(getContext(), LoginTokenEvent.class,
                new EventBusCompat.Subscriber<LoginTokenEvent>() {
                    @Override
                    protected void onEvent(LoginTokenEvent loginTokenEvent) {
                        hideNoLoginView();
                        handler.sendEmptyMessage(MSG_CHECK_ORDER);
                    }
                });
    }

    /**
     * A null star is ignored; otherwise the star detail screen opens from the host activity.
     */
    @Override
    public void showStarDetail(StarListDetail.ResultEntity star) {
        if (star != null) {
            NewStarDetailActivity.startDetailFromEntity(activity, star);
        }
    }

    /**
     * Only clickable banners request star detail; the result arrives at showStarDetail or
     * onStarDetailError.
     */
    @Override
    public void onBannerCustom(Banner single) {
        if (single != null && single.isClickEnabled()) {
            getPresenter().loadStarDetail(single.getObjectId());
        }
    }

    /**
     * Mirrors showOnlineIllustration for the offline template, caching the URL in offlineUrl.
     */
    @Override
    public void showOfflineIllustration(String url) {
        offlineUrl = url;
        webUrl = offlineUrl;
        WebUtils.loadAdaptiveContent(getContext(), webView, webUrl,
                "file:///android_asset/web/web_offline.html", getDisposables());
    }

    @Override
    public void showNoIllustration() {

    }

    /**
     * Hides the carousel but still posts the same IndexEvent as showBanners while the guide is
     * unshown, so the guide flow goes on whether banners load or fail.
     */
    @Override
    public void onBannersError(int code, String msg) {
        bv_banner.setVisibility(View.GONE);
        if (!GuideManager.isShown(MainNewRecycleFragment.class)) {
            EventBus.getDefault().post(new IndexEvent(R.id.bv_banner));
        }
    }

    @Override
    public RecyclePresenter createPresenter() {
        return new RecyclePresenter();
    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    public void onStarDetailError(int code, String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Keeps the list so onItemClick can map a tapped position back to its banner.
     */
    @Override
    public void showBanners(List<Banner> list) {
        banners = list;
        bv_banner.setVisibility(View.VISIBLE);
        bv_banner.setBannerList(list);
        bv_banner.refresh();
        if (!GuideManager.isShown(MainNewRecycleFragment.class)) {
            EventBus.getDefault().post(new IndexEvent(R.id.bv_banner));
        }
    }

    /**
     * Only clickable banners request hot-activity data; the reply goes to showHotActivity or
     * onHotActivityError.
     */
    @Override
    public void onBannerAction(Banner action) {
        if (action != null && action.isClickEnabled()) {
            getPresenter().loadHotActivity(action.getObjectId());
        }
    }

    /**
     * Clears loadPending so the next check can request again, and hides the notice until one case
     * below shows it. An empty order number ends here with nothing shown. A parse failure leaves
     * date null, formatting it then throws, and the outer catch hides the view. Booking way 10
     * with status 1 shows the offline waiting text. Any other booking way shows the already-sent
     * text with total points for status 4, or the online waiting text for status 1 to 3. Every
     * other pair, such as way 10 with status 4, stays hidden and lastNotification is left
     * unchanged.
     */
    @Override
    public void showOrderNotification(RecycleOrderNotification notification) {
        loadPending = false;
        mFloatingView.setVisibility(View.GONE);
        if(TextUtils.isEmpty(notification.getOrderNo())) {
            //无订单
            return;
        }
        if(lastNotification != null && lastNotification.equals(notification)) {
            //和上次一样就不刷新了
            mFloatingView.setVisibility(View.VISIBLE);
            mFloatingView.start();
            return;
        }
        Date date = null;
        try {
            if(dateFormat == null) {
                // Booking dates are expected as year-month-day with dashes; the result feeds the
                // month-day formatter below.
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            date = dateFormat.parse(notification.getBookingdate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(monthDayFormat == null) {
            monthDayFormat = new SimpleDateFormat("MM月dd日");
        }
        try {
            if(notification.getBookingway() == 10 && notification.getStatus() == 1) {
                showOrderBanner(  new ArrayList<>(Arrays.asList(
                        String.format(getResources().getString(R.string.offline_waitsend1),
                                monthDayFormat.format(date)), getResources().getString(R.string.offline_waitsend2))), notification.getOrderNo());
                mFloatingView.start();
                lastNotification = notification;
                return;
            }
            if(notification.getBookingway() != 10 && notification.getStatus() == 4) {
                showOrderBanner(new ArrayList<>(Arrays.asList(String.format(getResources().getString(R.string.online_alreadysend1),
                        monthDayFormat.format(date)),
                        String.format(getResources().getString(R.string.online_alreadysend2), notification.getTotalPoint() + ""))), notification.getOrderNo());
                mFloatingView.start();
                lastNotification = notification;
                return;
            }

            if(notification.getBookingway() != 10 && (notification.getStatus() == 1 ||
                    notification.getStatus() == 2 || notification.getStatus() == 3)) {
                showOrderBanner(new ArrayList<>(Arrays.asList(String.format(getResources().getString(R.string.online_waitsend1), monthDayFormat.format(date)),
                        getResources().getString(R.string.online_waitsend2))), notification.getOrderNo());
                mFloatingView.start();
                lastNotification = notification;
                return;
            }
            mFloatingView.stop();
            mFloatingView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            //还是有异常，还是设置不显示吧
            mFloatingView.stop();
            mFloatingView.setVisibility(View.GONE);

        }
    }

    /**
     * Clears loadPending so a failed request does not block later checks.
     */
    @Override
    public void onOrderNotificationError(int code, String error) {
        loadPending = false;
        mFloatingView.setVisibility(View.GONE);
    }

    /**
     * Stores the order number alongside the text so the floating view's click handler can open
     * that order.
     */
    private void showOrderBanner(ArrayList<String> data, String id) {
        mFloatingView.setTexts(data, 1);
        mFloatingView.setOrderNo(id);
        mFloatingView.setVisibility(View.VISIBLE);
    }

    private List<Banner> banners;

    /**
     * Ignores positions outside the stored list and null entries. BannerRouter gets this fragment
     * as its listener, so custom and action banners come back through onBannerCustom and
     * onBannerAction. The ad click is then recorded and tracked by banner id.
     */
    @Override
    public void onItemClick(View view, int position) {
        if(banners != null && position < banners.size() && position >= 0) {
            Banner banner = banners.get(position);
            if(banner == null) {
                return;
            }
            BannerRouter.dispatchBanner(getContext(), banner, this);
            int id = banner.getId();
            new IndexService().recordAdClick(getDisposables(), id);

            EventTracker.trackEvent(getContext(), "bannerId", "" + id, "Click_OolaRecycle_banner");
        }
    }

    /**
     * Same lookup fallback as updateRecyclerData, then loads the list limited to the given
     * channel, type, id and name.
     */
    public void setRecycleParams(String channelCode, int type, int id, int preRecycleId, String name) {
        if(recyclerView == null) {
            recyclerView = getView().findViewById(R.id.main_recycleView);
        }
        recyclerView.loadChannelWithRange(channelCode, type, id, preRecycleId, name);
    }

    @Override
    public void showHotActivity(HotActivityBean hotActivity) {
        HotActivityRouter.openHotActivity(activity, hotActivity);
    }

    @Override
    public void onHotActivityError(int code, String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Holds the fragment weakly, so delayed messages do not keep it alive. Once the fragment has
     * been collected, messages are dropped.
     */
    static class RecycleHandler extends Handler {
        WeakReference<MainNewRecycleFragment> fragmentRef;

        public RecycleHandler(MainNewRecycleFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if(fragmentRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_CHANNEL:
                    // Banners load for the fixed code "18_2" here, whatever newChannelCode holds;
                    // later channel loads reload them by the channel's own code.
                    fragmentRef.get().getPresenter().loadBanners("18_2");
                    fragmentRef.get().reloadRecycleList();
                    break;
                case MSG_CHECK_ORDER:
                    // Skips the request while one is in flight; showOrderNotification or
                    // onOrderNotificationError clears the flag.
                    if(fragmentRef.get().loadPending) {
                        return;
                    }
                    fragmentRef.get().getPresenter().loadOrderNotification();
                    fragmentRef.get().loadPending = true;
                    break;
            }
        }
    }
}
