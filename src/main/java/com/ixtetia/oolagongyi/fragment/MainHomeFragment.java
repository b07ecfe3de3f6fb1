/*
 * Builds the home tab: a banner carousel, a love-module view, five entry tiles and an order list
 * inside a pull-to-refresh layout. onCreate inflates the layout, binds views and fetches banners.
 * onLoad fetches banners again, checks the app version and then requests location on every path; a
 * failed location request may leave a Runnable in pendingTask for onResume to run. The banners
 * list is shared between loadBanners, which refills it, and the carousel click listener, which
 * indexes it by position. A RefreshEvent2 of type 0 refreshes the order list.
 */
package com.ixtetia.oolagongyi.fragment;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.ArticleListActivity;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.activity.LoveGiftDetailActivity;
import com.ixtetia.oolagongyi.activity.LoveProjectDetailActivity;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.core.ChannelJumper;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.RefreshEvent2;
import com.ixtetia.oolagongyi.frame.CustomViewFlipperFragment;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.b.ToastHelper;
import com.ixtetia.oolagongyi.gift.LoveGiftListActivity;
import com.ixtetia.oolagongyi.hot.HotActivityListActivity;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.Response;
import com.ixtetia.oolagongyi.net.ResponseString;
import com.ixtetia.oolagongyi.net.api.BannerApi;
import com.ixtetia.oolagongyi.net.api.VersionApi;
import com.ixtetia.oolagongyi.net.model.Banner;
import com.ixtetia.oolagongyi.net.model.Version;
import com.ixtetia.oolagongyi.project.LoveProjectListActivity;
import com.ixtetia.oolagongyi.recycler.RecyclerOrderView;
import com.ixtetia.oolagongyi.star.activity.StarListActivity;
import com.ixtetia.oolagongyi.ui.BannerView;
import com.ixtetia.oolagongyi.ui.LoveModuleView;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.util.StringUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.d;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainHomeFragment extends CustomViewFlipperFragment implements View.OnClickListener
{
    private TitleBar titleBar;
    private BannerView bannerView;
    private ScrollView scrollView;
    private SmartRefreshLayout refreshLayout;

    // 爱心项目
    private LoveModuleView loveModuleView;

    /**
     * Each tile opens its own list screen through onClick, which switches on the view id.
     */
    private LinearLayout projectLayout, activityLayout, giftLayout, headlinesLayout, wikipediaLayout;

    // order list
    private RecyclerOrderView orderView;

    // banners
    private List<Banner> banners;

    public MainHomeFragment(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate()
    {
        // The layout is inflated into this view itself, so initViews(this) finds the children.
        // initViews must run before loadBanners because it creates the banners list that the
        // banner callback clears and fills.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home, this);
        initViews(this);
        loadBanners();
        // Type 0 events refresh the order channel with false, while pull-to-refresh passes true;
        // events of any other type are ignored.
        EventBus.register(getContext(), RefreshEvent2.class, new EventBus.EventSubscriber()
        {
            @Override
            protected void onEvent(EventBus.Event event)
            {
                onCall((RefreshEvent2) event);
            }

            protected void onCall(RefreshEvent2 event)
            {
                if (event.getType() == 0 && orderView != null)
                    orderView.refreshChannel(false);
            }
        });
    }

    @Override
    protected boolean onLoad()
    {
        // Banners are fetched on each load as well as in onCreate, so the carousel reflects
        // current server data whenever the tab loads.
        this.loadBanners();

        MobclickAgent.onPageStart("Main_HomeFragment"); //统计页面

        //check app version
        ApiClient.create(VersionApi.class).checkVersion().enqueue(new ApiCallback<Response<Version>>(getContext())
        {

            @Override
            public void onSuccess(Call<Response<Version>> call, retrofit2.Response<Response<Version>> response)
            {
                // A null info or a version code of 201 or less skips the dialog and requests
                // location at once. For example, 202 shows the update dialog, and the location
                // request is left to the Runnable given to it.
                Version r = response.body().getInfo();
                if (r == null || r.getVersionCode() <= 201)
                {
                    requestLocation();
                } else
                {
                    TipDialogUtils dialogUtils = new TipDialogUtils(MainHomeFragment.this.getContext());
                    dialogUtils.showUpdateDialog(response.body().getInfo(), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            requestLocation();
                        }
                    });
                }
            }

            @Override
            public void onFail(Call<Response<Version>> call, retrofit2.Response<Response<Version>> response, String e)
            {
                // The toast appears only when a response object exists; location is requested
                // whether or not it does.
                if (response != null)
                    ToastHelper.show(e);
                requestLocation();
            }
        });

        // The user tip depends only on login and visibility, and it does not wait for the
        // asynchronous version check above.
        if (UserHelper.isLoggedIn() && isShown())
        {
            new TipDialogUtils(getContext()).showUserTip();
        }

        return true;
    }

    private void requestLocation()
    {
        // && binds tighter than ||, so a request is made when services are on and permission is
        // granted, or when no app_home location is stored. For example, with permission denied but
        // a stored location present, nothing is requested.
        if (LocationHelper.isLocationEnabled(getContext()) && LocationHelper.hasLocationPermission(getContext()) ||
                LocationHelper.getLocation(RecyclerOrderView.MODE.app_home) == null)
        {
            LocationHelper.requestLocation(getContext(), new LocationCallback(MainHomeFragment.this));
            return;
        }
    }

    // 页面显示时执行的任务
    Runnable pendingTask = null;

    @Override
    protected void onResume()
    {
        // Starts the same page timing as onLoad; onPause ends it.
        MobclickAgent.onPageStart("Main_HomeFragment");

        // Runs a task left by LocationCallback.onFail while the fragment was hidden, then clears
        // it so the dialog appears only once.
        if (pendingTask != null)
        {
            pendingTask.run();
            pendingTask = null;
        }
    }

    @Override
    protected void onPause()
    {
        MobclickAgent.onPageEnd("Main_HomeFragment");
    }

    private void initViews(View v)
    {
        titleBar = v.findViewById(R.id.v_titleBar);
        titleBar.setTitle(R.string.bottom_nav_bar_0).setBackVisible(false);

        bannerView = v.findViewById(R.id.banner);
        bannerView.setLooping(false);

        scrollView = v.findViewById(R.id.scrollView);
        loveModuleView = v.findViewById(R.id.lovemodule);
        loveModuleView.setAnalysisEventId(true);
        loveModuleView.bindScrollView(scrollView);
        refreshLayout = v.findViewById(R.id.v_refreshLayout);
        refreshLayout.a(false);
        // A pull reloads the order channel (passing true), the banners and the love module
        // together.
        refreshLayout.a(new d()
        {
            @Override
            public void onRefresh(@NonNull j refreshLayout)
            {
                if (orderView != null)
                    orderView.refreshChannel(true);
                loadBanners();
                loveModuleView.refresh();
                refreshLayout.i(1500);
            }
        });
        projectLayout = v.findViewById(R.id.love_project_layout);
        activityLayout = v.findViewById(R.id.love_activity_layout);
        giftLayout = v.findViewById(R.id.love_gift_layout);
        headlinesLayout = v.findViewById(R.id.love_headlines_layout);
        wikipediaLayout = v.findViewById(R.id.wikipedia_layout);

        // SafeClickListener wraps this fragment, so tile clicks arrive in onClick.
        projectLayout.setOnClickListener(new SafeClickListener(this));
        activityLayout.setOnClickListener(new SafeClickListener(this));
        giftLayout.setOnClickListener(new SafeClickListener(this));
        headlinesLayout.setOnClickListener(new SafeClickListener(this));
        wikipediaLayout.setOnClickListener(new SafeClickListener(this));

        orderView = v.findViewById(R.id.v_recyclerOrder);
        // The order view may be absent from the layout, so every use of orderView in this class is
        // null-checked.
        if (orderView != null)
        {
            orderView.setUsedInList(true).loadChannel("18_6", null);
        }

        // Tapping the user header toggles the order view's animator, when the view exists, and
        // logs a click event.
        v.findViewById(R.id.ll_userHeader).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (orderView != null)
                    orderView.toggleAnimator();
                MobclickAgent.onEvent(getContext(), "Click_oolaapp_recycl");
            }
        });

        // Created once here and never reassigned; loadBanners only clears and refills it, so
        // positions in the click listener index the latest loaded banners.
        banners = new ArrayList<>();
        bannerView.setOnItemClickListener(new BannerView.BannerItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {    // 1活动、2爱心项目、3爱心赠品、4URL、5频道
                // Rejects a position outside the current list, for example a click after a refresh
                // returned fewer banners.
                if (position >= banners.size() || position < 0)
                    return;
                // Types 1 to 3 open a detail screen only for a nonzero object id, 4 needs a
                // non-empty URL, and 5 needs a non-empty channel code; any other type opens
                // nothing.
                switch (banners.get(position).getType())
                {
                    case 1:
                        if (banners.get(position).getObjectId() != 0)
                        {
                            LoveActivityDetailActivity.start(getContext(), banners.get(position).getObjectId());
                        }
                        break;
                    case 2:
                        if (banners.get(position).getObjectId() != 0)
                        {
                            LoveProjectDetailActivity.start(getContext(), banners.get(position).getObjectId());
                        }
                        break;
                    case 3:
                        if (banners.get(position).getObjectId() != 0)
                        {
                            LoveGiftDetailActivity.start(getContext(), banners.get(position).getObjectId());
                        }
                        break;
                    case 4:
                        if (!StringUtils.isEmpty(banners.get(position).getUrl()))
                        {
                            WebViewActivity.start(getContext(), banners.get(position).getUrl(), R.string.banner_detail);
                        }
                        break;
                    case 5:
                        if (!StringUtils.isEmpty(banners.get(position).getChannelCode()))
                            ChannelJumper.jump(getContext(), banners.get(position).getChannelCode(), null);
                }
                // 统计banner点击量
                Analytics.onEvent(getContext(), "bannerId", banners.get(position).getId() + "", "Click_oolaapp_banner");
                // Every in-range click is counted and reported, even when no screen opened, for
                // example type 2 with object id 0. Both result handlers ignore the outcome.
                ApiClient.create(BannerApi.class).reportClick(banners.get(position).getId()).enqueue(new ApiCallback<ResponseString>(getContext())
                {
                    @Override
                    public void onSuccess(Call<ResponseString> call, retrofit2.Response<ResponseString> response)
                    {

                    }

                    @Override
                    public void onFail(Call<ResponseString> call, retrofit2.Response<ResponseString> response, String s)
                    {

                    }
                });
            }
        });
    }

    private void loadBanners()
    {
        ApiClient.create(BannerApi.class).getBanners(6).enqueue(new ApiCallback<Response<List<Banner>>>(getContext())
        {
            @Override
            public void onSuccess(Call<Response<List<Banner>>> call, retrofit2.Response<Response<List<Banner>>> response)
            {
                // The list is replaced only when the body has code 200 and a true status;
                // otherwise the server message is toasted and the previous banners stay.
                if (response.body().getCode() == 200 && response.body().isStatus())
                {
                    banners.clear();
                    banners.addAll(response.body().getInfo());
                    // An empty result hides the carousel, and a later non-empty load makes it
                    // visible again.
                    if (banners.size() == 0)
                        bannerView.setVisibility(View.GONE);
                    else
                        bannerView.setVisibility(View.VISIBLE);
                    bannerView.setBannerList(banners);
                    bannerView.refresh();
                } else
                {
                    ToastHelper.show(response.body().getMsg());
                }
            }

            @Override
            public void onFail(Call<Response<List<Banner>>> call, retrofit2.Response<Response<List<Banner>>> response, String e)
            {
                // On failure only the error text is shown; the list and carousel keep their
                // previous contents.
                ToastHelper.show(e);
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        // Each tile logs its own analytics event before opening its screen; a view id that matches
        // no tile does nothing.
        switch (view.getId())
        {
            case R.id.love_project_layout:
                MobclickAgent.onEvent(getContext(), "Click_oolaapp_lovePro");
                LoveProjectListActivity.start(getContext());
                break;
            case R.id.love_activity_layout:
                MobclickAgent.onEvent(getContext(), "Click_oolaapp_loveAct");
                HotActivityListActivity.open(getContext());
                break;
            case R.id.love_gift_layout:
                MobclickAgent.onEvent(getContext(), "Click_oolaapp_loveGift");
                LoveGiftListActivity.start(getContext());
                break;
            case R.id.love_headlines_layout:
                MobclickAgent.onEvent(getContext(), "Click_oolaapp_loveNews");
                ArticleListActivity.start(getContext(), 1);
                break;
            case R.id.wikipedia_layout:
                MobclickAgent.onEvent(getContext(), "Click_oolaapp_loveBaike");
                StarListActivity.start(getContext());
                break;
        }
    }

    //更新项目列表
    public void refreshLoveProjects()
    {
        // Does nothing if the module view has not been bound yet.
        if (loveModuleView != null)
            loveModuleView.getLoveProjectList();
    }

    //重置订单列表
    public void reloadOrderList()
    {
        // Does nothing when the order view is absent or not yet bound.
        if (orderView != null)
        {
            orderView.resetAll();
        }
    }

    @Override
    public void onDestroy()
    {
        // bannerView is bound in initViews, so this relies on onCreate having run first.
        bannerView.release();
    }

}
