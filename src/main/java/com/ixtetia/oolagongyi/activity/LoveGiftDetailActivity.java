/*
 * Shows one gift's detail page and drives its redemption: onCreate reads the gift id from the
 * intent and asks GiftDetailPresenter to load it, and the presenter answers through the view
 * callbacks (loading states, onGiftDetailLoaded, onRecommendGiftsLoaded, onShareModelLoaded, the
 * exchange results). bindGift then fills the banner pager, texts and rich-text description from
 * the loaded GiftDetail and only then attaches the scroll listener that pins and highlights the
 * tab strip. Tapping the exchange button sends virtual gifts through a login check, a user-info
 * fetch, a phone check, a confirmation dialog and a token-based exchange, and other gifts to
 * presenter.handleExchange. The gift field is shared by all of these steps, so the click and
 * scroll handlers that read it expect onGiftDetailLoaded to have stored a non-null gift first.
 */
package com.ixtetia.oolagongyi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.d.g;
import com.bumptech.glide.f;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.presenter.GiftDetailPresenter;
import com.ixtetia.oolagongyi.adapter.GiftBannerAdapter;
import com.ixtetia.oolagongyi.adapter.GiftRecycleAdapter;
import com.ixtetia.oolagongyi.comm.base.Callback;
import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.events.DismissLoadingEvent;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.config.MiniProgramPaths;
import com.ixtetia.oolagongyi.core.ActivityEventTracker;
import com.ixtetia.oolagongyi.core.ChannelRouter;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.dialogs.GiftExchangeTipDialogFragment;
import com.ixtetia.oolagongyi.dialogs.OlaNotEnoughDialogFragment;
import com.ixtetia.oolagongyi.event.RefreshGiftDetailEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventDispatcher;
import com.ixtetia.oolagongyi.frame.EventParam;
import com.ixtetia.oolagongyi.frame.util.ToastUtils;
import com.ixtetia.oolagongyi.gift.LoveGiftListActivity;
import com.ixtetia.oolagongyi.images.ImagesShowActivity;
import com.ixtetia.oolagongyi.launcher.LoginChecker;
import com.ixtetia.oolagongyi.login.LoginHelper;
import com.ixtetia.oolagongyi.record.virtual.DetailPosterShareDialogFragment;
import com.ixtetia.oolagongyi.ui.MyScrollView;
import com.ixtetia.oolagongyi.ui.OnViewClickListener;
import com.ixtetia.oolagongyi.ui.SharePopupWindow;
import com.ixtetia.oolagongyi.upload.EventUploader;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.b.i;
import com.zzhoujay.richtext.b.k;
import com.zzhoujay.richtext.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, the scroll view's listener and the not-enough-points dialog's
 * listener. It also passes itself as both i and k to the rich-text builder in bindGift, which is
 * where the two a methods near the end come from.
 */
