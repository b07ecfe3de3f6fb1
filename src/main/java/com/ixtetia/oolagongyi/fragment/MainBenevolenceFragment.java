/*
 * Builds a tab page made of a title bar and a pull-to-refresh scroll area. The area holds a
 * support counter, an auto-playing banner carousel, a module list, five entry tiles and a floating
 * gift-delivery notice. Showing the page, through onShow, onFragmentShow or a pull refresh, calls
 * loadData, which starts independent network requests whose callbacks fill the counter, the banner
 * list and the floating view when they return. Banner taps go through BannerRouter with this
 * fragment as listener, which can lead back into onBannerClick or onStarBannerClick. Those two
 * share one lazily created disposable that onDestroy disposes, and every method that touches the
 * view fields depends on bindViews having run from initView first.
 */
package com.ixtetia.oolagongyi.fragment;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.ArticleListActivity;
import com.ixtetia.oolagongyi.activity.LoveProjectDetailActivity;
import com.ixtetia.oolagongyi.activity.LoveRecordDetailActivity;
import com.ixtetia.oolagongyi.data.ActivityApi;
import com.ixtetia.oolagongyi.data.StarApi;
import com.ixtetia.oolagongyi.banner.BannerRouter;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.core.ChannelJumper;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.OlaBoyResetEvent;
import com.ixtetia.oolagongyi.frame.CustomViewFlipperFragment;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.gift.LoveGiftListActivity;
import com.ixtetia.oolagongyi.hot.HotActivityListActivity;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.ResponseString;
import com.ixtetia.oolagongyi.net.api.BannerApi;
import com.ixtetia.oolagongyi.net.api.VersionApi;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.model.Banner;
import com.ixtetia.oolagongyi.net.model.GiftNotification;
import com.ixtetia.oolagongyi.net.model.Version;
import com.ixtetia.oolagongyi.networks.RequestSubscriber;
import com.ixtetia.oolagongyi.project.LoveProjectListActivity;
import com.ixtetia.oolagongyi.star.activity.StarDetailActivity;
import com.ixtetia.oolagongyi.star.activity.StarListActivity;
import com.ixtetia.oolagongyi.ui.BannerView;
import com.ixtetia.oolagongyi.ui.FloatingView;
import com.ixtetia.oolagongyi.ui.LoveModuleView;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.util.StringUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.b.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click target for the five tiles and the floating view, and as the
 * BannerClickListener that BannerRouter calls back into.
 */
