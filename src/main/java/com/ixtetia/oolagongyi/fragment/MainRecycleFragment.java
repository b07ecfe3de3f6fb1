/*
 * Drives a page that shows banners, the current channel, user state and a floating card for the
 * latest order, and reacts to pull-to-refresh and several EventBus events. Banner loading starts
 * the first-run guide: the weak handler posts a ShowGuideEvent, later shows measure the address,
 * time and tab views, and the collected GuideEvent highlights are displayed together. Location
 * failures travel through LocationCallbackAdapter and LocationFailRunnable, parked in
 * pendingLocationTask until the page is shown. Views must be bound before initData runs, and later
 * callbacks rely on the date formats and subscribers that initData sets up.
 */
package com.ixtetia.oolagongyi.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.requests.ActivityApi;
import com.ixtetia.oolagongyi.requests.HotFixService;
import com.ixtetia.oolagongyi.requests.StarApi;
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity;
import com.ixtetia.oolagongyi.activity.LoginActivity;
import com.ixtetia.oolagongyi.activity.LoveProjectDetailActivity;
import com.ixtetia.oolagongyi.activity.MainActivity;
import com.ixtetia.oolagongyi.activity.OrderDetailActivity;
import com.ixtetia.oolagongyi.router.BannerRouter;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideHelper;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideHighlight;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.core.ChannelJumper;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.GuideEvent;
import com.ixtetia.oolagongyi.event.OlaBoyResetEvent;
import com.ixtetia.oolagongyi.event.RefreshEvent2;
import com.ixtetia.oolagongyi.event.ShowGuideEvent;
import com.ixtetia.oolagongyi.event.ChannelChangedEvent;
import com.ixtetia.oolagongyi.frame.ChannelDetailListener;
import com.ixtetia.oolagongyi.frame.ChannelDetailState;
import com.ixtetia.oolagongyi.frame.CustomViewFlipperFragment;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.LogUtil;
import com.ixtetia.oolagongyi.frame.Param;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.Response;
import com.ixtetia.oolagongyi.net.api.InstructionApi;
import com.ixtetia.oolagongyi.net.model.Banner;
import com.ixtetia.oolagongyi.net.model.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.net.model.RecycleInstruction;
import com.ixtetia.oolagongyi.net.model.RecycleOrderNotification;
import com.ixtetia.oolagongyi.net.model.UserInfo;
import com.ixtetia.oolagongyi.networks.RequestSubscriber;
import com.ixtetia.oolagongyi.recycler.RecyclerOrderView;
import com.ixtetia.oolagongyi.star.activity.StarDetailActivity;
import com.ixtetia.oolagongyi.ui.BannerView;
import com.ixtetia.oolagongyi.ui.CustomScrollView;
import com.ixtetia.oolagongyi.ui.FloatingView;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.b.b;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MainRecycleFragment extends CustomViewFlipperFragment implements BannerRouter.BannerClickListener, BannerView.BannerItemClickListener {
    /**
     * Number of layout passes each guide target waits for before its position is measured;
     * addGuideView measures at the sixth pass and getTabsPosition at the seventh.
     */
    public static final int REQUIRED_GUIDE_COUNT = 5;
    private List<Banner> banners = new ArrayList<>();
    /**
     * Static, so every instance shares it; ChannelChangedEvent overwrites it, and
     * showGuidesIfNeeded only runs the guide while it equals the value given to loadChannel.
     */
    public static String channelVersion = "18_2";
    /**
     * Distinct view ids reported through ShowGuideEvent; showGuidesIfNeeded needs more than two of
     * them before measuring guide targets.
     */
    private HashSet<Integer> shownGuideIds = new HashSet<>();

    private View addressGuideView;
    private View timeGuideView;
    /**
     * First highlight received per view id; showGuideView is triggered once three ids are present.
     */
    private HashMap<Integer, GuideHighlight> guideViews;

    private TitleBar titleBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerOrderView recyclerOrderView;
    private View noLoginView;
    private View loginButton;
    private BannerView bannerView;
    /**
     * Delivers the delayed ShowGuideEvent after banners load while holding the fragment only
     * weakly.
     */
    WeakHandler handler;
    /**
     * Every RequestSubscriber in this class is created with this container, and onDestroy disposes
     * it.
     */
    private b disposables = new b();


    private FloatingView orderFloatingView;

    /**
     * Latest order from refreshUserOrder; the floating card's click handler reads its order
     * number.
     */
    private RecycleOrderNotification orderNotification;
    private List<String> offlineWaitSendTexts, onlineWaitSendTexts, onlineAlreadySendTexts;
    private ImageView customerServiceButton;
    private CustomScrollView scrollView;
    private WebView webImage;

    /**
     * Created in initData; the order callback uses them to turn the yyyy-MM-dd booking date into a
     * month-and-day label, so they must exist before any notification arrives.
     */
    private SimpleDateFormat parseDateFormat, displayDateFormat;

    /**
     * tailImageUrl is the chosen tail image; the two illustration URLs cache server values, so
     * later channel changes can reuse them without a new request.
     */
    private String tailImageUrl, offlineIllustrationUrl, onlineIllustrationUrl;


    /**
     * Keeps the context as activity only when it is one, because showGuideView needs an Activity
     * and skips the guide otherwise.
     */
    public MainRecycleFragment(Context context) {
        super(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        handler = new WeakHandler(this);
    }

    private Activity activity;

    @Override
    protected void initView() {
        // Inflates into this view itself, then binds views, attaches listeners and loads data in
        // that order, since each later step dereferences the fields the earlier one sets.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_recycle, this);
        bindViews(this);
        bindListeners();
        initData();
    }

    @Override
    protected void onShow() {
        MobclickAgent.onPageStart("Main_RecycleFragment");
        // Runs on every show, so the login state and the order card are refreshed each time the
        // page appears.
        refreshUserOrder();

        // A location-failure prompt deferred while the page was hidden runs now and is cleared, so
        // it appears only once.
        if (pendingLocationTask != null) {
            pendingLocationTask.run();
            pendingLocationTask = null;
        }
        showGuidesIfNeeded();
    }

    @Override
    protected void onReset() {
        super.onReset();
        recyclerOrderView.resetData();
    }

    @Override
    protected void onHide() {
        // Subscribers registered in initData stay registered while the page is hidden.
        MobclickAgent.onPageEnd("Main_RecycleFragment");
        orderFloatingView.stop();
    }

    @Override
    protected boolean onReselected() {
        refreshUserOrder();
        MobclickAgent.onPageStart("Main_RecycleFragment");
        // Reselection is the only path in this class that asks for a new location fix.
        requestLocation();
        showGuidesIfNeeded();
        return true;
    }

    private void showGuidesIfNeeded() {
        // Needs more than two distinct ShowGuideEvent ids, the default channel and a guide not yet
        // shown; with only the banner id collected, nothing is measured yet.
        if (this.shownGuideIds.size() > 2 && channelVersion.equals("18_2") && !GuideHelper.hasShown(MainRecycleFragment.class)) {
            getAddressAndTimePosition();
            getTabsPosition();
        }
    }

    /**
     * Public entry that resets the whole order view; it does nothing before bindViews has found
     * the view.
     */
    public void refreshOrders() {
        if(recyclerOrderView != null){
            recyclerOrderView.resetAll();
        }
    }

    private void bindViews(View parent) {
        guideViews = new HashMap<>();

        bannerView = (BannerView) findViewById(R.id.bv_banner);
        bannerView.setAutoScroll(false);
        // Keeps a 750:140 width-to-height ratio; a 1080 px wide screen gives 1080 * 140 / 750 =
        // 201.6, truncated to 201 px.
        bannerView.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * 140.0F / 750.0F);


        webImage = (WebView) findViewById(R.id.web_img);
        webImage.setHorizontalScrollBarEnabled(false);
        webImage.setVerticalScrollBarEnabled(false);
        titleBar = (TitleBar) parent.findViewById(R.id.v_titleBar);
        refreshLayout = (SmartRefreshLayout) parent.findViewById(R.id.v_refreshLayout);
        recyclerOrderView = (RecyclerOrderView) parent.findViewById(R.id.v_recyclerOrder);
        recyclerOrderView.setViewContentOnline(findViewById(R.id.id_layout_recycle_address));
        noLoginView = parent.findViewById(R.id.v_noLogin);
        loginButton = parent.findViewById(R.id.bt_goLogin);
        customerServiceButton = (ImageView) parent.findViewById(R.id.customer_service_action);
        scrollView = (CustomScrollView) parent.findViewById(R.id.scrollView);
        // Read once at bind time; while scrolling, the button's translation animates to this value
        // plus 200 px, and back to this value when scrolling stops, each over 500 ms.
        final float startX = customerServiceButton.getX();
        scrollView.setScrollListener(new CustomScrollView.ScrollListener() {
            @Override
            public void onScroll() {
                customerServiceButton.animate()
                        .translationX(startX +200)
                        .setDuration(500)
                        .start();
            }

            @Override
            public void onScrollStop() {
                customerServiceButton.animate()
                        .translationX(startX)
                        .setDuration(500)
                        .start();
            }
        });

        customerServiceButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                MobclickAgent.onEvent(getContext(), "Click_Oolarecycling_qiyu");
                CustomerServiceActivity.start(getContext());
            }
        });

        orderFloatingView = (FloatingView) parent.findViewById(R.id.recycleview);
        orderFloatingView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                super.onSafeClick(v);
                MobclickAgent.onEvent(getContext(), "Click_Oolarecycling_recyclDelivery");
                // Opens the order from the last notification; the card is made visible only after
                // a notification with an order number has arrived.
                OrderDetailActivity.start(getContext(), orderNotification.getOrderNo());
            }
        });

        // guide view
        addressGuideView = findViewById(R.id.guide_view_address);
        timeGuideView = findViewById(R.id.guide_view_time);
    }

    private void bindListeners() {
        bannerView.setOnItemClickListener(this);
    }



    private void initData() {
        getBanners();
        // The back arrow is hidden when the host is MainActivity and shown for any other host.
        titleBar.setTitle(R.string.recycler_title)
                .showBack(!(getContext() instanceof MainActivity));

        parseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        displayDateFormat = new SimpleDateFormat("MM月dd日");

        // 下拉刷新
        refreshLayout.a(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the banners, the user info with the order card, and the
                // channel.
                getBanners();
                MainRecycleFragment.this.refreshUserOrder();

                recyclerOrderView.refreshChannel(true);
            }
        });

        // 登录
        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                super.onSafeClick(v);
                // Analytics receives an empty channelId and LoginActivity receives null when no
                // channel detail has loaded yet.
                Analytics.onEvent(getContext(), "click_recycling_enLogin",
                        new Param[]{new Param("channelId", recyclerOrderView.getChannelDetail().isEmpty() ? "" : ((ChannelDetailByChannelCode)recyclerOrderView.getChannelDetail().get()).getCode())});

                LoginActivity.start(getContext(),
                        recyclerOrderView.getChannelDetail().isEmpty() ? null : ((ChannelDetailByChannelCode)recyclerOrderView.getChannelDetail().get()).getCode(),
                        recyclerOrderView.getData().loginExtra.isEmpty() ? null : recyclerOrderView.getData().loginExtra.get().getValue());
            }
        });

        // Loads the default channel with an empty completion callback; the result arrives through
        // the getChannelDetail observer registered below.
        recyclerOrderView.loadChannel("18_2", new Runnable() {
            @Override
            public void run() {

            }
        });
        recyclerOrderView.registerOrderListener();



        // 监听当前channel是否被修改
        EventBus.register(getContext(), ChannelChangedEvent.class, new EventBus.EventSubscriber() {
            @Override
            protected void onEvent(EventBus.Event event) {
                onCall((ChannelChangedEvent)event);
            }

            protected void onCall(ChannelChangedEvent event) {
                // If reading the channel throws, the shared version falls back to the default, so
                // the guide check still compares against a known value; orders refresh in both
                // cases.
                try {
                    MainRecycleFragment.channelVersion = event.getChannel();
                } catch (Exception e) {
                    MainRecycleFragment.channelVersion = "18_2";
                }
                refreshUserOrder();
            }
        });

        EventBus.register(getContext(), OlaBoyResetEvent.class, new EventBus.EventSubscriber() {
            @Override
            protected void onEvent(EventBus.Event event) {
                refreshUserOrder();

                // 隐藏订单小卡片
                orderFloatingView.setVisibility(View.GONE);
            }
        });

        EventBus.register(getContext(), RefreshEvent2.class, new EventBus.EventSubscriber() {
            @Override
            protected void onEvent(EventBus.Event event) {
                onCall((RefreshEvent2) event);
            }

            protected void onCall(RefreshEvent2 event) {
                // Only type 1 refreshes the channel; other RefreshEvent2 types are ignored here.
                if (event.getType() == 1) {
                    recyclerOrderView.refreshChannel(false);
                }
            }
        });

        // The guide subscribers are registered only while GuideHelper reports the guide as not
        // shown for this class; otherwise no ids are collected and showGuidesIfNeeded cannot pass.
        if (!GuideHelper.hasShown(MainRecycleFragment.class)) {
            EventBus.register(getContext(), ShowGuideEvent.class, new EventBus.EventSubscriber() {
                @Override
                protected void onEvent(EventBus.Event event) {
                    onCall((ShowGuideEvent)event);
                }

                protected void onCall(ShowGuideEvent event) {
                    // Collects ids from any poster; this page's handler itself only sends the
                    // banner id.
                    shownGuideIds.add(event.getViewId());
                }
            });
            EventBus.register(getContext(), GuideEvent.class, new EventBus.EventSubscriber() {
                @Override
                protected void onEvent(EventBus.Event event) {
                    onCall((GuideEvent)event);
                }

                protected void onCall(GuideEvent event) {
                    if (event != null) {
                        int viewId = event.getViewId();
                        // Keeps the first highlight per id, so a repeated report for the same view
                        // does not replace it.
                        if (!guideViews.containsKey(viewId)) {
                            guideViews.put(event.getViewId(), event.getHighlight());
                        }
                        // Three distinct ids trigger the guide, e.g. address and time from
                        // addGuideView plus tabs from getTabsPosition; every later event while
                        // three or more ids are held calls showGuideView again.
                        if (guideViews.keySet().size() >= 3) {
                            showGuideView();
                        }
                    }
                }
            });
        }

        // 根据渠道回收类型选择尾图
        this.recyclerOrderView.getChannelDetail().observe(new ChannelDetailListener<ChannelDetailByChannelCode>() {
            @Override
            public void onChanged(ChannelDetailState<ChannelDetailByChannelCode> state, ChannelDetailByChannelCode data) {
                // A null detail or recycleType 1 takes the online path and any other type the
                // offline path; a non-empty channel tail image wins over the cached illustration.
                // For example, an online channel with no tail image and nothing cached leaves
                // tailImageUrl null, so loadIllustration(1) fetches it.
                if (data == null || data.getRecycleType() == 1) {
                    if (data != null && !TextUtils.isEmpty(data.getTailImg())) {
                        tailImageUrl = data.getTailImg();
                    } else {
                        tailImageUrl = onlineIllustrationUrl;
                    }
                    loadIllustration(1);
                } else {
                    if (data != null && !TextUtils.isEmpty(data.getTailImg())) {
                        tailImageUrl = data.getTailImg();
                    } else {
                        tailImageUrl = offlineIllustrationUrl;
                    }
                    loadIllustration(0);
                }
            }
        });
    }

    private void loadIllustration(final int type) {
        // Together the two checks request illustrations only while tailImageUrl is still null,
        // whatever the type; the type then picks which server URL is cached and copied into
        // tailImageUrl.
        if (type == 1 && tailImageUrl != null) {
            return;
        }

        if (type != 1 && tailImageUrl != null) {
            return;
        }

        ApiClient.create(InstructionApi.IllustrationApi.class).getIllustration().enqueue(new ApiCallback<Response<RecycleInstruction>>(getContext()) {
            @Override
            public void onSuccess(Call<Response<RecycleInstruction>> call, retrofit2.Response<Response<RecycleInstruction>> data) {
                if (data != null && data.body() != null) {
                    RecycleInstruction illustration = data.body().getInfo();
                    if (illustration != null) {
                        // Type 1 stores the online illustration and any other type the offline
                        // one, matching the branch of the caller.
                        if (type == 1) {
                            onlineIllustrationUrl = illustration.getOnLineIllustration();
                            tailImageUrl = onlineIllustrationUrl;
                        } else {
                            offlineIllustrationUrl = illustration.getOffLineIllustration();
                            tailImageUrl = offlineIllustrationUrl;
                        }
                    }
                }
            }

            // A failed request leaves tailImageUrl null, so the next channel change without a tail
            // image requests again.
            @Override
            public void onFailure(Call<Response<RecycleInstruction>> call, retrofit2.Response<Response<RecycleInstruction>> data, String msg) {
            }
        });
    }

    private void refreshUserOrder() {
        // Logged out, only the no-login view is shown; logged in, both the user info and the order
        // notification are requested.
        if (UserHelper.isLogin()) {
            noLoginView.setVisibility(GONE);
            UserHelper.loadUserInfo(getContext(), new UserHelper.UserInfoCallback() {
                @Override
                public void onUserInfo(UserInfo userInfo) {
                    refreshLayout.k();
                }
            });

            // 根据订单状态显示订单小卡片
            ApiClient.create(InstructionApi.class).getOrderNotification().enqueue(new ApiCallback<Response<RecycleOrderNotification>>(getContext()) {
                @Override
                public void onSuccess(Call<Response<RecycleOrderNotification>> call, retrofit2.Response<Response<RecycleOrderNotification>> data) {
                    orderNotification = data.body().getInfo();
                    // The card is hidden first so it stays hidden unless one of the cases below
                    // shows it.
                    orderFloatingView.setVisibility(GONE);
                    if (TextUtils.isEmpty(orderNotification.getOrderNo())) {
                        return;
                    }

                    Date bookingDate = null;
                    try {
                        bookingDate = parseDateFormat.parse(orderNotification.getBookingdate());
                    } catch (ParseException | NullPointerException e) {
                        // On a malformed or missing date the error is logged and the card stays
                        // hidden.
                        e.printStackTrace();
                    }
                    if (bookingDate == null) {
                        return;
                    }

                    // Cases: bookingway 10 with status 1 shows the offline_waitsend texts; any
                    // other bookingway with status 4 shows online_alreadysend with the order's
                    // totalPoint; with status 1, 2 or 3 it shows online_waitsend; everything else
                    // hides the card.
                    if (orderNotification.getBookingway() == 10 && orderNotification.getStatus() == 1) {
                        orderFloatingView.setVisibility(View.VISIBLE);
                        // The first text embeds the booking date formatted by displayDateFormat,
                        // month and day only.
                        offlineWaitSendTexts = new ArrayList<>(Arrays.asList(String.format(getResources().getString(R.string.offline_waitsend1), displayDateFormat.format(bookingDate)), getResources().getString(R.string.offline_waitsend2)));
                        orderFloatingView.setTexts(offlineWaitSendTexts, 1);
                    } else if (orderNotification.getBookingway() != 10 && orderNotification.getStatus() == 4) {
                        orderFloatingView.setVisibility(View.VISIBLE);
                        onlineAlreadySendTexts = new ArrayList<>(Arrays.asList(String.format(getResources().getString(R.string.online_alreadysend1), displayDateFormat.format(bookingDate)),
                                String.format(getResources().getString(R.string.online_alreadysend2), "" + orderNotification.getTotalPoint())));
                        orderFloatingView.setTexts(onlineAlreadySendTexts, 1);
                    } else if (orderNotification.getBookingway() != 10 && (orderNotification.getStatus() == 1 || orderNotification.getStatus() == 2 || orderNotification.getStatus() == 3)) {
                        orderFloatingView.setVisibility(View.VISIBLE);
                        onlineWaitSendTexts = new ArrayList<>(Arrays.asList(String.format(getResources().getString(R.string.online_waitsend1), displayDateFormat.format(bookingDate)), getResources().getString(R.string.online_waitsend2)));
                        orderFloatingView.setTexts(onlineWaitSendTexts, 1);
                    } else {
                        orderFloatingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<Response<RecycleOrderNotification>> call, retrofit2.Response<Response<RecycleOrderNotification>> data, String msg) {
                    // A failed request hides the card rather than leaving an earlier one visible.
                    orderFloatingView.setVisibility(View.GONE);
                }
            });
        } else {
            noLoginView.setVisibility(VISIBLE);
            refreshLayout.k();
        }
    }

    // 定位失败且没有城市时，等页面显示后再弹出的提示
    Runnable pendingLocationTask = null;

    private void requestLocation() {
        // && binds tighter than ||: location starts when permission is granted and the service is
        // enabled, or whenever no app_home city is stored even without either; otherwise nothing
        // is requested.
        if (LocationHelper.hasLocationPermission(getContext()) && LocationHelper.isLocationServiceEnabled(getContext())
                || LocationHelper.getCity(RecyclerOrderView.MODE.app_home) == null) {
            LocationHelper.startLocation(getContext(), new LocationCallbackAdapter(this));
            return;
        }
    }

    private void getBanners() {
        new HotFixService().getBanners((String) null, 7).subscribe(new RequestSubscriber<List<Banner>>(disposables) {
            @Override
            protected void onSuccess(List<Banner> list) {
                // A null list leaves the current banners and the guide untouched; an empty list
                // hides the banner view.
                if (list != null){
                    banners.clear();
                    banners.addAll(list);

                    if (banners.size() == 0) {
                        bannerView.setVisibility(GONE);
                    } else {
                        bannerView.setVisibility(VISIBLE);
                    }
                    bannerView.setBannerList(banners);
                    bannerView.start();

                    // Schedules the ShowGuideEvent 10 ms later through the weak handler, and only
                    // while the guide has not been shown; the error path below schedules it
                    // unconditionally.
                    if (!GuideHelper.hasShown(MainRecycleFragment.class)) {
                        handler.sendEmptyMessageDelayed(0, 10);
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                handler.sendEmptyMessageDelayed(0, 10);
            }
        });
    }

    /**
     * Each target posts its own GuideEvent with its id and mipmap once laid out; the tabs
     * highlight from getTabsPosition completes the set of three.
     */
    private void getAddressAndTimePosition() {
        addGuideView(addressGuideView, R.id.guide_view_address, "guide_view_address", R.mipmap.one);
        addGuideView(timeGuideView, R.id.guide_view_time, "guide_view_time", R.mipmap.three);
    }

    private void getTabsPosition() {
        final RecyclerView tabs = (RecyclerView) findViewById(R.id.v_tabs);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            int globalLayoutCount = 0;
            @Override
            public void onGlobalLayout() {
                int[] xy = new int[2];
                tabs.getLocationOnScreen(xy);
                int x = xy[0], y = xy[1];
                // Waits until the seventh call, count 6, before measuring; the highlight spans one
                // tab width, e.g. 6 items use divider 3.8, so a 1000 px wide list gives right = x
                // + 263.2, while 3 items divide by 3 for 333.3.
                if (globalLayoutCount > REQUIRED_GUIDE_COUNT) {
                    float divider = tabs.getAdapter().getItemCount() > 4 ? 3.8f : tabs.getAdapter().getItemCount();
                    RectF rectF = new RectF();
                    rectF.left = x;
                    rectF.top = y;
                    rectF.right = x + tabs.getMeasuredWidth() / divider;
                    rectF.bottom = y + tabs.getMeasuredHeight();
                    GuideHighlight guideHighlight = new GuideHighlight(0, rectF, 0, R.mipmap.two, 546);
                    EventBus.post(new GuideEvent(R.id.v_tabs, guideHighlight));
                    // Removing itself after posting keeps the event from being sent again on every
                    // later layout.
                    tabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                globalLayoutCount ++;
            }
        };
        tabs.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    private void addGuideView(final View view, final int id, final String name, final int drawable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int globalLayoutCount = 0;
            @Override
            public void onGlobalLayout() {
                int xy[] = new int[2];
                view.getLocationOnScreen(xy);
                int x = xy[0], y = xy[1];
                // Measures on the sixth layout call, count 5, and removes itself before posting,
                // so each target reports once per registration.
                if (globalLayoutCount >= REQUIRED_GUIDE_COUNT) {
                    RectF rectF = new RectF();
                    rectF.top = y;
                    rectF.left = x;
                    rectF.right = x + view.getMeasuredWidth();
                    rectF.bottom = y + view.getMeasuredHeight();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    GuideHighlight guideHighlight = new GuideHighlight(2, rectF, 0, drawable, 273);
                    EventBus.post(new GuideEvent(id, guideHighlight));
                }
                globalLayoutCount ++;
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the banner list and null entries are ignored.
        if (position < banners.size() && position >= 0) {
            Banner banner = banners.get(position);
            if (banner == null) return;

            // Passes this as the BannerClickListener whose onActivityBannerClick and
            // onStarBannerClick follow; the click is recorded and tracked after routing in every
            // case.
            BannerRouter.route(getContext(), banner, this);

            int bannerId = banner.getId();
            new HotFixService().recordBannerClick(disposables, bannerId);
            Analytics.onKeyValueEvent(getContext(), "bannerId", "" + bannerId, "Click_OolaRecycle_banner");
        }
    }

    @Override
    public void onActivityBannerClick(Banner banner) {
        // Null or click-disabled banners are ignored; the activity is acted on only if the server
        // says it can open, and errors show their message as a toast.
        if (banner == null || !banner.isClickEnabled()) {
            return;
        }

        new ActivityApi().getHotActivity(banner.getObjectId())
                .subscribe(new RequestSubscriber<HotActivityBean>(disposables) {
                    @Override
                    protected void onSuccess(HotActivityBean activityBean) {
                        if (activityBean != null && activityBean.isCanOpen()) {
                            handleActivityAction(activityBean);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    @Override
    public void onStarBannerClick(Banner banner) {
        if (banner == null || !banner.isClickEnabled()) {
            return;
        }

        if (disposables == null) {
            disposables = new b();
        }

        new StarApi().getStarDetail(Integer.valueOf(banner.getObjectId()))
                .subscribe(new RequestSubscriber<StarListDetail.ResultEntity>(disposables) {
                    @Override
                    protected void onSuccess(StarListDetail.ResultEntity bean) {
                        // A null star detail opens nothing; errors show their message as a toast.
                        if (bean != null) {
                            StarDetailActivity.start(getContext(), bean);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    private void handleActivityAction(HotActivityBean activityBean) {
        if (activityBean == null) {
            return;
        }
        // Values other than 1, 2 and 3 match no case, so nothing happens.
        switch (activityBean.getClickAction()) {
            case 1:
                // 渠道
                ChannelJumper.openChannel(getContext(), activityBean.getChannelCode(), null);
                break;
            case 2:
                // 项目
                LoveProjectDetailActivity.start(getContext(), activityBean.getClickProjectId());
                break;
            case 3:
                // 自定义
                WebViewActivity.start(getContext(), activityBean.getClickCustomLink(), activityBean.getName(), false);
                break;
        }
    }

    private void showGuideView() {
        LogUtil.e("hhh", "showGuildView");
        // Without an Activity host, captured in the constructor, no guide is built.
        if (activity == null) {
            return;
        }

        ArrayList<GuideHighlight> list = new ArrayList<>();

        // Null highlights are dropped; their order follows the HashMap iteration, not the order in
        // which they arrived.
        for (Map.Entry<Integer, GuideHighlight> it : guideViews.entrySet()) {
            GuideHighlight val = it.getValue();
            if (val != null)
                list.add(val);
        }

        new GuideHelper.GuideBuilder(activity).setCancelable(true)
                .setHighlights(list)
                .setPage(this.getClass())
                .build().show();
    }

    /**
     * Delays the guide trigger without a strong reference to the fragment: dispatchMessage is
     * overridden, so every message, whatever its what, posts a ShowGuideEvent for the banner id,
     * and nothing happens once the fragment has been collected.
     */
    public static class WeakHandler extends Handler {
        WeakReference<MainRecycleFragment> fragmentRef;
        public WeakHandler(MainRecycleFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void dispatchMessage(Message msg) {
            MainRecycleFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            EventBus.post(new ShowGuideEvent(R.id.bv_banner));
        }
    }

    @Override
    public void onDestroy() {
        // Only ChannelChangedEvent is unregistered here, by class; then the banner is stopped and
        // the shared disposables container is disposed.
        EventBus.unregister(ChannelChangedEvent.class);
        if (bannerView != null) {
            bannerView.stop();
        }

        if (disposables != null) {
            disposables.dispose();
        }
    }

}
