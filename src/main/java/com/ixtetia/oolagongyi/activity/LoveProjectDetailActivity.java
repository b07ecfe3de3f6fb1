/*
 * Shows one project's detail page. It reads projectId from the launching intent, asks
 * ProjectDetailPresenter to load it, and fills the banner, institution cards, rich detail text,
 * progress list and recommendations when the presenter calls back through the
 * ProjectDetailContract.View2 methods. onProjectLoaded stores projectDetail, which the click
 * handlers, the support dialog and finish() all read afterwards. Supporting goes through a bottom
 * dialog that asks for a bean count; a successful support raises the local counters, and finish()
 * then returns the new supporter count to the caller. Scrolling moves a sticky tab bar and
 * highlights the tab of the visible section, and a first-run guide appears once both of its anchor
 * views have settled their layout.
 */
package com.ixtetia.oolagongyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.d.g;
import com.bumptech.glide.f;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.ShareRecordApi;
import com.ixtetia.oolagongyi.UserInfoManager;
import com.ixtetia.oolagongyi.activity.presenter.ProjectDetailContract;
import com.ixtetia.oolagongyi.activity.presenter.ProjectDetailPresenter;
import com.ixtetia.oolagongyi.adapter.GiftBannerAdapter;
import com.ixtetia.oolagongyi.adapter.MainLoveProjectAdapter;
import com.ixtetia.oolagongyi.adapter.ProjectProgressAdapter;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.AlphaImageView;
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideHelper;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideItem;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.images.ImagesShowActivity;
import com.ixtetia.oolagongyi.main.recycle.NewRecycleActivity;
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity;
import com.ixtetia.oolagongyi.ui.LinearLayoutForListView;
import com.ixtetia.oolagongyi.ui.MyScrollView;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.util.DensityUtils;
import com.umeng.socialize.UMShareAPI;
import com.zzhoujay.richtext.b.i;
import com.zzhoujay.richtext.c_2;
import com.ixtetia.oolagongyi.config.AppUrls;
import com.ixtetia.oolagongyi.comm.base.Callback;
import com.ixtetia.oolagongyi.core.ActivityEventTracker;
import com.ixtetia.oolagongyi.core.ChannelRouter;
import com.ixtetia.oolagongyi.event.GuideViewEvent;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.EventParam;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.networks.ApiObserver;
import com.ixtetia.oolagongyi.upload.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One activity object serves as the click listener for both the page and the support dialog, as
 * the presenter's view, as the scroll listener, and as the implementer of a(List, int) declared at
 * the bottom of this class.
 */