@Deprecated
public class LoveGiftDetailActivity extends BaseActivity implements View.OnClickListener,
        GiftDetailPresenter.GiftDetailView, OlaNotEnoughDialogFragment.OnOlaNotEnoughListener,
        MyScrollView.ScrollViewListener, i, k {
    /**
     * Intent extra key shared by both launch helpers, onCreate and onNewIntent; when the extra is
     * missing the id falls back to -1.
     */
    private static final String KEY_GIFT_ID = "giftId";
    private TitleBar titleBar;
    private ImageView homeButton;
    private ImageView listButton;
    private GiftRecycleAdapter recycleAdapter;
    private TextView oolaNumText;
    private TextView unfoldButton;
    private TextView introduceText;
    private View introduceLine;
    private TextView exchangeText;
    private View exchangeLine;
    private TextView recommendText;
    private View recommendLine;
    private TextView hereText;
    private LinearLayout tabLayout;
    private MyScrollView scrollView;
    private TextView exchangeButton;
    private LinearLayout animationOuter;
    private LinearLayout exchangeLayout;
    private LinearLayout exchangeTab;
    private LinearLayout noDataLayout;
    private LinearLayout webViewLayout;
    private TextView descriptionText;
    private RelativeLayout container;
    private TextView currentPageText;
    /**
     * Package-private and created lazily by whichever of bindGift or onNewIntent runs first; after
     * that both only notify it.
     */
    GiftBannerAdapter bannerAdapter;
    private TextView totalPageText;
    private ViewPager bannerPager;
    private RecyclerView recycleView;
    private GiftExchangeTipDialogFragment exchangeTipDialog;
    private CardView exchangeCard;
    /**
     * X position of the floating action group, read once in initViews; the scroll start and stop
     * animations slide relative to it.
     */
    private float originX;
    /**
     * Set in onCreate so that onWindowFocusChanged can report how long the first load took.
     */
    private long startTime;
    /**
     * Ensures the load-duration event is sent only for the first window focus.
     */
    private boolean firstLoad = true;
    /**
     * Tracks whether the description shows at full height (wrap content) or clipped to 300dp.
     */
    private boolean unfolded = false;
    /**
     * Raised for the duration of a tab-triggered scroll so that onScrollChanged moves the tab
     * strip but keeps the tab the user tapped.
     */
    private boolean scrollingByTab = false;
    /**
     * The same list object is given to GiftBannerAdapter; bindGift appends to it and onNewIntent
     * clears it before notifying the adapter.
     */
    private ArrayList<ImageView> bannerViews = new ArrayList<>();
    /**
     * The same list object is given to GiftRecycleAdapter, so onRecommendGiftsLoaded replaces its
     * contents in place instead of assigning a new list.
     */
    private List<LoveGift> loveGifts = new ArrayList<>();
    private int giftId;
    private LoadingLayout loadingLayout;
    /**
     * Null until onGiftDetailLoaded runs; replaced again by onGiftStatusUpdated, and its exchange
     * token is cleared by resetExchangeOrderToken.
     */
    private GiftDetail gift;
    private GiftDetailPresenter presenter;
    /**
     * The two layout params are built once and swapped on descriptionText by the unfold button.
     */
    private LinearLayout.LayoutParams foldedHeightParams;
    private LinearLayout.LayoutParams wrapHeightParams;
    private SharePopupWindow sharePopup;
    private OlaNotEnoughDialogFragment notEnoughDialog;
    /**
     * Built once in initViews from the go-to-login layout; its login button is routed to the
     * bn_login case of onClick.
     */
    private Dialog loginDialog;
    private DetailPosterShareDialogFragment posterShareDialog;

    /**
     * 跳转
     *
     * @param context
     * @param giftId  礼品ID
     */
    public static void start2(Context context, int giftId) {
        // Only sets the gift id extra, so a Context that is not an Activity would need the flag
        // that startClearTop adds.
        Intent intent = new Intent(context, LoveGiftDetailActivity.class);
        intent.putExtra(LoveGiftDetailActivity.KEY_GIFT_ID, giftId);
        context.startActivity(intent);
    }

    /**
     * 跳转（在新任务栈中打开）
     *
     * @param context
     * @param giftId  礼品ID
     */
    public static void startClearTop(Context context, int giftId) {
        Intent intent = new Intent(context, LoveGiftDetailActivity.class);
        intent.putExtra(LoveGiftDetailActivity.KEY_GIFT_ID, giftId);
        // Only FLAG_ACTIVITY_NEW_TASK is set; Android requires it when startActivity is called
        // from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before the layout is inflated, so the measured duration covers view setup as well
        // as the network load.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_love_gift_detail);
        initViews();
        // initViews also reads this extra; the presenter it creates must exist before loadGift
        // runs on the next line.
        giftId = getIntent().getIntExtra(KEY_GIFT_ID, -1);
        loadGift(giftId);
    }

    /**
     * Looks up and configures every view, wires the click listeners, builds the login dialog,
     * creates the presenter and subscribes to refresh events; onCreate calls it before anything is
     * loaded.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.v_titleBar);
        titleBar.setTitleText(R.string.gift_detail).setBackVisible(true);
        titleBar.setRightImage(R.mipmap.project_details_share).setOnRightClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                super.onViewClick(v);
                // sharePopup is created further down in this method, but this listener only runs
                // on a click, after initViews has returned.
                sharePopup.show(true);
                EventUploader.upload(LoveGiftDetailActivity.this, "gift_detail", "click", "share_component");
            }
        }).setRightVisible(true);
        loadingLayout = (LoadingLayout) findViewById(R.id.v_loading_layout);
        bannerPager = (ViewPager) findViewById(R.id.viewpager_banner);
        container = (RelativeLayout) findViewById(R.id.rl_container);
        int screenWidth = ScreenUtils.getScreenWidth();
        // Keeps the banner at a 750:620 width-to-height ratio; a 1080px-wide screen gives 1080 *
        // 620 / 750 = 892.8, truncated to 892px.
        int containerHeight = (int) (screenWidth * 620f / 750);
        container.getLayoutParams().height = containerHeight;
        currentPageText = (TextView) findViewById(R.id.tv_current);
        totalPageText = (TextView) findViewById(R.id.tv_total);
        // Starts at 1 because the pager opens on page 0; onPageSelected then shows position + 1.
        currentPageText.setText("1");
        sharePopup = new SharePopupWindow(this, 2);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((TextView) findViewById(R.id.tv_current)).setText("" + (position + 1));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        /**
         * 推荐礼品列表
         * */
        recycleView = (RecyclerView) findViewById(R.id.gift_recycleView);
        // With nested scrolling off, horizontal swipes in the recommendations row do not interfere
        // with the outer vertical scroll view.
        recycleView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleAdapter = new GiftRecycleAdapter(loveGifts, this);
        recycleView.setAdapter(recycleAdapter);

        recycleAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is expected to tag each item view with its Integer position; the
                // cast unboxes that tag.
                int position = (int) v.getTag();
                // Opens another detail page for the recommended gift, via start2 and therefore
                // without extra flags.
                start2(LoveGiftDetailActivity.this, loveGifts.get(position).getId());

                Map<String, String> map = new HashMap<>();
                map.put("giftId", giftId + "");
                // Combines the list position and gift id, for example position 2 and id 1234 give
                // "2_1234".
                map.put("position_giftId", position + "_" + loveGifts.get(position).getId());
                MobclickAgent.onEvent(LoveGiftDetailActivity.this, "Click_Oolalove_loveGift_loveGiftRcmd", map);
            }
        });

        exchangeCard = (CardView) findViewById(R.id.cardView);
        exchangeButton = (TextView) findViewById(R.id.tv_exchange);
        oolaNumText = (TextView) findViewById(R.id.tv_oolanum);
        animationOuter = (LinearLayout) findViewById(R.id.animation_outer);
        // Both views share the activity's onClick through OnViewClickListener, which routes them
        // to the cardView and tv_exchange cases.
        exchangeCard.setOnClickListener(new OnViewClickListener(this));
        exchangeButton.setOnClickListener(new OnViewClickListener(this));


        introduceText = (TextView) findViewById(R.id.gift_introduce_text);
        introduceLine = findViewById(R.id.gift_introduce_line);
        exchangeText = (TextView) findViewById(R.id.gift_exchange_text);
        exchangeLine = findViewById(R.id.gift_exchange_line);
        recommendText = (TextView) findViewById(R.id.recommend_gift_text);
        recommendLine = findViewById(R.id.recommend_gift_line);
        exchangeTab = (LinearLayout) findViewById(R.id.tab_exchange);
        exchangeLayout = (LinearLayout) findViewById(R.id.exchangeLayout);
        findViewById(R.id.tab_gift_introduce).setOnClickListener(this);
        exchangeTab.setOnClickListener(this);
        findViewById(R.id.tab_recommend_gift).setOnClickListener(this);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        hereText = (TextView) findViewById(R.id.hereTv);
        webViewLayout = (LinearLayout) findViewById(R.id.webView_layout);
        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
        homeButton = (ImageView) findViewById(R.id.home_action);
        listButton = (ImageView) findViewById(R.id.list_action);
        homeButton.setOnClickListener(this);
        listButton.setOnClickListener(this);

        // Read before the first layout pass, so this is whatever X the view reports at that
        // moment, not a measured on-screen position.
        originX = animationOuter.getX();
        unfoldButton = (TextView) findViewById(R.id.unfold_action);
        unfoldButton.setOnClickListener(this);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        descriptionText = (TextView) findViewById(R.id.webView);

        unfoldButton.setText("展开详情");
        foldedHeightParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(300));
        wrapHeightParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The description starts folded at 300dp; the unfold_action case switches between this and
        // wrapHeightParams.
        descriptionText.setLayoutParams(foldedHeightParams);

        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))

                .inflate(R.layout.dialog_gotologin, null);
        view.findViewById(R.id.bn_login).setOnClickListener(this);
        view.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });
        loginDialog = new Dialog(this, R.style.dialog_top2bottom);
        loginDialog.setContentView(view);
        // Reads the same extra that onCreate reads after this method returns.
        giftId = getIntent().getIntExtra(KEY_GIFT_ID, -1);
        presenter = new GiftDetailPresenter(this, this);
        // The listener reads giftId when the event arrives, so after onNewIntent it refreshes the
        // gift currently on screen, not the one first opened.
        EventDispatcher.register(getBaseContext(), RefreshGiftDetailEvent.class,
                new EventDispatcher.Subscriber() {
                    @Override
                    protected void onEvent(EventDispatcher.Event event) {
                        onCall((RefreshGiftDetailEvent) event);
                    }

                    protected void onCall(RefreshGiftDetailEvent event) {
                        if (presenter != null) presenter.refreshGiftDetail(giftId, getRequestTag());
                    }
                });
    }

    /**
     * Reuses this instance for a new gift: shows the loader, empties the banner and recommendation
     * lists and notifies their adapters so no old content stays visible, then loads the id from
     * the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showLoading();
        bannerViews.clear();
        if (bannerAdapter == null) {
            bannerAdapter = new GiftBannerAdapter(getApplication(), bannerViews);
            bannerPager.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.notifyDataSetChanged();
        }
        loveGifts.clear();
        recycleAdapter.notifyDataSetChanged();
        giftId = intent.getIntExtra(KEY_GIFT_ID, -1);
        loadGift(giftId);
    }

    /**
     * Every load goes through the presenter with this activity's request tag; the result arrives
     * in the view callbacks below.
     */
    private void loadGift(int giftId) {
        presenter.loadGiftDetail(giftId, getRequestTag());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * Dropping the cached dialogs lets them be garbage-collected with the activity; the running
     * slide animation on animationOuter is cancelled so it does not keep going after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        posterShareDialog = null;
        exchangeTipDialog = null;
        if (animationOuter.animate() != null) animationOuter.animate().cancel();
    }

    /**
     * Fills the page from the gift field, so it must only run after onGiftDetailLoaded has stored
     * a non-null gift. Banner pages come first, then texts, exchange button state and description,
     * and finally the scroll wiring.
     */
    private void bindGift() {
        ImageView imageView = new ImageView(this);
        f.a(this).b(gift.getGiftPic())
                .a(g.a(R.mipmap.loading_failure_517_270).h(R.mipmap.loading_failure_517_270))
                .a(imageView);
        // The main gift picture is always banner page one, and each entry of getPics follows it. A
        // gift picture plus two extra pictures gives 3 pages.
        bannerViews.add(imageView);
        List<String> pics = gift.getPics();
        if (pics != null) {
            for (int i = 0; i < pics.size(); i++) {
                ImageView image = new ImageView(this);
                f
                        .a(LoveGiftDetailActivity.this).b(pics.get(i))
                        .a(g.a(R.mipmap.loading_failure_517_270).h(R.mipmap.loading_failure_517_270))
                        .a(image);
                bannerViews.add(image);
            }
        }
        // The page counter only becomes visible when there is more than one page; nothing here
        // hides it again.
        if (bannerViews.size() > 1) findViewById(R.id.pagerNum_layout).setVisibility(View.VISIBLE);
        if (bannerAdapter == null) {
            bannerAdapter = new GiftBannerAdapter(getApplication(), bannerViews);
            bannerPager.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.notifyDataSetChanged();
        }
        totalPageText.setText(String.valueOf(bannerViews.size()));

        //礼名、简介
        ((TextView) findViewById(R.id.tv_giftname)).setText(gift.getGiftName());
        ((TextView) findViewById(R.id.tv_gift_intro)).setText(gift.getGiftIntro());

        // Needed points are shown as a plain number with no formatting.
        oolaNumText.setText(gift.getNeedCredit() + "");

        //提供方图片
        f
                .a(LoveGiftDetailActivity.this).b(gift.getInstitutionLogo())
                .a(g.a(R.mipmap.loading_failure_517_270).h(R.mipmap.loading_failure_517_270))
                .a((ImageView) findViewById(R.id.partnerImageView));

        //提供方名称和简介
        if (!TextUtils.isEmpty(gift.getInstitutionName())) {
            ((TextView) findViewById(R.id.partnerName)).setText("提供方：" + gift.getInstitutionName());
        }
        // When name or intro is empty the views keep whatever they already show, with no
        // placeholder set.
        if (!TextUtils.isEmpty(gift.getInstitutionIntro()))
            ((TextView) findViewById(R.id.partner_content)).setText(gift.getInstitutionIntro());

        // Status 1 shows the exchange label on the normal background and status 0 the lower_frame
        // label on grey; any other value leaves the button as it was.
        if (gift.getStatus() == 1) {
            exchangeButton.setText(R.string.exchange);
            exchangeButton.setBackgroundResource(R.drawable.txt_without_corners);
        } else if (gift.getStatus() == 0) {
            exchangeButton.setText(R.string.lower_frame);
            exchangeButton.setBackgroundResource(R.drawable.txt_without_corners_grey);
        }

        // A missing or empty detail swaps the description block for the no-data layout.
        if (gift.getGiftDetail() == null || TextUtils.isEmpty(gift.getGiftDetail())) {
            webViewLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {

            com.zzhoujay.richtext.c_2.a(this);
            // The description string is rendered into descriptionText, with this activity
            // registered as both i and k.
            com.zzhoujay.richtext.c_2.b(gift.getGiftDetail())
                    .a((k) LoveGiftDetailActivity.this)
                    .a((i) LoveGiftDetailActivity.this)
                    .b(new com.zzhoujay.richtext.b.d() {
                        @Override
                        public Drawable a(ImageHolder imageHolder, d_2 richTextConfig, TextView textView) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.loading_failure_517_270);
                            // A Drawable with empty bounds draws nothing, so the bounds are set to
                            // the image's intrinsic size before it is returned.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                            return drawable;
                        }
                    })
                    .a(descriptionText);
        }

        //scrollView逻辑
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Reapplies the pinned tab position after every layout pass, for example when
                    // unfolding changes the content height without any scroll.
                    @Override
                    public void onGlobalLayout() {
                        onScrollChanged(scrollView.getScrollY());
                    }
                });
        // Registered only here, after gift is set, because onScrollChanged calls
        // gift.isVirtualGift().
        scrollView.setScrollViewListener(this);
        EventUploader.upload(this, "gift_detail", "pagevisit", "", gift.getGiftName());
    }

    /**
     * Dispatches the page's buttons by view id. The three tab cases raise scrollingByTab around
     * their scrollTo calls so the scroll callback keeps the tab they selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_action:
                goHome(this);
                ActivityEventTracker.onEvent(this, "giftId", giftId + "", "Click_Oolalove_loveGift_homeButton");
                break;
            case R.id.list_action:
                // Finishes this page before opening the gift list, so going back from the list
                // does not return here.
                finish();
                LoveGiftListActivity.start(this);
                break;
            case R.id.tab_gift_introduce:
                scrollingByTab = true;
                selectIntroduceTab();
                scrollView.scrollTo(0, hereText.getTop());
                ActivityEventTracker.onEvent(this, "giftId", giftId + "", "Click_Oolalove_loveGift_giftIns");
                scrollingByTab = false;
                break;
            case R.id.tab_exchange:
                scrollingByTab = true;
                selectExchangeTab();
                // Lands 150px above the exchange section. That is inside the 200px margin
                // onScrollChanged uses, so the position-based choice agrees with the tap: with the
                // section top at 1500 the scroll goes to 1350, which is at least 1300.
                scrollView.scrollTo(0, exchangeLayout.getTop() - 150);
                ActivityEventTracker.onEvent(this, "giftId", giftId + "", "Click_Oolalove_loveGift_giftDisp");
                scrollingByTab = false;
                break;
            case R.id.tab_recommend_gift:
                scrollingByTab = true;
                selectRecommendTab();
                // Asks to scroll to the bottom of the content child; the scroll view limits this
                // to its maximum offset, where onScrollChanged picks the recommend tab.
                scrollView.scrollTo(0, scrollView.getChildAt(0).getBottom());
                ActivityEventTracker.onEvent(this, "giftId", giftId + "", "Click_Oolalove_loveGift_moreRcmd");
                scrollingByTab = false;
                break;
            case R.id.unfold_action:
                if (unfolded) {
                    unfoldButton.setText("展开详情");
                    descriptionText.setLayoutParams(foldedHeightParams);
                    unfolded = false;
                    // After collapsing, scrolls back to 100px above the intro anchor so the
                    // shortened section is visible.
                    scrollView.scrollTo(0, hereText.getTop() - 100);
                    ActivityEventTracker.onEvent(this, "giftId", giftId + "", "Click_Oolalove_loveGift_giftIns_stop");
                } else {
                    unfoldButton.setText("收起");
                    unfolded = true;
                    descriptionText.setLayoutParams(wrapHeightParams);
                    ActivityEventTracker.onEvent(this, "giftId", giftId + "", "Click_Oolalove_loveGift_giftIns_full");
                }
                break;

            case R.id.bn_login:
                loginDialog.dismiss();
                LoginHelper.toLogin(this);
                break;
            case R.id.cardView:
                if (gift != null) {
                    // The trailing 1 is passed through unchanged to
                    // InstitutionalIntroductionActivity.launch.
                    InstitutionalIntroductionActivity.launch(this, gift.getInstitutionId(), 1);
                    ActivityEventTracker.onEvent(this, "giftId_organizationId", giftId + "_" + gift.getInstitutionId(),
                            "Click_Oolalove_loveGift_loveInst");
                }
                break;
            case R.id.tv_exchange:
                // Virtual gifts use the redeem flow in this class; other gifts are handed to the
                // presenter together with their current status.
                if (gift.isVirtualGift()) {
                    onRedeemClick();
                } else {
                    presenter.handleExchange(gift.getStatus(), giftId, activityContext, getRequestTag());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finishes directly instead of calling the superclass's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Each of the three select methods colours one tab with colorAccent and shows its underline,
     * and resets the other two.
     */
    private void selectIntroduceTab() {
        introduceText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        introduceLine.setVisibility(View.VISIBLE);
        exchangeText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        exchangeLine.setVisibility(View.INVISIBLE);
        recommendText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        recommendLine.setVisibility(View.INVISIBLE);
    }

    private void selectExchangeTab() {
        introduceText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        introduceLine.setVisibility(View.INVISIBLE);
        exchangeText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        exchangeLine.setVisibility(View.VISIBLE);
        recommendText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        recommendLine.setVisibility(View.INVISIBLE);
    }

    private void selectRecommendTab() {
        introduceText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        introduceLine.setVisibility(View.INVISIBLE);
        exchangeText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        exchangeLine.setVisibility(View.INVISIBLE);
        recommendText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        recommendLine.setVisibility(View.VISIBLE);
    }

    // 标签栏吸顶，并按滚动位置切换选中的标签
    @Override
    public void onScrollChanged(int y) {
        // The strip sits at hereText's top until the scroll offset passes that point and then
        // follows the offset. With hereText at 600, y = 200 places it at 600 and y = 900 at 900.
        int height = Math.max(y, hereText.getTop());
        tabLayout.setTranslationY(height);

        // While a tab click is scrolling, only the position is updated and the tapped tab stays
        // selected.
        if (scrollingByTab) return;

        // Content bottom equal to offset plus viewport height means the scroll is at its end,
        // which selects the recommend tab. Otherwise the exchange tab wins from 200px above its
        // section, except that virtual gifts, whose exchange tab is hidden, keep the intro tab.
        if (scrollView.getChildAt(0).getBottom() == y + scrollView.getHeight()) {
            selectRecommendTab();
        } else if (y >= exchangeLayout.getTop() - 200) {
            if (gift.isVirtualGift()) {
                selectIntroduceTab();
            } else {
                selectExchangeTab();
            }
        } else {
            selectIntroduceTab();
        }
    }


    @Override
    public void onScrollStart() {
        // Slides the floating action group 200px right over 500ms while scrolling; onScrollStop
        // slides it back to originX.
        animationOuter.animate().translationX(originX + 200).setDuration(500).start();
    }

    @Override
    public void onScrollStop() {
        animationOuter.animate().translationX(originX).setDuration(500).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share API so that share flows started from
        // the share popup can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first time the window gains focus, reports the time since onCreate together with the
        // gift id, then clears firstLoad so later focus changes send nothing.
        if (hasFocus && firstLoad) {
            ActivityEventTracker.onEventDuration(this, "Time_Oolalove_loveGift_Loading",
                    System.currentTimeMillis() - startTime, new EventParam[]{new EventParam("giftId", giftId)});
            firstLoad = false;
        }
    }

    ///////////////////
    //      视图层        //
    //////////////////
    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void showContent() {
        loadingLayout.showContent();
    }

    @Override
    public void showError() {
        loadingLayout.showError(new Callback<TextView>() {
            @Override
            public void accept(TextView v) {
                // The error view becomes a retry button that reloads the current giftId.
                v.setText("数据加载失败,点击此处重新加载");
                v.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        super.onViewClick(v);
                        loadGift(giftId);
                    }
                });
            }
        });
    }

    @Override
    public void showNoNetwork() {
        // Same retry behaviour as showError, using the no-network view's own listener slot.
        loadingLayout.showNoNetwork(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGift(giftId);
            }
        });
    }

    @Override
    public void onGiftDetailLoaded(Object data) {
        // A null result is ignored and leaves the page as it was.
        this.gift = (GiftDetail) data;
        if (this.gift != null) {
            if (gift.isVirtualGift()) {
                // Virtual gifts hide both the exchange tab and its section; this also affects the
                // tab choice in onScrollChanged.
                exchangeTab.setVisibility(View.GONE);
                exchangeLayout.setVisibility(View.GONE);
            } else {
                exchangeTab.setVisibility(View.VISIBLE);
                exchangeLayout.setVisibility(View.VISIBLE);
            }
            // Resets the scroll to the top before binding so a reused instance (onNewIntent) does
            // not keep the old gift's offset.
            scrollView.scrollTo(0, 0);
            bindGift();
        }
    }

    @Override
    public void onRecommendGiftsLoaded(List<LoveGift> loveGifts) {
        this.loveGifts.clear();
        this.loveGifts.addAll(loveGifts);
        // Only the shared list's contents change, so the adapter, which holds the same list, sees
        // the new items when notified.
        recycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShareModelLoaded(ShareModel model) {
        // The mini-program path is only filled when both the model and the gift are present; the
        // popup receives the model even when it is null.
        if (model != null && gift != null) {
            model.setMiniProgramUrl(MiniProgramPaths.getGiftDetailPath(gift.getId()));
        }
        sharePopup.setShareModel(model, true);
    }

    /////////////////////////
    //   礼品兑换  &  实物获取    //
    ///////////////////////

    /**
     * 立即兑换
     * 立即领取
     */
    private void onRedeemClick() {
        // Only status 1 continues to redemption; any other status opens the gift list instead. The
        // click event is logged in both cases.
        if (gift.getStatus() == 1) {
            if (LoginChecker.needCheck()) {
                // When LoginChecker requires it, redemption waits for its callback; otherwise it
                // starts right away.
                LoginChecker.check(this, () -> redeemAfterLogin());
            } else {
                redeem();
            }
        } else {
            LoveGiftListActivity.start(this);
        }
        ActivityEventTracker.onEvent(this, "giftId", giftId + "", "Click_Oolalove_loveGift_redeemButton");
    }

    private void redeemAfterLogin() {
        redeem();
    }

    /**
     * If logged in, the button stays disabled and a loading dialog is shown until the user-info
     * request returns, so repeated taps cannot start parallel requests. Otherwise the user is sent
     * to login and nothing is redeemed.
     */
    private void redeem() {
        if (UserHelper.isLogin()) {
            showLoadingDialog();
            exchangeButton.setEnabled(false);
            UserHelper.requestUserInfo(user -> onUserChecked(user), () -> onRedeemError(), getRequestTag());
        } else {
            LoginHelper.toLogin(this);
            ActivityEventTracker.onEvent(this, "giftId", giftId + "", "click_Oolalove_loveGift_redeemLogin");
        }
    }

    /**
     * Always closes the loader and re-enables the button first, so a null user simply ends the
     * flow. Users without a telephone number are asked to bind one before the exchange tip is
     * shown.
     */
    private void onUserChecked(UserInfo userInfo) {
        dismissLoadingDialog();
        exchangeButton.setEnabled(true);
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.getTelephone())) {
            new TipDialogUtils(this).showBindPhoneDialog();
        } else {
            showExchangeTip();
        }
    }

    /**
     * Restores the same UI state as the success path when the user-info request fails.
     */
    private void onRedeemError() {
        dismissLoadingDialog();
        exchangeButton.setEnabled(true);
    }

    private void showExchangeTip() {
        // The tip dialog is created once and reused, and its confirm listener leads to
        // exchangeWithToken.
        if (exchangeTipDialog == null) {
            exchangeTipDialog = new GiftExchangeTipDialogFragment();
            exchangeTipDialog.setOnGiftExchangeTipListener((v) -> exchangeWithToken(v));
        }
        exchangeTipDialog.showDialog(this, gift.getNeedCredit(), gift.getGiftName());
    }

    /**
     * The exchange needs the order token that came with the gift detail. When it is empty (for
     * example after resetExchangeOrderToken cleared it), a busy toast is shown and nothing is sent
     * until the gift is replaced by a later load or onGiftStatusUpdated.
     */
    private void exchangeWithToken(View v) {
        showLoadingDialog();
        if (TextUtils.isEmpty(gift.getExchangeOrderToken())) {
            ToastUtils.show(R.string.string_net_busy_tip);
            dismissLoadingDialog();
            return;
        }
        presenter.exchangeGift(this, giftId, gift.getExchangeOrderToken(), gift.getGiftType(), getRequestTag());
    }

    /**
     * Replaces the whole gift object but only updates the exchange button, using the same status
     * mapping as bindGift.
     */
    @Override
    public void onGiftStatusUpdated(GiftDetail giftDetail) {
        this.gift = giftDetail;
        if (this.gift != null && exchangeButton != null) {
            if (gift.getStatus() == 1) {
                exchangeButton.setText(R.string.exchange);
                exchangeButton.setBackgroundResource(R.drawable.txt_without_corners);
            } else if (gift.getStatus() == 0) {
                exchangeButton.setText(R.string.lower_frame);
                exchangeButton.setBackgroundResource(R.drawable.txt_without_corners_grey);
            }
        }
    }

    @Override
    public void resetExchangeOrderToken() {
        // Clearing the token makes the next exchangeWithToken stop at the empty-token toast.
        if (gift != null) gift.setExchangeOrderToken(null);
    }

    @Override
    public void onExchangeError(int status, String message) {
        dismissLoadingDialog();
        // Status 1006 opens the not-enough dialog; any other status shows the server message as a
        // toast.
        if (status == 1006) {
            showNotEnoughDialog();
        } else {
            ToastUtils.show(message);
        }
    }

    @Override
    public void onExchangeSuccess() {
        dismissLoadingDialog();
        // After closing this screen's loader, a new DismissLoadingEvent is also handed to the
        // greenrobot event bus object.
        org.greenrobot.eventbus.c_2.a().d(new DismissLoadingEvent());
    }

    @Override
    public void onOrderError(int status, String message) {
        // Order errors take the same path as exchange errors, including the 1006 case.
        onExchangeError(status, message);
    }

    @Override
    public void onVirtualGiftExchanged(Integer status, String message) {
        // Uses the gift's compressed virtual-gift picture as the poster image.
        showPosterShare(status, message, gift.getVirtualGiftCompressedPicUrl());
    }

    @Override
    public void showPosterShare(Integer status, String message, String posterImageUrl) {
        dismissLoadingDialog();
        // The poster dialog is created on first use and reused afterwards; onDestroy drops the
        // cached instance.
        if (posterShareDialog == null)
            posterShareDialog = (DetailPosterShareDialogFragment) BaseBottomSheetDialogFragment.newInstance(DetailPosterShareDialogFragment.class);
        posterShareDialog.showDialog(this, status, posterImageUrl, gift, message);
        org.greenrobot.eventbus.c_2.a().d(new DismissLoadingEvent());
    }

    @Override
    public void onRequestFailed(int status, String message) {
        dismissLoadingDialog();
        ToastUtils.show(message);
    }

    private void showNotEnoughDialog() {
        // Created once with this activity as its listener, then shown under a fixed tag.
        if (notEnoughDialog == null) {
            notEnoughDialog = (OlaNotEnoughDialogFragment) BaseNewDialogFragment.newInstance(OlaNotEnoughDialogFragment.class);
            notEnoughDialog.setOnOlaNotEnoughListener(this);
        }
        notEnoughDialog.showDialog(this, "OlaNotEnoughDialogFragment");
    }

    /**
     * Ignores null or empty lists; otherwise opens the image viewer at the given position. The
     * cast requires the list to be an ArrayList.
     */
    @Override
    public void a(List<String> urls, int position) {
        if (urls == null || urls.isEmpty()) {
            return;
        }

        ImagesShowActivity.start(this, (ArrayList<String>) urls, position);
    }

    @Override
    public boolean a(String url) {
        // Opens the URL in the in-app web page with the gift detail title, then returns true.
        WebViewActivity.start(this, url, R.string.gift_detail);
        return true;
    }

    @Override
    public void onNotEnoughRightClick(View v) {
        // The dialog's right button opens ChannelRouter with a null second argument.
        ChannelRouter.open(this, null);
    }
}
