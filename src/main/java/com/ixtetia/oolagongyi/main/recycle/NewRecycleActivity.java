/*
 * Builds a recycling channel page: a resizable banner carousel, a title bar that fades in as the
 * page scrolls, a city picker, a category grid and a donation-project card, laid out one way for
 * online channels and another for offline recycle points. handleIntent stores the launch intent
 * and, when a network is present, runs initContent, which resets the shared RecycleProcessingData,
 * wires the listeners and fires presenter requests. The presenter answers through the
 * RecycleContract.RecycleView callbacks. showChannelDetail stores the channel detail in
 * processingData and then issues the banner, pre-donation and product-category requests, whose
 * callbacks read that stored detail. Category taps go through bindItem and handleRecycleType,
 * which check agreement, login and city before opening the category screen.
 */
package com.ixtetia.oolagongyi.main.recycle;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.google.gson.internal.$Gson$Preconditions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity;
import com.ixtetia.oolagongyi.address.map.MapLocationHelper;
import com.ixtetia.oolagongyi.city.CitySelectListActivity;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.City;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.PreDonationProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.NetworkInformation;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.SentinelEvent;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.BannerRouter;
import com.ixtetia.oolagongyi.links.HotActivityRouter;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache;
import com.ixtetia.oolagongyi.main.recycle.adapter.NewRcycleTabAdapter;
import com.ixtetia.oolagongyi.main.recycle.adapter.OpenAreaAdapter;
import com.ixtetia.oolagongyi.main.recycle.listener.DetailActionListener;
import com.ixtetia.oolagongyi.main.recycle.presenter.RecycleContract;
import com.ixtetia.oolagongyi.main.recycle.presenter.RecyclePresenterImpl;
import com.ixtetia.oolagongyi.main.recycle.view.SlidingTabLayout;
import com.ixtetia.oolagongyi.main.recycle.view.TabListeners;
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity;
import com.ixtetia.oolagongyi.map.RecyclerServerLocationActivity;
import com.ixtetia.oolagongyi.newInformation.view.BannerBinder;
import com.ixtetia.oolagongyi.newInformation.view.PageChangeListener;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.recyclerCore.listener.ItemBinder;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder;
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity;
import com.ixtetia.oolagongyi.ui.NewBannerView;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.TextFormatUtils;
import com.ixtetia.oolagongyi.views.flipView.FlipView;
import com.ixtetia.oolagongyi.views.flipView.RecyclePeopleAdapter;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.umeng.socialize.UMShareAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Takes its presenter from createPresenter and implements the presenter's view callbacks, the
 * banner click and banner-routing listeners, the category ItemBinder, the detail fragment's
 * DetailActionListener and the open-area tab listener.
 */