@Deprecated
public class LoveProjectDetailActivity extends BaseActivity implements View.OnClickListener,
        ProjectDetailContract.View2, MyScrollView.ScrollViewListener, i {

  /**
   * Key of the result extra that finish() adds to the launching intent when hasSupported is true;
   * its value is supporterCount.
   */
  public static final String SUPPORT_PROJECT_NUM_EXTRA = "TAG_SUPPORT_PROJECT_NUM";
  public static final int PAGE_SIZE = 10;
  /**
   * Number of distinct GuideViewEvent ids that must be collected before showGuide runs; it matches
   * the two anchors that setupGuideViews registers.
   */
  static final int MIN_GUIDE_COUNT = 2;
  //页面标题
  private TitleBar titleBar;
  /**
   * Full-page loading state; the presenter drives it through showLoading, hideLoading and
   * showLoadError.
   */
  private LoadingLayout loadingLayout;
  /**
   * Pages over bannerImages; the onPageSelected listener keeps pagerNumText in step with the
   * current page.
   */
  private ViewPager bannerPager;

  //项目名称
  private TextView titleText;
  //项目简介
  private TextView contentText;
  //噢啦豆数量
  private TextView supportBeanNumText;
  private TextView supportPersonNumText;

  /**
   * These partner views are filled only when the project has no cooperating institution; otherwise
   * the two-card layout is used.
   */
  private ImageView partnerLogoView;

  private TextView partnerNameText;

  private TextView partnerContentText;

  /**
   * 计算右侧悬浮按钮展开收起的伪动画使用
  * */

  private AlphaImageView homeButton;
  /**
   * animationOuter is moved with translationX relative to animationOriginX, which is read once in
   * initViews, so slideAnimationOut and slideAnimationBack always target the same two positions.
   */
  private AlphaImageView listButton;
  private LinearLayout animationOuter;
  private float animationOriginX;

  /**
   * Rich-text target whose height switches between collapsedParams (300dp) and wrapParams when
   * unfoldButton is tapped.
   */
  private TextView detailContentText;
  private TextView unfoldButton;
  private MyScrollView scrollView;

  /**
   * Three tab labels, each with an underline below. onClick and onScrollChanged always highlight
   * exactly one tab and set the other two to normal color.
   */
  private TextView introduceTabText;
  private TextView processTabText;
  private TextView recommendTabText;
  private View introduceLine;
  private View processLine;
  private View recommendLine;

  /**
   * processTitle and processTab are hidden when the progress list comes back empty; their tops,
   * together with recommendTop, are the scroll targets and thresholds for the tabs.
   */
  private LinearLayout processTitle;
  private LinearLayout processTab;
  private LinearLayout recommendTop;
  private LinearLayoutForListView progressListView;
  private TextView loadMoreText;

  private RecyclerView recommendRecyclerView;
  private MainLoveProjectAdapter recommendAdapter;
  /**
   * The same list instance is passed to recommendAdapter, so bindProjectDetail clears and refills
   * it in place instead of replacing it.
   */
  private List<LoveProject> recommendProjects;

  private TextView supportProjectButton;
  private LinearLayout wasteDonateButton;
  /**
   * Hidden until a project is bound. onScrollChanged then translates it so it acts as a sticky
   * header.
   */
  private LinearLayout tabLayout;
  private LinearLayout webViewLayout;
  /**
   * Shown in place of webViewLayout when the project has no detail content.
   */
  private LinearLayout noDataLayout;
  /**
   * Marks the top of the introduction section. The sticky tab bar is never placed above it, and
   * the intro tab and collapse action scroll back to it.
   */
  private TextView hereText;

  /**
   * Built once in initViews and reused for every expand or collapse of the detail text.
   */
  private LinearLayout.LayoutParams collapsedParams;
  private LinearLayout.LayoutParams wrapParams;
  /**
   * Filled in bindProjectDetail: the main detail picture first, then one view per comma-separated
   * extra picture.
   */
  private ArrayList<ImageView> bannerImages;
  private GiftBannerAdapter bannerAdapter;

  /**
   * Views inside the support dialog; they exist only after initSupportDialog has run in onCreate.
   */
  private Button supportButton;
  private ImageView dismissView;
  private EditText beanEditText;
  private TextView beanNumberText;
  private TextView allInText;

  private TextView pagerNumText;

  /**
   * originateCardView is used when there is only an originating institution. cooperateCardView,
   * with its left and right cards, is used when there is also a cooperating institution.
   */
  private CardView originateCardView;
  private CardView cooperateCardView;

  private TextView cooperateNameText;
  private TextView originateNameText;
  private ImageView cooperateLogoView;
  private ImageView originateLogoView;
  private RelativeLayout leftCardLayout;
  private RelativeLayout rightCardLayout;

  /**
   * Shared with progressAdapter, so onProgressLoaded refills this same list.
   */
  private List<ProjectProgress> progressList;
  private ProjectProgressAdapter progressAdapter;
  private LoadingLayout processLoadingLayout;

  /**
   * Taken from the "projectId" intent extra; it is 0 when the launcher did not supply one.
   */
  private int projectId;
  private ProjectDetailPresenter presenter;
  private ProjectDetail projectDetail;
  /**
   * Created in onCreate before any data arrives and dismissed again in onDestroy.
   */
  private Dialog supportDialog;
  public TextView finishText;

  //当前支持项目的人数，在详情页面底部显示 用于动态更新
  private int supporterCount;

  //分享
  private PosterStyleShareDialogFragment posterShareDialog;

  //分页查询起始index
  private int pageIndex = 1;

  //是否展开详情
  private boolean descExpanded = false;
  /**
   * true means the progress list is currently collapsed, so the next tap on loadMoreText expands
   * it.
   */
  private boolean progressExpanded = true;

  /**
   * Bean balance delivered by onBeanCountLoaded; the "all in" action copies it into the input.
   */
  private int currentBeanCount;

  /**
   * Set after a successful support; it decides whether finish() sets RESULT_OK.
   */
  private boolean hasSupported;

  /**
   * Scratch value that holds the logged-in user's credit only for the tracking calls in onClick.
   */
  int userCredit = 0;

  /**
   * 记录页面开始打开（显示）时间
   **/
  private long pageStartTime;

  /**
   * 页面加载用时埋点，页面初始化后，全部内容展示的时候单次记录
   **/
  private boolean loadTimeLogPending = true;

  // 新手引导
  /**
   * 记录所有引导浮层
   **/
  private View channelGuideView, supportGuideView;
  /**
   * Keyed by anchor view id, so a second event for the same view does not replace the first one.
   */
  private HashMap<Integer, GuideItem> guideViews = new HashMap<>();

  /**
   * Opens the detail page for projectId from an existing task.
   */
  public static void startDetail(Context context, int projectId) {
    Intent intent = new Intent(context, LoveProjectDetailActivity.class);
    intent.putExtra("projectId", projectId);
    context.startActivity(intent);
  }

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK so that a context that is not an Activity can start the page.
   */
  public static void startDetailInNewTask(Context context, int projectId) {
    Intent intent = new Intent(context, LoveProjectDetailActivity.class);
    intent.putExtra("projectId", projectId);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Starts the page for a result only when the context is an Activity; with any other context
   * nothing is launched. The caller then receives SUPPORT_PROJECT_NUM_EXTRA after a support.
   */
  public static void startDetailForResult(Context context, int projectId, int requestCode) {
    Intent intent = new Intent(context, LoveProjectDetailActivity.class);
    intent.putExtra("projectId", projectId);
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, requestCode);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Taken before the layout is inflated, so the load-time value logged in onWindowFocusChanged
    // includes inflation and the first data request.
    pageStartTime = System.currentTimeMillis();
    setContentView(R.layout.activity_project_detail);
    // Must run before loadProjectDetail, because initViews reads projectId from the intent and
    // creates the presenter as its last step.
    initViews();
    initSupportDialog();
    loadProjectDetail();
    trackEvent("pagevisit", "", "");
  }

  /**
   * Always requests pageIndex 1, because nothing in this class changes pageIndex; both retry
   * listeners call this method as well.
   */
  private void loadProjectDetail() {
    presenter.loadProject(projectId, pageIndex, getRequestTag());
  }

  /**
   * Looks up every view, wires the click listeners and adapters, reads projectId and finally
   * creates the presenter. Data binding happens later, in bindProjectDetail.
   */
  private void initViews() {
    titleBar = findViewById(R.id.v_titleBar);
    loadingLayout = findViewById(R.id.v_loading_layout);
    processLoadingLayout = findViewById(R.id.process_load_layout);
    titleBar.setTitle(R.string.project_detail).setShowBack(true);
    titleBar.setRightIcon(R.mipmap.project_details_share).setRightClickListener(new BaseClickListener() {
      @Override
      public void onViewClick(View v) {
        // Each share tap fetches a fresh share record and builds the share URL from projectId, the
        // record id and the template type.
        super.onViewClick(v);
        showProgressDialog();
        new ShareRecordApi().getShareRecord(String.valueOf(projectId))
            .subscribe(new ApiObserver<ShareRecordParent>(getRequestTag()) {
              @Override
              protected void onSuccess(ShareRecordParent data) {
                dismissProgressDialog();
                // The poster dialog is created on the first successful response and reused for
                // later shares.
                if (posterShareDialog == null) {
                  posterShareDialog = (PosterStyleShareDialogFragment) BaseBottomSheetDialogFragment.newInstance(PosterStyleShareDialogFragment.class);
                }
                ShareRecordParent.ShareRecord shareRecord = data == null ? null : data.getShareRecord();
                // When the response holds no record, the progress dialog is still dismissed but no
                // share dialog appears.
                if (shareRecord != null) {
                  String shareUrl = AppUrls.getShareUrl(String.valueOf(projectId), shareRecord.getId(), "18_2", shareRecord.getTemplateType());
                  posterShareDialog.show(LoveProjectDetailActivity.this, shareRecord.setQrCodeUrl(shareUrl));
                }
              }

              @Override
              protected void onFailure(int status, String msg) {
                dismissProgressDialog();
                ToastHelper.show(getResources().getString(R.string.string_net_busy_tip));
              }
            });
        // Tracked at tap time, whether or not the request later succeeds.
        ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId", projectId + "", "Click_Oolalove_lovePro_share");
      }
    }).setRightVisible(true);

    projectId = getIntent().getIntExtra("projectId", 0);

    bannerPager = findViewById(R.id.titleViewPager);
    partnerLogoView = findViewById(R.id.partnerImageView);
    titleText = findViewById(R.id.titleTv);
    contentText = findViewById(R.id.contentTv);
    supportBeanNumText = findViewById(R.id.support_beanNum);
    supportPersonNumText = findViewById(R.id.support_personNum);
    partnerNameText = findViewById(R.id.partnerName);
    partnerContentText = findViewById(R.id.partner_content);
    detailContentText = findViewById(R.id.webView);
    unfoldButton = findViewById(R.id.unfold_action);
    scrollView = findViewById(R.id.scrollView);


    //合作机构
    originateCardView = findViewById(R.id.cardView);
    originateCardView.setOnClickListener(this);
    cooperateCardView = findViewById(R.id.cardView1);
    leftCardLayout = findViewById(R.id.left_card_layout);
    rightCardLayout = findViewById(R.id.right_card_layout);
    leftCardLayout.setOnClickListener(this);
    rightCardLayout.setOnClickListener(this);
    cooperateLogoView = findViewById(R.id.partnerImageView1);
    cooperateNameText = findViewById(R.id.partner_content1);
    originateLogoView = findViewById(R.id.hostImageView);
    originateNameText = findViewById(R.id.host_content);

    pagerNumText = findViewById(R.id.pagerNum);

    homeButton = findViewById(R.id.home_action);
    listButton = findViewById(R.id.list_action);
    animationOuter = findViewById(R.id.animation_outer);

    homeButton.setOnClickListener(this);
    listButton.setOnClickListener(this);
    animationOriginX = animationOuter.getX();

    introduceTabText = findViewById(R.id.project_introduce_text);
    processTabText = findViewById(R.id.project_process_text);
    introduceLine = findViewById(R.id.project_introduce_line);
    processLine = findViewById(R.id.project_process_line);
    processTitle = findViewById(R.id.process_title);
    processTab = findViewById(R.id.tab_process);
    // 300dp expressed in pixels; the detail text starts in this collapsed height and unfoldButton
    // starts with its expand label.
    collapsedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 300.0F));
    wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    detailContentText.setLayoutParams(collapsedParams);
    unfoldButton.setText("展开详情");
    unfoldButton.setOnClickListener(this);

    processTab.setOnClickListener(this);
    findViewById(R.id.tab_project_introduce).setOnClickListener(this);


    recommendRecyclerView = findViewById(R.id.recommend_recycleView);
    // Turned off so that the outer scroll view keeps vertical scrolling while this horizontal list
    // scrolls sideways.
    recommendRecyclerView.setNestedScrollingEnabled(false);
    recommendRecyclerView.addItemDecoration(new HorizontalSpacesItemDecoration(ResourceUtils.dp2px(15.0F)));
    recommendProjects = new ArrayList<>();
    recommendAdapter = new MainLoveProjectAdapter(recommendProjects, this);
    recommendAdapter.setOnItemClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // The clicked view's tag holds its adapter position. A bad tag or a position out of
          // range is caught and only printed.
          int position = (int) v.getTag();
          LoveProject project = recommendProjects.get(position);
          // Opens another detail page on top of this one instead of reloading the current page.
          LoveProjectDetailActivity.startDetail(LoveProjectDetailActivity.this, project.getId());
          Analytics.onEvent(LoveProjectDetailActivity.this, "Click_Oolalove_lovePro_loveProRcmd");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recommendRecyclerView.setLayoutManager(layoutManager);
    recommendRecyclerView.setAdapter(recommendAdapter);


    progressListView = findViewById(R.id.progressRecycleView);
    progressList = new ArrayList<>();
    progressAdapter = new ProjectProgressAdapter(progressList, this);
    progressListView.setAdapter(progressAdapter);

    webViewLayout = findViewById(R.id.webView_layout);
    noDataLayout = findViewById(R.id.no_data_layout);
    loadMoreText = findViewById(R.id.progress_load_more);
    loadMoreText.setOnClickListener(this);

    supportProjectButton = findViewById(R.id.support_project_action);
    supportProjectButton.setOnClickListener(this);

    wasteDonateButton = findViewById(R.id.waste_for_donate_action);
    wasteDonateButton.setOnClickListener(this);

    tabLayout = findViewById(R.id.tabLayout);
    tabLayout.setVisibility(View.GONE);

    hereText = findViewById(R.id.hereTv);

    recommendTabText = findViewById(R.id.recommend_project_text);
    recommendLine = findViewById(R.id.recommend_project_line);
    findViewById(R.id.tab_recommend_project).setOnClickListener(this);

    recommendTop = findViewById(R.id.recommend_project_top);
    bannerImages = new ArrayList<>();

    bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      @SuppressLint("DefaultLocale")
      public void onPageSelected(int position) {
        // Positions are zero-based, so the first of 3 images reads "1/3".
        pagerNumText.setText(String.format("%d/%d", position + 1, bannerImages.size()));
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    finishText = findViewById(R.id.project_finish);
    // The activity is passed both as the context and as the view the presenter calls back.
    presenter = new ProjectDetailPresenter(this, this);
  }


  /**
   * Runs only while GuideHelper reports this page's guide as not yet shown. Each anchor posts one
   * GuideViewEvent after its layout settles; the EventBus callback collects the events in
   * guideViews and shows the guide once MIN_GUIDE_COUNT distinct ids have arrived.
   */
  private void setupGuideViews() {
    if (GuideHelper.isShown(LoveProjectDetailActivity.class)) {
      return;
    }

    channelGuideView = findViewById(R.id.guide_view_goto_channel);
    supportGuideView = findViewById(R.id.guide_view_goto_support);

    // 找到两个引导界面的View，获取位置和引导UI
    addGuideView(channelGuideView, R.id.guide_view_goto_channel, "guide_view_goto_channel", R.mipmap.four);
    addGuideView(supportGuideView, R.id.guide_view_goto_support, "guide_view_goto_support", R.mipmap.five);

    // 收集两个GuideItem
    EventBus.register(this, GuideViewEvent.class, new EventBus.EventCallback() {
      @Override
      protected void onEvent(EventBus.Event event) {
        onCall((GuideViewEvent) event);
      }

      protected void onCall(GuideViewEvent event) {

        if (event != null) {
          int viewId = event.getViewId();
          if (!guideViews.containsKey(viewId)) {
            guideViews.put(event.getViewId(), event.getGuideItem());
          }

          if (guideViews.keySet().size() >= MIN_GUIDE_COUNT) {
            showGuide();
          }
        }
      }
    });
  }

  /**
   * Counts global layout passes and ignores the first two. On the third pass (count == 2) it
   * measures the view's on-screen rectangle, removes itself, and posts exactly one GuideViewEvent
   * for this view.
   */
  private void addGuideView(View view, int viewId, final String key, final int layoutId) {
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      int count = 0;

      @Override
      public void onGlobalLayout() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        // 两次后回调的是relasse数据的位置
        if (count >= 2) {

          RectF rect = new RectF();
          rect.top = y;
          rect.left = x;
          // The rectangle is in screen coordinates; for example, a 300x120 view at (40, 900) gives
          // left 40, top 900, right 340, bottom 1020.
          rect.right = x + view.getMeasuredWidth();
          rect.bottom = y + view.getMeasuredHeight();
          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

          GuideItem item = new GuideItem(2, rect, 0, layoutId, 819);

          if (viewId == R.id.guide_view_goto_channel) {
            // Only the channel anchor gets an extra offset of 200.
            item.setOffset(200);
          }

          EventBus.post(new GuideViewEvent(viewId, item));
        }

        count++;
      }
    });
  }

  /**
   * Items are added in HashMap iteration order, not in registration order, and null items are
   * skipped. With auto-dismiss off, the guide stays until its own handling closes it.
   */
  private void showGuide() {
    ArrayList<GuideItem> guideList = new ArrayList<>();

    Set<Map.Entry<Integer, GuideItem>> entrySet = guideViews.entrySet();
    for (Map.Entry<Integer, GuideItem> entry : entrySet) {
      GuideItem item = entry.getValue();
      if (item != null) {
        guideList.add(item);
      }
    }

    GuideHelper.Builder guildBuild = new GuideHelper.Builder(this).setAutoDismiss(false).addItems(guideList);
    guildBuild.setPageClass(getClass());
    guildBuild.build().show();
  }

  /**
   * 绑定项目数据
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  private void bindProjectDetail() {
    // Requires projectDetail to be set by onProjectLoaded. Builds the banner first, then text and
    // counts, institution cards, detail content and recommendations, and finally guide setup and
    // the scroll listener.
    tabLayout.setVisibility(View.VISIBLE);
    ImageView view = new ImageView(this);
    f.a(this).b(projectDetail.getProject().getDetailPic())
        .a(g.a(R.mipmap.loading_failure_517_270)
            .h(R.mipmap.loading_failure_517_270))
        .a(view);
    bannerImages.add(view);

    if (projectDetail.getProject() != null) {
      String pics = projectDetail.getProject().getDetailPics();
      if (pics != null && !TextUtils.isEmpty(pics)) {
        // A value of "a.jpg,b.jpg" adds two views after the main picture, giving 3 pages, a
        // visible counter and the text "1/3".
        String[] picUrls = pics.split(",");
        for (int i = 0; i < picUrls.length; i++) {
          ImageView imageView = new ImageView(this);
          f.a(this).b(picUrls[i])
              .a(g.a(R.mipmap.loading_failure_517_270)
                  .h(R.mipmap.loading_failure_517_270))
              .a(imageView);
          bannerImages.add(imageView);
        }
      }
    }

    // The counter is only ever switched on here; with a single image it keeps the visibility set
    // by the layout.
    if (bannerImages.size() > 1) {
      pagerNumText.setVisibility(View.VISIBLE);
    }

    bannerAdapter = new GiftBannerAdapter(this, bannerImages);
    bannerPager.setAdapter(bannerAdapter);
    pagerNumText.setText(String.format("1/%d", bannerImages.size()));

    titleText.setText(projectDetail.getProject().getName());
    contentText.setText(projectDetail.getProject().getDetailIntro());
    supportBeanNumText.setText(String.format(getResources().getString(R.string.support_ola_bean), projectDetail.getProject().getCountMoney() + ""));
    supportPersonNumText.setText(String.format(getResources().getString(R.string.support_project_person), projectDetail.getProject().getCountPerson() + ""));
    // With a cooperating institution, the two-card layout shows both logos and names. Otherwise
    // the single card shows the originating institution's logo, name and intro.
    if (projectDetail.getCooperateInstitution() != null) {
      cooperateCardView.setVisibility(View.VISIBLE);
      originateCardView.setVisibility(View.GONE);
      f.a(this).b(projectDetail.getOriginateInstitution().getImgLogo())
          .a(g.a(R.mipmap.loading_failure_517_270)
              .h(R.mipmap.loading_failure_517_270))
          .a(originateLogoView);
      originateNameText.setText(projectDetail.getOriginateInstitution().getName());
      f.a(this).b(projectDetail.getCooperateInstitution().getImgLogo())
          .a(g.a(R.mipmap.loading_failure_517_270)
              .h(R.mipmap.loading_failure_517_270))
          .a(cooperateLogoView);
      cooperateNameText.setText(projectDetail.getCooperateInstitution().getName());
    } else {
      f.a(this).b(projectDetail.getOriginateInstitution().getImgLogo())
          .a(g.a(R.mipmap.loading_failure_517_270)
              .h(R.mipmap.loading_failure_517_270))
          .a(partnerLogoView);
      partnerNameText.setText(projectDetail.getOriginateInstitution().getName());
      partnerContentText.setText(projectDetail.getOriginateInstitution().getIntro());
    }

    // Non-empty detail content is rendered into detailContentText. Missing or empty content swaps
    // the whole content area for the no-data layout.
    if (projectDetail.getProject().getDetailContent() != null && !TextUtils.isEmpty(projectDetail.getProject().getDetailContent())) {
      c_2.a(this);
      c_2
          .b(projectDetail.getProject().getDetailContent())
          .a(this)
          .a(detailContentText);
    } else {
      webViewLayout.setVisibility(View.GONE);
      noDataLayout.setVisibility(View.VISIBLE);
    }

    recommendProjects.clear();
    recommendProjects.addAll(projectDetail.getRecommendProjectList());
    recommendAdapter.notifyDataSetChanged();

    // Re-runs onScrollChanged on every layout pass, so the sticky bar and the tab highlight follow
    // height changes such as expanding text or progress. The listener is never removed.
    scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        onScrollChanged(scrollView.getScrollY());
      }
    });

    if (projectDetail.getProject() != null) {
      // 状态10：项目已结束
      if (projectDetail.getProject().getStatus() == 10) {
        finishText.setVisibility(View.VISIBLE);
      } else {
        // Finished projects get the finish label and no guide; every other status may show the
        // guide.
        setupGuideViews();
      }
    }
    // Attached only after binding, so scroll callbacks compare against the tops of views that
    // already hold data.
    scrollView.setScrollViewListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.all_in_action:
        // Fills the input with the whole balance and puts the cursor after the last digit, e.g.
        // 350 gives "350" with the cursor at 3.
        beanEditText.setText(currentBeanCount + "");
        beanEditText.setSelection((currentBeanCount + "").length());
        ActivityEventTracker.track(this, "projectId", projectId + "", "Click_Oolalove_lovePro_proSupport_proAllbeans");
        break;
      case R.id.dimiss_action:
        supportDialog.dismiss();
        break;

      case R.id.support_action:
        // Nothing happens for empty input. Otherwise the trimmed text is sent with the current
        // order token, which onOrderTokenLoaded may have replaced.
        if (!TextUtils.isEmpty(beanEditText.getText())) {
          presenter.support(beanEditText.getText().toString().trim(), projectId, projectDetail.getProjectOrderToken(), projectDetail.getProject().getName(), getRequestTag());

          // Credit stays 0 for guests and for logged-in users whose info is not cached; it is
          // tracked as a string.
          userCredit = 0;
          if (UserHelper.isLogin()) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null) {
              userCredit = userInfo.getCredit();
            }
          }
          trackEvent("click", "btn_suport_confirm", String.valueOf(userCredit));
        }
        break;

      case R.id.getMoreAction:
        supportDialog.dismiss();
        ChannelRouter.openChannel(this);

        userCredit = 0;
        if (UserHelper.isLogin()) {
          UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
          if (userInfo != null) {
            userCredit = userInfo.getCredit();
          }
        }
        trackEvent("click", "btn_morebean", String.valueOf(userCredit));
        break;

      case R.id.home_action:
        goHome(this);
        ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId", projectId + "", "Click_Oolalove_lovePro_homeButton");
        break;

      case R.id.list_action:
        // finish() runs first, so a RESULT_OK set after a support is kept before the list page
        // opens.
        finish();
        WelfareProjectActivity.start(LoveProjectDetailActivity.this);
        break;

      case R.id.unfold_action:
        if (descExpanded) {
          unfoldButton.setText("展开详情");
          detailContentText.setLayoutParams(collapsedParams);
          descExpanded = false;
          // Collapsing scrolls back to 100px above the intro anchor; with hereText at 1200 the
          // view scrolls to 1100, so the collapsed text is back in view.
          scrollView.scrollTo(0, hereText.getTop() - 100);
          ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId", projectId + "", "Click_Oolalove_lovePro_proIns_stop");
        } else {
          unfoldButton.setText("收起");
          descExpanded = true;
          detailContentText.setLayoutParams(wrapParams);
          ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId", projectId + "", "Click_Oolalove_lovePro_proIns_full");
        }
        break;

      case R.id.tab_project_introduce:
        introduceTabText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        introduceLine.setVisibility(View.VISIBLE);
        processLine.setVisibility(View.INVISIBLE);
        processTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        recommendTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        recommendLine.setVisibility(View.INVISIBLE);
        scrollView.scrollTo(0, hereText.getTop());
        ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId", projectId + "", "Click_Oolalove_lovePro_proIns");
        break;

      case R.id.tab_process:
        introduceTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        processLine.setVisibility(View.VISIBLE);
        introduceLine.setVisibility(View.INVISIBLE);
        processTabText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        recommendTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        recommendLine.setVisibility(View.INVISIBLE);
        // Scrolls to 150px above the progress header; for example, top 2000 gives 1850, which lies
        // past the 200px threshold in onScrollChanged (1800), so the process tab stays highlighted
        // when progress exists.
        scrollView.scrollTo(0, processTitle.getTop() - 150);
        ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId", projectId + "", "Click_Oolalove_lovePro_proProgress");
        break;

      case R.id.tab_recommend_project:
        introduceTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        processLine.setVisibility(View.INVISIBLE);
        introduceLine.setVisibility(View.INVISIBLE);
        processTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        recommendTabText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        recommendLine.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, recommendTop.getTop() - 150);
        ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId", projectId + "", "Click_Oolalove_lovePro_moreRcmd");
        break;

      case R.id.support_project_action:
        // Only starts the request. The dialog opens later from onBeanCountLoaded, once the balance
        // is known.
        presenter.supportProject(projectId + "");

        userCredit = 0;
        if (UserHelper.isLogin()) {
          UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
          if (userInfo != null) {
            userCredit = userInfo.getCredit();
          }
        }
        trackEvent("click", "btn_suport", String.valueOf(userCredit));
        break;

      case R.id.waste_for_donate_action:
        // Ignored until the project is loaded, because the recycle request needs the project's
        // intro text.
        if (projectDetail != null && projectDetail.getProject() != null) {
          presenter.recycle(projectId, projectDetail.getProject().getDetailIntro(), getRequestTag());
          if (UserHelper.isLogin()) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null) {
              userCredit = userInfo.getCredit();
            }
          }
          trackEvent("click", "btn_recycle", String.valueOf(userCredit));
        }

        break;

      case R.id.progress_load_more:
        // Has no effect while the list is empty. Otherwise it toggles between expanding all items
        // and collapsing back with a scroll to the progress header.
        if (progressList.size() > 0) {
          if (progressExpanded) {
            loadMoreText.setText("收起");
            progressExpanded = false;
            progressListView.expandAll();
            ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId", projectId + "", "Click_Oolalove_lovePro_proProgress_full");
          } else {
            loadMoreText.setText("更多进展");
            progressExpanded = true;
            progressListView.collapse();
            scrollView.scrollTo(0, processTitle.getTop());
            ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId", projectId + "", "Click_Oolalove_lovePro_proProgress_stop");
          }
        }
        break;

      case R.id.left_card_layout:
        // The left card belongs to the two-card layout, so it opens the cooperating institution;
        // the right card opens the originating one.
        InstitutionalIntroductionActivity.launch(this, (projectDetail.getCooperateInstitution().getId()), 0);
        ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId_organizationId", projectId + "_" + projectDetail.getCooperateInstitution().getId(), "Click_Oolalove_lovePro_loveInst");
        break;

      case R.id.right_card_layout:
        InstitutionalIntroductionActivity.launch(this, (projectDetail.getOriginateInstitution().getId()), 0);
        ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId_organizationId", projectId + "_" + projectDetail.getOriginateInstitution().getId(), "Click_Oolalove_lovePro_loveInst");
        break;

      case R.id.cardView:
        // The single card checks for null first, because it can be tapped before any data has
        // loaded.
        if (projectDetail != null && projectDetail.getOriginateInstitution() != null) {
          InstitutionalIntroductionActivity.launch(this, (projectDetail.getOriginateInstitution().getId()), 0);
          ActivityEventTracker.track(LoveProjectDetailActivity.this, "projectId_organizationId", projectId + "_" + projectDetail.getOriginateInstitution().getId(), "Click_Oolalove_lovePro_loveInst");
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    c_2.a();
    // The support dialog is dismissed so it does not outlive the activity window.
    supportDialog.dismiss();
  }


  @SuppressLint("WrongConstant")
  private void initSupportDialog() {
    View v = LayoutInflater.from(this).inflate(R.layout.popupwindow_support_project, null);
    supportDialog = new Dialog(this, R.style.bottomSheetDialog);
    supportDialog.setContentView(v);
    supportDialog.setCanceledOnTouchOutside(true);
    supportDialog.setCancelable(true);
    Window window = supportDialog.getWindow();
    if (null != window) {
      //设置Dialog的弹出状态
      window.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    v.findViewById(R.id.getMoreAction).setOnClickListener(this);
    dismissView = v.findViewById(R.id.dimiss_action);
    dismissView.setOnClickListener(this);
    beanNumberText = v.findViewById(R.id.ola_bean_number);
    beanEditText = v.findViewById(R.id.bean_editText);
    allInText = v.findViewById(R.id.all_in_action);
    allInText.setOnClickListener(this);
    supportButton = v.findViewById(R.id.support_action);
    supportButton.setOnClickListener(this);


    beanEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty input shows a prompt and disables the confirm button.
        if (s.length() == 0) {
          ToastHelper.show("请输入噢啦豆数量");
          supportButton.setEnabled(false);
        } else {
          supportButton.setEnabled(true);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs after onTextChanged, so a zero value overrides the enable from that callback; "0"
        // or "00" disables the button, while "5" enables it.
        if (!TextUtils.isEmpty(s.toString())) {
          long textInput = Long.parseLong(s.toString());
          if (textInput == 0) {
            ToastHelper.show("噢啦豆数量不能小于1");
            supportButton.setEnabled(false);
          } else {
            supportButton.setEnabled(true);
          }
        }
      }
    });
  }

  /**
   * Every opening starts from an amount of 1, with the cursor after it.
   */
  private void showSupportDialog() {
    beanEditText.setText("1");
    beanEditText.setSelection("1".length());
    supportDialog.show();
  }

  @Override
  public void onScrollChanged(int currentY) {
    // Sticky header: with hereText at 800, a scroll of 300 keeps the bar at 800 in its own place,
    // while a scroll of 1000 moves it to 1000, pinned to the visible top.
    int posY = Math.max(currentY, hereText.getTop());
    tabLayout.setTranslationY(posY);

    // The recommend tab wins when the scroll is within 200px of the recommend section or the
    // content is scrolled to its very bottom. Otherwise the process tab is chosen from 200px above
    // the progress header, but only when progress items exist.
    if (currentY < recommendTop.getTop() - 200 && scrollView.getChildAt(0).getBottom() != (scrollView.getHeight() + currentY)) {
      if (currentY >= processTitle.getTop() - 200 && progressList.size() > 0) {
        introduceTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        processLine.setVisibility(View.VISIBLE);
        introduceLine.setVisibility(View.INVISIBLE);
        processTabText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        recommendTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        recommendLine.setVisibility(View.INVISIBLE);
      } else {
        introduceTabText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        introduceLine.setVisibility(View.VISIBLE);
        processLine.setVisibility(View.INVISIBLE);
        processTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        recommendTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
        recommendLine.setVisibility(View.INVISIBLE);
      }
    } else {
      introduceTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
      processLine.setVisibility(View.INVISIBLE);
      introduceLine.setVisibility(View.INVISIBLE);
      processTabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextNormal));
      recommendTabText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
      recommendLine.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void slideAnimationOut() {
    // Moves the floating buttons 200px right of their start over 500ms; slideAnimationBack returns
    // them to animationOriginX.
    animationOuter.animate().translationX(animationOriginX + 200).setDuration(500).start();
  }

  @Override
  public void slideAnimationBack() {
    animationOuter.animate().translationX(animationOriginX).setDuration(500).start();
  }

  //加载进度条
  @Override
  public void showLoading() {
    loadingLayout.showLoading();
  }

  @Override
  public void hideLoading() {
    loadingLayout.hideLoading();
  }

  @Override
  public void showLoadError() {
    // The loading layout hands its error TextView to this callback, which turns it into a retry
    // link that reloads the whole project.
    loadingLayout.setErrorListener(new Callback() {
      @Override
      public void accept(Object o) {
        showRetry((TextView) o);
      }

      public void showRetry(TextView view) {
        view.setText("数据加载失败,点击此处重新加载");
        view.setOnClickListener(new BaseClickListener() {
          @Override
          public void onViewClick(View v) {
            super.onViewClick(v);
            loadProjectDetail();
          }
        });
      }
    });
  }

  @Override
  public void setLoadRetryListener() {
    loadingLayout.setRetryListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadProjectDetail();
      }
    });
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.M)
  public void onProjectLoaded(Object data) {
    // The presenter must pass a ProjectDetail here; any other type fails at this cast before
    // binding starts.
    projectDetail = (ProjectDetail) data;
    bindProjectDetail();
  }

  @Override
  public void onShareModelLoaded(ShareModel data) {

  }

  @Override
  public void onBeanCountLoaded(int data) {
    currentBeanCount = data;
    // Shows the balance as a grey label followed by the number in accent color, then opens the
    // dialog.
    beanNumberText.setText(Html.fromHtml(String.format("<font color='#9D9DA5'>当前：</font><font color='#FFB717'> %s </font>", currentBeanCount + "")));
    showSupportDialog();
  }

  @Override
  public void onSupportSuccess(String beans) {
    supportDialog.dismiss();
    updateSupportCount(beans);
  }

  //噢啦豆数目单独刷新，支持人数最前面的前端刷新
  private void updateSupportCount(String beans) {
    if (null != supportPersonNumText) {
      if (projectDetail != null && projectDetail.getProject() != null) {
        ProjectDetail.ProjectBean project = projectDetail.getProject();
        int curSupportCount = project.getCountPerson() + 1;
        project.setCountPerson(curSupportCount);
        supporterCount = project.getCountPerson();
        supportPersonNumText.setText(String.format(ResourceUtils.getString(R.string.support_project_person), supporterCount + ""));
        try {
          int curSupportBeans = Integer.parseInt(beans) + projectDetail.getProject().getCountMoney();
          projectDetail.getProject().setCountMoney(curSupportBeans);
          supportBeanNumText.setText(String.format(getResources().getString(R.string.support_ola_bean), curSupportBeans + ""));
        } catch (Exception e) {
          e.printStackTrace();
        }
        hasSupported = true;
      }
    }
  }

  @Override
  public void finish() {
    if (hasSupported) {
      // The result goes back in the launching intent with the count extra added; without a
      // support, no result is set.
      setResult(Activity.RESULT_OK, getIntent().putExtra(SUPPORT_PROJECT_NUM_EXTRA, supporterCount));
    }
    super.finish();
  }

  @Override
  public void hideProcessLoading() {
    processLoadingLayout.hideLoading();
  }

  @Override
  public void setProcessRetryListener() {
    processLoadingLayout.setRetryListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retries progress with the same pageIndex, which stays at 1.
        presenter.loadProgress(pageIndex, projectId, getRequestTag());
      }
    });
  }

  @Override
  public void onProgressLoaded(ArrayList<ProjectProgress> progresses) {
    // A null list and an empty list both end with the progress header and tab hidden, because the
    // list is cleared first. Lists of one or two items are shown in full, with the more text and
    // footer hidden; longer lists start collapsed.
    if (progresses != null && progresses.size() == 0) {
      processTitle.setVisibility(View.GONE);
      processTab.setVisibility(View.GONE);
    }
    progressList.clear();
    if (progresses != null) {
      progressList.addAll(progresses);
    }
    progressListView.reset();
    if (progressList.size() > 2) {
      progressListView.collapse();
    } else {
      if (progressList.size() == 0) {
        processTitle.setVisibility(View.GONE);
        processTab.setVisibility(View.GONE);
      } else {
        progressAdapter.notifyDataSetChanged();
        loadMoreText.setVisibility(View.INVISIBLE);
        progressListView.hideFooter();
      }
    }
  }

  @Override
  public void onOrderTokenLoaded(String data) {
    // Requires a loaded projectDetail. The new token is used by the next confirm in the support
    // dialog.
    projectDetail.setProjectOrderToken(data);
  }

  @Override
  public void openRecycle(int lastTempId) {
    // Opens the recycle flow for this project with the presenter-supplied lastTempId and the
    // project name.
    NewRecycleActivity.start("18_2", 1,
        projectId, lastTempId, projectDetail.getProject().getName(), this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to UMShareAPI so that share flows started from this page can finish.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Logs the load time only once, on the first window focus; reopening the page from the
    // background logs nothing more.
    if (hasFocus && loadTimeLogPending) {
      long loadingTime = System.currentTimeMillis() - pageStartTime;
      ActivityEventTracker.trackDuration(this, "Time_Oolalove_lovePro_Loading", loadingTime,
          new EventParam[]{
              new EventParam("projectId", projectId)
          });
      loadTimeLogPending = false;
    }
  }

  /**
   * 图片浏览
   */
  @Override
  public void a(List<String> images, int position) {
    if (images != null && !images.isEmpty()) {
      ImagesShowActivity.start(this, (ArrayList<String>) images, position);
    }
  }

  /**
   * Sends one analytics event with the fixed page type; a1 carries the value passed in, such as
   * the user's credit for clicks.
   */
  private void trackEvent(String action, String text, String a1) {
    HashMap<String, String> p = new HashMap<>();
    p.put("pageType", "love_project_page");
    p.put("action", action);
    p.put("text", text);
    p.put("a1", a1);
    Analytics.onEvent(this, p);
  }
}