public class MainBenevolenceFragment extends CustomViewFlipperFragment implements View.OnClickListener,
    BannerRouter.BannerClickListener {

  private SmartRefreshLayout refreshLayout;
  private TextView supportNum;
  private BannerView bannerView;
  private LoveModuleView loveModuleView;
  private LinearLayout loveProjectLayout;
  private LinearLayout loveActivityLayout;
  private LinearLayout loveGiftLayout;
  private LinearLayout loveHeadlinesLayout;
  private LinearLayout wikipediaLayout;
  private FloatingView floatingView;

  private ScrollView scrollView;
  private TitleBar titleBar;
  private List<Banner> bannerList;
  /**
   * Stays null until the first banner-detail request creates it, and every later RequestSubscriber
   * gets the same object, so onDestroy must null-check it.
   */
  private b disposable;
  /**
   * Field initializers run after the superclass constructor, so getResources() already has a
   * context here; this pair of lines is what the floating view shows for status 1.
   */
  private List<String> waitSendTexts = new ArrayList<>(Arrays.asList(getResources()
      .getString(R.string
          .exchange_waitsend1), getResources().getString(R.string.exchange_waitsend2)));
  /**
   * The pair shown for status 2.
   */
  private List<String> alreadySendTexts = new ArrayList<>(Arrays.asList(getResources()
      .getString
          (R.string.exchange_alreadysend1), getResources().getString(R.string
          .exchange_alreadysend2)));
  /**
   * Holds the last successful gift reply; onClick reads its id when the floating view is tapped.
   */
  private GiftNotification giftNotification;

  public MainBenevolenceFragment(Context context) {
    super(context);
  }

  @Override
  protected void initView() {
    // Inflating with this as the root puts the layout's children inside this view, which is where
    // bindViews looks them up.
    LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_benevolence, this);
    bindViews(this);
  }

  @Override
  protected void onShow() {
    // Reloads on every show but skips the version check that onFragmentShow adds.
    loadData();
    MobclickAgent.onPageStart("Main_BenevolenceFragment");
  }

  @Override
  protected void onHide() {
    // Ends the page timing that onShow or onFragmentShow started, so the start and end calls stay
    // paired.
    floatingView.stop();
    MobclickAgent.onPageEnd("Main_BenevolenceFragment");
  }

  @Override
  protected boolean onFragmentShow() {
    // Only this entry point checks the version, so the update dialog can appear here but never
    // after onShow or a pull refresh.
    checkVersion();
    loadData();

    MobclickAgent.onPageStart("Main_BenevolenceFragment");
    return true;
  }

  //--------------------------------------------------
  //
  // private methods
  //
  //--------------------------------------------------
  private void bindViews(View view) {
    titleBar = (TitleBar) view.findViewById(R.id.v_titleBar);
    titleBar.setTitle(R.string.bottom_nav_bar_3).setBackVisible(false);
    refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.v_refreshLayout);
    supportNum = (TextView) view.findViewById(R.id.supportNum);
    scrollView = (ScrollView) view.findViewById(R.id.scrollView);
    loveModuleView = (LoveModuleView) view.findViewById(R.id.lovemodule);
    loveModuleView.setAnalysisEventId(false);
    loveModuleView.setScrollView(scrollView);

    bannerView = (BannerView) view.findViewById(R.id.banner);
    bannerView.setAutoPlay(true);
    loveProjectLayout = (LinearLayout) view.findViewById(R.id.love_project_layout);
    loveActivityLayout = (LinearLayout) view.findViewById(R.id.love_activity_layout);
    loveGiftLayout = (LinearLayout) view.findViewById(R.id.love_gift_layout);
    loveHeadlinesLayout = (LinearLayout) view.findViewById(R.id.love_headlines_layout);
    wikipediaLayout = (LinearLayout) view.findViewById(R.id.wikipedia_layout);

    refreshLayout.a(false);
    // A pull refresh reruns every request in loadData and also asks loveModuleView to reload its
    // own data.
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
        loveModuleView.refreshData();
      }
    });

    // Must exist before any banner reply or tap arrives, because loadData fills it and
    // onBannerItemClick indexes it.
    bannerList = new ArrayList<>();
    bannerView.setOnItemClickListener(this::onBannerItemClick);

    // SafeClickListener forwards to onClick with this fragment as target, and onClick tells the
    // tiles apart by view id.
    loveProjectLayout.setOnClickListener(new SafeClickListener(this));
    loveActivityLayout.setOnClickListener(new SafeClickListener(this));
    loveGiftLayout.setOnClickListener(new SafeClickListener(this));
    loveHeadlinesLayout.setOnClickListener(new SafeClickListener(this));
    wikipediaLayout.setOnClickListener(new SafeClickListener(this));
    floatingView = (FloatingView) findViewById(R.id.giftview);
    floatingView.setOnClickListener(new SafeClickListener(this));
    // A reset event only hides the floating view; it stays hidden until a later gift reply in
    // loadData makes it visible again.
    EventBus.subscribe(getContext(), OlaBoyResetEvent.class, new EventBus.Subscriber() {
      @Override
      protected void onEvent(EventBus.Event event) {
        onCall((OlaBoyResetEvent) event);
      }

      protected void onCall(OlaBoyResetEvent event) {
        floatingView.setVisibility(GONE);
      }
    });
  }

  private void onBannerItemClick(View view, int position) {
    // The carousel position is checked against the current list, which loadData may have replaced;
    // with 3 banners, position 3 or -1 returns without doing anything.
    if (position >= bannerList.size() || position < 0) {
      return;
    }
    Banner banner = bannerList.get(position);
    if (banner == null) {
      return;
    }
    // Passing this as the listener lets the router call onBannerClick or onStarBannerClick.
    BannerRouter.open(getContext(),
        banner, this);

    Analytics.trackEvent(getContext(), "bannerId", "" + banner.getId(), "Click_Oolalove_banner");

    //仅供统计
    ApiClient.create(BannerApi.class)
        .reportBannerClick(banner.getId())
        .enqueue(new ApiCallback<ResponseString>(getContext()) {
          @Override
          public void onSuccess(Call<ResponseString> call, Response<ResponseString> response) {

          }

          @Override
          public void onFailure(Call<ResponseString> call, Response<ResponseString> response,
              String message) {

          }
        });
  }

  /**
   * 服务端版本号大于 201 时弹出更新提示
   */
  private void checkVersion() {
    ApiClient.create(VersionApi.class)
        .getLatestVersion()
        .enqueue(new ApiCallback<com.ixtetia.oolagongyi.net.Response<Version>>(getContext()) {
          @Override
          public void onSuccess(Call<com.ixtetia.oolagongyi.net.Response<Version>> call,
              final Response<com.ixtetia.oolagongyi.net.Response<Version>> response) {
            // A null info means there is nothing to compare, so no dialog appears; a versionCode
            // of 202 shows the dialog, while 201 does not.
            Version info = response.body().getInfo();
            if (info != null) {
              if (info.getVersionCode() > 201) {
                TipDialogUtils tipDialogUtils = new TipDialogUtils(MainBenevolenceFragment.this.getContext());
                tipDialogUtils.showUpdateDialog(info, new Runnable() {
                  @Override
                  public void run() {

                  }
                });
              }
            }
          }

          @Override
          public void onFailure(Call<com.ixtetia.oolagongyi.net.Response<Version>> call,
              Response<com.ixtetia.oolagongyi.net.Response<Version>> response,
              String message) {
            // The message is toasted only when an HTTP response exists; a failure with a null
            // response passes without any notice.
            if (response != null) {
              ToastHelper.show(message);
            }
          }
        });
  }

  private void loadData() {
    // The support count, the banner list and, for a logged-in user, the gift notice are requested
    // independently, so their callbacks may arrive in any order.
    ApiClient.create(BannerApi.class)
        .getSupportCount()
        .enqueue(new ApiCallback<ResponseString>(getContext()) {
          @Override
          public void onSuccess(Call<ResponseString> call, Response<ResponseString> response) {
            // Success needs both code 200 and status true; otherwise the server message is toasted
            // and the counter keeps its previous text.
            if (response.body().getCode() == 200 && response.body().isStatus()) {
              supportNum.setText(StringUtils.formatNumber(response.body().getInfo()));
            } else {
              ToastHelper.show(response.body().getMsg());
            }
          }

          @Override
          public void onFailure(Call<ResponseString> call, Response<ResponseString> response,
              String message) {
            ToastHelper.show(message);
          }
        });

    ApiClient.create(BannerApi.class)
        .getBannerList(1)
        .enqueue(new ApiCallback<com.ixtetia.oolagongyi.net.Response<List<Banner>>>(getContext()) {
          @Override
          public void onSuccess(Call<com.ixtetia.oolagongyi.net.Response<List<Banner>>> call,
              Response<com.ixtetia.oolagongyi.net.Response<List<Banner>>> response) {
            if (response.body().getCode() == 200 && response.body().isStatus()) {
              // Clearing and refilling keeps the same list object that setBannerList receives and
              // onBannerItemClick reads. An empty reply leaves size 0, so the carousel is hidden,
              // but setBannerList and startPlay are still called with the empty list.
              bannerList.clear();
              bannerList.addAll(response.body().getInfo());
              if (bannerList.size() == 0) {
                bannerView.setVisibility(GONE);
              } else {
                bannerView.setVisibility(VISIBLE);
              }
              bannerView.setBannerList(bannerList);
              bannerView.startPlay();
            } else {
              ToastHelper.show(response.body().getMsg());
            }
          }

          @Override
          public void onFailure(Call<com.ixtetia.oolagongyi.net.Response<List<Banner>>> call,
              Response<com.ixtetia.oolagongyi.net.Response<List<Banner>>> response,
              String message) {
            ToastHelper.show(message);
          }
        });

    //登录后每次请求都需要检查是否需要显示提醒
    if (UserHelper.isLoggedIn()) {
      ApiClient.create(BannerApi.class)
          .getGiftNotification()
          .enqueue(new ApiCallback<com.ixtetia.oolagongyi.net.Response<GiftNotification>>(getContext()) {
            @Override
            public void onSuccess(Call<com.ixtetia.oolagongyi.net.Response<GiftNotification>> call,
                Response<com.ixtetia.oolagongyi.net.Response<GiftNotification>> response) {
              if (response.body().getCode() == 200 && response.body().isStatus()) {
                giftNotification = response.body().getInfo();
                // Hiding first means each branch below only has to show the view. An empty order
                // number, or a status other than 1 or 2 (for example 3), leaves the view hidden.
                floatingView.setVisibility(GONE);
                if (TextUtils.isEmpty(giftNotification.getOrderNo())) {
                  return;
                }
                if (giftNotification.getStatus() == 1) {  //待发货
                  floatingView.setVisibility(VISIBLE);
                  floatingView.showTexts(waitSendTexts, 2);
                } else if (giftNotification.getStatus() == 2) { //已发货
                  floatingView.setVisibility(VISIBLE);
                  floatingView.showTexts(alreadySendTexts, 2);
                }
              } else {
                ToastHelper.show(response.body().getMsg());
                floatingView.setVisibility(GONE);
              }
            }

            @Override
            public void onFailure(Call<com.ixtetia.oolagongyi.net.Response<GiftNotification>> call,
                Response<com.ixtetia.oolagongyi.net.Response<GiftNotification>> response, String message) {
              ToastHelper.show(message);
              floatingView.setVisibility(GONE);
            }
          });
    }

    // Runs right after the requests are queued, not inside their callbacks, so it runs before any
    // reply arrives.
    refreshLayout.k();
  }

  //--------------------------------------------------
  //
  // public overrides methods
  //
  //--------------------------------------------------
  @Override
  public void onClick(View v) {
    // Each tile opens its list screen and records an analytics event; ids not listed fall through
    // to default and are ignored.
    switch (v.getId()) {
      case R.id.love_project_layout:
        LoveProjectListActivity.start(getContext());
        MobclickAgent.onEvent(getContext(), "Click_Oolalove_lovePro");
        break;

      case R.id.love_activity_layout:
        MobclickAgent.onEvent(getContext(), "Click_Oolalove_loveAct");
        HotActivityListActivity.launch(getContext());
        break;

      case R.id.love_gift_layout:
        LoveGiftListActivity.start(getContext());
        MobclickAgent.onEvent(getContext(), "Click_Oolalove_loveGift");
        break;

      case R.id.love_headlines_layout:
        ArticleListActivity.start(getContext(), 1);
        MobclickAgent.onEvent(getContext(), "Click_Oolalove_loveNews");
        break;

      case R.id.wikipedia_layout:
        MobclickAgent.onEvent(getContext(), "Click_Oolalove_loveBaike");
        StarListActivity.start(getContext());
        break;
      case R.id.giftview: //跳转到订单详情
        // loadData makes the floating view visible only after it has assigned giftNotification, so
        // a tap reaches here only after a successful reply.
        LoveRecordDetailActivity.start(getContext(), giftNotification.getId(), 3);
        MobclickAgent.onEvent(getContext(), "Click_Oolalove_loveGiftDelivery");
        break;
      default:
        break;
    }
  }

  /**
   * loveModuleView is null until bindViews runs, so a call that comes earlier does nothing.
   */
  public void refreshProjectList() {
    if (loveModuleView != null) {
      loveModuleView.getLoveProjectList();
    }
  }

  @Override
  public synchronized void onBannerClick(Banner data) {
    // Banners that are not clickable are dropped before any request is made.
    if (data == null || !data.isClickEnabled()) {
      return;
    }

    if (disposable == null) {
      disposable = new b();
    }

    new ActivityApi().getActivityDetail(data.getObjectId()).subscribe(new RequestSubscriber<HotActivityBean>
        (disposable) {

      @Override
      protected void onSuccess(HotActivityBean data) {
        // The detail screen opens only for a non-null reply with isCanOpen; any other reply does
        // nothing and shows no message.
        if (data != null && data.isCanOpen()) {
          handleActivityAction(data);
        }
      }

      @Override
      protected void onError(int errCode, String msg) {
        ToastHelper.show(msg);
      }
    });
  }

  @Override
  public void onStarBannerClick(Banner data) {
    // Same gate as onBannerClick: a null banner or one that is not clickable makes no request.
    if (data == null || !data.isClickEnabled()) {
      return;
    }

    if (disposable == null) {
      disposable = new b();
    }

    new StarApi().getStarDetail(Integer.valueOf(data.getObjectId()))
        .subscribe(new RequestSubscriber<StarListDetail.ResultEntity>(disposable) {

      @Override
      protected void onSuccess(StarListDetail.ResultEntity data) {
        // A null detail opens nothing; errors are toasted by onError instead.
        if (data != null) {
          StarDetailActivity.start(MainBenevolenceFragment.this.getContext(), data);
        }
      }

      @Override
      protected void onError(int errCode, String msg) {
        ToastHelper.show(msg);
      }
    });
  }

  private void handleActivityAction(HotActivityBean bean) {
    if (bean == null) {
      return;
    }
    // Any clickAction other than 1, 2 or 3, for example 0, falls to default and opens nothing.
    switch (bean.getClickAction()) {
      case 1://跳转内部频道
        ChannelJumper.jump(getContext(), bean.getChannelCode(), null);
        break;
      case 2://跳转到指定项目
        LoveProjectDetailActivity.start(getContext(), bean.getClickProjectId());
        break;
      case 3: //跳转到某个自定义链接网页
        WebViewActivity.start(getContext(), bean.getClickCustomLink(), bean.getName(), false);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    // Both fields may still be null here: bannerView if bindViews never ran, and the disposable if
    // no banner detail was ever requested.
    if (bannerView != null) {
      bannerView.stopPlay();
    }
    if (disposable != null) {
      disposable.dispose();
    }
  }
}