@Deprecated
public class NewRecycleActivity extends BaseMvpActivity<RecyclePresenterImpl>
    implements RecycleContract.RecycleView, NewBannerView.OnItemClickListener,
        BannerRouter.BannerListener, ItemBinder, DetailActionListener,
        TabListeners.OnTabSelectListener {

    /**
     * Tag under which the detail fragment is added; the detail click checks this tag first, so a
     * second copy is not added while one is present.
     */
    public static final String FRAGMENT_TAG = "TAG";

    /**
     * Set to CityLocationCache.INSTANCE the first time openLocationPicker runs; it decides whether
     * the system permission request may be shown again after a refusal.
     */
    private CityLocationCache locationManager;

    @BindView(R.id.show_detail)
    View showDetail;
    @BindView(R.id.flip)
    FlipView flipView;
    /**
     * Intent last passed to handleIntent; initContent reads channel code and pre-recycle id from
     * it, so onRetry rebuilds the same channel.
     */
    Intent pendingIntent;

    /**
     * Adapter of whichever category grid (online cats or offline_cats) was filled most recently;
     * onResume and onCitySelected act on it.
     */
    NewRcycleTabAdapter catTabAdapter;

    @BindView(R.id.titles)
    SlidingTabLayout titles;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Created anew in the online branch of showChannelDetail; showProductCats feeds it when the
     * open-area tabs are shown.
     */
    OpenAreaAdapter openAreaAdapter;

    @BindView(R.id.open_area_title)
    TextView open_area_title;
    @BindView(R.id.location_title)
    TextView cat_title;
    @BindView(R.id.location_outer)
    View location_outer;
    @BindView(R.id.customer_service_action)
    View customer_service_action;

    @BindView(R.id.pre_recycle_outer)
    FrameLayout preRecycle;
    /**
     * List currently bound to the banner view; onItemClick indexes into it, and it is either
     * replaced by showBanners or rebuilt with one entry from the channel's banner image.
     */
    private List<Banner> banners = new ArrayList<>();
    @BindView(R.id.bv_banner)
    NewBannerView banner;
    /**
     * Obtained from RecycleProcessingDataHolder.getInstance() in initContent; holds the selected
     * city, channel detail, selected category and pre-recycle id that most callbacks read.
     */
    private RecycleProcessingData processingData;

    /**
     * Created on the first initContent and attached to flipView; later runs clear it instead of
     * making a new one.
     */
    RecyclePeopleAdapter flipAdapter;

    @BindView(cn.jzvd.R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Scroll distance over which the title bar background goes from transparent to opaque.
     */
    float bannerScrollHeight;

    SimpleDateFormat startTimeFormat;
    SimpleDateFormat endTimeFormat;

    /**
     * Created on the first checkNetwork call and reused afterwards.
     */
    NetworkInformation networkInformation;

    @BindView(R.id.new_direction)
    View new_direction;
    @BindView(R.id.guild)
    View guild;

    @BindView(R.id.cats)
    RecyclerView cats;

    @BindView(R.id.online_tabs)
    View online_tabs;

    @BindView(R.id.offline_outer)
    View offline_outer;

    @BindView(R.id.offline_cats_outer)
    View offline_cats_outer;

    @BindView(R.id.offline_loading)
    ViewStub offline_loading;

    @BindView(R.id.online_loading)
    ViewStub online_loading;

    @BindView(R.id.end)
    TextView end;

    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;
    @BindView(R.id.img_content)
    View img_content;
    @BindView(R.id.space_top)
    View space_top;
    @BindView(R.id.top_outer)
    View top_outer;

    /**
     * Categories from the last showProductCats call; handleRecycleType picks from it by the tapped
     * index, so its order must match the grid adapter's.
     */
    private ArrayList<RecycleProductCat> recycleProductCats = new ArrayList<>();
    private List<IndexInstitution> institutions = new ArrayList<>();

    /**
     * Channel requested when the intent gives no code; the same literal is the fallback wherever
     * the channel detail is still null.
     */
    private String channelCode = "18_2";
    /**
     * -1 means no pre-recycle project was passed; any other value makes showChannelDetail load
     * that project in preference to the channel's own donation target.
     */
    int preRecycleId = -1;
    /**
     * Project id opened by the donation card; written by showChannelDetail or
     * showPreDonationDetail, whichever filled the card.
     */
    public int donationTargetId = -1;

    /**
     * sets the banner and the top area to the given height
     */
    private void setTopHeight(int actualHeight) {
        // The pager, the banner view and the top container get the same height; banner's params
        // are changed in place while top_outer's are reapplied with setLayoutParams.
        banner.setViewPagerHeight(actualHeight);
        ((ConstraintLayout.LayoutParams) banner.getLayoutParams()).height = actualHeight;
        ViewGroup.MarginLayoutParams outerParams = (ConstraintLayout.LayoutParams) top_outer.getLayoutParams();
        outerParams.height = actualHeight;
        top_outer.setLayoutParams(outerParams);
    }

    /**
     * spreads the step arrows evenly across the guide row
     */
    private void setupAdjustArrows() {
        // The guide row was hidden in initContent and is shown once a channel detail has set its
        // labels.
        guild.setVisibility(View.VISIBLE);
        final LinearLayout adjustOuter = (LinearLayout) findViewById(R.id.adjuest_outer);
        final TextView left = (TextView) findViewById(R.id.left);
        final TextView right = (TextView) findViewById(R.id.right);
        final TextView secTitle = (TextView) findViewById(R.id.sec_title);
        final TextView thirdTitle = (TextView) findViewById(R.id.third_title);

        final ImageView firstArrow = (ImageView) findViewById(R.id.first_arrow);
        // Arrows start from zero margins here; the posted task then writes the computed margins,
        // replacing whatever an earlier call set.
        resetMargins(firstArrow);
        final ImageView secArrow = (ImageView) findViewById(R.id.sec_arrow);
        resetMargins(secArrow);
        final ImageView thirdArrow = (ImageView) findViewById(R.id.third_arrow);
        resetMargins(thirdArrow);

        // Posted so it runs after layout, when getWidth and getMeasuredWidth return real sizes
        // rather than zero.
        adjustOuter.post(new Runnable() {
            @Override
            public void run() {
                int total = adjustOuter.getWidth();
                final float arrowWidth = getResources().getDimension(R.dimen.dp_8);
                // Six gaps because each of the three arrows gets the space on both sides. Example:
                // row 1000 px, texts 150+150+100+100, arrows 24 px each: (1000 − 500 − 72) / 6 ≈
                // 71.3.
                final float space = (total - secTitle.getMeasuredWidth() - thirdTitle.getMeasuredWidth() -
                    left.getMeasuredWidth() - right.getMeasuredWidth() - 3 * arrowWidth) / 6;

                // The cast drops the fraction (71.3 becomes 71); if the texts and arrows already
                // exceed the row width the value and the margins come out negative.
                int spaceInt = (int) space;
                LinearLayout.LayoutParams firstTextLP = (LinearLayout.LayoutParams) firstArrow.getLayoutParams();
                LinearLayout.LayoutParams secTextLP = (LinearLayout.LayoutParams) secArrow.getLayoutParams();
                LinearLayout.LayoutParams thirdTextLP = (LinearLayout.LayoutParams) thirdArrow.getLayoutParams();
                firstTextLP.setMargins(spaceInt, 0, spaceInt, 0);
                secTextLP.setMargins(spaceInt, 0, spaceInt, 0);
                thirdTextLP.setMargins(spaceInt, 0, spaceInt, 0);
                firstArrow.setLayoutParams(firstTextLP);
                secArrow.setLayoutParams(secTextLP);
                thirdArrow.setLayoutParams(thirdTextLP);
            }
        });
    }

    /**
     * check network state, shows the no-network state when offline
     */
    private boolean checkNetwork() {
        if (null == networkInformation) {
            networkInformation = new NetworkInformation(getApplicationContext());
        }
        // Returns true when there is no network, after switching to the no-network state; callers
        // stop there, and onRetry later repeats the check.
        if (networkInformation.getNetworkType().equals("NONE")) {
            showState(4096, "");
            return true;
        }
        return false;
    }

    private void initContent() {
        // Registers this activity for onUserInfoChangeEvent; initContent runs again on retry and
        // on new intents.
        registerEventBus();
        beginLoading();
        // Zero means no height has been set yet, so the default banner height is used.
        if (bannerHeight == 0) {
            bannerHeight = getResources().getDimension(R.dimen.dp_253);
        }
        banner.setPlayState(false);
        // The top area takes the default height until real image sizes arrive through showBanners
        // or showBannerImage.
        setTopHeight((int) bannerHeight);

        // With no stored intent the current channelCode and preRecycleId are kept.
        if (null != pendingIntent) {
            this.channelCode = pendingIntent.getStringExtra("newChannelCode");
            // An absent or empty extra falls back to the default channel code.
            if (TextUtils.isEmpty(channelCode)) {
                channelCode = "18_2";
            }
            // Reads -1 when the intent has no preRecycleId extra, which showChannelDetail treats
            // as "none".
            this.preRecycleId = pendingIntent.getIntExtra("preRecycleId", -1);
        }

        this.processingData = RecycleProcessingDataHolder.getInstance();
        // The shared data is reset and the city cleared before the location lookup below may set a
        // new one.
        this.processingData.noRecyclerClean();
        this.processingData.setCitySelected(null);

        // Title bar starts transparent with its title hidden; the scroll listener below fades it
        // in.
        titleBar.setBackAlpha(0f);
        titleBar.setLeftIcon(R.mipmap.icon_back_new, v -> finish());
        titleBar.addRightIcon(R.mipmap.recycle_share).setVisible(false);
        titleBar.hideTitle();

        bannerScrollHeight = getResources().getDimension(R.dimen.dp_253);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: bannerScrollHeight 759 px and scrollY 380 give alpha ≈ 0.5; past the
                // banner the ratio exceeds 1 and is passed unclamped.
                float alpha = scrollY / bannerScrollHeight;
                titleBar.setBackAlpha(alpha);
                if (alpha == 0f) {
                    titleBar.hideTitle();
                } else {
                    titleBar.showTitle();
                }
            }
        });
        guild.setVisibility(View.GONE);
        // Reusing the adapter on later runs (onRetry, onNewIntent) keeps flipView bound to the
        // same instance.
        if (flipAdapter == null) {
            flipAdapter = new RecyclePeopleAdapter(this);
            flipView.setAdapter(flipAdapter);
        } else {
            flipAdapter.clear();
        }
        banner.setCustomImageSize(true);
        banner.initStyleWithSize(true, true, true, ResourceUtils.dp2px(6.0F));
        banner.setDelay(5000);
        banner.setIndicatorMarginBottom(ResourceUtils.dp2px(25.0F));
        banner.setViewPagerHeight((int) getResources().getDimension(R.dimen.dp_253));
        banner.pauseAutoPlay();
        banner.setLoadingImageSrcId(R.mipmap.loading_failure_375_310);
        // City title comes from a fresh location fix when permission is granted, otherwise from
        // the cached city; with neither, the title is left as is.
        if (MapLocationHelper.hasLocationPermission(this)) {
            MapLocationHelper.requestLocation(new MapLocationHelper.LocationCallback() {
                @Override
                public void onLocationReceived(BDLocation location) {
                    String cityCode = LocationHelper.toCityCode(location.getAdCode());
                    String cityName = location.getCity();
                    // Both code and name must be present; otherwise the cached city is tried, and
                    // an empty name resets the title to its prompt.
                    if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)) {
                        updateCityTitle(cityName, cityCode);
                    } else {
                        City c = LocationHelper.getCachedCity();
                        if (c != null) {
                            updateCityTitle(c.getName(), c.getCode());
                        } else {
                            updateCityTitle("", "");
                        }
                    }
                }

                @Override
                public void onLocationFailed() {
                    // On a failed fix with no cached city the title is not touched.
                    City c = LocationHelper.getCachedCity();
                    if (c != null) {
                        updateCityTitle(c.getName(), c.getCode());
                    }
                }
            });
        } else {
            City c = LocationHelper.getCachedCity();
            if (c != null) {
                updateCityTitle(c.getName(), c.getCode());
            }
        }
        location_outer.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                // Tracks the tap, then opens the city picker preselected with the current city, if
                // any, through a listener that holds this activity only weakly.
                EventTracker.trackEventWithParams(activity, "page_recycle_ol", "click", "btn_recycle_location", channelCode);
                CitySelectListActivity.CityPickCallback l = new WeakCitySelectListener(NewRecycleActivity.this);
                CitySelectListActivity.start(NewRecycleActivity.this,
                    processingData.getCitySelected() == null ? null : processingData.getCitySelected().getName(),
                    processingData.getCitySelected() == null ? null : processingData.getCitySelected().getCode(),
                    l);
            }
        });
        customer_service_action.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                ChannelDetailByChannelCode newChannelDetail = processingData.getChannelDetail();
                if (null != newChannelDetail) {
                    if (newChannelDetail.getRecycleType() == 1) {
                        EventTracker.trackEventWithParams(activity, "page_recycle_ol", "click", "btn_customer", channelCode);
                    } else {
                        EventTracker.trackEventWithParams(activity, "page_recycle_lbs", "click", "btn_customer", channelCode);
                    }
                }
                // When hasInstitution is true the agreement dialog comes first; refusing does
                // nothing, accepting continues to the same login-or-customer-service choice as the
                // else branch.
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            if (!UserHelper.isLoggedIn()) {
                                LoginLauncher.startLogin(activity);
                            } else {
                                CustomerServiceActivity.start(NewRecycleActivity.this);
                            }
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    if (!UserHelper.isLoggedIn()) {
                        LoginLauncher.startLogin(activity);
                    } else {
                        CustomerServiceActivity.start(NewRecycleActivity.this);
                    }
                }
            }
        });

        // Open-area tabs stay hidden until showChannelDetail or showProductCats decides to show
        // them.
        hideOpenArea();

        // While the user swipes, the banner and top area heights are blended between the sizes of
        // the two pages involved.
        BannerBinder.bindPager(banner.getViewPager(), new PageChangeListener() {
            @Override
            public void onPageScrolled(int position, int position1, float positionOffset) {
                int index = banner.getViewPagerChildCount();
                // the looping pager has a fake page at each end
                if (position != 0) {
                    // Example with a child count of 3: position 0 leaves index 3, position 4
                    // becomes 1, and position 2 stays 2; imageBeans is then read at index − 1.
                    index = position == index + 1 ? 1 : position;
                }

                ImageBean oldBean = imageBeans.get(index - 1);
                // position1 − 1 converts the pager position to the imageBeans key in the same way.
                ImageBean nextBean = imageBeans.get(position1 - 1);
                // SparseArray.get returns null for a missing key, so nothing is resized until both
                // image sizes have arrived.
                if (oldBean != null && nextBean != null) {
                    int olDHeight = oldBean.getImgHeight();
                    int nextHeight = nextBean.getImgHeight();
                    // Example: old height 600, next 400, positionOffset 0.25 gives 400 + 200 ×
                    // 0.25 = 450.
                    int dynamicHeight = (int) (nextHeight + (olDHeight - nextHeight) * 1.0f * positionOffset);
                    banner.setViewPagerDynamicHeight(dynamicHeight);
                    setTopHeight(dynamicHeight);

                    List<View> viewList = banner.getViewList();
                    View oldView = null;
                    View newView = null;
                    if (viewList != null) {
                        // Out-of-range positions return here, after the banner and top heights
                        // have already been set.
                        if (position >= viewList.size() || position1 >= viewList.size()) {
                            return;
                        }
                        View oldParent = viewList.get(position);
                        if (oldParent != null) {
                            oldView = oldParent.findViewById(R.id.image);
                        }

                        View newParent = viewList.get(position1);
                        if (newParent != null) {
                            newView = newParent.findViewById(R.id.image);
                        }
                    }
                    if (oldView != null) {
                        ViewGroup.LayoutParams oldParams = oldView.getLayoutParams();
                        if (oldParams != null) {
                            oldParams.height = dynamicHeight;
                        }
                        // setLayoutParams is called so the image view lays out again with the new
                        // height.
                        oldView.setLayoutParams(oldParams);
                    }

                    if (newView != null) {
                        ViewGroup.LayoutParams newParams = newView.getLayoutParams();
                        if (newParams != null) {
                            newParams.height = dynamicHeight;
                        }
                        newView.setLayoutParams(newParams);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // These four requests run independently; the channel result reaches showChannelDetail,
        // which starts the banner, donation and category loads.
        getPresenter().loadChannel(channelCode);
        getPresenter().loadInstitutions();
        getPresenter().loadRecyclePeople();
        getPresenter().loadSubscribeState();
    }

    /**
     * loads the product categories of the current channel
     */
    private void loadRecycleData() {
        // Without a loaded channel detail the default channel code is requested.
        String selectedTabCode = processingData.getChannelDetail() != null
            ? processingData.getChannelDetail().getCode() : "18_2";
        // A city code is sent only for online channels (recycleType 1) with a selected city;
        // offline channels or no city give null.
        String cityCode = processingData.getChannelDetail() != null
            && processingData.getCitySelected() != null
            && processingData.getChannelDetail().getRecycleType() == 1
            ? processingData.getCitySelected().getCode() : null;
        getPresenter().loadProductCats(cityCode, selectedTabCode);
    }

    /**
     * open area tab layout
     */
    private void showOpenArea() {
        // The open-area title, tab strip and pager are always shown together.
        open_area_title.setVisibility(View.VISIBLE);
        titles.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * hide open area tab layout
     */
    private void hideOpenArea() {
        // Hides the same three views that showOpenArea shows.
        open_area_title.setVisibility(View.GONE);
        titles.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * Static and holding the activity through a WeakReference, so the city picker's reference to
     * this callback does not keep the activity alive.
     */
    static class WeakCitySelectListener implements CitySelectListActivity.CityPickCallback {

        WeakReference<NewRecycleActivity> activityRef;

        public WeakCitySelectListener(NewRecycleActivity weakRefactivity) {
            this.activityRef = new WeakReference<>(weakRefactivity);
        }

        @Override
        public void onCityPicked(String cityCode, String cityName) {

        }
    }

    public void resetCityTitle() {
        // Puts the prompt text in the highlight color and clears the selected city, so an online
        // category tap will ask for a city again.
        this.cat_title.setText("选择发起回收城市");
        this.cat_title.setTextColor(getResources().getColor(R.color.color_FFC21A));
        this.processingData.setCitySelected(null);
    }

    public void updateCityTitle(String cityName, String cityCode) {
        // An empty name resets the title; otherwise the city is stored with the code as given,
        // even if that code is empty.
        if (TextUtils.isEmpty(cityName)) {
            resetCityTitle();
            return;
        }
        this.processingData.setCitySelected(new City(cityCode, cityName));
        this.cat_title.setText("" + cityName);
        this.cat_title.setTextColor(getResources().getColor(R.color.color_080808));
    }

    @Override
    public void showRecyclePeople(List<RecyclePeople> data) {
        // An empty list is ignored; non-empty lists are appended to what the flip adapter already
        // holds.
        if (data.size() > 0) {
            flipAdapter.addItems(data);
        }
    }

    @Override
    public void showRecyclePeopleError(int errorId, String message) {
        endLoading();
        // Uses the same full-page state as showChannelDetailError.
        showStateWithListener(4096, "回收服务暂时未开启，请稍后重试", null);
    }

    @Override
    public void showHotActivity(HotActivityBean hotActivityBean) {
        // Reached after onBannerAction asks the presenter to load the hot activity.
        HotActivityRouter.openHotActivity(activity, hotActivityBean);
    }

    /**
     * reads the remote image bounds and scales its height to the screen width
     */
    private ImageBean loadBannerImageSize(int position, String imgHost) {
        // Opens the stream on the calling thread; inJustDecodeBounds makes BitmapFactory read only
        // the image size into option, without decoding pixels.
        try {
            URL url = new URL(imgHost);
            InputStream is = url.openStream();
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, option);
            int screenWidth = ResourceUtils.getScreenWidth();
            // Scales to the screen width while keeping the aspect ratio. Example: a 750×620 image
            // on a 1080 px wide screen gives 1080 × 620 / 750 = 892.8, stored as 892.
            int screenHeight = (int) (1.0f * screenWidth * 1.0f * option.outHeight / option.outWidth);
            ImageBean bean = new ImageBean(position, screenWidth, screenHeight);
            return bean;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Image sizes keyed by banner position; the page-change listener reads them, and position 0
     * also drives the top height.
     */
    private SparseArray<ImageBean> imageBeans = new SparseArray<>();

    @Override
    public void showBannerImage(int position, ImageBean imageBean) {
        if (imageBean != null) {
            imageBeans.put(position, imageBean);
            // Only the first banner sets the top height here; the other sizes are used during
            // swipes.
            if (position == 0) {
                setTopHeight(imageBean.getImgHeight());
            }
        }
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        return new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates activity_top_layout whatever id is passed in; this screen's own layout id is
        // returned by getLayoutResId.
        super.setContentView(R.layout.activity_top_layout);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activit_new_recycle;
    }

    @Override
    public String getTitleText() {
        return "环保回收";
    }

    public void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    private void resetMargins(View view) {
        // The cast requires the view's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        view.setLayoutParams(lp);
    }

    /**
     * @param stub stub holding the loading layout
     * @param layoutView where to show the reload button
     */
    private void showLoadingWithReload(final ViewStub stub, final View layoutView) {
        // A ViewStub leaves its parent when inflated, so getParent becomes null and later calls
        // skip inflation.
        if (stub.getParent() != null) {
            stub.inflate();
        }
        // The views are searched inside layoutView, so the stub must inflate into that container.
        ProgressBar progress = (ProgressBar) layoutView.findViewById(R.id.loading);
        TextView reload = (TextView) layoutView.findViewById(R.id.reload);
        reload.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        reload.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                // Shows the spinner again and re-requests categories with the selected city's
                // code, whatever the channel type, and the default code if no channel detail is
                // loaded.
                showLoading(stub, layoutView);
                getPresenter().loadProductCats(
                    NewRecycleActivity.this.processingData.getCitySelected() == null
                        ? null : NewRecycleActivity.this.processingData.getCitySelected().getCode(),
                    NewRecycleActivity.this.processingData.getChannelDetail() == null
                        ? "18_2" : NewRecycleActivity.this.processingData.getChannelDetail().getCode()
                );
            }
        });
    }

    /**
     * @param stub stub holding the loading layout
     * @param layoutView where to show loading
     */
    private void showLoading(final ViewStub stub, final View layoutView) {
        if (stub.getParent() != null) {
            stub.inflate();
        }
        ProgressBar progress = (ProgressBar) layoutView.findViewById(R.id.loading);
        TextView reload = (TextView) layoutView.findViewById(R.id.reload);
        progress.setVisibility(View.VISIBLE);
        reload.setVisibility(View.GONE);
    }

    /**
     * @param layoutView layout contains loading view
     */
    private void hideLoading(View layoutView) {
        ProgressBar progress = (ProgressBar) layoutView.findViewById(R.id.loading);
        // progress is null when the stub was never inflated, which is why it is checked.
        if (null != progress) {
            progress.setVisibility(View.GONE);
        }
    }

    private String buildProfitText(ChannelDetailByChannelCode defaultChannel) {
        // Profit type 3 formats the partial-donation string with the profit value; any other type
        // returns the full-donation string.
        if (defaultChannel.getRecycleProfit() == 3) {
            return String.format(getString(R.string.string_a_part), defaultChannel.getRecycleProfitBean());
        } else {
            return getString(R.string.string_all);
        }
    }

    private String buildBusinessTimeText(ChannelDetailByChannelCode detailByChannelCode) {
        // Example: an open channel, onlineType "1", times 09:00 and 18:00 gives the open label, "
        // | ", the Monday-to-Friday label and " 09:00-18:00 ".
        String first = detailByChannelCode.isBusiness() ? "营业中" : "休息中";
        first = first + " | ";

        // If either time is missing the result is the status, separator and the every-day label,
        // with no times.
        if (TextFormatUtils.isNullOrEmpty(detailByChannelCode.getOnlineBeginTime()) || TextFormatUtils.isNullOrEmpty(detailByChannelCode.getOnlineEndTime())) {
            return first + "周一至周日 ";
        }

        String showText = String.format(" %s-%s ", TextFormatUtils.defaultIfEmptyToBlank(detailByChannelCode.getOnlineBeginTime()), TextFormatUtils.defaultIfEmptyToBlank(detailByChannelCode.getOnlineEndTime()));

        String secondText;
        // Type "1" maps to the Monday–Friday label, "2" to Saturday–Sunday, and any other value,
        // null included, to every day.
        if ("1".equals(detailByChannelCode.getOnlineType())) {
            secondText = "周一至周五";
        } else if ("2".equals(detailByChannelCode.getOnlineType())) {
            secondText = "周六至周日";
        } else {
            secondText = "周一至周日";
        }
        String daysText = first + secondText;
        // For the every-day label the time range is left off, so types other than "1" and "2"
        // never show hours.
        if (!daysText.contains("周一至周日")) { //don't need to append time text
            daysText += showText;
        }
        return daysText;
    }

    @Override
    public void initPresenterData() {
        // First entry into the page: the launching intent goes through the same path as
        // onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onRetry() {
        // Follows the same steps as handleIntent, reusing the stored pendingIntent.
        if (checkNetwork()) {
            return;
        }
        initContent();
    }

    @Override
    public RecyclePresenterImpl createPresenter() {
        return new RecyclePresenterImpl();
    }

    @Override
    public void showInstitutions(List<IndexInstitution> institutionList) {
        // With a null or empty list no listener is set, so tapping new_direction does nothing.
        if (institutionList == null || institutionList.size() == 0) {
            return;
        }
        // The lambda keeps the list; a tap opens the first institution's first extended-field
        // content as a web page titled with the institution title, and any exception is only
        // printed.
        new_direction.setOnClickListener(view -> {
            try{
                IndexInstitution item = institutionList.get(0);
                List<IndexInstitution.ExtendsField> extendsFields = item.getExtendsFieldList();
                if (extendsFields != null && extendsFields.size() > 0) {
                    WebViewActivity.startWithTitle(this, extendsFields.get(0).getContent(), item.getTitle(),false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void showInstitutionError(int errorId, String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void showBanners(List<Banner> banners, int activityIndex, ImageBean bean) {
        // Null is ignored and the current banners stay in place.
        if (null == banners) {
            return;
        }
        this.banners = banners;
        int bannerSize = banners.size();
        // An empty list still replaces the field but leaves the banner view untouched.
        if (bannerSize > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerList(this.banners);
            banner.setOnItemClickListener(this);
            banner.showBanners();
        }
        // The supplied size becomes slot 0 of imageBeans and sets the top height at once.
        if (bean != null) {
            imageBeans.put(0, bean);
            setTopHeight(bean.getImgHeight());
        }
    }

    @Override
    public void showProductCats(ArrayList<RecycleProductCat> categories) {
        // The cache is replaced before rendering so the indices handleRecycleType uses match the
        // grid.
        recycleProductCats.clear();
        recycleProductCats.addAll(categories);
        // Requires processingData to hold a channel detail; showChannelDetail stores one before it
        // calls loadRecycleData.
        if (processingData.getChannelDetail().getRecycleType() == 1) {
            // on line
            hideLoading(online_tabs);
            online_tabs.setVisibility(View.VISIBLE);
            // Two-column grid with nested scrolling off, so it scrolls as part of the outer
            // NestedScrollView.
            cats.setLayoutManager(new GridLayoutManager(this, 2));
            cats.setNestedScrollingEnabled(false);
            // The adapter is created once per RecyclerView; catTabAdapter then points at it.
            if (cats.getAdapter() == null) {
                catTabAdapter = new NewRcycleTabAdapter(this, this, true);
                cats.setAdapter(catTabAdapter);
            }

            if (catTabAdapter != null) {
                catTabAdapter.updateCategories(categories);
            }

            // Same condition as in showChannelDetail: open-area tabs appear only when the channel
            // has neither a top nor a tail image.
            if (TextUtils.isEmpty(processingData.getChannelDetail().getTopImg()) && TextUtils.isEmpty(processingData.getChannelDetail().getTailImg())) {
                showOpenArea();
                // Uses the OpenAreaAdapter made in showChannelDetail's online branch.
                openAreaAdapter.setData(categories, viewPager);
                titles.setViewPager(viewPager);
                titles.setOnTabSelectListener(this);
            } else {
                hideOpenArea();
            }
        } else {
            // offline
            offline_cats_outer.setVisibility(View.VISIBLE);
            online_tabs.setVisibility(View.GONE);
            hideLoading(offline_cats_outer);
            TextView offLocations = (TextView) findViewById(R.id.offline_locations);
            RecyclerView newCats = (RecyclerView) findViewById(R.id.offline_cats);
            newCats.setLayoutManager(new GridLayoutManager(this, 2));
            newCats.setNestedScrollingEnabled(false);
            if (newCats.getAdapter() == null) {
                catTabAdapter = new NewRcycleTabAdapter(this, this, true);
                newCats.setAdapter(catTabAdapter);
            }

            if (catTabAdapter != null) {
                catTabAdapter.updateCategories(categories);
            }
            String showLocation = processingData.getChannelDetail().getName();
            // Names longer than 8 characters keep their first 7 plus "...", so a 10-character name
            // becomes 7 characters and the ellipsis.
            if (showLocation.length() > 8) {
                showLocation = showLocation.substring(0, 7) + "...";
            }
            offLocations.setText(showLocation);
        }
    }

    @Override
    public void showChannelError(int errorId, String message) {
        // Picks the online or offline loading stub by channel type; like showProductCats it
        // requires a stored channel detail.
        if (processingData.getChannelDetail().getRecycleType() == 1) {
            showLoadingWithReload(online_loading, online_tabs);
        } else {
            showLoadingWithReload(offline_loading, offline_cats_outer);
        }
        // isNotBlocked filters which error ids produce a toast.
        if (isNotBlocked(errorId)) {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void showBannerError(int errorId, String message) {
        //no action
    }

    @Override
    public void showActivityError(int errorId, String message) {
        if (isNotBlocked(errorId)) {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void showChannelDetail(final ChannelDetailByChannelCode channelCodeDetail) {
        endLoading();
        // Stored first, because the helpers and callbacks started below read the channel detail
        // from processingData.
        processingData.setChannelDetail(channelCodeDetail);
        end.setText(String.format(getString(R.string.no_more_data_recycle),
            channelCodeDetail.getName()));

        // recycleType 0 builds the offline recycle-point layout and is tracked as
        // "page_recycle_lbs"; any other value builds the online layout.
        if (channelCodeDetail.getRecycleType() == 0) {
            EventTracker.trackEventWithParams(activity, "page_recycle_lbs",
                "pagevisit", channelCode, channelCode);
            View cat_title_outer = findViewById(R.id.cat_title_outer);
            location_outer.setVisibility(View.GONE);
            online_tabs.setVisibility(View.GONE);
            offline_cats_outer.setVisibility(View.VISIBLE);
            offline_outer.setVisibility(View.VISIBLE);
            CircleImageView logo = (CircleImageView) findViewById(R.id.offline_head);
            TextView title = (TextView) findViewById(R.id.offline_title);
            TextView loctionDetai = (TextView) findViewById(R.id.offline_location_detail);
            TextView time = (TextView) findViewById(R.id.offline_time);

            ImageView locationIcon = (ImageView) findViewById(R.id.locationIcon);
            ImageView timeIcon = (ImageView) findViewById(R.id.time_icon);
            ImageView phoneIcon = (ImageView) findViewById(R.id.phone_icon);
            TextView connectTel = (TextView) findViewById(R.id.connect_tel);

            // A display flag of 1 or an empty number hides the phone row; otherwise the number is
            // shown highlighted and tapping it opens the dialer.
            if (channelCodeDetail.getShowChannelConnectTel() == 1 || TextUtils.isEmpty(channelCodeDetail.getChannelConnectTel())) {
                phoneIcon.setVisibility(View.GONE);
                connectTel.setVisibility(View.GONE);
            } else {
                phoneIcon.setVisibility(View.VISIBLE);
                connectTel.setText("联系电话：" + channelCodeDetail.getChannelConnectTel());
                TextSpanUtils.colorAllKeywords(connectTel, getResources().getColor(R.color.color_FFC21A), new String[]{channelCodeDetail.getChannelConnectTel()});
                connectTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialPhone(channelCodeDetail.getChannelConnectTel());
                    }
                });
            }

            ImageLoader.loadAvatar(logo, channelCodeDetail.getImg(), 0);
            title.setText(channelCodeDetail.getOfficePartnerName() + " - " + channelCodeDetail.getName());
            // Flag 1 hides the address row.
            if (channelCodeDetail.getShowLineAddrs() == 1) {
                loctionDetai.setVisibility(View.GONE);
                locationIcon.setVisibility(View.GONE);
            } else {
                loctionDetai.setVisibility(View.VISIBLE);
                locationIcon.setVisibility(View.VISIBLE);
                // For a municipality code the area name is left out; other cities join province,
                // city, area and street address, with empty parts turned to blanks.
                if (LocationHelper.isMunicipalityCode(channelCodeDetail.getCity())) {
                    loctionDetai.setText(TextFormatUtils.defaultIfEmptyToBlank(channelCodeDetail.getProvinceName())
                            + TextFormatUtils.defaultIfEmptyToBlank(channelCodeDetail.getCityName())
                            + TextFormatUtils.defaultIfEmptyToBlank(channelCodeDetail.getAddress()));
                }else {
                    loctionDetai.setText(TextFormatUtils.defaultIfEmptyToBlank(channelCodeDetail.getProvinceName())
                            + TextFormatUtils.defaultIfEmptyToBlank(channelCodeDetail.getCityName())
                            + TextFormatUtils.defaultIfEmptyToBlank(channelCodeDetail.getAreatName())
                            + TextFormatUtils.defaultIfEmptyToBlank(channelCodeDetail.getAddress()));
                }
            }

            // Flag 1 hides the business-hours row; otherwise its text comes from
            // buildBusinessTimeText.
            if (channelCodeDetail.getShowBusinessTime() == 1) {
                time.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.VISIBLE);
                timeIcon.setVisibility(View.VISIBLE);
                time.setText("营业时间： " + buildBusinessTimeText(channelCodeDetail));
            }

            TextView secTitle = (TextView) findViewById(R.id.sec_title);
            secTitle.setText("送到回收点");
            TextView right = (TextView) findViewById(R.id.right);
            right.setText("参与项目");

            // Both the card and the category title open the recycle-point map through
            // openLocationPicker.
            offline_outer.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    openLocationPicker();
                }
            });

            cat_title_outer.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    openLocationPicker();
                }
            });
        } else {
            location_outer.setVisibility(View.VISIBLE);
            EventTracker.trackEventWithParams(activity, "page_recycle_ol",
                "pagevisit", channelCode, channelCode);
            offline_outer.setVisibility(View.GONE);
            online_tabs.setVisibility(View.VISIBLE);
            offline_cats_outer.setVisibility(View.GONE);
            // Online channels show the location selector and category tabs, and get a new
            // OpenAreaAdapter for the open-area pager.
            TextView right = (TextView) findViewById(R.id.right);
            right.setText("支持公益");
            openAreaAdapter = new OpenAreaAdapter(this);
            viewPager.setAdapter(openAreaAdapter);
        }
        // Runs after the labels above are set, so the measured text widths reflect the new text.
        setupAdjustArrows();

        // banner for this types
        if (TextUtils.isEmpty(channelCodeDetail.getBannerImg())) {
            getPresenter().loadBanners(processingData.getChannelDetail().getCode());
        } else {
            if (this.banners.size() > 0) {
                this.banners.clear();
            }
            banner.setVisibility(View.VISIBLE);
            Banner indexBanner = new Banner();
            indexBanner.setPic(channelCodeDetail.getBannerImg());
            this.banners.add(indexBanner);
            // The size result comes back through showBannerImage with position 0, which sets the
            // top height.
            getPresenter().loadImage(0, channelCodeDetail.getBannerImg());
            banner.setBannerList(banners);
            banner.setOnItemClickListener(this);
            banner.showBanners();
        }

        // A pre-recycle id from the intent wins; otherwise the channel's donation target fills the
        // card; with neither, the card is hidden.
        if (preRecycleId != -1) {
            processingData.setPreRecycleId(preRecycleId);
            getPresenter().loadPreDonation(preRecycleId);
        } else if (channelCodeDetail.getDonationTarget() != null) {
            this.donationTargetId = channelCodeDetail.getDonationTarget().getId();
            preRecycle.setVisibility(View.VISIBLE);
            ChannelDetailByChannelCode.DonationTarget target = channelCodeDetail.getDonationTarget();
            ImageView directIcon = (ImageView) preRecycle.findViewById(R.id.direct_project_img);
            // 16:9 height for the project image. Example: dp_115 at 345 px gives 345 × 9 / 16 =
            // 194.06, stored as 194.
            int height = (int) ((ResourceUtils.getDimension(R.dimen.dp_115) * 1.0f) * 9 / 16);
            directIcon.getLayoutParams().height = height;
            TextView directTitle = (TextView) preRecycle.findViewById(R.id.direct_title);
            TextView directSubTitle = (TextView) preRecycle.findViewById(R.id.direct_sub_title);
            ImageLoader.loadImage(directIcon, target.getDetailPic(), 0);
            directTitle.setText(target.getName());
            directSubTitle.setText(buildProfitText(channelCodeDetail));
            preRecycle.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    ChannelDetailByChannelCode newChannelDetail = processingData.getChannelDetail();
                    if (null != newChannelDetail) {
                        if (newChannelDetail.getRecycleType() == 1) {
                            EventTracker.trackEventWithParams(activity, "page_recycle_ol", "click", "btn_recycle_project", channelCode);
                        } else {
                            EventTracker.trackEventWithParams(activity, "page_recycle_lbs", "click", "btn_recycle_project", channelCode);
                        }
                    }

                    WelfareProjectDetailActivity.openNewTask(NewRecycleActivity.this, NewRecycleActivity.this.donationTargetId);
                }
            });
        } else {
            preRecycle.setVisibility(View.GONE);
        }

        // With no top or tail image the detail button is hidden, banners are requested for the
        // channel code, and online channels show the open-area tabs.
        if (TextUtils.isEmpty(channelCodeDetail.getTopImg()) && TextUtils.isEmpty(channelCodeDetail.getTailImg())) {
            showDetail.setVisibility(View.GONE);
            getPresenter().loadBanners(processingData.getChannelDetail().getCode());
            if (channelCodeDetail.getRecycleType() == 1) {
                showOpenArea();
            }
        } else {
            showDetail.setVisibility(View.VISIBLE);
            showDetail.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    titleBar.hideTitle();
                    ChannelDetailByChannelCode newChannelDetail = processingData.getChannelDetail();
                    if (null != newChannelDetail) {
                        if (newChannelDetail.getRecycleType() == 1) {
                            EventTracker.trackEventWithParams(activity, "page_recycle_ol", "click", "btn_recycle_activeinfo", channelCode);
                        } else {
                            EventTracker.trackEventWithParams(activity, "page_recycle_lbs", "click", "btn_recycle_activeinfo", channelCode);
                        }
                    }
                    getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                    if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
                        // the detail page opens from the center of the clicked view
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0] + v.getWidth() / 2;
                        int y = location[1] + v.getHeight() / 2;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("detail", channelCodeDetail);
                        bundle.putInt("x", x);
                        bundle.putInt("y", y);
                        // The fragment gets the channel detail and the tap point, and calls back
                        // into this activity through onActivityBegin.
                        detailFragment = (DetailFragment) DetailFragment.createFragment(DetailFragment.class, bundle);
                        detailFragment.setListener(NewRecycleActivity.this);
                        addFragment(getSupportFragmentManager(), detailFragment, R.id.fragment_container, FRAGMENT_TAG);
                    }
                }
            });
            hideOpenArea();
        }
        // Categories are requested only now, after the detail is stored; the answer arrives in
        // showProductCats.
        loadRecycleData();

        // Scrolls back to the top 200 ms later, after the views shown above have been laid out.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 200L);

        // For offline channels with a detail button, the detail page opens on its own after 300
        // ms; performClick runs the listener above, including its tracking.
        if (null != processingData.getChannelDetail() && processingData.getChannelDetail().getRecycleType() == 0) {
            if (showDetail.getVisibility() == View.VISIBLE) {
                showDetail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewRecycleActivity.this.showDetail.performClick();
                    }
                }, 300L);
            }
        }
    }

    @Override
    public void showChannelDetailError(int errorId, String message) {
        endLoading();
        // Shows the same full-page state as showRecyclePeopleError.
        showStateWithListener(4096, "回收服务暂时未开启，请稍后重试", null);
    }

    boolean hasPendingLoad = false;

    /**
     * Zero means not yet set; initContent replaces it with the dp_253 dimension.
     */
    float bannerHeight = 0;

    @Override
    public void showSubscribeState(boolean subscribeBooks) {
        // The subscribe flag turns the grayscale rendering on or off.
        setGrayscale(subscribeBooks);
    }

    @Override
    public void showPreDonationDetail(PreDonationProjectDetail preDonationProjectDetail) {
        // Fills the same donation card as the channel-target path, but from the pre-donation
        // detail and with a placeholder image on load failure.
        preRecycle.setVisibility(View.VISIBLE);
        ImageView directImg = (ImageView) preRecycle.findViewById(R.id.direct_project_img);
        int height = (int) ((ResourceUtils.getDimension(R.dimen.dp_115) * 1.0f) * 9 / 16);
        directImg.getLayoutParams().height = height;
        TextView directTitle = (TextView) preRecycle.findViewById(R.id.direct_title);
        TextView directSubTitle = (TextView) preRecycle.findViewById(R.id.direct_sub_title);
        ImageLoader.loadImage(directImg, preDonationProjectDetail.getDetailPic(), R.mipmap.loading_failure_517_270);
        directTitle.setText(preDonationProjectDetail.getTargetName());
        // Relies on the channel detail stored earlier, since loadPreDonation is only requested
        // from showChannelDetail.
        directSubTitle.setText(buildProfitText(processingData.getChannelDetail()));
        // Replaces the id so the card opens this project rather than the channel's target.
        this.donationTargetId = preDonationProjectDetail.getTargetId();
        preRecycle.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                WelfareProjectDetailActivity.openNewTask(NewRecycleActivity.this, NewRecycleActivity.this.donationTargetId);
            }
        });
    }

    @Override
    public void showPreDonationError(int errorId, String message) {

    }

    @Override
    public void onBannerCustom(Banner data) {
        // A custom banner asks the presenter for banners under the banner's object id.
        getPresenter().loadBanners(data.getObjectId());
    }

    @Override
    public void onBannerAction(Banner data) {
        // An action banner loads a hot activity, which is then opened by showHotActivity.
        getPresenter().loadHotActivity(data.getObjectId());
    }

    @Override
    public void showStarDetail(StarListDetail.ResultEntity result) {
        // A null result is ignored.
        if (null != result) {
            NewStarDetailActivity.startDetailFromEntity(NewRecycleActivity.this, result);
        }
    }

    @Override
    public void showStarDetailError(int errorId, String message) {
        if (isNotBlocked(errorId)) {
            ToastUtils.showShortToast(message);
        }
    }

    public static void start(String channelCode, int type, int channelId, int preId, String name, Context context) {
        // The intent is built and started only inside the agreement callback; the extras are read
        // back through pendingIntent.
        UserAgreementHelper.checkAgreement(context, () -> {
            Intent intent = new Intent(context, NewRecycleActivity.class);
            intent.putExtra("newChannelCode", channelCode);
            intent.putExtra("targetType", type);
            intent.putExtra("targetId", channelId);
            intent.putExtra("preRecycleId", preId);
            intent.putExtra("targetName", name);
            context.startActivity(intent);
        });
    }

    /**
     * renders the whole window in grayscale when enabled
     */
    private void setGrayscale(boolean isSubscribe) {
        if (isSubscribe) {
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            // Zero saturation turns colors to gray; drawing the decor view through a hardware
            // layer with this paint applies the filter to the whole window, and false removes the
            // layer.
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * banner redirect
     */
    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the current banner list are ignored; tracking labels the click with
        // the index, e.g. "banner_0".
        if (position >= 0 && position < banners.size()) {
            Banner banner = this.banners.get(position);
            ChannelDetailByChannelCode newChannelDetail = this.processingData.getChannelDetail();
            if (null != newChannelDetail) {
                if (newChannelDetail.getRecycleType() == 1) {
                    EventTracker.trackEventWithParams(activity, "page_recycle_ol", "click", "banner_" + position, channelCode);
                } else {
                    EventTracker.trackEventWithParams(activity, "page_recycle_lbs", "click", "banner_" + position, channelCode);
                }
            }
            // The router may call back into onBannerCustom or onBannerAction, since this activity
            // is passed as its listener.
            BannerRouter.dispatchBannerFromActivity(this, banner, this);
        }
    }

    /**
     * closes the detail page when the user starts recycling from it
     */
    @Override
    public void onActivityBegin() {
        // The title was hidden when the detail opened, so it is shown again here.
        titleBar.showTitle();
        ChannelDetailByChannelCode newChannelDetail = processingData.getChannelDetail();
        if (null != newChannelDetail) {
            if (newChannelDetail.getRecycleType() == 1) {
                EventTracker.trackEventWithParams(activity, "page_recycle_ol", "click", "btn_recycle_activebegin", channelCode);
            } else {
                EventTracker.trackEventWithParams(activity, "page_recycle_lbs", "click", "btn_recycle_activebegin", channelCode);
            }
        }
        // Pops the detail fragment's back-stack entry, if any.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * adds the fragment to the container and puts it on the back stack
     */
    public void addFragment(@NonNull FragmentManager fragmentManager,
                            @NonNull Fragment fragment, int frameId, @Nullable String tag) {
        try {
            // A null argument throws here; the Throwable catch prints it and no transaction is
            // committed.
            $Gson$Preconditions.checkNotNull(fragmentManager);
            $Gson$Preconditions.checkNotNull(fragment);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // If the fragment is already added no add is recorded, yet the transaction is still
            // put on the back stack and committed.
            if (!fragment.isAdded()) {
                transaction.setCustomAnimations(R.anim.in_from_right_to_center_without_alpha, 0);
                if (null != tag) {
                    transaction.add(frameId, fragment, tag);
                } else {
                    transaction.add(frameId, fragment);
                }
            }
            // The back-stack entry is what onBackPressed and onActivityBegin pop to close the
            // detail page.
            transaction.addToBackStack("one");
            // commitAllowingStateLoss does not throw after the state has been saved, but such a
            // commit may be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * opens the recycle point map when location is allowed, otherwise asks for the permission
     */
    private void openLocationPicker() {
        if (null == locationManager) {
            locationManager = CityLocationCache.INSTANCE;
        }
        if (MapLocationHelper.hasLocationPermission(this)) {
            RecyclerServerLocationActivity.launch(this, processingData.getChannelDetail());
        } else {
            // isRejectPromptDue decides whether the system request may be shown; a refusal shows
            // the explanation dialog and records the time, and when it is not due only the dialog
            // appears.
            if (locationManager.isRejectPromptDue()) {
                PermissionRequest.of(this)
                    .setPermissions(PermissionGroups.LOCATION_PERMISSIONS)
                    .setCallback(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            RecyclerServerLocationActivity.launch(NewRecycleActivity.this, processingData.getChannelDetail());
                        }

                        @Override
                        public void onDenied() {
                            MapLocationHelper.showPermissionDialog(NewRecycleActivity.this, false);
                            locationManager.markRejectPhotoTime();
                        }
                    })
                    .request();
            } else {
                MapLocationHelper.showPermissionDialog(this, false);
            }
        }
        // This tracking call runs for every branch, always under "page_recycle_ol".
        EventTracker.trackEventWithParams(activity, "page_recycle_ol", "pagevisit", "btn_c_address", channelCode);
    }

    /**
     * category tab bind item
     * @param recycleType
     * @param index
     * @param outer
     * @param title
     */
    @Override
    public void bindItem(final int recycleType, int index, ImageView outer, TextView title) {
        // The agreement dialog comes before any category action; refusing does nothing.
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(NewRecycleActivity.this, new UserAgreementHelper.AgreementCallback() {
                @Override
                public void onAccepted() {
                    handleRecycleType(recycleType, index, outer, title);
                }

                @Override
                public void onRefused() {

                }
            });
        } else {
            handleRecycleType(recycleType, index, outer, title);
        }

    }

    private void handleRecycleType(int recycleType, int index, ImageView outer, TextView title) {
        // Not logged in: the login screen opens and the category is not opened.
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(activity);
        } else {
            ChannelDetailByChannelCode newChanncelDetail = processingData.getChannelDetail();
            if (null != newChanncelDetail) {
                // Online channels need a selected city; offline channels go straight on to open
                // the category.
                if (newChanncelDetail.getRecycleType() == 1) {
                    //on line
                    if (processingData.getCitySelected() == null) {
                        // ask the user to pick a city first
                        ToastUtils.showShortToast("请选择回收发起地区");
                        // This anonymous callback holds the activity strongly and routes the
                        // chosen city into onCitySelected.
                        CitySelectListActivity.CityPickCallback l = new CitySelectListActivity.CityPickCallback() {
                            @Override
                            public void onCityPicked(String cityCode, String cityName) {
                                onCitySelected(cityName, cityCode);
                            }
                        };
                        CitySelectListActivity.start(this,
                            processingData.getCitySelected() == null ? null : processingData.getCitySelected().getName(),
                            processingData.getCitySelected() == null ? null : processingData.getCitySelected().getCode(),
                            l);
                        // Returns without opening the category; the user taps again once a city is
                        // chosen.
                        return;
                    }
                    EventTracker.trackEventWithParams(activity, "page_recycle_ol", "click", "btn_recycle_type_" + index, channelCode);
                } else {
                    EventTracker.trackEventWithParams(activity, "page_recycle_lbs", "click", "btn_recycle_type_" + index, channelCode);
                }
            }
            // index must be within the categories from the last showProductCats call.
            RecycleProductCat recycleProductCat = recycleProductCats.get(index);
            processingData.setCategorySelected(recycleProductCat);
            // The tapped image and title views are passed on for the screen transition.
            RecycleTabsActivity.startWithTransition(this, recycleProductCat, outer, title);
        }
    }

    public void onCitySelected(String name, String code) {
        // Stores and saves the city, updates the title, empties the categories and grid so old
        // entries cannot be tapped, and reloads them for the new city code.
        processingData.setCitySelected(new City(code, name));
        MapLocationHelper.saveLatestCity(code, name);
        updateCityTitle(name, code);
        recycleProductCats.clear();
        if (catTabAdapter != null) {
            catTabAdapter.clear();
        }
        getPresenter().loadProductCats(code, processingData.getChannelDetail() == null
            ? "18_2" : processingData.getChannelDetail().getCode());
    }

    @Override
    public void onTabSelected(int position) {
        //do nothing
    }

    @Override
    public void onTabReselected(int position) {
        // Only reselection is tracked, labeled "btn_area_type_" plus the tab position.
        ChannelDetailByChannelCode newChanncelDetail = processingData.getChannelDetail();
        if (null != newChanncelDetail) {
            if (newChanncelDetail.getRecycleType() == 1) {
                //on line
                EventTracker.trackEventWithParams(activity, "page_recycle_ol", "click", "btn_area_type_" + position, channelCode);
            } else {
                //offline
                EventTracker.trackEventWithParams(activity, "page_recycle_lbs", "click", "btn_area_type_" + position, channelCode);
            }
        }
    }

    /**
     * The intent is stored before the network check, so a later retry rebuilds from this intent.
     */
    private void handleIntent(Intent intent) {
        pendingIntent = intent;
        if (checkNetwork()) {
            return;
        }
        initContent();
    }

    /**
     * Most recently created detail fragment; the click handler replaces it each time it adds one.
     */
    DetailFragment detailFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started from this screen get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The detail fragment closes before the activity does, and the title it hid is shown
        // again.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            titleBar.showTitle();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the page, possibly for a different channel, through the same path
        // as the first launch.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flipping stops while paused and restarts in onResume.
        flipView.stopFlipping();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // every category items should be set as unchecked on view page resume
        if (catTabAdapter != null && recycleProductCats != null) {
            // The shared selection is cleared before the adapter is refreshed with the same list.
            processingData.setCategorySelected(null);
            catTabAdapter.updateCategories(recycleProductCats);
        }
        flipView.startFlipping();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(SentinelEvent event) {
        // Any SentinelEvent closes this screen; it is delivered on the main thread.
        finish();
    }

}
